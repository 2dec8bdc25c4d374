/*
 * Tests the colour screen that the reader's option menu opens. A spinner picks which colour the
 * RGB seek bars edit, and a preview list repaints as the bars move. A preset button toggles black
 * text on white, another button restores the colours in place before editing, and OK writes the
 * colours to the "settings" preferences that the reader uses. Back leaves the preferences as they
 * were.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class ColorTest extends AppTest {
	/**
	 * Option menu item id 2 of the reader asks for the colour screen; `next` starts it.
	 */
	static Activity colours(Activity reader) {
		shadowOf(reader).clickMenuItem(2);
		return next(reader);
	}

	static int bar(Activity c, int id) {
		return ((SeekBar) c.findViewById(id)).getProgress();
	}

	/** Text colour and background of the first preview row, or of a reader row. */
	static int[] drawn(ListView lv, int pos) {
		// A null convertView makes the adapter build a new row, so the colours checked are the
		// ones the adapter draws now. Element 0 is the text colour and element 1 is the
		// background, which must be a ColorDrawable.
		View row = lv.getAdapter().getView(pos, null, lv);
		return new int[] {((TextView) row.findViewById(R.id.text2)).getCurrentTextColor(), ((ColorDrawable) row.getBackground()).getColor()};
	}

	@Test
	public void barsEditTheChosenColourAndRepaintThePreview() {
		Activity c = colours(openFromMain("1", "1"));
		((Spinner) c.findViewById(R.id.spinner)).setSelection(2);
		// With spinner entry 2 selected, the bars show the highlight colour's red, green and blue
		// parts, each from 0 to 255.
		int cl = commonfeature.ColorCLine;
		assertEquals(Color.red(cl), bar(c, R.id.seekbar_red));
		assertEquals(Color.green(cl), bar(c, R.id.seekbar_green));
		assertEquals(Color.blue(cl), bar(c, R.id.seekbar_blue));

		((Spinner) c.findViewById(R.id.spinner)).setSelection(1);
		((SeekBar) c.findViewById(R.id.seekbar_blue)).setProgress(90);
		ListView preview = c.findViewById(R.id.lv);
		// The preview background reads rgb(0, 0, 90), so spinner entry 1 edits the background and
		// its red and green bars were at 0 before blue was set; the text stays white.
		assertEquals(Color.rgb(0, 0, 90), drawn(preview, 0)[1]);
		assertEquals(Color.WHITE, drawn(preview, 0)[0]);
	}

	static int highlight(ListView lv) {
		// Verse row 1 of the preview carries its highlight as a ForegroundColorSpan; the first
		// span is read, and a row with no span makes this throw.
		CharSequence t = ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.text2)).getText();
		return ((Spanned) t).getSpans(0, t.length(), ForegroundColorSpan.class)[0].getForegroundColor();
	}

	@Test
	public void blackWhitePresetAndRevert() {
		Activity c = colours(openFromMain("1", "1"));
		ListView preview = c.findViewById(R.id.lv);
		// The preset works as a toggle: the first press gives black on white with highlight
		// rgb(51, 153, 51), and the second press brings back white text and the default highlight.
		c.findViewById(R.id.btn_blacktext).performClick();
		assertEquals(Color.BLACK, drawn(preview, 0)[0]);
		assertEquals(Color.WHITE, drawn(preview, 0)[1]);
		assertEquals(Color.rgb(51, 153, 51), highlight(preview));
		assertEquals(0, bar(c, R.id.seekbar_red));
		c.findViewById(R.id.btn_blacktext).performClick();
		assertEquals(Color.WHITE, drawn(preview, 0)[0]);
		assertEquals(commonfeature.dColorCLine, highlight(preview));

		c.findViewById(R.id.btn_blacktext).performClick();
		// btn_before undoes the preset, giving back white text on black, the colours in place when
		// the screen opened.
		c.findViewById(R.id.btn_before).performClick();
		assertEquals(Color.WHITE, drawn(preview, 0)[0]);
		assertEquals(Color.BLACK, drawn(preview, 0)[1]);
	}

	@Test
	public void okSavesTheColoursForTheReaderAndBackDoesNot() {
		Activity r = openFromMain("1", "1");
		Activity c = colours(r);
		// Back closes the screen without saving, so the key for the main text colour is still
		// absent.
		c.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SharedPreferences prefs = c.getSharedPreferences("settings", 0);
		assertFalse(prefs.contains("colormaintext"));
		// On back the colour screen starts a reader screen of its own; `next` opens it so the test
		// can carry on from there.
		r = next(c);

		c = colours(r);
		c.findViewById(R.id.btn_blacktext).performClick();
		c.findViewById(R.id.btn_ok).performClick();
		// OK saves all five keys; the default of 0 used here would not match any of the expected
		// colours.
		assertEquals(Color.BLACK, prefs.getInt("colormaintext", 0));
		assertEquals(Color.WHITE, prefs.getInt("colorbackground", 0));
		assertEquals(Color.rgb(51, 153, 51), prefs.getInt("colorclline", 0));
		assertEquals(Color.rgb(153, 85, 153), prefs.getInt("colormemo", 0));
		assertEquals(commonfeature.dColorText1, prefs.getInt("colortext1", 0));
		// Bringing the first reader back must repaint its rows, so the reader reads the saved
		// colours again when it resumes.
		resume(r);
		int[] verse = drawn(r.findViewById(R.id.lv), 1);
		assertEquals(Color.BLACK, verse[0]);
		assertEquals(Color.WHITE, verse[1]);
	}
}
