/*
 * Drives the search screen opened from the main menu. Words go into up to three boxes, and the
 * button for that many words runs the search. Only numbered hit rows are read back. The radio
 * buttons choose the range: whole Bible, Old or New Testament, one book from the spinner, or hymn
 * lyrics. srch_gosrch returns to the input form between searches. Other tests open a hit, search
 * with an empty box, and search a version whose files are absent.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {
	static Activity open() {
		SelectBibleActivity a = launch();
		MainScreenTest.mainMenu(a, 3);
		return next(a);
	}

	/** Types the words into the boxes and presses the button for that many words. */
	static void search(Activity s, String... words) {
		int[] boxes = {R.id.srch_et1, R.id.srch_et2, R.id.srch_et3};
		int[] buttons = {R.id.srch_okbtn1, R.id.srch_okbtn2, R.id.srch_okbtn3};
		for (int i = 0; i < words.length; i++) ((EditText) s.findViewById(boxes[i])).setText(words[i]);
		// words.length picks the button, so callers pass one to three words.
		s.findViewById(buttons[words.length - 1]).performClick();
	}

	/** The numbered hit rows, help rows left out. */
	static List<String> hits(Activity s) {
		ListView lv = s.findViewById(R.id.lv);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Help rows lack the "number, dot, space" prefix and are skipped.
			if (row(lv, i, "item1").matches("\\d+\\. .*")) out.add(row(lv, i, "item1"));
		}
		return out;
	}

	@Test
	public void oneTwoOrThreeWordsOverTheWholeBible() {
		Activity s = open();
		search(s, "하나님");
		// The title ends with the hit count, 9 for the sample data.
		assertEquals("개역개정판  성경전서    (검색어: 하나님)  9", text(s, R.id.tvlist));
		List<String> h = hits(s);
		assertEquals(9, h.size());
		assertEquals("1. 창 1:1", h.get(0));
		assertEquals("9. 요 3:3", h.get(8));

		s.findViewById(R.id.srch_gosrch).performClick();
		search(s, "빛", "어둠");
		assertEquals("[1. 창 1:4, 2. 창 1:5]", hits(s).toString());
		ListView lv = s.findViewById(R.id.lv);
		TextView verse = lv.getAdapter().getView(0, null, lv).findViewById(R.id.text2);
		// Both searched words are coloured in the verse text, which gives two spans.
		assertEquals(2, ((Spanned) verse.getText()).getSpans(0, verse.length(), ForegroundColorSpan.class).length);

		s.findViewById(R.id.srch_gosrch).performClick();
		search(s, "빛", "어둠", "저녁");
		assertEquals("[1. 창 1:5]", hits(s).toString());
	}

	@Test
	public void theRangeChoosesTheFilesAndTheBook() {
		Activity s = open();
		s.findViewById(R.id.radio_old).performClick();
		search(s, "하나님");
		assertEquals(7, hits(s).size());
		s.findViewById(R.id.srch_gosrch).performClick();
		s.findViewById(R.id.radio_new).performClick();
		search(s, "하나님");
		assertEquals("[1. 요 3:2, 2. 요 3:3]", hits(s).toString());

		s.findViewById(R.id.srch_gosrch).performClick();
		s.findViewById(R.id.radio_user).performClick();
		((Spinner) s.findViewById(R.id.srch_spinner)).setSelection(42);
		search(s, "하나님");
		assertEquals("개역개정판   요한복음    (검색어: 하나님)  2", text(s, R.id.tvlist));
		s.findViewById(R.id.srch_gosrch).performClick();
		s.findViewById(R.id.radio_user).performClick();
		((Spinner) s.findViewById(R.id.srch_spinner)).setSelection(0);
		// With spinner position 0, the first book has no hit for this word in the sample data.
		search(s, "이스라엘");
		assertEquals(0, hits(s).size());
	}

	@Test
	public void anEmptyFirstBoxSearchesNothing() {
		Activity s = open();
		search(s, "");
		assertEquals("첫째 입력창에 검색어가 없습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(s.findViewById(R.id.srch_et1) != null);
	}

	@Test
	public void aHitOpensTheReaderAtItsVerse() {
		Activity s = open();
		search(s, "니고데모");
		ListView lv = s.findViewById(R.id.lv);
		int hit = 0;
		while (!row(lv, hit, "item1").equals("1. 요 3:1")) hit++;
		lv.performItemClick(child(lv, hit), hit, hit);
		Activity r = next(s);
		assertEquals("요한복음", text(r, R.id.tv_title_Book));
		assertEquals("  3장", text(r, R.id.tv_title_Chapter));
		// The reader saves book:chapter:verse as the last read place, here 43:3:1.
		assertEquals("43:3:1", r.getSharedPreferences("settings", 0).getString("last_read", ""));
	}

	@Test
	public void aHymnWordListsLyricLinesUnderTheirTitles() {
		Activity s = open();
		s.findViewById(R.id.radio_song).performClick();
		search(s, "찬양");
		ListView lv = s.findViewById(R.id.lv);
		// Each row holds the hymn number and title as item1 and the matching lyric line as item2.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("1. 만복의 근원 하나님", row(lv, 0, "item1"));
		assertEquals("2절 하늘과 땅의 모든 것이 주님을 찬양하네", row(lv, 0, "item2"));
		assertEquals("3. 우리 주 하나님 찬양해", row(lv, 1, "item1"));
		lv.performItemClick(child(lv, 1), 1, 1);
		Activity song = next(s);
		// Opening a hymn hit fills the hymn screen's number box with that hymn number.
		assertEquals("3", ((EditText) song.findViewById(R.id.song_et)).getText().toString());
	}

	@Test
	public void missingBibleFilesGiveHelpRowsInsteadOfHits() {
		// Picks a version whose data files are absent before the search screen starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("last_read_filever", "새번역:korNRSV").commit();
		Activity s = open();
		search(s, "하나님");
		assertEquals("새번역  성경전서    (검색어: 하나님)  0", text(s, R.id.tvlist));
		assertEquals("korNRSV1.bdf파일이 없거나 파일경로가 맞지 않습니다.", row(s.findViewById(R.id.lv), 0, "item1"));
	}
}
