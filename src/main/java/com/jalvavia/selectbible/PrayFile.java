/*
 * Keeps a list of text entries in the file pray.mlb, in the folder given by FindbiblefolderPath,
 * encoded as EUC-KR. An entry can span several lines and ends with a line ending in #END#.
 * read_all rebuilds the list from the file, and each change (add, modify, delete one) first calls
 * read_all, edits in memory, then rewrites the whole file. The list al is static, so all PrayFile
 * instances share it and each constructor clears it. The open and close methods for reading and
 * for writing are used in pairs around ReadLine and the writer.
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
import java.util.ArrayList;

public class PrayFile {
	/**
	 * Suffix marking the last line of an entry; stored entries keep it, and read_all splits the
	 * file on it.
	 */
	private final String ENDMARK = "#END#";
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	private InputStreamReader isrdr;
	private OutputStreamWriter oswtr;
	
    private BufferedReader br;
    private BufferedWriter bw;

    private static ArrayList<String> al;
	private String FILENAME = "pray.mlb";
    private String mstrbiblefolderpath;
    /**
     * Number of complete entries in al; write_all writes only this many, so it has to match al
     * after every change.
     */
    private int mNumOfItem;
    
    PrayFile()
    {    	
    	FindbiblefolderPath fbfp = new FindbiblefolderPath();
        mstrbiblefolderpath = fbfp.getPath();    
        mNumOfItem = 0;
        al = new ArrayList<String>();     
        al.clear(); 
    }
    

    /**
     * Rereads the file and returns the shared static list itself, so a later read or change by any
     * PrayFile replaces its contents.
     */
    public ArrayList<String> get_ArrayList() {
    	read_all();
		return al;    	
    }
    
    /**
     * 파일을 읽기위해 open
     */
    boolean open_forRead()
    {
    	boolean bOpened = true;
    	try 
    	{
    		File file = new File(mstrbiblefolderpath, FILENAME);        	
        	inputStream = new FileInputStream(file);          
        }
        catch (FileNotFoundException e)
        {
        	bOpened = false; 
        }
        // A missing file is reported as false instead of an exception, and read_all then leaves
        // the list empty.
        if (!bOpened) return false;

        try {
				isrdr = new InputStreamReader(inputStream, "EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        br = new BufferedReader(isrdr);
        
        return true;
    }
    
    /**
     * 읽기위해 open한 파일을 close
     */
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
    /**
     * @return 읽기위해 open한 파일에서 한문장을 가져온다.
     */           
    String ReadLine()
    {
    	String strTemp = null;
    	try {
			strTemp = br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return strTemp;
    }
    /**
     * 쓰기위해 open
     */
    boolean open_forWrite()
    {
    	boolean bOpened = true;
    	try 
    	{
    		File file = new File(mstrbiblefolderpath, FILENAME); //파일이름 지정하여 open
            // Append is false, so opening truncates the file and the caller has to rewrite every
            // entry it wants kept.
            outputStream = new FileOutputStream(file, false);     //write기능 (기존내용 날라감)
        }
        catch (FileNotFoundException e)
        {
        	bOpened = false; 
        }
        if (!bOpened) return false;

        
        try {
				oswtr = new OutputStreamWriter(outputStream, "EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        bw = new BufferedWriter(oswtr);
        
        return true;    	
    }    
    /**
     * 쓰기위해 open한 파일을 close
     */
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

    /**
     * 배열의 각 문장들을 파일에 write
     */
    boolean write_all()
    {
    	boolean bOpenOK = open_forWrite();
    	boolean bWriteOK = true;
        if (bOpenOK)
        {
	    	// Each entry is followed by a line break; since entries already hold their inner line
	    	// breaks and end with #END#, read_all reads the same entries back. A failed write sets
	    	// the result to false but the loop goes on with the remaining entries.
	    	for(int i=0; i<mNumOfItem; i++)
	    	{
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
        return false;        
    }
    
  /**
   * 파일에서 한문장을 읽어서 한줄인 배열로 채운다.
   */      
  void read_all()
  {
	  // Count and list are reset before opening, so a missing file yields zero entries.
	  mNumOfItem = 0;
	  al.clear();
	  String strTemp2="";
	  boolean bOpenOK = open_forRead();
      if (bOpenOK) {
      for (;;)
      {
    	  String strTemp = ReadLine();
          if (strTemp == null)
          {
    		  break;
          }        
          // Lines are gathered in strTemp2 until one ends with #END#. Example: lines "pray" and
          // "more#END#" give one entry "pray\nmore#END#". Lines after the last #END# never form an
          // entry and are dropped.
          if (strTemp.endsWith(ENDMARK))
          {
        	  al.add(strTemp2+strTemp);	// 한문장끝을 뜻하는 ENDMARK까지의 문장을 일열로 만들기
        	  mNumOfItem++;
        	  strTemp2="";
          }
          else
          {
        	  strTemp2 = strTemp2 + strTemp + "\n";
          }
      }
      close_forRead();
      }
  }
  
  /**
    * @param strMsg를 추가(Add)요청
    * @return 파일을 열고  open한 파일에 strMsg 추가 & close
    */      
    boolean add_OneItem(String strMsg)
    {
    	// read_all을 하면 array[]에 파일내용이 채워지므로 strMsg를 array[]에 String붙이기후
    	// write_all을 호출하여 파일에 write
    	String strMsg_ENDMARK = strMsg + ENDMARK;
    	read_all();     //배열에서 모두 읽기   	
    	al.add(strMsg_ENDMARK);
    	mNumOfItem++;    	      
    	return write_all();
    }    
    
    /**
     * modify the Item
     */
    boolean add_ModifyOneItem(String timeindex, String strMsg)
    {
    	read_all();
	    for (int i=0; i<al.size(); i++)       
	    {
	    	// Only the first entry beginning with timeindex is replaced, with #END# added as in
	    	// add_OneItem; if none matches, the file is rewritten unchanged.
	    	if (al.get(i).startsWith(timeindex))
	    	{    	
	    		al.set(i, strMsg+ENDMARK);	   //해당 항목을 새 문장으로 교체
	    		break;
	    	}
	    }
	    
    	// read_all을 호출하여 array에서 파일의 내용을 읽었으므로 write_all을 호출하여 파일에 write
    	return write_all();
    }    
  
   /**
    * Removes the file only; the in-memory list keeps its contents until the next read_all.
    */
   void delete_all()
   {
    	File f3 = new File(mstrbiblefolderpath, FILENAME); 
    	if( f3 != null ) {
    		f3.delete();  
    	}
    }

    /**
    * @param strTime 지울 해당문장
    * @return 파일을 열고  open한 파일에 해당문장 지운후  close
    */      
    boolean del_OneItem(String strTime) {    	
        int idx;
        String strTemp;
        
    	read_all();	// read all from file into array[] in memory

        for (idx=0; idx<mNumOfItem; idx++)
        { 
        	strTemp = al.get(idx);
        	// Matches the first entry containing strTime anywhere, not only at its start. When
        	// nothing matches, idx ends equal to mNumOfItem, so the loop below skips no entry and
        	// the file is rewritten whole.
        	if (strTemp.indexOf(strTime)!=-1) break;        	
        }

    	// The rewrite is done here instead of through write_all so the matched entry is skipped
    	// without changing al, which still holds it until the next read_all.
    	boolean bOpenOK = open_forWrite();
    	boolean bWriteOK = true;
    	if (bOpenOK)
    	{
        	//write to buffer        	
	    	for(int i=0; i<mNumOfItem; i++)  
	    	{	    		
	    		if (idx!=i)
	    		{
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
	    return false;    	
    }
  
}
