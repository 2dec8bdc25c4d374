/*
 * Opens a text file in the folder returned by FindbiblefolderPath and reads it line by line. Use
 * the filename constructor, then open(), then ReadLine() until it returns null, then close(). The
 * reader fields are set by open and used by the other methods.
 */
package com.jalvavia.selectbible;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class BibleFile {

	private String mstrbiblefolderpath;
	private String mfilename;
	InputStreamReader isrdr;
    BufferedReader br;
    FileInputStream fis;
	
	BibleFile(){
		FindbiblefolderPath fbfp = new FindbiblefolderPath();
		mstrbiblefolderpath=fbfp.getPath();		
	}
	
	BibleFile(String filename){
		mfilename=  filename;
		FindbiblefolderPath fbfp = new FindbiblefolderPath();
		mstrbiblefolderpath=fbfp.getPath();
	}
	
	String getpath(){
		return mstrbiblefolderpath;
	}
	
	boolean open(){
		boolean bOpened=true;
		
		//파일 오픈
		try {
			fis =new FileInputStream(mstrbiblefolderpath+"/"+mfilename);
		} catch (FileNotFoundException e2) {

			bOpened=false;
		}
		// open returns false only when FileInputStream cannot open the file.
		if (!bOpened) return false;
		 
		//인코딩 방식 선택
		try {
			// The decoding follows the file name prefix: names starting with kchKTV or kchNKRV are
			// read as UTF-16, other names starting with ch as UTF-8, and all others as EUC-KR.
			if (mfilename.startsWith("kchKTV") || mfilename.startsWith("kchNKRV") ) {
				isrdr = new InputStreamReader(fis, "UTF-16");
			} else if (mfilename.startsWith("ch")) {
				isrdr = new InputStreamReader(fis, "UTF-8");
			} else {
				isrdr = new InputStreamReader(fis, "EUC-KR");
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		br = new BufferedReader(isrdr);
		
		 return true;
	}
	
	/**
	 * Each stream is closed in its own try, outermost reader first. The null checks let close run
	 * even when open never created the streams.
	 */
	void close(){
		try {
			if (br!=null) br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (isrdr!=null) isrdr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (fis!=null) fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null at end of file or on a read error; callers stop reading on null.
	 */
	String ReadLine(){
		String line=null;
		
		try {
			line=br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return line;
	}
	
	
}
