/*
 * Drives the verse reader's long-press menu under Robolectric and checks two things for each
 * action: what it writes to the files under bible, and what the list rows show afterwards. Most
 * tests open chapter 1 of book 1 from the main screen and long-press a row by position. They then
 * follow the next started activity with next, so each step must start the activity the following
 * next call expects. The files persist within a test, so later steps see what earlier ones stored.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

public class VerseMenuTest extends AppTest {
	/**
	 * Expected text of verse 1:2 in the default version; stored and sent records append " (창1:2)"
	 * after it.
	 */
	static final String V2 = "땅은 모양이 없고 비어 있었으며 어둠이 깊은 물 위에 있었고 하나님의 영이 물 위를 움직이고 계셨다";

	/**
	 * Builds a fresh row view with no recycled view and returns the raw CharSequence, so callers
	 * can test for Spanned and read its spans.
	 */
	static CharSequence shown(ListView lv, int pos, int id) {
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText();
	}

	@Test
	public void highlightIsDrawnStoredAndErased() throws Exception {
		Activity r = openFromMain("1", "1");
		ListView lv = r.findViewById(R.id.lv);
		// Row position n shows verse n of the chapter, as the 창1:2 and 창1:3 assertions below
		// confirm.
		longPress(lv, 2, "형광펜 긋기");
		File f = new File(bible, "ColorLine01.mlb");
		assertEquals("1:2:01:개역개정판:kornkrv:" + V2 + " (창1:2)", lines(f).get(0));
		// spans[0] fails with an index error if no colour span covers the verse text.
		ForegroundColorSpan[] spans = ((Spanned) shown(lv, 2, R.id.text2)).getSpans(0, V2.length(), ForegroundColorSpan.class);
		assertEquals(commonfeature.ColorCLine, spans[0].getForegroundColor());
		longPress(lv, 2, "형광펜 지우기");
		// Erasing the only highlight removes the file instead of leaving it empty, and the row
		// drops back to plain text.
		assertFalse(f.exists());
		assertFalse(shown(lv, 2, R.id.text2) instanceof Spanned);
	}

	/** Types a memo in the memo screen and saves it; the reader opens again. */
	static Activity typeMemo(Activity in, String typed) {
		((EditText) in.findViewById(R.id.et)).setText(typed);
		// Saving is expected to return to the reader, which next picks up.
		in.findViewById(R.id.okbtn).performClick();
		return next(in);
	}

	@Test
	public void memoIsAddedEditedHiddenAndErased() throws Exception {
		Activity r = openFromMain("1", "1");
		longPress(r.findViewById(R.id.lv), 2, "메모하기");
		r = typeMemo(next(r), "첫 메모");
		File f = new File(bible, "CMemo01.mlb");
		// The memo rides on the same line as the verse record, after #M#.
		assertEquals("1:2:01:개역개정판:kornkrv:" + V2 + " (창1:2)#M#첫 메모", lines(f).get(0));
		ListView lv = r.findViewById(R.id.lv);
		assertEquals("창1:2 ¶첫 메모", shown(lv, 2, R.id.text1).toString());

		// Editing pre-fills the old memo, and saving replaces that record; it does not append a
		// second one, so the file keeps one line.
		longPress(lv, 2, "메모 수정");
		Activity in = next(r);
		assertEquals("첫 메모", ((EditText) in.findViewById(R.id.et)).getText().toString());
		r = typeMemo(in, "고친 메모");
		assertEquals(1, lines(f).size());
		assertTrue(lines(f).get(0).endsWith("#M#고친 메모"));

		lv = r.findViewById(R.id.lv);
		longPress(lv, 2, "메모 숨기기/보이기");
		// Hiding shows a placeholder after ¶ instead of the memo text.
		assertEquals("창1:2 ¶메모", shown(lv, 2, R.id.text1).toString());
		longPress(lv, 2, "메모 지우기");
		// Deleting the last memo removes the file, and the row shows only the reference.
		assertFalse(f.exists());
		assertEquals("창1:2", shown(lv, 2, R.id.text1).toString());
	}

	@Test
	public void erasingOneMemoLeavesTheOthersTheirOwnText() throws Exception {
		// Two memos are seeded so that erasing verse 2's memo can be checked for leaving verse 3's
		// row and text intact.
		write(new File(bible, "CMemo01.mlb"),
				"1:2:01:개역개정판:kornkrv:" + V2 + " (창1:2)#M#둘째 메모",
				"1:3:01:개역개정판:kornkrv:빛 (창1:3)#M#셋째 메모");
		Activity r = openFromMain("1", "1");
		ListView lv = r.findViewById(R.id.lv);
		longPress(lv, 2, "메모 지우기");
		assertEquals("창1:3 ¶셋째 메모", shown(lv, 3, R.id.text1).toString());
	}

	@Test
	public void aLineWithoutFieldsInTheHighlightOrMemoFileStillOpensTheChapter() throws Exception {
		// The empty lines come first in one file and last in the other; neither may stop the
		// chapter from listing.
		write(new File(bible, "ColorLine01.mlb"), "", "1:2:01:개역개정판:kornkrv:" + V2 + " (창1:2)");
		write(new File(bible, "CMemo01.mlb"), "1:3:01:개역개정판:kornkrv:빛 (창1:3)#M#메모", "");
		Activity r = openFromMain("1", "1");
		assertEquals("창1:2", row(r.findViewById(R.id.lv), 2, "item1"));
	}

	@Test
	public void aMemoOrBookmarkTagTypedOnTwoLinesStaysOneRecord() throws Exception {
		Activity r = openFromMain("1", "1");
		longPress(r.findViewById(R.id.lv), 2, "메모하기");
		// The newline is stored as a space so the record stays one line; reopening the chapter
		// reads it back whole.
		typeMemo(next(r), "첫 줄\n둘째 줄");
		assertEquals("창1:2 ¶첫 줄 둘째 줄", shown(openFromMain("1", "1").findViewById(R.id.lv), 2, R.id.text1).toString());

		Activity b = ListsTest.bookmark(2);
		longPress(b.findViewById(R.id.lv), 0, "태그입력/수정");
		Activity in = next(b);
		((EditText) in.findViewById(R.id.et)).setText("감\n사");
		in.findViewById(R.id.okbtn).performClick();
		// Resuming makes the list reload, so the saved tag appears in brackets with its newline
		// turned into a space.
		resume(b);
		assertTrue(row(b.findViewById(R.id.lv), 0, "item2").endsWith("[감 사]"));
	}

	@Test
	public void bookmarkIsAppendedAndListed() throws Exception {
		Activity r = openFromMain("1", "1");
		longPress(r.findViewById(R.id.lv), 2, "북마크하기");
		// Bookmark records put the version names and book code first, then chapter:verse, a space
		// and the text.
		assertEquals("개역개정판:kornkrv:01:1:2 " + V2 + " (창1:2)", lines(new File(bible, "history.mlb")).get(0));
		assertEquals(BookmarkListActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void verseIsSentAndCopiedWithItsReference() {
		Activity r = openFromMain("1", "1");
		ListView lv = r.findViewById(R.id.lv);
		longPress(lv, 2, "보내기");
		Intent sent = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(V2 + " (창1:2)", sent.getStringExtra(Intent.EXTRA_TEXT));
		// Row 3 is verse 1:3; the copy carries the same reference suffix as the send.
		longPress(lv, 3, "복사");
		ClipboardManager cm = (ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("하나님이 빛이 생겨라 하시니 빛이 생겼다 (창1:3)", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** Picks KJV, the one other version owned, to compare with; the comparison opens. */
	static Activity compareWithKjv(Activity r) {
		longPress(r.findViewById(R.id.lv), 2, "다른 역본과 비교하기");
		Activity choice = next(r);
		ListView owned = choice.findViewById(R.id.lv);
		// Exactly one other owned version is offered, so position 0 is KJV.
		assertEquals(1, owned.getAdapter().getCount());
		owned.performItemClick(owned.getChildAt(0), 0, 0);
		choice.findViewById(R.id.btn).performClick();
		return next(choice);
	}

	@Test
	public void versionsAreComparedVerseByVerse() {
		Activity m = compareWithKjv(openFromMain("1", "1"));
		ListView lv = m.findViewById(R.id.lv);
		// Row 1 is the chapter header; verse v then takes rows 2v (first version) and 2v+1 (KJV),
		// so verse 2 lands on rows 4 and 5.
		assertEquals("창세기  1장 (KJV)", row(lv, 1, "item1"));
		assertEquals("창1:2 개역개정판", row(lv, 4, "item1"));
		assertEquals("창1:2 KJV", row(lv, 5, "item1"));
		assertTrue(row(lv, 5, "item2").startsWith("And the earth was without form"));

		// Menu item 3 moves to the next chapter; by the same layout, verse 2:1 in KJV is row 2·1+1
		// = 3.
		shadowOf(m).clickMenuItem(3);
		m = next(m);
		lv = m.findViewById(R.id.lv);
		assertEquals("창2:1 KJV", row(lv, 3, "item1"));

		// The main screen now opens the comparison again.
		SelectBibleActivity a = launch();
		a.findViewById(R.id.okbtn).performClick();
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals(MultiBibleListActivity.class.getName(), again.getComponent().getClassName());
		// The remembered comparison is passed as both version names joined by a colon.
		assertEquals("개역개정판:KJV", again.getStringExtra("biblever"));

		// lv still belongs to the comparison screen m, so row 3 is KJV verse 2:1, and the single
		// reader opens in KJV at chapter 2.
		longPress(lv, 3, "선택한 역본만 보기");
		Activity single = next(m);
		assertEquals("  KJV", text(single, R.id.tv_title_Version));
		assertEquals("  2장", text(single, R.id.tv_title_Chapter));
	}

	static void tap(ListView lv, int pos) {
		// The position doubles as the item id.
		lv.performItemClick(child(lv, pos), pos, pos);
	}

	static String sendFrom(Activity mc) {
		longPress(mc.findViewById(R.id.lv), 1, "보내기");
		// Every send starts an activity, even with nothing selected; the text is empty then.
		return shadowOf(mc).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void selectingFromAHelpRowPastTheSelectionListStartsEmpty() {
		SelectBibleActivity a = launch();
		((Spinner) a.findViewById(R.id.Ver_spinner)).setSelection(1);
		// Idling runs the spinner's selection listener before okbtn reads the choice.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.okbtn).performClick();
		Activity r = next(a);
		longPress(r.findViewById(R.id.lv), 4, "여러 절 선택하기");
		assertEquals("", sendFrom(next(r)));
	}

	@Test
	public void severalVersesAreSelectedInVerseOrder() {
		Activity r = openFromMain("1", "1");
		longPress(r.findViewById(R.id.lv), 1, "여러 절 선택하기");
		Activity mc = next(r);
		ListView lv = mc.findViewById(R.id.lv);
		// Row 1 starts selected from the long-press; tapping 4 twice toggles it back off, leaving
		// 1, 3 and 5.
		tap(lv, 5);
		tap(lv, 3);
		tap(lv, 4);
		tap(lv, 4);
		// Text follows verse order, not tap order, and each verse ends with "/".
		assertEquals("처음에 하나님이 하늘과 땅을 지으셨다 (창1:1)/하나님이 빛이 생겨라 하시니 빛이 생겼다 (창1:3)/"
				+ "하나님이 빛을 낮이라 부르시고 어둠을 밤이라 부르셨다 저녁이 되고 아침이 되니 첫째 날이었다 (창1:5)/", sendFrom(mc));
		longPress(lv, 1, "모두 선택하기");
		// split drops the trailing empty piece, so 5 means five selected verses.
		assertEquals(5, sendFrom(mc).split("/").length);
		longPress(lv, 1, "모든 절 선택 취소");
		assertEquals("", sendFrom(mc));
		// sendFrom already consumed the one started activity, so none is left.
		assertNull(shadowOf(mc).getNextStartedActivity());
	}
}
