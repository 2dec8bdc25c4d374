/*
 * Shows the about screen from the main_about layout.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.os.Bundle;

public class BibleAbout extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_about);
	}
}
