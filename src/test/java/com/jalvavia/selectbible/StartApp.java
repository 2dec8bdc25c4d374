/*
 * Runs as a JUnit test that only prints. print walks the view tree depth first and skips any view
 * that is not visible, together with its children.
 */
package com.jalvavia.selectbible;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: starts the launcher activity on the sample data of stubs/sdcard and
 * prints what the main screen shows. Left out of the plain test run.
 */
public class StartApp extends AppTest {
	@Test
	public void start() {
		SelectBibleActivity a = launch();
		System.out.println("== " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView());
	}

	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Spinner is a ViewGroup, so it is tested first and printed as its selected item.
		if (v instanceof Spinner) {
			System.out.println("[" + ((Spinner) v).getSelectedItem() + " ▼]");
		} else if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// Empty text prints the hint in parentheses. Clickable views, buttons included, print
			// in brackets.
			String s = tv.getText().length() > 0 ? tv.getText().toString() : "(" + tv.getHint() + ")";
			System.out.println(v.isClickable() ? "[" + s + "]" : s);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
		}
	}
}
