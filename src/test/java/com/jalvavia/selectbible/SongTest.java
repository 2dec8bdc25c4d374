/*
 * Tests the hymn screen. A number typed into song_et and either the new-number or old-number
 * button fills song_lv with a title line and lyric lines. Supporter features, the sheet image and
 * the web searches, are checked with commonfeature.isSupporter both 0 and 1, set directly on that
 * static field. Helpers build two-finger pinch events and read the last URL loaded into a WebView
 * screen.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SongTest extends AppTest {
	static final String SUPPORTERS_ONLY = "후원해 주시는 분을 위한 메뉴입니다. 추후 작업 완성도가 높아지면 여러분께도 오픈하겠습니다.";

	static Activity songs() {
		SelectBibleActivity a = launch();
		a.findViewById(R.id.songbtn).performClick();
		return next(a);
	}

	/** Types a number and presses the button for new or old numbers; returns the lines shown. */
	static ListView show(Activity s, String number, int button) {
		((EditText) s.findViewById(R.id.song_et)).setText(number);
		s.findViewById(button).performClick();
		return s.findViewById(R.id.song_lv);
	}

	@Test
	public void newNumbersShowTheLyricsWithTheOldNumber() {
		Activity s = songs();
		ListView lv = show(s, "3", R.id.song_okbtn);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("3. 우리 주 하나님 찬양해 (구2)", lv.getAdapter().getItem(0));
		// Row 2 is the refrain, coloured with commonfeature.dColorCLine.
		CharSequence refrain = ((TextView) lv.getAdapter().getView(2, null, lv)).getText();
		ForegroundColorSpan[] spans = ((Spanned) refrain).getSpans(0, refrain.length(), ForegroundColorSpan.class);
		assertEquals(commonfeature.dColorCLine, spans[0].getForegroundColor());

		// Leading zeros are accepted, so 007 shows hymn 7, which has no old number.
		lv = show(s, "007", R.id.song_okbtn);
		assertEquals("7. 거룩하신 주님께 (구:없음)", lv.getAdapter().getItem(0));
		// The sample data has no hymn 5, so the list is empty.
		lv = show(s, "5", R.id.song_okbtn);
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void overLongHymnAndReadingNumbersAreCutToThreeDigits() {
		Activity s = songs();
		// The box keeps three digits, so 123 is searched, and it has no entry.
		ListView lv = show(s, "12345678901", R.id.song_okbtn);
		assertEquals("123", ((EditText) s.findViewById(R.id.song_et)).getText().toString());
		assertEquals(0, lv.getAdapter().getCount());

		Activity r = ReadingTextsTest.reading();
		((EditText) r.findViewById(R.id.et_resreading)).setText("12345678901");
		assertEquals("123", ((EditText) r.findViewById(R.id.et_resreading)).getText().toString());
		r.findViewById(R.id.okbtn_resreading).performClick();
		assertEquals(0, ((ListView) r.findViewById(R.id.lv_resreading)).getAdapter().getCount());
	}

	@Test
	public void oldNumbersTurnIntoNewOnes() {
		Activity s = songs();
		ListView lv = show(s, "2", R.id.oldsong_okbtn);
		assertEquals("3. 우리 주 하나님 찬양해 (구2)", lv.getAdapter().getItem(0));
		// Old number 5 has no new counterpart, and a toast says so.
		show(s, "005", R.id.oldsong_okbtn);
		assertEquals("구찬송가5장은 새찬송가에는 없는 곡입니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anExistingSheetIsOfferedBehindTheSupporterCheck() {
		Activity s = songs();
		show(s, "1", R.id.song_okbtn);
		// Without supporter status, the sheet found is only announced.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("새찬송가 폴더에서 악보가 검색되었습니다. 후원자 모드에서만"));

		commonfeature.isSupporter = 1;
		show(s, "1", R.id.song_okbtn);
		// A supporter confirms the dialog to view the sheet image 새찬송가/001.jpg beside the bible
		// folder, named by the three-digit number.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());
		assertEquals(new File(bible.getParentFile(), "새찬송가/001.jpg").getPath(), view.getData().getPath());
	}

	@Test
	public void fontSizeIsKept() {
		Activity s = songs();
		ListView lv = show(s, "1", R.id.song_okbtn);
		// Menu item 1 opens font mode. Plus, plus, minus and then OK is a net one plus step, which
		// stores 18.5.
		shadowOf(s).clickMenuItem(1);
		s.findViewById(R.id.plus).performClick();
		s.findViewById(R.id.plus).performClick();
		s.findViewById(R.id.minus).performClick();
		s.findViewById(R.id.song_Fontok).performClick();
		assertEquals(18.5f, s.getSharedPreferences("settings", 0).getFloat("songtextsize", 0), 0);
		float px = 18.5f * s.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(px, ((TextView) lv.getAdapter().getView(1, null, lv)).getTextSize(), 0.01);
	}

	/** Two fingers on the view, the given distance apart. */
	static void fingers(View v, int action, float apart) {
		// Builds a two-pointer event with pointer ids 0 and 1, the first at the origin and the
		// second at x = apart. POINTER_DOWN and POINTER_UP actions must carry the pointer index.
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[1].x = apart;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pinchingTheEmptyListBeforeASearchSetsTheSize() {
		Activity s = songs();
		ListView lv = s.findViewById(R.id.song_lv);
		// Spreading two fingers from 100 to 200 apart on the list before any search stores a size
		// of 17.5.
		fingers(lv, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
		fingers(lv, MotionEvent.ACTION_MOVE, 200);
		fingers(lv, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
		assertEquals(17.5f, s.getSharedPreferences("settings", 0).getFloat("songtextsize", 0), 0);
	}

	static String loaded(Activity web) {
		// The WebView is the first child of the content view.
		return shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void webSearchesAreForSupporters() {
		Activity s = songs();
		show(s, "1", R.id.song_okbtn);
		shadowOf(s).clickMenuItem(2);
		// Both menu item 2 and song_web refuse with the same toast, and no activity is started.
		assertEquals(SUPPORTERS_ONLY, ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.song_web).performClick();
		assertEquals(SUPPORTERS_ONLY, ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(s).getNextStartedActivity());

		commonfeature.isSupporter = 1;
		shadowOf(s).clickMenuItem(2);
		// The query is hymn 1's title, URL-encoded in UTF-8.
		assertEquals("http://m.search.naver.com/search.naver?sm=mtb_hty&where=m&query="
				+ "%EB%A7%8C%EB%B3%B5%EC%9D%98%20%EA%B7%BC%EC%9B%90%20%ED%95%98%EB%82%98%EB%8B%98", loaded(next(s)));
		shadowOf(s).clickMenuItem(3);
		// Menu item 3 runs the same title against a second search service.
		assertTrue(loaded(next(s)).startsWith("http://m.search.daum.net/mobile/search?w=tot&q=%EB%A7%8C"));
		s.findViewById(R.id.song_web).performClick();
		assertEquals("http://music.cyworld.com/song.asp?sid=1390883", loaded(next(s)));
	}
}
