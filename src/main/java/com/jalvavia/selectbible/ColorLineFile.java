/*
 * Keeps the highlighted ("color line") verses of one book as lines of text in a file named
 * "ColorLine" plus the book code plus ".mlb", in the folder that FindbiblefolderPath finds,
 * written in EUC-KR. The constructor loads every line into the shared list; add_OneItem_CL and
 * del_OneItem change that list and then rewrite or delete the whole file. Each record has the form
 * chapter:verse:book:version:filename:message, and chapter plus verse is the key for lookups. The
 * list, count, file name and streams are static, so creating a new instance replaces what every
 * other instance sees.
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

public class ColorLineFile {
	/**
	 * Holds one record per file line; NumOfHistory must stay equal to its size, because every loop
	 * here runs to NumOfHistory rather than al.size().
	 */
	private static ArrayList<String> al;
    private static String mstrChapter;
    private static String mstrVerse;
    private static String mstrBook;
    private static String mstrBibleVer;
    private static String mstrFilename;
    private static int[] mVerseList;
    private String mstrbiblefolderpath;
	private static int NumOfHistory;
	private static BufferedWriter bw;
	private static OutputStreamWriter oswtr;
	private static OutputStream outputStream = null;
	private static BufferedReader br;
	private static InputStreamReader isrdr;
	private static InputStream inputStream = null;
	private static String FILENAME = "ColorLine00.mlb";
	
	/**
	 * Book "01" gives the file "ColorLine01.mlb". The folder path must be set before
	 * read_History_all runs, because that method builds the file from it.
	 */
	ColorLineFile(String strBook, String strChapter, String strBibleVer, String strFilename) {
		al = new ArrayList<String>();
		al.clear();
		NumOfHistory = 0;
		
		FILENAME = "ColorLine" + strBook + ".mlb";
		mstrChapter = strChapter;
		mstrBibleVer = strBibleVer;
		mstrFilename = strFilename;
		mstrBook = strBook;
		
		FindbiblefolderPath fbfp = new FindbiblefolderPath();
		mstrbiblefolderpath = fbfp.getPath();
		
		read_History_all();
	}

	/**
	 * Counts matching records first, then fills an array of exactly that size. Returns null when
	 * no record has the current chapter, or when a record lacks a verse field or it does not parse
	 * as an int.
	 */
	int[] get_verseList_forTheChapter() {
		int Num=0;
		int i;
		
		for (i=0; i < NumOfHistory; i++) {
			String strTemp = al.get(i);
			// A limit of 6 splits off the first five fields and leaves any colons inside the
			// message intact, so "3:16:01:v:f:a:b" still puts "3" at index 0 and "16" at index 1.
			String[] strTemp2 = strTemp.split(":", 6);
			try {
				Log.i("BibleList", "get_verseList_forTheChapter " + strTemp2[0] + " " + strTemp2[1]);  
				if (strTemp2[0].equals(mstrChapter)) {
					Num++;
				}
			} catch ( Exception e ) {
				Log.e("BibleList", "get_verseList_forTheChapter 1 Error!");
				mVerseList = null;
				break;
			}				
			
		}

		Log.i("BibleList", "get_verseList_forTheChapter : Num="+Num);
		
		if ( Num == 0 )
			return null;

		mVerseList = new int[Num];
		
		if ( mVerseList != null ) {
			Num = 0;
			Log.i("BibleList", "Find " + mstrChapter);
			for (i=0; i < NumOfHistory; i++) {
				String strTemp = al.get(i);
				String[] strTemp2 = strTemp.split(":", 6);
				try {
					Log.i("BibleList", "get_verseList_forTheChapter " + strTemp2[0] + " " + strTemp2[1]);  
					if (strTemp2[0].equals(mstrChapter)) {
						// The second pass uses the same chapter test as the count, so Num ends
						// exactly at the array length.
						mVerseList[Num++] = Integer.parseInt(strTemp2[1]);
					}
				} catch ( Exception e ) {
					Log.e("BibleList", "get_verseList_forTheChapter 2 Error!");
					mVerseList = null;
					break;
				}				
			}
		} else
			Log.e("BibleList", "array == null");
		
		return mVerseList;
	}

	boolean open_forRead() {
		boolean bOpened = true;

		try {

			// A missing folder or file shows up as FileNotFoundException, and the caller gets
			// false instead of an exception.
			File file = new File(mstrbiblefolderpath, FILENAME);
			inputStream = new FileInputStream(file);

		} catch (FileNotFoundException e) {
			bOpened = false;
		}

		if (bOpened) {
			try {
				isrdr = new InputStreamReader(inputStream,"EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			br = new BufferedReader(isrdr);
			return true;
		}

		return false;
	}
	
	void close_forRead() {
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
	
	String ReadLine() {
		String line = null;
		try {
			line = br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line;
	}	

	
	/**
	 * The stream is opened with append set to false, so each open truncates the file and write_all
	 * has to write every record again.
	 */
	boolean open_forWrite() {
		boolean bOpened = true;

		try {
			
			File file = new File(mstrbiblefolderpath, FILENAME);
			outputStream = new FileOutputStream(file, false);

		} catch (FileNotFoundException e) {
			bOpened = false;
		}

		if (bOpened) {
			try {
				oswtr = new OutputStreamWriter(outputStream,"EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bw = new BufferedWriter(oswtr);
			return true;
		}

		return false;
	}
	
	void close_forWrite() {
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

	/**
	 * Each write error is printed and the loop continues; the result is true only when the file
	 * opened and every write succeeded.
	 */
	boolean write_all() {
		boolean bOpenOK;
		boolean bWriteOK = true;
		bOpenOK = open_forWrite();
		
		if (bOpenOK == true) {
			for (int i=0; i<NumOfHistory; i++) {
				try {
					bw.write(al.get(i));
				} catch (IOException e) {
					e.printStackTrace();
					bWriteOK = false;
				}
				try {
					bw.newLine();
				} catch (IOException e) {
					e.printStackTrace();
					bWriteOK = false;
				}
			}
			try {
				bw.flush();
			} catch (IOException e) {
				e.printStackTrace();
				bWriteOK = false;
			}
			
			close_forWrite();
		} else
			return false;
		return bWriteOK;
	}

	/**
	 * Each line read becomes one record, and the count rises with every add, so the list and
	 * NumOfHistory stay in step.
	 */
	void read_History_all() {
		String strTemp;
		boolean bOpenOK;

		NumOfHistory = 0;
		
		bOpenOK = open_forRead();
		if (bOpenOK == true) {
			while(true) {
				strTemp = ReadLine();
				if (strTemp != null) {
					NumOfHistory++;
					al.add(strTemp);
				} else {
					break;
				}
			}
			close_forRead();
		}
	}

	/**
	 * Only chapter and verse decide whether the item is a duplicate: adding chapter "3", verse
	 * "16" twice with different messages keeps the first record and returns false. Returns true
	 * only when a new record was appended and the file rewrite succeeded.
	 */
	boolean add_OneItem_CL(String strVerse, String msg) {
		boolean bok = false;
		
		mstrVerse = strVerse;
		if (find_itemIndex_for_verse() != -1) {
			//이전에 한번 추가한 넘이므로 무시!
		} else {
			al.add(mstrChapter+":"+mstrVerse+":"+mstrBook+":"+mstrBibleVer+":"+mstrFilename+":"+msg);
			NumOfHistory++;
			// The whole file is rewritten from memory after each addition.
			bok = write_all();
		}
		
		return bok;
	}

	void delete_all() {
		File f2 = new File(mstrbiblefolderpath,FILENAME);
		f2.delete();
	}

	/**
	 * Returns false when no record matches the current chapter and the given verse.
	 */
	boolean del_OneItem(String strVerse) {
		boolean bRtn = true;
		
		mstrVerse = strVerse;
		int itemNum = find_itemIndex_for_verse();
		if (itemNum == -1) {
			bRtn = false;
		} else {
			al.remove(itemNum);
			NumOfHistory--;
			// When the last record is removed, the file is deleted rather than left empty, so the
			// next read finds no file and gets zero records.
			if (NumOfHistory > 0)
				write_all();
			else
				delete_all();
		}
		
		return bRtn;
	}
	
	/**
	 * Compares against mstrChapter and mstrVerse, so callers set mstrVerse before calling. A limit
	 * of 3 is enough to reach index 1. A line with no colon throws on index 1, which ends the
	 * search and returns -1.
	 */
	private int find_itemIndex_for_verse() {
		int i;		
		
		for (i=0; i < NumOfHistory; i++) {
			String strTemp = al.get(i);
			String[] strTemp2 = strTemp.split(":", 3);
			try {
				if (strTemp2[0].equals(mstrChapter) && strTemp2[1].equals(mstrVerse)) {
					return i;
				}
			} catch ( Exception e ) {
				Log.e("BibleList", "find_itemIndex_for_verse Error!");
				break;
			}				
		}
		return -1;
	}
	
	/**
	 * Returns the shared list itself, so a caller that changes it also changes what this class
	 * will write.
	 */
	ArrayList<String> getArrayLists() {		
		return al;
	}
	
	int getNumOfAllItems() {
		return NumOfHistory;
	}
	
	
}
