/*
 * Opens a title-less full-screen WebView on a mobile search page for the song title passed in the
 * launching intent. The title's UTF-8 bytes are percent-encoded by hand, and the "website" extra
 * picks the search engine.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import org.apache.commons.codec.binary.Hex;

import java.io.UnsupportedEncodingException;

public class websearchActivity extends Activity {
	
	private final String URL = "http://m.search.naver.com/search.naver?sm=mtb_hty&where=m&query=";
	private String mWantedSongTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intentCallMe = getIntent();
		mWantedSongTitle = intentCallMe.getExtras().get("songtitle").toString();
		String strWebSite = intentCallMe.getExtras().get("website").toString();
		
		
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(this); 
		setContentView(webView);
		
		byte[] paramBytes;
		try {
			paramBytes = mWantedSongTitle.getBytes("UTF-8");
			char[] wantedSongTitleToHex = Hex.encodeHex(paramBytes, false);
			
			// Each pair of hex digits gains one '%', so the length grows by half: "ab" gives hex
			// "6162" (4 chars) and a 6-char buffer.
			char[]	charSrchWord	= new char[wantedSongTitleToHex.length+wantedSongTitleToHex.length/2];
			
			// Percent-encode: put '%' before every pair of hex digits
			for(int i=0, j=0; i<charSrchWord.length; i++){
				// Every third slot gets '%' and the rest copy hex digits in order, so "6162"
				// becomes "%61%62".
				if(i%3 == 0) charSrchWord[i] = '%';
				else 		 charSrchWord[i] = wantedSongTitleToHex[j++];
			}
			
			String srchWord = new String(charSrchWord);

			Log.i("websrch",srchWord);
			
			// Only the exact string "naver" picks that site; any other value falls through to the
			// second search URL.
			if(strWebSite.equals("naver")) webView.loadUrl(URL + srchWord);
			else webView.loadUrl("http://m.search.daum.net/mobile/search?w=tot&q="+srchWord);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
	}
	
}
