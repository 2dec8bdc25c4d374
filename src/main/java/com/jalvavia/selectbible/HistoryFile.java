/*
 * Keeps a reading history of up to 100 colon-separated records in a text file in the Bible folder,
 * newest first. The constructor stores the current passage fields, finds the folder and loads the
 * file into an array. add_OneItem then puts a new record at the front and rewrites the whole file.
 * The list, count, streams and passage fields are static, so every instance shares them and a new
 * instance replaces the list.
 */
package com.jalvavia.selectbible;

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

public class HistoryFile {
	/**
	 * Cap on stored records: reading stops at this count, and adding drops the oldest record once
	 * it is reached.
	 */
	private static final int MAX_HISTORY_ITEM_NUM=100;
	private static String FILENAME = "CHistory.mlb"; 					// 내부파일이름
	
	static private String mstrChapter; 					//장
	static private String mstrVerse; 					//절
	static private String mstrBook; 					//성경 Book명
	static private String mstrBibleVer; 					//성경 역본
	static private String mstrFilename; 					//성경 파일명
	private String mstrbiblefolderpath; 					//한역성경파일 저장경로
	
	private static OutputStream outputStream = null;
	private static InputStream inputStream = null;

	private static String[] HistoryList;
	private static int NumOfHistory;
	static private InputStreamReader isrdr;
	static private BufferedReader br;
	static private OutputStreamWriter oswtr;
	static private BufferedWriter bw;
	/**
	 * Any argument may be null; string concatenation then writes the text "null" into records
	 * added later.
	 */
	HistoryFile(String strBook, String strChapter, String strBibleVer, String strFilename){
		HistoryList = new String[MAX_HISTORY_ITEM_NUM];
		mstrChapter = strChapter;
		mstrBibleVer = strBibleVer;
		mstrFilename = strFilename;
		mstrBook = strBook;
		FindbiblefolderPath fbfp = new FindbiblefolderPath();
		mstrbiblefolderpath =  fbfp.getPath();             // 한역성경파일 저장경로
		// Loading here means getNumOfAllItems and getArrayLists reflect the file as soon as the
		// object exists.
		read_History_all();
	}
	/**
	 * Returns false when the file does not exist yet, which leaves the list empty.
	 */
	boolean open_forRead(){ //읽기열기
		boolean bOpened = true, bOpenOK = true;
		
		try {
			File file = new File(mstrbiblefolderpath, FILENAME);
			inputStream = new FileInputStream(file);
	    } catch (FileNotFoundException e) {
	    	bOpened = false;
		}
		if(!bOpened){
			bOpenOK = false;
		} else {
			try {
				// The file is read and written as EUC-KR, so both sides must use the same charset.
				isrdr = new InputStreamReader(inputStream, "EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			br = new BufferedReader(isrdr);
			bOpenOK = true;
		}
		return bOpenOK;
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
	
	/**
	 * Returns null at end of file. An IOException returns null too, so reading stops.
	 */
	String ReadLine(){
		String strString=null;
		try {
			strString = br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strString;
	}
	
	boolean open_forWrite(){ //쓰기열기
		boolean bOpened, bOpenOK = false;
		
		try {
			File file = new File(mstrbiblefolderpath, FILENAME);
			// false means truncate, so each write replaces the whole file.
			outputStream = new FileOutputStream(file, false);
			bOpened = true;
		} catch (FileNotFoundException e) {
			bOpened = false;
		}
		if(bOpened){
			try {
				oswtr = new OutputStreamWriter(outputStream, "EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bw = new BufferedWriter(oswtr);
			bOpenOK = true;
		}
		return bOpenOK;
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

	/**
	 * Writes the first NumOfHistory entries. Returns false when the file cannot be opened or a
	 * write fails; write errors are printed.
	 */
	boolean write_all(String[] array_str, int NumOfHistory){
		boolean bWriteOK = true;
		boolean bOpenOK = open_forWrite();
		if(bOpenOK){
			// Each record is followed by a line break so that read_History_all gets it back with
			// one readLine.
			for(int i=0;i<NumOfHistory;i++){
				try {
					bw.write(array_str[i]);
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
		} else {
			return false;
		}
		return bWriteOK;
	}
	
	void read_History_all(){
		String line;
		NumOfHistory = 0;
		boolean bOpenOK = open_forRead();
		if (bOpenOK ){
			// The end-of-file null is stored in the slot after the last record, so two lines leave
			// index 2 null. A missing file leaves the count at 0.
			while(true){
				line = ReadLine();
				HistoryList[NumOfHistory] = line;
				if(line == null) break;
				NumOfHistory++;
				if (MAX_HISTORY_ITEM_NUM <= NumOfHistory) break;
			}
			close_forRead();
		} 
	}
	
	boolean add_OneItem(String strVerse, String timemsg){
		
		mstrVerse = strVerse;
		if(MAX_HISTORY_ITEM_NUM > NumOfHistory){
			// Shifting from the end backwards never overwrites a record that has not moved yet.
			// With 3 records, index 2 goes to 3, then 1 to 2, then 0 to 1.
			for (int i=NumOfHistory-1; i >= 0; --i){
				HistoryList[i+1] = HistoryList[i];
			}
			// Record layout is chapter:verse:book:version:filename:time.
			HistoryList[0] = mstrChapter + ":" + mstrVerse + ":" + mstrBook + ":" +
				mstrBibleVer + ":" + mstrFilename + ":" + timemsg;
			NumOfHistory++;
		} else {
			// When the list is full, starting at the second-to-last slot overwrites the oldest
			// record at index 99, so the count stays at 100.
			for (int i=(NumOfHistory-2); i >= 0; --i){
				HistoryList[i+1] = HistoryList[i];
			}
			HistoryList[0] = mstrChapter + ":" + mstrVerse + ":" + mstrBook + ":" +
				mstrBibleVer + ":" + mstrFilename + ":" + timemsg;
			NumOfHistory = MAX_HISTORY_ITEM_NUM;
		}
		// The in-memory list is already changed even when this file write returns false.
		return write_all(HistoryList,NumOfHistory);			
	}
	
	void delete_all(){
		File file = new File(mstrbiblefolderpath, FILENAME);
		if(file != null) file.delete();
	}
	
	/**
	 * Returns the shared 100-slot array itself; only the first getNumOfAllItems entries are
	 * records.
	 */
	String[] getArrayLists(){
		return HistoryList;
	}
	
	int getNumOfAllItems(){
		return NumOfHistory;
	}
}
