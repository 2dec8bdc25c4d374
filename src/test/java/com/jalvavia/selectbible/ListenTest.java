/*
 * Tests speech of verses through TextToSpeech. Tapping a verse opens a dialog: the positive button
 * speaks that verse, the neutral button speaks from it to the end of the chapter, and the negative
 * button stops. The selection screen speaks the chosen verses, and the comparison screen speaks
 * each row in that row's language. ShadowTextToSpeech records every engine the app creates.
 * `ready` completes the engine's start-up so that the queued text is spoken.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Listening is for supporters: the tests set the flag by their own call, behind the check. */
public class ListenTest extends AppTest {
	static ShadowTextToSpeech speech() {
		// Always takes the engine created last, so call it after the action that may have created
		// a new one.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	/** The speech engine reports that it is ready, as the host's engine does after it starts. */
	static void ready() {
		// Idling first ensures the code that creates the engine has run and set its init listener.
		shadowOf(Looper.getMainLooper()).idle();
		// Only after this SUCCESS callback does the app hand text to the engine, as the toast
		// count before and after it shows.
		speech().getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	@Test
	public void theReaderSpeaksAVerseOrOnToTheChapterEnd() {
		commonfeature.isSupporter = 1;
		Activity r = openFromMain("1", "1");
		ListView lv = r.findViewById(R.id.lv);
		VerseMenuTest.tap(lv, 2);
		press(DialogInterface.BUTTON_POSITIVE);
		ready();
		// The positive button on row 2 speaks just that verse, with the Korean locale set for the
		// Korean version.
		assertEquals(Arrays.asList(VerseMenuTest.V2), speech().getSpokenTextList());
		assertEquals(Locale.KOREAN, speech().getCurrentLanguage());

		VerseMenuTest.tap(lv, 4);
		press(DialogInterface.BUTTON_NEUTRAL);
		ready();
		// The neutral button on row 4 queues rows 4 and 5 with QUEUE_ADD; in the sample data, row
		// 5 is the last verse of the chapter.
		assertEquals(Arrays.asList(row(lv, 4, "item2"), row(lv, 5, "item2")), speech().getSpokenTextList());
		assertEquals(TextToSpeech.QUEUE_ADD, speech().getQueueMode());

		VerseMenuTest.tap(lv, 4);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(speech().isStopped());
	}

	@Test
	public void kjvIsSpokenInEnglish() {
		commonfeature.isSupporter = 1;
		Activity r = openFromMain("1", "1");
		r.findViewById(R.id.tv_title_Version).performClick();
		// Item 0 of the version dialog switches the reader to KJV, which then reopens through
		// `next`.
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		r = next(r);
		VerseMenuTest.tap(r.findViewById(R.id.lv), 3);
		press(DialogInterface.BUTTON_POSITIVE);
		ready();
		assertEquals(Locale.US, speech().getCurrentLanguage());
		// Row 3 of the KJV reader holds Genesis 1:3, and it is spoken with the US locale.
		assertEquals("And God said, Let there be light: and there was light.", speech().getLastSpokenText());
	}

	@Test
	public void comparisonAndSelectionSpeakTheirVerses() {
		commonfeature.isSupporter = 1;
		Activity r = openFromMain("1", "1");
		longPress(r.findViewById(R.id.lv), 2, "여러 절 선택하기");
		Activity mc = next(r);
		ListView lv = mc.findViewById(R.id.lv);
		// In the selection screen, the verse long-pressed in the reader (row 2) is already chosen
		// and tapping row 5 adds it; both are spoken in row order.
		VerseMenuTest.tap(lv, 5);
		longPress(lv, 1, "선택 절 성경듣기");
		assertEquals(0, ShadowToast.shownToastCount());
		ready();
		assertEquals(Arrays.asList(row(lv, 2, "item2"), row(lv, 5, "item2")), speech().getSpokenTextList());
		// With no Korean voice data, one toast appears once the engine is ready.
		assertEquals(1, ShadowToast.shownToastCount()); // no Korean voice data yet
		TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
		ShadowTextToSpeech.addLanguageAvailability(Locale.KOREAN);
		longPress(lv, 1, "선택 절 성경듣기");
		ready();
		// After Korean is made available, speaking again creates a new engine and shuts down the
		// old one, and no second toast appears.
		assertTrue(shadowOf(first).isShutdown());
		assertEquals(1, ShadowToast.shownToastCount());

		Activity m = VerseMenuTest.compareWithKjv(openFromMain("1", "1"));
		lv = m.findViewById(R.id.lv);
		// On the comparison screen, row 3 is spoken with the US locale and row 4 in Korean; a
		// change of language makes a new engine and shuts down the previous one.
		VerseMenuTest.tap(lv, 3);
		press(DialogInterface.BUTTON_POSITIVE);
		ready();
		assertEquals(Locale.US, speech().getCurrentLanguage());
		assertEquals(row(lv, 3, "item2"), speech().getLastSpokenText());
		first = ShadowTextToSpeech.getLastTextToSpeechInstance();
		VerseMenuTest.tap(lv, 4);
		press(DialogInterface.BUTTON_POSITIVE);
		ready();
		assertEquals(Locale.KOREAN, speech().getCurrentLanguage());
		assertTrue(shadowOf(first).isShutdown());
		// Finishing the comparison screen and going back to the selection screen shuts down the
		// engine in use.
		m.finish();
		resume(mc);
		assertTrue(speech().isShutdown());
	}

	@Test
	public void nonSupportersAreNotOfferedListening() {
		Activity r = openFromMain("1", "1");
		VerseMenuTest.tap(r.findViewById(R.id.lv), 2);
		// Without the supporter flag, tapping a verse opens no dialog, and speaking from the
		// selection screen shows the supporters-only toast instead.
		assertNull(ShadowDialog.getLatestDialog());
		longPress(r.findViewById(R.id.lv), 2, "여러 절 선택하기");
		Activity mc = next(r);
		longPress(mc.findViewById(R.id.lv), 1, "선택 절 성경듣기");
		assertEquals(SongTest.SUPPORTERS_ONLY, ShadowToast.getTextOfLatestToast());
	}
}
