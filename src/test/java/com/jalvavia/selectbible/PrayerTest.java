/*
 * Tests the prayer notebook: four tabs filter the prayers by state, with ALL showing every state.
 * An input screen adds or edits a prayer with its memo, tag and state, and a tag spinner filters
 * the list. Row menus send, copy, edit or delete a prayer. Records are stored in pray.mlb as
 * "[date time]#S#state#S#tag#S#memo#END#" and may span lines.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The prayer notebook, behind the supporter check: the flag is set by the tests' own call. */
public class PrayerTest extends AppTest {
	static final String[] STATES = {"ALL", "기도중", "응답받음", "방향전환"};
	/**
	 * The content intents of the four tabs, in the order of STATES; each one carries its state in
	 * the "state" extra.
	 */
	Intent[] tabs = new Intent[4];

	@Before
	public void asSupporter() throws Exception {
		// The tag filter is held in static fields that would carry over from the previous test, so
		// it is reset to an empty tag and index 0.
		Field tag = PrayListActivity.class.getDeclaredField("mstrSelectTag");
		tag.setAccessible(true);
		tag.set(null, "");
		Field index = PrayListActivity.class.getDeclaredField("mTagindex");
		index.setAccessible(true);
		index.set(null, 0);
		commonfeature.isSupporter = 1;
		SelectBibleActivity a = launch();
		a.findViewById(R.id.praybtn).performClick();
		TabHost th = ((TabsPray) next(a)).getTabHost();
		for (int i = 0; i < 4; i++) {
			tabs[i] = shadowOf(shadowOf(th).getSpecByTag(STATES[i])).getContentAsIntent();
			assertEquals(STATES[i], tabs[i].getStringExtra("state"));
		}
	}

	/** Opens the input screen, fills it and saves; returns the list screen again. */
	static void save(Activity list, Activity input, String memo, String tag, int state) {
		((EditText) input.findViewById(R.id.et)).setText(memo);
		((EditText) input.findViewById(R.id.et_tag)).setText(tag);
		// A state of 0 keeps the input screen's default state; any other value is the id of the
		// state button to click.
		if (state != 0) input.findViewById(state).performClick();
		input.findViewById(R.id.okbtn).performClick();
		resume(list);
	}

	static ListView rows(Activity list) {
		return list.findViewById(R.id.lv);
	}

