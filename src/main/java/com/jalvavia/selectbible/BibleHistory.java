/*
 * Keeps a list of saved verse entries in history.mlb in the bible folder. Each entry is one EUC-KR
 * line: version:filename:book:chapter:verse, a space, then the memo. Adding, editing or removing
 * one entry reloads the whole file into the list al and changes the list. It then rewrites the
 * file through write_all, which truncates it first, or deletes the file once no entries remain.
 * The streams and the list are static, so every instance shares them, and constructing an instance
 * empties the list.
 */
package com.jalvavia.selectbible;

import android.content.Context;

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

public class BibleHistory {
	Context context;
	private String mstrbiblefolderpath;

	private static InputStreamReader isrdr;
    private static OutputStreamWriter oswtr;
    private static BufferedReader br;
    private static BufferedWriter bw;
    private static ArrayList<String> al;
    private static OutputStream outputStream = null;
	private static InputStream inputStream =null;
    private static final String HISTORY_FILENAME = "history.mlb";
	//1줄의 데이터 : 역본:파일명:책:장:절 메모
	//파일을 읽으면 각 줄별로 ArrayList<String> 
	private int NumOfHistory;
	/**
	 * Reloads from the file and returns the shared list itself, which any later read clears and
	 * refills.
	 */
	public ArrayList<String> get_ArrayList(){
		read_History_all();
		return al;
	}
	int getNumOfHistory(){
		return NumOfHistory;
	}
	
	BibleHistory(Context ct){
		context=ct;
		
		FindbiblefolderPath fbfp = new FindbiblefolderPath();
		mstrbiblefolderpath=fbfp.getPath();	
		
	  	al = new ArrayList<String>();
	  	NumOfHistory=0;
	  	al.clear();
	}
	
	boolean open_forRead(){
		boolean bOpened=true;
		
		//파일 오픈
		try {
			File file = new File(mstrbiblefolderpath, HISTORY_FILENAME); 
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e2) {

			bOpened=false;
		}
		if (!bOpened) return false;
		 
		//인코딩 방식 선택
		try {

			isrdr = new InputStreamReader(inputStream, "EUC-KR");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		br = new BufferedReader(isrdr);
		
		 return true;
	}
	
	void close_forRead(){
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
	
	String ReadLine(){
		String line=null;
		
		try {
			line=br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return line;
	}
	
	boolean Write(String[] array_str){
		return true;
	}
	boolean open_forWrite(){
		boolean bOpened=true;
		try {
			File file = new File(mstrbiblefolderpath, HISTORY_FILENAME); 			
			outputStream = new FileOutputStream(file, false);
		} catch (FileNotFoundException e2) {
			bOpened=false;
		}
		if (!bOpened) return false;
		 
		//인코딩 방식 선택
		try {

			oswtr = new OutputStreamWriter(outputStream, "EUC-KR");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		bw = new BufferedWriter(oswtr);

		return true;
	}
	void close_forWrite(){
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
	String write_all(){
		boolean bWriteOK=true;
		boolean bOpenOK=open_forWrite();
		if (bOpenOK){
			for (int i=0; i<NumOfHistory; i++){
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
			// "3" reports a write that failed after the file was opened and truncated.
			return bWriteOK ? "1" : "3";
		}else return "2";
	}
	/**
	 * Clears the list before reading, so a missing file leaves it empty with a count of zero. A
	 * three-line file leaves al with three entries and NumOfHistory at 3.
	 */
	void read_History_all(){
		NumOfHistory=0;
		al.clear();
		boolean bOpenOK=open_forRead();
		if (bOpenOK){
			while (true){
				String strtemp = ReadLine();
				if (strtemp==null) break;
				al.add(strtemp);
				NumOfHistory++;
			}
			close_forRead();
		}
	}
	String InsertBibleHistory(String BibleVer, String filename,  String strbook, String strchapter, String strverse, String strmsg) {
		read_History_all();
		// Appends the new entry after all existing lines, so a file of 3 lines is rewritten with
		// 4.
		al.add(BibleVer+":"+filename+":"+strbook+":"+strchapter+":"+strverse+" "+strmsg);
  	    NumOfHistory++;
  	    // Returns "1" after writing, "2" if the file could not be opened and "3" if a write failed.
  	    return write_all();
	}
	String Modify_OneItem(int index, String contents){
		read_History_all();
		// index is zero-based into the lines just read; ArrayList.set throws for an index outside
		// them.
		al.set(index, contents);
		return write_all();
	}

	void delete_history_all(){
		File f3 = new File(mstrbiblefolderpath,HISTORY_FILENAME);
		// File.delete simply returns false when there is no file to remove.
		if (f3!=null) f3.delete();	
	}
	void delete_history_one(int itemNum){
		read_History_all();
		al.remove(itemNum);
		NumOfHistory--;
		// When the last entry is removed, the file is deleted instead of being left empty. The
		// write result is not returned to the caller.
		if (NumOfHistory>0) write_all();
		else delete_history_all();
	}
}
