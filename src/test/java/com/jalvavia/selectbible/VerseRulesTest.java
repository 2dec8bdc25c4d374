/*
 * Tests ColorLineFile and MemoFile directly, without the UI. Each is built from a book code, a
 * chapter and the version's two names. After writing, each test builds a fresh instance, so the
 * results must come from storage and not from the old object's memory.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerseRulesTest extends AppTest {
	@Test
	public void aVerseIsHighlightedOnceAndOnlyInItsChapter() {
		ColorLineFile cl = new ColorLineFile("01", "1", "개역개정판", "kornkrv");
		assertTrue(cl.add_OneItem_CL("2", "a (창1:2)"));
		// A second add of the same verse is refused with false.
		assertFalse(cl.add_OneItem_CL("2", "a (창1:2)"));
		assertTrue(cl.add_OneItem_CL("5", "b (창1:5)"));
		// Chapter 2 writes to the same book file, which is why the count below is 3.
		new ColorLineFile("01", "2", "개역개정판", "kornkrv").add_OneItem_CL("2", "c (창2:2)");

		cl = new ColorLineFile("01", "1", "개역개정판", "kornkrv");
		assertEquals(3, cl.getNumOfAllItems());
		assertArrayEquals(new int[] {2, 5}, cl.get_verseList_forTheChapter());
		// Deleting a verse with no highlight returns false.
		assertFalse(cl.del_OneItem("3"));
		assertTrue(cl.del_OneItem("2"));
		assertArrayEquals(new int[] {5}, new ColorLineFile("01", "1", "개역개정판", "kornkrv").get_verseList_forTheChapter());
		// A chapter with no highlights gives null, not an empty array.
		assertNull(new ColorLineFile("01", "3", "개역개정판", "kornkrv").get_verseList_forTheChapter());
	}

	@Test
	public void aNewMemoReplacesTheVersesOldOne() {
		MemoFile mf = new MemoFile("01", "1", "개역개정판", "kornkrv");
		mf.add_OneItem_Memo("2", "a (창1:2)", "old");
		// A colon inside the memo must survive the colon-separated record.
		mf.add_OneItem_Memo("4", "b (창1:4)", "other: with colon");
		mf.add_OneItem_Memo("2", "a (창1:2)", "new");

		mf = new MemoFile("01", "1", "개역개정판", "kornkrv");
		assertEquals(2, mf.getNumOfAllItems());
		// Re-adding verse 2 drops its old memo and appends the new one, so verse 2 now comes after
		// verse 4.
		assertArrayEquals(new int[] {4, 2}, mf.get_memoverseList_forTheChapter());
		assertArrayEquals(new String[] {"other: with colon", "new"}, mf.get_MemoList());
		assertNull(new MemoFile("01", "2", "개역개정판", "kornkrv").get_memoverseList_forTheChapter());
		assertFalse(mf.del_OneItem_Memo("3"));
	}
}
