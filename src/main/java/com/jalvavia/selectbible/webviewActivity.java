/*
 * Shows a song page in a title-less full-screen WebView, with the page id taken from the intent's
 * "songnum" extra.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

public class webviewActivity extends Activity {
	
	private final String URL = "http://music.cyworld.com/song.asp?sid=";
	private final int NUMOFFSET = 1390882;
	private String mWantedSong;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intentCallMe = getIntent();
		mWantedSong = intentCallMe.getExtras().get("songnum").toString();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(this); 
		setContentView(webView);
		// The song number is shifted by NUMOFFSET before it goes into the URL, so "5" requests
		// sid=1390887.
		webView.loadUrl(URL + Integer.toString(Integer.parseInt(mWantedSong)+NUMOFFSET));
	}
	
}