	@Test
	public void prayersAreAddedEditedFilteredSentAndDeleted() throws Exception {
		Activity all = start(tabs[0]);
		// Option menu item 1 opens an empty input screen.
		shadowOf(all).clickMenuItem(1);
		save(all, next(all), "가족의 건강", "가정", 0);
		shadowOf(all).clickMenuItem(1);
		save(all, next(all), "새 예배당", "교회", 0);
		assertEquals(2, rows(all).getAdapter().getCount());
		// Newest first: row 0 is the second prayer, shown as "tag:memo", and new prayers get the
		// default state.
		assertEquals("교회:새 예배당", row(rows(all), 0, "item2"));
		assertTrue(row(rows(all), 1, "item1").endsWith(" 기도중"));
		// The state tab lists both prayers, since neither has been given another state.
		assertEquals(2, rows(start(tabs[1])).getAdapter().getCount());

		longPress(rows(all), 1, "선택한 기도 수정");
		Activity edit = next(all);
		assertEquals("가족의 건강", ((EditText) edit.findViewById(R.id.et)).getText().toString());
		// Saving with the received state moves the prayer from the second tab to the third.
		save(all, edit, "가족의 건강", "가정", R.id.received);
		Activity received = start(tabs[2]);
		assertEquals(1, rows(received).getAdapter().getCount());
		assertEquals("가정:가족의 건강", row(rows(received), 0, "item2"));
		assertEquals(1, rows(start(tabs[1])).getAdapter().getCount());

		all = start(tabs[0]);
		Spinner tags = all.findViewById(R.id.praytag_spinner);
		assertEquals("교회", tags.getAdapter().getItem(1));
		// Spinner entry 0 means all tags; entry 2 is "가정", so only that prayer stays.
		tags.setSelection(2);
		assertEquals(1, rows(all).getAdapter().getCount());
		assertEquals("가정:가족의 건강", row(rows(all), 0, "item2"));

		longPress(rows(all), 0, "SMS,메일로");
		// Sending and copying both use the row's "tag:memo" text, as EXTRA_TEXT and as the clip.
		assertEquals("가정:가족의 건강", shadowOf(all).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		longPress(rows(all), 0, "복사하기");
		ClipboardManager cm = (ClipboardManager) all.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("가정:가족의 건강", cm.getPrimaryClip().getItemAt(0).getText().toString());

		longPress(rows(all), 0, "선택한 기도 삭제");
		// Going back to all tags after the delete leaves one prayer; the file then holds just that
		// record.
		tags.setSelection(0);
		assertEquals(1, rows(all).getAdapter().getCount());
		assertEquals("교회:새 예배당", row(rows(all), 0, "item2"));
		String file = new String(java.nio.file.Files.readAllBytes(new File(bible, "pray.mlb").toPath()), "EUC-KR");
		assertTrue(file, file.matches("\\[\\d{4}\\.\\d+\\.\\d+ \\d+:\\d+:\\d+\\]#S#기도중#S#교회#S#새 예배당#END#\\s*"));
	}

	@Test
	public void deletingATagsOnlyPrayerLeavesTheSpinnerWithTheRemainingTags() throws Exception {
		write(new File(bible, "pray.mlb"),
				"[2026.1.1 1:1:1]#S#기도중#S#가#S#a#END#",
				"[2026.1.2 1:1:1]#S#기도중#S#나#S#b#END#",
				"[2026.1.3 1:1:1]#S#기도중#S#다#S#c#END#");
		Activity all = start(tabs[0]);
		// Row 0 is the newest prayer, "다". Deleting it leaves entry 0 plus the two remaining tags,
		// with "가" at index 2 in newest-first order.
		longPress(rows(all), 0, "선택한 기도 삭제");
		Spinner tags = all.findViewById(R.id.praytag_spinner);
		assertEquals(3, tags.getAdapter().getCount());
		assertEquals("가", tags.getAdapter().getItem(2));
		tags.setSelection(2);
		assertEquals(1, rows(all).getAdapter().getCount());
		assertEquals("가:a", row(rows(all), 0, "item2"));
	}

	@Test
	public void anEmptyPrayerOrTagIsNotStored() {
		Activity all = start(tabs[0]);
		shadowOf(all).clickMenuItem(1);
		Activity input = next(all);
		((EditText) input.findViewById(R.id.et)).setText("");
		input.findViewById(R.id.okbtn).performClick();
		// An empty memo is refused first; then an empty tag is refused, the screen stays open and
		// the file is never created.
		assertEquals("기도내용을 입력하셔야 합니다.", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.et)).setText("감사");
		((EditText) input.findViewById(R.id.et_tag)).setText("");
		input.findViewById(R.id.okbtn).performClick();
		assertEquals("분류태그를 입력하셔야 합니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(!input.isFinishing() && !new File(bible, "pray.mlb").exists());
	}

	@Test
	public void recordsSpanningLinesAreReadWhole() throws Exception {
		write(new File(bible, "pray.mlb"),
				"[2026.1.2 3:4:5]#S#방향전환#S#가정#S#첫 줄", "둘째 줄#END#",
				"[2026.1.3 3:4:5]#S#기도중#S#교회#S#하나#END#");
		// A record runs until #END#, so the line break inside it stays in the memo. The fourth tab
		// shows only records in its state.
		Activity changed = start(tabs[3]);
		assertEquals(1, rows(changed).getAdapter().getCount());
		assertEquals("[2026.1.2 3:4:5] 방향전환", row(rows(changed), 0, "item1"));
		assertEquals("가정:첫 줄\n둘째 줄", row(rows(changed), 0, "item2"));
	}
}
