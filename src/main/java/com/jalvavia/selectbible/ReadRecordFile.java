/*
 * Keeps a per-book tally of how many times each chapter was read. The tally is stored as one
 * "chapter#count" line per chapter in an EUC-KR text file under the Bible folder's readrecord
 * subfolder. The constructor loads the whole file into an in-memory list, and the count methods
 * search and change that list and then rewrite the entire file through write_all. The list and
 * NumOfItems are shared state and must stay in step, because every loop is bounded by NumOfItems
 * rather than by the list's size.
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

public class ReadRecordFile {
	private OutputStream outputStream = null;
	private InputStream inputStream = null;

	private BufferedWriter bw;
	private OutputStreamWriter oswtr;

	private BufferedReader br;
	private InputStreamReader isrdr;

	private ArrayList<String> al = new ArrayList<String>();
	private String FILENAME;
	private String mstrBibleFolderPath;
	private String mstrReadRecorFolderPath;
	private int NumOfItems = 0;

	/**
	 * Order matters here: the Bible folder path must be set before CheckReadRecordFolder uses it,
	 * and the readrecord path must be set before read_all opens the file. If the file does not
	 * exist yet, the list is left empty and NumOfItems is 0.
	 */
	ReadRecordFile(String strBook) {
		al.clear();
		this.FILENAME = "CReadRecod"+strBook+".mlb";

		FindbiblefolderPath bibleFolderPath = new FindbiblefolderPath();
		this.mstrBibleFolderPath = bibleFolderPath.getPath();
		CheckReadRecordFolder();

		this.mstrReadRecorFolderPath = mstrBibleFolderPath + "/readrecord";
		read_all();
	}

	/**
	 * Only the last folder level is created. The result of mkdir is ignored, so a failure here
	 * shows up later as open_forWrite returning false.
	 */
	private void CheckReadRecordFolder() {
		File f = new File(mstrBibleFolderPath + "/readrecord");
		if (!f.isDirectory() || !f.exists()) {
			f.mkdir();
		}
	}

	/**
	 * Returns 0 when the chapter has no line. If several lines match, the last one wins; for
	 * example, the line "3#2" with strChapter "3" gives 2.
	 */
	int getReadCount(String strChapter) {
		int ret = 0;
		String[] strTemp;
		for (int i = 0; i < this.NumOfItems; i++) {
			strTemp = al.get(i).split("#");
			if (strChapter.equals(strTemp[0])) {
				ret = Integer.parseInt(strTemp[1]);
			}
		}
		return ret;
	}

	/**
	 * Every matching line is incremented. A chapter with no line gets "chapter#1" appended, and
	 * NumOfItems is raised so that later loops and write_all include it. For example, "3#2"
	 * becomes "3#3" and 3 is returned. The returned count does not show whether the rewrite
	 * succeeded.
	 */
	int setReadCount(String strChapter) {
		int ret = 0;
		boolean bsetdone = false;
		String[] strTemp;

		for (int i = 0; i < NumOfItems; i++) {
			strTemp = al.get(i).split("#");
			if (strChapter.equals(strTemp[0])) {
				ret = Integer.parseInt(strTemp[1]) + 1;
				al.set(i, strTemp[0] + "#" + Integer.toString(ret));
				bsetdone = true;
				Log.i("ReadRecord",
						"ReadRecord bsetdone = true in setReadCount");
			}
		}

		if (!bsetdone) {
			al.add(strChapter + "#1");
			ret++;
			// Without this increment the new line would sit in the list but be skipped by every
			// search and by write_all.
			NumOfItems++;
		}

		write_all();
		return ret;
	}

	/**
	 * Counts go down but never below 0, and an unknown chapter gets no new line and returns 0. The
	 * file is rewritten in either case.
	 */
	int cancelReadCount(String strChapter) {
		int ret = 0;
		String[] strTemp;

		for (int i = 0; i < NumOfItems; i++) {
			strTemp = al.get(i).split("#");
			if (strChapter.equals(strTemp[0])) {
				ret = Integer.parseInt(strTemp[1]);
				if (ret > 0)
					ret--;
				al.set(i, strTemp[0] + "#" + Integer.toString(ret));
			}
		}
		boolean bOK = write_all();
		if (!bOK) {
			Log.i("ReadRecord", "ReadRecord write_all() fail!");
		}
		return ret;
	}

	/**
	 * Returns false when the file is missing, which read_all treats as an empty record.
	 */
	boolean open_forRead() {
		boolean bOpened = true;
		boolean ret = false;
		try {
			File file = new File(this.mstrReadRecorFolderPath, this.FILENAME);
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			bOpened = false;
		}

		if (bOpened) {
			try {
				isrdr = new InputStreamReader(inputStream, "EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			br = new BufferedReader(isrdr);
			ret = true;
		}
		return ret;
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
	 * Appending is off, so opening truncates the file. This is why write_all must write every
	 * entry each time.
	 */
	boolean open_forWrite() {
		boolean ret = false;
		boolean bOpened = true;

		try {
			File file = new File(mstrReadRecorFolderPath, FILENAME);
			outputStream = new FileOutputStream(file, false);
		} catch (FileNotFoundException e) {
			bOpened = false;
		}

		if (bOpened) {
			try {
				oswtr = new OutputStreamWriter(outputStream, "EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bw = new BufferedWriter(oswtr);
			ret = true;
		}
		return ret;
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
	 * Writes the first NumOfItems entries, one per line. An I/O error only clears the result flag;
	 * the loop keeps going and the streams are still closed.
	 */
	private boolean write_all() {
		boolean bOpenOK = open_forWrite();
		boolean bWriteOK = true;

		if (!bOpenOK) {
			Log.i("ReadRecord", "ReadRecord open_forWrite() fail!");
			return false;
		}

		for (int i = 0; i < NumOfItems; i++) {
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

		return bWriteOK;
	}

	/**
	 * Lines are added exactly as read until readLine returns null, and the streams are closed only
	 * at that point.
	 */
	void read_all() {
		NumOfItems = 0;

		boolean bOpenOK = open_forRead();

		String strTemp;

		if (!bOpenOK)
			return;

		while (true) {
			strTemp = ReadLine();
			if (strTemp == null) {
				close_forRead();
				break;
			}
			al.add(strTemp);
			NumOfItems++;
		}
	}

	/**
	 * This is the live list itself, so changes made by the caller alter what the next write_all
	 * saves.
	 */
	ArrayList<String> getArrayLists() {
		return this.al;
	}

	int getNumOfAllItems() {
		return this.NumOfItems;
	}

}
