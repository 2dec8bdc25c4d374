/*
 * Tests the responsive-reading screen, the prayer and creed screen, and the help screen. reading
 * opens the reading screen from the main screen, type enters an entry number, and rub drags along
 * the title bar to step to the next or previous entry. Entries come from 교독문.txt in the bible
 * folder, and one test rewrites that file to check how entries are split.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReadingTextsTest extends AppTest {
	static Activity reading() {
		SelectBibleActivity a = launch();
		a.findViewById(R.id.respbtn).performClick();
		return next(a);
	}

	static void type(Activity r, String number) {
		((EditText) r.findViewById(R.id.et_resreading)).setText(number);
		r.findViewById(R.id.okbtn_resreading).performClick();
	}

	/** Rubs the title bar from one x to another. */
	static void rub(Activity r, float fromX, float toX) {
		int[] at = new int[2];
		r.findViewById(R.id.tv_resreading).getLocationInWindow(at);
		// A y two pixels below the title's top keeps all three events on the title bar.
		float y = at[1] + 2;
		long t = SystemClock.uptimeMillis();
		r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		r.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void responsiveReadingsByNumberAndByRubbing() {
		Activity r = reading();
		ListView lv = r.findViewById(R.id.lv_resreading);
		assertEquals("교독문  1 시편 1편", text(r, R.id.tv_resreading));
		// Each row pairs a leader line (item1) with its response (item2), and entry 1 has three
		// rows.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("복 있는 사람은 악인의 꾀를 따르지 않고", row(lv, 0, "item1"));
		assertEquals("죄인의 길에 서지 않으며", row(lv, 0, "item2"));
		assertEquals("(다같이)", row(lv, 2, "item1"));
		assertEquals(" 그는 시냇가에 심은 나무 같아서 철을 따라 열매를 맺습니다.", row(lv, 2, "item2"));

		type(r, "2");
		assertEquals("교독문  2 시편 23편", text(r, R.id.tv_resreading));
		// A right-to-left rub steps from 2 to 3, and two left-to-right rubs go back from 3 to 1.
		rub(r, 300, 50);
		assertEquals("교독문  3 시편 100편", text(r, R.id.tv_resreading));
		rub(r, 50, 300);
		rub(r, 50, 300);
		assertEquals("교독문  1 시편 1편", text(r, R.id.tv_resreading));
		// No entry 138 exists, so entry 1 and its three rows stay shown.
		type(r, "138");
		assertEquals("교독문  1 시편 1편", text(r, R.id.tv_resreading));
		assertEquals(3, lv.getAdapter().getCount());
	}

	@Test
	public void entriesEndAtABlankLineOrAClosingLine() throws Exception {
		// Entry 1 ends at "=b." because that line ends with a period, so one row shows. Entry 2
		// ends at the blank line. Entry 3 runs on, and its last unpaired "-k" gets " " as its
		// response.
		write(new File(bible, "교독문.txt"), "1 첫째", "-a", "=b.", "-c", "=d", "2 둘째", "-e", "=f", "", "-g", "=h", "3 셋째", "-i", "=j", "-k");
		Activity r = reading();
		ListView lv = r.findViewById(R.id.lv_resreading);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("b.", row(lv, 0, "item2"));
		type(r, "2");
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("f", row(lv, 0, "item2"));
		type(r, "3");
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(" ", row(lv, 1, "item2"));
	}

	@Test
	public void withoutTheReadingFileTheHelpRowsShow() {
		new File(bible, "교독문.txt").delete();
		Activity r = reading();
		assertEquals("교독문.txt파일이 필요합니다.", row(r.findViewById(R.id.lv_resreading), 0, "item2"));
	}

	@Test
	public void prayerAndCreedInThreeVersionsAtTheKeptSize() {
		// Size 30 is stored before launch so that the screen reads it when created.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putFloat("pctextsize", 30).commit();
		SelectBibleActivity a = launch();
		a.findViewById(R.id.creedbtn).performClick();
		Activity t = next(a);
		assertEquals("사도신경 ( The Apostles' Creed ) - 새번역", text(t, R.id.tv_texttitle));
		assertEquals(t.getString(R.string.creed_new), text(t, R.id.tv_textcontent));
		TextView content = t.findViewById(R.id.tv_textcontent);
		assertEquals(30 * t.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01);
		int[] strings = {R.string.prayer_new, R.string.prayer_old, R.string.prayer_eng, R.string.creed_new, R.string.creed_old, R.string.creed_eng};
		// Menu items 1 to 6 match the strings array in order, so the last one leaves the English
		// creed shown.
		for (int i = 0; i < 6; i++) {
			org.robolectric.Shadows.shadowOf(t).clickMenuItem(i + 1);
			assertEquals(t.getString(strings[i]), text(t, R.id.tv_textcontent));
		}
		assertEquals("사도신경 ( The Apostles' Creed ) - 영문", text(t, R.id.tv_texttitle));

		// Main-menu item 4 opens the same screen at the prayer.
		MainScreenTest.mainMenu(a, 4);
		assertEquals("주기도문 ( The Lord's Prayer ) - 새번역", text(next(a), R.id.tv_texttitle));
	}

	@Test
	public void helpScreenShowsTheHelpText() {
		SelectBibleActivity a = launch();
		MainScreenTest.mainMenu(a, 7);
		Activity help = next(a);
		// The help text is the first child of the first child of the content view.
		View text = ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		String shown = ((TextView) ((ViewGroup) text).getChildAt(0)).getText().toString();
		assertEquals(help.getString(R.string.about_contents), shown);
		assertTrue(shown.contains("bible"));
	}
}
