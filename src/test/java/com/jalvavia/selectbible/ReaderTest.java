/*
 * Drives the Bible reader under Robolectric along the paths a user takes: opening a chapter from
 * the main screen, flinging or pressing the arrows between chapters, the title-bar pickers for
 * book, chapter and version, the options menu for font size and display toggles, and the
 * multi-screen list of kept passages. Any step that opens a new screen is followed by taking the
 * next started activity, so the reference r is reassigned whenever a new reader appears. Results
 * are checked through shown texts, list rows, the saved "settings" preferences and the history
 * file in the bible folder. The helpers fling, button and touch build touches and find buttons by
 * label, and other test classes reuse them.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReaderTest extends AppTest {
	@Test
	@Config(qualifiers = "w320dp-h160dp")
	public void okOpensTheChapterAtTheAskedVerse() {
		// Opens book "1", chapter "3" from the main screen, so the reader lists chapter 1 and
		// scrolls toward verse 3.
		Activity r = openFromMain("1", "3");
		assertEquals("창세기", text(r, R.id.tv_title_Book));
		assertEquals("  1장", text(r, R.id.tv_title_Chapter));
		assertEquals("  개역개정판", text(r, R.id.tv_title_Version));
		ListView lv = r.findViewById(R.id.lv);
		assertEquals(7, lv.getAdapter().getCount()); // header, five verses, read-count footer
		assertEquals("창세기  1장  개역개정판", row(lv, 0, "item1"));
		assertEquals("창1:1", row(lv, 1, "item1"));
		assertEquals("처음에 하나님이 하늘과 땅을 지으셨다", row(lv, 1, "item2"));
		assertEquals("창1:5", row(lv, 5, "item1"));
		// Row 0 is the header, so verses 1 to 5 sit at positions 1 to 5, and the asked verse 3 is
		// the first visible row.
		assertEquals(3, lv.getFirstVisiblePosition());
		ListView index = r.findViewById(R.id.indxlist);
		// The side index has one title row and then one entry per verse, so five verses give 6
		// items.
		assertEquals(6, index.getAdapter().getCount());
		assertEquals("절", index.getAdapter().getItem(0));
		assertEquals("5", index.getAdapter().getItem(5));
	}

	/**
	 * Sends a down, a midway move and an up 10 ms apart at a fixed y of 100, all to the view
	 * itself. A drop from fromX to toX, as 500 to 50 in the chapter test, reads as a right-to-left
	 * swipe.
	 */
	static void fling(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	@Config(qualifiers = "w320dp-h160dp")
	public void theNextChapterOpensAtItsFirstVerseAfterAnEarlierPause() {
		Activity r = openFromMain("1", "3");
		// The touch opens the multi-screen list, and adding the passage there saves 01:1:3 as the
		// last read place before the reader resumes.
		touch(r, R.id.tv_ScrnCount);
		next(r).findViewById(R.id.tv_add).performClick();
		resume(r);
		assertEquals("01:1:3", r.getSharedPreferences("settings", 0).getString("last_read", ""));
		// Although verse 3 was saved, the next-chapter arrow must open chapter 2 at verse 1.
		r.findViewById(R.id.next_btn).performClick();
		r = next(r);
		assertEquals("01:2:1", r.getSharedPreferences("settings", 0).getString("last_read", ""));
	}

	@Test
	public void chaptersStepAcrossBookEdgesAndEnterTheHistory() throws Exception {
		Activity r = openFromMain("50", "2");
		assertEquals("  50장", text(r, R.id.tv_title_Chapter));
		// A right-to-left fling on chapter 50 crosses the book edge into the first chapter of the
		// next book.
		fling(r.findViewById(R.id.lv), 500, 50);
		r = next(r);
		assertEquals("출애굽기", text(r, R.id.tv_title_Book));
		assertEquals("  1장", text(r, R.id.tv_title_Chapter));
		// Menu item 1 goes back to the passage read before (Genesis 50 here), and menu item 3
		// later goes forward again; each opens a new reader.
		shadowOf(r).clickMenuItem(1);
		r = next(r);
		assertEquals("창세기", text(r, R.id.tv_title_Book));
		assertEquals("  50장", text(r, R.id.tv_title_Chapter));
		// Chapter 49 has no verses in the sample data, so the reader shows a not-found title and a
		// row that names the book and chapter.
		r.findViewById(R.id.previous_btn).performClick();
		r = next(r);
		assertEquals("찾을 수 없습니다.", text(r, R.id.tv_title_Book));
		assertEquals("창세기에서  49장을 찾을 수 없습니다.", row(r.findViewById(R.id.lv), 1, "item1"));
		r.findViewById(R.id.next_btn).performClick();
		r = next(r);
		assertEquals("  50장", text(r, R.id.tv_title_Chapter));
		shadowOf(r).clickMenuItem(3);
		r = next(r);
		assertEquals("출애굽기", text(r, R.id.tv_title_Book));

		// Chapters with verses enter the history, newest first; the missing chapter 49 does not.
		List<String> history = lines(new File(bible, "CHistory.mlb"));
		assertEquals(5, history.size());
		// The history is newest first, and each entry is chapter:verse:book. Traced: Exodus 1 via
		// menu item 3, Genesis 50 via next, Genesis 50 via menu item 1, Exodus 1 via the fling,
		// then the first open at Genesis 50 verse 2.
		String[] expected = {"1:1:02:", "50:1:01:", "50:1:01:", "1:1:02:", "50:2:01:"};
		// Each entry must also carry the version name and the file key after the position fields.
		for (int i = 0; i < expected.length; i++) assertTrue(history.get(i), history.get(i).startsWith(expected[i] + "개역개정판:kornkrv:"));
	}

	@Test
	public void aVersionWithoutItsFileShowsTheHelpRows() {
		SelectBibleActivity a = launch();
		Spinner versions = a.findViewById(R.id.Ver_spinner);
		// Position 1 picks a version whose bdf file is absent, and idling the main looper lets the
		// selection listener run before OK is pressed.
		versions.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.okbtn).performClick();
		Activity r = next(a);
		assertEquals("성경 데이터 bdf파일 확인", text(r, R.id.tv_title_Book));
		assertEquals("korNRSV1.bdf", row(r.findViewById(R.id.lv), 0, "item1"));
	}

	/**
	 * Searches the view tree depth first for the first Button whose text equals label exactly. It
	 * returns null when none matches, so a caller that clicks a wrong label fails with a
	 * NullPointerException.
	 */
	static Button button(ViewGroup g, String label) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
			if (v instanceof ViewGroup) {
				Button b = button((ViewGroup) v, label);
				if (b != null) return b;
			}
		}
		return null;
	}

	@Test
	public void readCountsColourTheChapterButtons() {
		Activity r = openFromMain("2", "1");
		ListView lv = r.findViewById(R.id.lv);
		// Two read-done presses raise the count to 2, as the toast reports.
		lv.findViewById(R.id.btn_readdone).performClick();
		lv.findViewById(R.id.btn_readdone).performClick();
		assertEquals("읽은 횟수 추가! 총 2회 읽으셨어요.^^", ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.tv_title_Chapter).performClick();
		Activity chapters = next(r);
		ViewGroup root = (ViewGroup) chapters.getWindow().getDecorView();
		// A chapter read at least once gets a green 0xFF669900 button in the picker, and an unread
		// chapter stays black.
		assertEquals(0xFF669900, button(root, "2장").getCurrentTextColor());
		assertEquals(0xFF000000, button(root, "1장").getCurrentTextColor());
		// Pressing a chapter finishes the picker, and resuming the reader brings it back to the
		// front.
		button(root, "2장").performClick();
		assertTrue(chapters.isFinishing());
		resume(r);
		r.findViewById(R.id.lv).findViewById(R.id.btn_readcancel).performClick();
		assertEquals("읽은 횟수 1회 취소! 총 1회로 표시합니다.^^", ShadowToast.getTextOfLatestToast());
		// Cancelling one read lowers the stored count for chapter 2 of book 01 from 2 to 1.
		assertEquals(1, new ReadRecordFile("01").getReadCount("2"));
	}

	/** Presses a chapter button of the picker that the book picker opened; the reader opens. */
	static Activity pickChapter(SelectBookTabs tabs, String chapter) {
		// The tabs must be resumed after the chapter picker closes before the reader they start
		// can be taken as their next activity.
		Activity chapters = next(tabs);
		button((ViewGroup) chapters.getWindow().getDecorView(), chapter).performClick();
		resume(tabs);
		return next(tabs);
	}

	@Test
	public void mainBookButtonPicksANewTestamentBookAndChapter() {
		SelectBibleActivity a = launch();
		a.findViewById(R.id.whichbookbtn).performClick();
		SelectBookTabs tabs = (SelectBookTabs) next(a);
		TabHost th = tabs.getTabHost();
		// Tab 1 holds the New Testament list, and in the sample data its row 3 is John.
		th.setCurrentTab(1);
		// Child 1 of the tab content is the book list.
		ListView books = (ListView) ((ViewGroup) th.getCurrentView()).getChildAt(1);
		assertEquals("요한복음", books.getAdapter().getItem(3));
		books.performItemClick(null, 3, 3);
		Activity r = pickChapter(tabs, "3장");
		assertEquals("요한복음", text(r, R.id.tv_title_Book));
		assertEquals("  3장", text(r, R.id.tv_title_Chapter));
		assertEquals("요3:1", row(r.findViewById(R.id.lv), 1, "item1"));
	}

	@Test
	public void titleBookPickerTakesTheNameTypedInTheShownTab() {
		Activity r = openFromMain("1", "1");
		r.findViewById(R.id.tv_title_Book).performClick();
		SelectBookTabs tabs = (SelectBookTabs) next(r);
		TabHost th = tabs.getTabHost();
		th.setCurrentTab(1);
		// Switching away and back makes tab 0 the shown tab again, so the typed name must be read
		// from the tab now shown.
		th.setCurrentTab(0);
		// Child 0 of the tab is a row that holds the autocomplete box at index 1 and its confirm
		// button at index 2.
		ViewGroup typed = (ViewGroup) ((ViewGroup) th.getCurrentView()).getChildAt(0);
		((AutoCompleteTextView) typed.getChildAt(1)).setText("출");
		typed.getChildAt(2).performClick();
		r = pickChapter(tabs, "1장");
		assertEquals("출애굽기", text(r, R.id.tv_title_Book));
		assertEquals("출1:1", row(r.findViewById(R.id.lv), 1, "item1"));
	}

	@Test
	public void titleVersionSwitchesToAnOwnedVersion() {
		Activity r = openFromMain("1", "1");
		r.findViewById(R.id.tv_title_Version).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Only versions whose files are present are offered, and the sample data has one.
		assertEquals(1, d.getListView().getAdapter().getCount());
		assertEquals("KJV engKJV", d.getListView().getAdapter().getItem(0));
		shadowOf(d).clickOnItem(0);
		r = next(r);
		assertEquals("  KJV", text(r, R.id.tv_title_Version));
		assertEquals("In the beginning God created the heaven and the earth.", row(r.findViewById(R.id.lv), 1, "item2"));
	}

	@Test
	public void fontSizeAndDisplayTogglesPersist() {
		Activity r = openFromMain("1", "1");
		// Menu item 8 shows the plus and minus size controls. Two plus presses and the size button
		// store 24.
		shadowOf(r).clickMenuItem(8);
		r.findViewById(R.id.plus).performClick();
		r.findViewById(R.id.plus).performClick();
		r.findViewById(R.id.textsize_btn).performClick();
		assertEquals(24f, r.getSharedPreferences("settings", 0).getFloat("textsize", 0), 0);
		ListView lv = r.findViewById(R.id.lv);
		View row = lv.getAdapter().getView(1, null, lv);
		// getTextSize returns pixels, so the stored size is multiplied by scaledDensity before
		// comparing.
		float px = r.getResources().getDisplayMetrics().scaledDensity * 24;
		assertEquals(px, ((TextView) row.findViewById(R.id.text2)).getTextSize(), 0.01);

		// Menu items 9, 10 and 4 turn off the green arrows, the list divider and the memo display,
		// and each change is written to settings.
		shadowOf(r).clickMenuItem(9);
		shadowOf(r).clickMenuItem(10);
		shadowOf(r).clickMenuItem(4);
		assertEquals(false, r.getSharedPreferences("settings", 0).getBoolean("bShowGreenArrow", true));
		assertEquals(false, r.getSharedPreferences("settings", 0).getBoolean("bshowlistdivider", true));
		assertEquals(0, r.getSharedPreferences("settings", 0).getInt("displaymemo", 1));
		assertEquals(0, lv.getDividerHeight());
	}

	/**
	 * Dispatches only a down event one pixel inside the view's top-left corner, sent through the
	 * activity. This is enough for handlers that act on touch down.
	 */
	static void touch(Activity a, int id) {
		View v = a.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
	}

	@Test
	public void multiScreenListKeepsPassagesToSwitchBetween() throws Exception {
		// mBibleList is static on MultiScrnActivity and lasts across tests, so it is cleared by
		// reflection so that the list starts with one entry.
		java.lang.reflect.Field list = MultiScrnActivity.class.getDeclaredField("mBibleList");
		list.setAccessible(true);
		list.set(null, null);
		Activity r = openFromMain("1", "1");
		touch(r, R.id.tv_ScrnCount);
		Activity m = next(r);
		ListView screens = m.findViewById(R.id.lv_multiscrn);
		assertEquals(1, screens.getAdapter().getCount());
		// Adding the current passage finishes the list screen.
		m.findViewById(R.id.tv_add).performClick();
		assertTrue(m.isFinishing());
		resume(r);
		r.findViewById(R.id.next_btn).performClick();
		r = next(r);
		// After moving to chapter 2, the screen count shows two kept passages.
		assertEquals("2", text(r, R.id.tv_ScrnCount));
		touch(r, R.id.tv_ScrnCount);
		m = next(r);
		screens = m.findViewById(R.id.lv_multiscrn);
		assertEquals(2, screens.getAdapter().getCount());
		TextView first = screens.getAdapter().getView(1, null, screens).findViewById(R.id.text0);
		assertEquals(" 개역개정판 창 1:1", first.getText().toString());
		// Choosing row 1, the kept chapter 1, sends the reader back to chapter 1.
		screens.performItemClick(null, 1, 1);
		resume(r);
		assertEquals("  1장", text(r, R.id.tv_title_Chapter));

		// Row 0 is the passage being read: deleting it leaves chapter 2 to the reader and the list.
		touch(r, R.id.tv_ScrnCount);
		// Each pass deletes row 0 through its image and confirms the dialog. The first pass
		// removes the chapter 1 entry and the second removes the chapter 2 entry that is then at
		// row 0. Both times the reader stays on chapter 2 and one row is left.
		for (int i = 0; i < 2; i++) {
			m = next(r);
			screens = m.findViewById(R.id.lv_multiscrn);
			first = screens.getAdapter().getView(0, null, screens).findViewById(R.id.text0);
			assertEquals(i == 0 ? " 개역개정판 창 1:1" : " 개역개정판 창 2:1", first.getText().toString());
			screens.getAdapter().getView(0, null, screens).findViewById(R.id.image0).performClick();
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals(1, screens.getAdapter().getCount());
			resume(r);
			assertEquals("  2장", text(r, R.id.tv_title_Chapter));
			touch(r, R.id.tv_ScrnCount);
		}
	}

	@Test
	public void greenArrowsToggleAfterTheFontSizeIsLeft() {
		Activity r = openFromMain("1", "1");
		shadowOf(r).clickMenuItem(8);
		r.findViewById(R.id.plus).performClick();
		// Back leaves font-size mode and hides the plus control, so menu item 9 then toggles the
		// arrows.
		r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.INVISIBLE, r.findViewById(R.id.plus).getVisibility());
		shadowOf(r).clickMenuItem(9);
		assertEquals(View.INVISIBLE, r.findViewById(R.id.next_btn).getVisibility());
		assertEquals(View.INVISIBLE, r.findViewById(R.id.previous_btn).getVisibility());
		shadowOf(r).clickMenuItem(9);
		assertEquals(View.VISIBLE, r.findViewById(R.id.previous_btn).getVisibility());
		assertEquals(View.INVISIBLE, r.findViewById(R.id.minus).getVisibility());
		shadowOf(Looper.getMainLooper()).idle(); // lays the shown arrows out while this chapter is the one loaded
		r.findViewById(R.id.next_btn).performClick();
		assertEquals("  2장", text(next(r), R.id.tv_title_Chapter));
	}
}
