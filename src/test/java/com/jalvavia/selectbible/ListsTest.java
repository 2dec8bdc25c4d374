/*
 * Tests the four list screens under the tab host: bookmarks, highlights, memos and reading
 * history. Each screen reads its record file from the data folder and shows numbered rows. A
 * spinner filters the rows, by bookmark tag for bookmarks, and clicking a row or using its menu
 * opens the reader at that verse. Some tests write record files directly to check how blank,
 * tagged and malformed lines are parsed.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ListsTest extends AppTest {
	/** Starts a tab's list screen with the Intent its tab carries. */
	static Activity tab(Class<? extends Activity> c) {
		// A tab's list screen opens here without extras, by its class alone.
		return start(new Intent(RuntimeEnvironment.getApplication(), c));
	}

	@Test
	public void tabsOpenWithTheFourLists() {
		SelectBibleActivity a = launch();
		MainScreenTest.mainMenu(a, 0);
		// Main menu entry 0 opens the tab host. Each tab is looked up by its tag, its label is
		// checked, and its content intent is started to confirm which list screen it opens.
		TabHost th = ((Tabs) next(a)).getTabHost();
		String[] tags = {"북마크", "형광펜", "메모", "History"};
		Class<?>[] lists = {BookmarkListActivity.class, ColorLineListActivity.class, MemoListActivity.class, HistoryListActivity.class};
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = shadowOf(th).getSpecByTag(tags[i]);
			assertEquals(tags[i], shadowOf(spec).getIndicatorLabel());
			assertEquals(lists[i], start(shadowOf(spec).getContentAsIntent()).getClass());
		}
	}

	/** Bookmarks a verse of Genesis 1 from the reader; the bookmark list opens. */
	static Activity bookmark(int verse) {
		Activity r = openFromMain("1", "1");
		// Reader row indexes match verse numbers in Genesis 1, so `verse` is both the row index
		// and the verse bookmarked.
		longPress(r.findViewById(R.id.lv), verse, "북마크하기");
		return next(r);
	}

	@Test
	public void bookmarksAreTaggedFilteredDeletedAndOpened() throws Exception {
		bookmark(3);
		Activity b = bookmark(2);
		ListView lv = b.findViewById(R.id.lv);
		// Bookmarks are appended in the order they are made: verse 3 first, as "1.", then verse 2,
		// as row 1 numbered "2.".
		assertEquals("2. 개역개정판 창세기 1장 2절", row(lv, 1, "item1"));
		assertTrue(row(lv, 1, "item2").endsWith(" (창1:2)"));

		longPress(lv, 1, "태그입력/수정");
		Activity in = next(b);
		((EditText) in.findViewById(R.id.et)).setText("감사");
		in.findViewById(R.id.okbtn).performClick();
		resume(b);
		File f = new File(bible, "history.mlb");
		// The tag is stored on the bookmark's line after a #BMTAG# separator; `resume` lets the
		// list reload the file.
		assertTrue(lines(f).get(1).endsWith("(창1:2)#BMTAG#감사"));
		Spinner tags = b.findViewById(R.id.CL_spinner);
		// Spinner entry 1 is the new tag; selecting it leaves one row, whose text shows the tag in
		// brackets.
		assertEquals("감사", tags.getAdapter().getItem(1));
		tags.setSelection(1);
		lv = b.findViewById(R.id.lv);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(row(lv, 0, "item2").endsWith("(창1:2)[감사]"));

		longPress(lv, 0, "본문으로 가기");
		Activity r = next(b);
		// Opening the verse stores it as last_read, in the form book:chapter:verse with a
		// two-digit book.
		assertEquals("01:1:2", r.getSharedPreferences("settings", 0).getString("last_read", ""));

		// A new list screen is unfiltered, so row 0 is the verse 3 bookmark, and deleting it
		// leaves only the verse 2 line in the file.
		b = tab(BookmarkListActivity.class);
		longPress(b.findViewById(R.id.lv), 0, "삭제");
		assertEquals(1, lines(f).size());
		assertTrue(lines(f).get(0).startsWith("개역개정판:kornkrv:01:1:2 "));
	}

	@Test
	public void anEmptyBookmarkListOffersNoMenuAndEmptyLinesAreSkipped() throws Exception {
		ListView lv = tab(BookmarkListActivity.class).findViewById(R.id.lv);
		assertEquals("저장된 북마크가 없습니다.", row(lv, 0, "item1"));
		// The empty list still has one row, a placeholder, and it refuses to open a context menu.
		assertFalse(lv.showContextMenuForChild(child(lv, 0)));

		write(new File(bible, "history.mlb"), "", "개역개정판:kornkrv:01:1:2 words");
		lv = tab(BookmarkListActivity.class).findViewById(R.id.lv);
		assertEquals(1, lv.getAdapter().getCount());
		// The blank line is skipped, but numbering follows the position in the file, so the only
		// row is numbered "2.".
		assertEquals("2. 개역개정판 창세기 1장 2절", row(lv, 0, "item1"));
	}

	@Test
	public void highlightsOfTheChosenBookOpenTheReader() {
		Activity r = openFromMain("1", "1");
		longPress(r.findViewById(R.id.lv), 2, "형광펜 긋기");
		Activity cl = tab(ColorLineListActivity.class);
		ListView lv = cl.findViewById(R.id.lv);
		// Highlight rows read "n. book chapter verse-version(file)". Clicking the row opens the
		// reader and stores 01:1:2 as last_read.
		assertEquals("1. 창세기 1장 2절-개역개정판(kornkrv)", row(lv, 0, "item1"));
		lv.performItemClick(child(lv, 0), 0, 0);
		r = next(cl);
		assertEquals("01:1:2", r.getSharedPreferences("settings", 0).getString("last_read", ""));

		cl = tab(ColorLineListActivity.class);
		((Spinner) cl.findViewById(R.id.CL_spinner)).setSelection(1);
		// Spinner entry 1 picks a choice with no highlights in this test's data, so the list shows
		// its placeholder text.
		assertEquals("[목록없음] 형광펜 표시된 절이 없습니다.", row(cl.findViewById(R.id.lv), 0, "item2"));
	}

	@Test
	public void memosOfTheChosenBookOpenTheReader() {
		Activity r = openFromMain("1", "1");
		longPress(r.findViewById(R.id.lv), 3, "메모하기");
		r = VerseMenuTest.typeMemo(next(r), "빛이 있으라");
		Activity ml = tab(MemoListActivity.class);
		ListView lv = ml.findViewById(R.id.lv);
		TextView title = lv.getAdapter().getView(0, null, lv).findViewById(R.id.text1);
		// The memo list row shows the memo after a ¶ mark, following the verse reference.
		assertEquals("1. 창세기 1장 3절-개역개정판(kornkrv) ¶빛이 있으라", title.getText().toString());
		lv.performItemClick(child(lv, 0), 0, 0);
		next(ml);
		// The reader opened from the memo list gets verse 3 in this static field.
		assertEquals("3", BibleListActivity.mstrverse);

		ml = tab(MemoListActivity.class);
		((Spinner) ml.findViewById(R.id.CL_spinner)).setSelection(42);
		// Entry 42 of the spinner has no memos, so the placeholder row is shown.
		assertEquals("메모한 구절이 없습니다.#M#메모목록 없음", row(ml.findViewById(R.id.lv), 0, "item2"));
	}

	@Test
	public void historyListsReadChaptersNewestFirstAndClears() {
		Activity r = openFromMain("1", "1");
		// Moving to chapter 2 writes a second history entry. History lists the newest first, so
		// chapter 2 is row 0 and chapter 1 is row 1.
		r.findViewById(R.id.next_btn).performClick();
		next(r);
		Activity h = tab(HistoryListActivity.class);
		ListView lv = h.findViewById(R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("1. 창세기 2장 1절-개역개정판(kornkrv)", row(lv, 0, "item1"));
		lv.performItemClick(child(lv, 1), 1, 1);
		r = next(h);
		// Clicking row 1 reopens chapter 1; the title keeps its two leading spaces.
		assertEquals("  1장", text(r, R.id.tv_title_Chapter));

		h = tab(HistoryListActivity.class);
		((Spinner) h.findViewById(R.id.CL_spinner)).setSelection(1);
		// Spinner entry 1 clears the history: the placeholder row is shown and CHistory.mlb is
		// deleted.
		assertEquals("[목록없음]", row(h.findViewById(R.id.lv), 0, "item2"));
		assertTrue(!new File(bible, "CHistory.mlb").exists());
	}

	@Test
	public void tagsAreParsedFromTheBookmarkMessage() throws Exception {
		write(new File(bible, "history.mlb"),
				"개역개정판:kornkrv:01:1:2 first words#BMTAG#a",
				"KJV:engKJV:43:3:1 second",
				"개역개정판:kornkrv:01:1:3 third#BMTAG#a#BMTAG#x",
				"개역개정판:kornkrv:02:1:1 fourth#BMTAG#a");
		Activity b = tab(BookmarkListActivity.class);
		Spinner tags = b.findViewById(R.id.CL_spinner);
		assertEquals(3, tags.getAdapter().getCount());
		assertEquals("a#BMTAG#x", tags.getAdapter().getItem(2));
		tags.setSelection(1);
		ListView lv = b.findViewById(R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("1. 개역개정판 창세기 1장 2절", row(lv, 0, "item1"));
		assertEquals("first words[a]", row(lv, 0, "item2"));
		assertEquals("4. 개역개정판 출애굽기 1장 1절", row(lv, 1, "item1"));
	}

	@Test
	public void malformedRecordsShowErrorRowsAndOpenNothing() throws Exception {
		// History lines take the form chapter:verse:book:version:file:date. Book 99 gives the book
		// error row, and a line cut short after the version gives the verse error row. Row numbers
		// still follow line positions.
		write(new File(bible, "CHistory.mlb"),
				"1:1:01:개역개정판:kornkrv:    1월 1일",
				"1:1:99:개역개정판:kornkrv:    1월 2일",
				"1:1:01:개역개정판",
				"2:1:01:KJV:engKJV:    1월 3일");
		Activity h = tab(HistoryListActivity.class);
		ListView lv = h.findViewById(R.id.lv);
		assertEquals("1. 창세기 1장 1절-개역개정판(kornkrv)", row(lv, 0, "item1"));
		assertEquals("해당 절의 Book 정보에 Error가 발생하였습니다.", row(lv, 1, "item2"));
		assertEquals("해당 절의 구절 정보에 Error가 발생하였습니다.", row(lv, 2, "item2"));
		assertEquals("2. 창세기 2장 1절-KJV(engKJV)", row(lv, 3, "item1"));

		// Highlight lines take the form chapter:verse:book:version:file:text. The short "1:2" line
		// becomes an "Error" row, and clicking it starts no activity.
		write(new File(bible, "ColorLine01.mlb"), "1:2", "1:3:01:개역개정판:kornkrv:text (창1:3)");
		Activity cl = tab(ColorLineListActivity.class);
		lv = cl.findViewById(R.id.lv);
		assertEquals("Error", row(lv, 0, "item1"));
		assertEquals("1. 창세기 1장 3절-개역개정판(kornkrv)", row(lv, 1, "item1"));
		lv.performItemClick(child(lv, 0), 0, 0);
		assertNull(shadowOf(cl).getNextStartedActivity());
	}
}
