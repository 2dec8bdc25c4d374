/*
 * Keeps the verse memos for one book in "CMemo<book>.mlb" under the bible folder, read and written
 * as EUC-KR. Each line has the form chapter:verse:book:version:filename:msg#M#memo. The
 * constructor loads every line into a static list, and each new instance replaces that shared
 * list. Adding or deleting a memo changes the list and then rewrites the whole file, and the file
 * is deleted when its last record goes. get_memoverseList_forTheChapter fills the static memo list
 * and count, so it must run before get_MemoList or get_NumInMemoList.
 */
package com.jalvavia.selectbible;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MemoFile {
	private String FILENAME = "CMemo00.mlb";
	private final String MEMOMARK = "#M#";
	private OutputStream outputStream = null;
	private OutputStreamWriter oswtr;
	private BufferedWriter bw;
	private InputStream inputStream = null;
	private InputStreamReader isrdr;
	private BufferedReader br;
	private String mstrbiblefolderpath;
	private static ArrayList<String> al;

	private String mstrBook , mstrChapter, mstrVerse ;
	private String mstrFilename;
	private String mstrBibleVer;
	/**
	 * Counts the records in al. Add and delete change it alongside the list, so it must stay equal
	 * to al.size().
	 */
	private int NumOfHistory = 0; // 저장된 메모갯수 
	private static int mNumMemo; // 찾은 장의 구절에 해당하는 메모의 갯수
	private static String[] mMemoList; // 찾은 장의 구절에 해당하는 메모 리스트
	
	MemoFile(String strBook, String strChapter, 
			String BibleVer, String strFilename)
	{
		al = new ArrayList<String>();
		al.clear();
		FILENAME = "CMemo"+strBook+".mlb";
		this.mstrChapter = strChapter;this.mstrBibleVer = BibleVer;
		this.mstrFilename = strFilename;
		this.mstrBook = strBook;
		FindbiblefolderPath fbfp = new FindbiblefolderPath();
		mstrbiblefolderpath = fbfp.getPath();

		read_History_all();
	}	
	
	int get_NumInMemoList()
	{
		return mNumMemo;
	}
	
	String[] get_MemoList()
	{
		return mMemoList;
	}
	
	/**
	 * Makes two passes over the records, the first to size the arrays and the second to fill them.
	 * For example "3:16:Jn:v:f:msg#M#note" splits with limit 6 into [3, 16, Jn, v, f, msg#M#note],
	 * so colons inside the memo stay in field 5. For chapter 3 this yields verse 16 and memo
	 * "note".
	 */
	int[] get_memoverseList_forTheChapter()
	{
		int[] verseList=null;
		int CountMemo;
		

		CountMemo=0;
		for(int i=0;i<NumOfHistory;i++)
		{
			String strTemp = al.get(i);
			String strTemp2[] = strTemp.split(":",6);
			try{
				if(strTemp2[0].equals(mstrChapter))
				{
					// lastIndexOf(...) > 0 needs the marker after position 0, so a record whose
					// msg is empty is not counted.
					if(strTemp2[5].lastIndexOf(MEMOMARK)>0){
						CountMemo++;
					}
				}
			}catch(Exception ex)
			{
				Log.e("BibleList","get_verseList_forTheChapter 1 Error!");
				break;
			}
		}
		
		Log.i("BibleList","get_memoverseList_forTheChapter : CountMemo="+CountMemo);
		// Returns null without touching mMemoList or mNumMemo, so those keep whatever an earlier
		// call set.
		if(CountMemo==0) return verseList;
		
		verseList = new int[CountMemo];
		
		if(CountMemo>0)
		{
			mMemoList = new String[CountMemo];
		}
		
		
		Log.i("BibleList","Find "+mstrChapter);
		
		int im = 0;
		for(int i=0;i<NumOfHistory;i++)
		{
			String strTemp = al.get(i);
			String strTemp2[] = strTemp.split(":",6);
			
			try{
				Log.i("BibleList","get_verseList_forTheChapter "+strTemp2[0]+" "+strTemp2[1]);
				if(strTemp2[0].equals(mstrChapter))
				{
					if(strTemp2[5].lastIndexOf(MEMOMARK)>0)
					{
						verseList[im] = Integer.parseInt(strTemp2[1]);
						
						// Limit 2 splits only at the first #M#, so later markers stay inside the
						// memo text.
						String strTempmemo[] = strTemp2[5].split(MEMOMARK,2);
						mMemoList[im] = strTempmemo[1];
						
						im++;
					}
				}
				

			}catch(Exception ex)
			{
				Log.e("BibleList","get_verseList_forTheChapter 2 Error!");
				verseList = null;
				break;
			}

		}
		// On a parse error the loop breaks, and this count reflects only the entries filled before
		// it.
		mNumMemo = im;
		
		return verseList;
	}

	
	// 성공 여부 반환
	boolean open_forRead() 
	{
		boolean bOpened = true;
		try{
			File file =new File(mstrbiblefolderpath,FILENAME);
			// 읽기
			inputStream = new FileInputStream(file);
		}catch (FileNotFoundException e) {
			bOpened = false;
		}
		
		if( bOpened == false)
		{
			// A missing file is normal before the first save, and read_History_all then leaves the
			// list empty.
			return false;
		}
		
		try {
			isrdr = new InputStreamReader(inputStream,"EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		br = new BufferedReader(isrdr);
		return true;
	}
	
	void close_forRead() 
	{
		try {
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			isrdr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	String ReadLine() 
	{
		String line=null;

		try {
			line = br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return line;
	}
	

	// 성공 여부 반환
	boolean open_forWrite()
	{
		boolean bOpened = true;
		try{
			File file =new File(mstrbiblefolderpath,FILENAME);
			// Opens with append false, which truncates the file, so every write_all rewrites all
			// records.
			outputStream = new FileOutputStream(file,false);
		}catch (FileNotFoundException e) {
			bOpened = false;		
		}

		if( bOpened == false)
		{
			return false;
		}
		
		
		try {

			oswtr = new OutputStreamWriter(outputStream, "EUC-KR" );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bw = new BufferedWriter(oswtr);
		return true;
	}	
	
	void close_forWrite()
	{
		try {
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			oswtr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}  
	}
	
	// 동적 배열의 리스트를 파일에 바꾸고 저장함.
	boolean write_all() 
	{
		boolean bWriteOK = true;
		
		boolean bOpenOK = open_forWrite();
		if( bOpenOK ==true)
		{
			for(int i=0;i<NumOfHistory;i++)
			{
				try {
					bw.write(al.get(i));
				} catch (IOException e) {
					e.printStackTrace();
					bWriteOK = false;
				}
				
				try {
					// Each record ends with a line break, so ReadLine gets one record per line
					// when it reads the file back.
					bw.newLine();
				} catch (IOException e) {
					e.printStackTrace();
					bWriteOK = false;
				}
			}		
			// 완료
			try {
				bw.flush();
			} catch (IOException e) {
				e.printStackTrace();
				bWriteOK = false;
			}
			close_forWrite();

			// Returns false if any single write, newline or flush failed, even though the rest
			// were still attempted.
			return bWriteOK;
		}
		return false;
	}
	
	// 읽은 목록을 동적 배열에 추가함.
	void read_History_all()
	{
		String strTemp;
		NumOfHistory = 0;
		
		boolean bOpenOK = open_forRead();
		
		if(bOpenOK ==true)
		{
			while(true)
			{
				strTemp = ReadLine();
				if (strTemp != null) {
					al.add(strTemp);
					
					NumOfHistory++;
				}else
				{
					break;
				}
			}
			close_forRead();
		}
	}
	
	// 항목 1개를 추가함.
	boolean add_OneItem_Memo(String strVerse, String msg, String memo)
	{
		mstrVerse = strVerse;
		// Any existing memo for the same chapter and verse is deleted first, which already
		// rewrites the file. The new record is then appended at the end of the list.
		int itemNum = find_itemIndex_for_verse();
		if(itemNum != -1)
		{
			// 같은 장, 같은 구절의 메모가 이미 존재하면 제거하고 다시 추가함
			del_OneItem_Memo(strVerse);
		}
		
		String strOneItem = mstrChapter+":"+mstrVerse+":"+mstrBook+":"+mstrBibleVer+":"+mstrFilename
		+":"+msg+MEMOMARK+memo;
		al.add(strOneItem);
		
		NumOfHistory++;
		
		return write_all();
	}

	void delete_all()
	{
		File file =new File(mstrbiblefolderpath,FILENAME);
		if( file != null)
		{
			file.delete();
		}
	}
	// 특정 항목 1개를 삭제함.
	boolean del_OneItem_Memo(String strVerse)
	{
		mstrVerse = strVerse;
		int itemNum = find_itemIndex_for_verse();
		if(itemNum == -1)
		{
			// 해당 항목이 없으면
			return false;
		}
		
		al.remove(itemNum);
		NumOfHistory--;
		// When the count drops to zero the file is deleted rather than left empty, and the next
		// read then finds no file.
		if(NumOfHistory > 0)
		{
			write_all();
		}else
		{
			delete_all();
		}

		return true;
	}
	
	/**
	 * Compares only the first two colon fields with mstrChapter and mstrVerse, so callers must set
	 * mstrVerse before calling. Returns -1 if no record matches.
	 */
	private int find_itemIndex_for_verse()
	{
		for(int i=0;i<NumOfHistory;i++)
		{
			String strTemp = al.get(i);
			String strTemp2[] = strTemp.split(":",3);
			try{
				if(strTemp2[0].equals(mstrChapter))
				{
					if(strTemp2[1].equals(mstrVerse))
					{
						return i;
					}
				}
			}catch(Exception ex)
			{
				Log.e("BibleList","find_itemIndex_for_verse Error!");
				break;
			}
		}		
		
		return -1;
	}
	
	/**
	 * Returns the shared static list itself, so changes made through it are not reflected in
	 * NumOfHistory.
	 */
	ArrayList<String> getArrayLists()
	{
		return al;
	}
	
	int getNumOfAllItems()
	{
		return NumOfHistory;
	}

}
