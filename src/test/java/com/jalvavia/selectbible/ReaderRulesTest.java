/*
 * Checks rules of the reader and its records. Each book's text file is chosen from its book
 * number. Stepping to a previous or next chapter stops at the first and last chapters of the
 * Bible. Per-book read counts never go below zero, and the reading history keeps only the newest
 * hundred entries.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReaderRulesTest extends AppTest {
	@Test
	public void eachBookIsReadFromItsFile() {
		// The file name is built from this static field, so it must be set before the lookup.
		BibleListActivity.mstrfilename = "kornkrv";
		// Each book number is paired with its file suffix. The boundaries shown are books 01 to 05
		// in 1, 06 to 17 in 2, 18 in 3, 39 in 5, 40 to 44 in 6 and 45 to 66 in 7.
		String[][] cases = {{"01", "1"}, {"05", "1"}, {"06", "2"}, {"17", "2"}, {"18", "3"}, {"39", "5"}, {"40", "6"}, {"44", "6"}, {"45", "7"}, {"66", "7"}};
		for (String[] c : cases) assertEquals(c[0], "kornkrv" + c[1] + ".bdf", BibleListActivity.findBibleFileName(c[0]));
	}

	@Test
	public void chapterSteppingStopsAtTheEndsOfTheBible() {
		Activity r = openFromMain("1", "1");
		// Previous from Genesis 1 reopens Genesis 1.
		r.findViewById(R.id.previous_btn).performClick();
		r = next(r);
		assertEquals("창세기", text(r, R.id.tv_title_Book));
		assertEquals("  1장", text(r, R.id.tv_title_Chapter));

		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("last_read", "66:22:1").commit();
		// Empty chapter and verse open the last read passage, here set directly to Revelation 22;
		// next then stays at book 66, chapter 22.
		r = openFromMain("", "");
		r.findViewById(R.id.next_btn).performClick();
		next(r);
		assertEquals("66", BibleListActivity.mstrbook);
		assertEquals("22", BibleListActivity.mstrchapter);
	}

	@Test
	public void readCountsRiseFallAndStopAtZero() {
		// Counts are kept per book and per chapter. setReadCount adds one and returns the new
		// count, and cancelReadCount takes one away but stops at 0. New instances read the saved
		// counts, and book 42 keeps its own counts.
		ReadRecordFile rrf = new ReadRecordFile("43");
		assertEquals(1, rrf.setReadCount("3"));
		assertEquals(2, rrf.setReadCount("3"));
		assertEquals(1, rrf.setReadCount("21"));
		ReadRecordFile again = new ReadRecordFile("43");
		assertEquals(2, again.getReadCount("3"));
		assertEquals(0, again.getReadCount("4"));
		assertEquals(1, again.cancelReadCount("3"));
		assertEquals(0, again.cancelReadCount("3"));
		assertEquals(0, again.cancelReadCount("3"));
		assertEquals(1, new ReadRecordFile("43").getReadCount("21"));
		assertEquals(0, new ReadRecordFile("42").getReadCount("21"));
	}

	@Test
	public void historyKeepsTheNewestHundredEntries() throws Exception {
		// Each entry goes first in the file. After 101 entries the file holds 100 lines, from t101
		// at the top down to t2, so t1 has been dropped.
		for (int i = 1; i <= 101; i++) new HistoryFile("01", Integer.toString(i), "개역개정판", "kornkrv").add_OneItem("1", "t" + i);
		List<String> lines = lines(new File(bible, "CHistory.mlb"));
		assertEquals(100, lines.size());
		assertEquals("101:1:01:개역개정판:kornkrv:t101", lines.get(0));
		assertEquals("2:1:01:개역개정판:kornkrv:t2", lines.get(99));
	}
}
