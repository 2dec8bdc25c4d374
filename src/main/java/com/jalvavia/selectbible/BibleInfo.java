/*
 * Holds one Bible location as strings: version, file name, a two-digit book number, chapter and
 * verse. Setters either store the string they are given or pick a value by index from the tables
 * in commonfeature. Book numbers count as valid only from 1 to 66; setBookInteger stores them
 * zero-padded, and getIntBook parses them back and turns out-of-range values into 0.
 */
package com.jalvavia.selectbible;

public class BibleInfo {
	
	private String    			mstrBibleVersion;
	private String     			mstrfilename;
	private String     			mnBook;
	private String    			mnChapter;
	private String    			mnVerse;
	
	
	public BibleInfo(String BibleVer, String filename, String Book, String Chapter, String verse){
		
		setVersion(BibleVer);
		setFilename(filename);
		setBook(Book);
		setChapter(Chapter);
		setVerse(verse);		
	}	

	void setVersion(String Ver){
		
		this.mstrBibleVersion = Ver;
	}

	/**
	 * An index past the end of BibleVerNames leaves the version unchanged and returns 0, the same
	 * result as a valid index 0.
	 */
	public int setBibleVersion(int num)
    {
    	int idx = 0;
    	if(commonfeature.BibleVerNames.length <= num)
    		idx = 0;
    	else {
    		this.mstrBibleVersion = commonfeature.BibleVerNames[num];
    		idx = num;
    	}
    	
    	return idx;
    }
	
	String getVersion(){
		
		return this.mstrBibleVersion;
	}
	
	
    public int setFilename(int num)
    {
    	int idx = 0;
    	if(commonfeature.filename.length <= num)
    		idx = 0;
    	else {
    		mstrfilename = commonfeature.filename[num];
    		idx = num;
    	}
    	
    	return idx;
    }	

	void setFilename(String filename){
		
		this.mstrfilename = filename;
	}
	
	String getFilename(){
		
		return this.mstrfilename;
	}	

	boolean IsValidBookNum(int nbook){
		
		return (nbook > 66 || nbook < 1) ?  false : true;
	}
	
	
	/**
	 * Pads to two digits, so 7 gives "07" and 12 stays "12".
	 */
	String ConvertIntBookToStrBook(int num){
		
		String ret = Integer.toString(num);
		
		if(ret.length() == 1) ret = "0" + ret;
		
		return ret;
	}
	
	
	/**
	 * An invalid number leaves mnBook unchanged and returns 0. A valid one is stored padded and
	 * returned as given, so 8 stores "08" and returns 8.
	 */
	int setBookInteger(int nbook){
		
		if(IsValidBookNum(nbook) == false) nbook = 0;
		else mnBook = ConvertIntBookToStrBook(nbook);
		
		return nbook;
		
	}
	
	void setBook(String book){
		this.mnBook = book;
	}	
	
	String getBook(){
		return this.mnBook;
	}
	
	int getIntBook(){
		// Integer.parseInt throws NumberFormatException if mnBook is not numeric.
		int nbook = Integer.parseInt(mnBook);
		if(IsValidBookNum(nbook) == false) nbook = 0;
		return nbook;
	}
	
	
	void setChapter(String num){
		this.mnChapter = num;
	}
	
	String getChapter(){
		return this.mnChapter;
	}
	
	void setVerse(String num){
		this.mnVerse = num;
	}
	
	String getVerse(){
		return this.mnVerse;
	}	
	


	/**
	 * A book string maps to BIBLE_SHORTBOOKS at index number minus one, so "01" gives the first
	 * entry; numbers outside 1..66 give "Error".
	 */
	String getBookshortNameforNumBook(String strNum){
		
		int nBooks = Integer.parseInt(strNum);
		String ret;
		
		if(nBooks > 66 || nBooks < 1) ret = "Error";
		else ret = commonfeature.BIBLE_SHORTBOOKS[nBooks - 1];
		
	    return ret;	

	}
	
}
