/*
 * Searches a fixed list of storage folders for a "bible" directory and remembers the first one
 * that exists. The result and the found flag are static, so after one successful search later
 * instances reuse the path without checking again, until setfoundflagTofalse clears the flag.
 * getPath returns an empty string while nothing has been found.
 */
package com.jalvavia.selectbible;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FindbiblefolderPath {
	private static String mstrbiblefolderPath;
	private static boolean mbfound = false;
	
    private final String PATH_S1_ECLAIR = "/sdcard/sd/bible";
    private final String PATH = "/sdcard/bible";
    private final String PATH_S1_FROYO = "/sdcard/external_sd/bible";
    private final String PATH2X = "/sdcard/_ExternalSD/bible";
    private final String PATH_SS2012 = "mnt/extSdCard/bible";

    FindbiblefolderPath()
    {
		Log.i("biblepath", "FindbiblefolderPath() "+Environment.getExternalStorageDirectory().getAbsolutePath()+"/bible");
		if (mbfound == false) {
			// The order sets priority: if several candidates exist, the earliest listed one is
			// used, and the external storage directory is tried last.
			if (exist(PATH_S1_ECLAIR))
				setPath(PATH_S1_ECLAIR);
			else if (exist(PATH))
				setPath(PATH);
			else if (exist(PATH_S1_FROYO))
				setPath(PATH_S1_FROYO);
			else if (exist(PATH2X))
				setPath(PATH2X);
			else if (exist(PATH_SS2012))
				setPath(PATH_SS2012);
			else if (exist(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bible"))
				setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bible");
		}
    }

    private boolean exist(String strpath) {
        File f = new File(strpath);
        // isDirectory is already false when the path does not exist, so a plain file with the same
        // name is rejected.
        return f.isDirectory() && f.exists();
    }

    void setPath(String strpath) {
    	mstrbiblefolderPath = strpath;
    	mbfound = true;
    }

    String getPath() {
    	if (mbfound)
    		return mstrbiblefolderPath;
    	else
			return "";
    }

    /**
     * The next constructor call then runs the search again and replaces the stored path.
     */
    void setfoundflagTofalse() {
    	mbfound = false;
    }
}
