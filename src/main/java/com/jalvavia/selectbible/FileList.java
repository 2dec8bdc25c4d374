/*
 * Lists the Bible versions whose first data file (the file name followed by "1.bdf") exists in the
 * bible folder, leaving out the version given by the caller. Each entry joins the display name and
 * the file name from matching indices of the two commonfeature tables. The folder path comes from
 * FindbiblefolderPath when the object is built.
 */
package com.jalvavia.selectbible;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class FileList {
    final private String mPHONE_PATH;

    public FileList(String libpath) {
		FindbiblefolderPath fbp = new FindbiblefolderPath();
		mPHONE_PATH = fbp.getPath() + "/";
    }

    private static String[] ret_array;

    public String[] get_existfilelist(String mstrBible) {
		ArrayList<String> arr = new ArrayList<String>();
		Log.i("FileList", "array size: " + commonfeature.filename.length);
		
		for ( int i = 0 ; i < commonfeature.filename.length ; i++ ) {
			// The version passed in is skipped even if its files exist.
			if (!(commonfeature.filename[i].equals(mstrBible))) {
				File fid = new File(mPHONE_PATH + commonfeature.filename[i] + "1.bdf");
				Log.i("FileList", "filepath: " + mPHONE_PATH + commonfeature.filename[i] + "1.bdf");
	
				if (fid.exists()) {
					Log.i("FileList", "add OK");
					// For a file name "abc" the entry becomes the display name, a space, then
					// "abc".
					arr.add(commonfeature.BibleVerNames[i] + " " + commonfeature.filename[i]);
				}
			}
		}
		
		int arr_size = arr.size();
		Log.i("FileList", "arr_size :" + arr_size);
		
		ret_array = new String[arr_size];
		
		for ( int i = 0 ; i < arr_size; i++ )
		    ret_array[i] = arr.get(i);
		return ret_array;
    }
}
