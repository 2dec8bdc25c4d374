/*
 * Tests the launcher screen. Typed chapter and verse open the reader and are stored as last_read,
 * while over-long input is refused. The menu dialog sets the folder path, which must end in
 * /bible, and back asks for confirmation before the app quits.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {
	@Test
	public void startsOnFreshSettingsWithTheLastReadLine() {
		SelectBibleActivity a = launch();
		// On fresh settings the last read passage is Genesis 1, and the version spinner starts on
		// the Korean revised version.
		assertEquals("마지막 읽은 본문은 창세기 1장 입니다.", ((TextView) a.findViewById(R.id.tv_lastread)).getText().toString());
		assertEquals("개역개정판", ((Spinner) a.findViewById(R.id.Ver_spinner)).getSelectedItem().toString());
	}

	@Test
	public void okOpensTheTypedPassageAndRefusesOverlongInput() {
		SelectBibleActivity a = launch();
		((EditText) a.findViewById(R.id.etchapter)).setText("1000");
		a.findViewById(R.id.okbtn).performClick();
		// A four-digit chapter is refused with a message in the debug text, and no screen is
		// started.
		assertTrue(((TextView) a.findViewById(R.id.debugtxt)).getText().toString().contains("잘못된 값이 입력되었습니다"));
		assertNull(shadowOf(a).getNextStartedActivity());

		((EditText) a.findViewById(R.id.etchapter)).setText("3");
		((EditText) a.findViewById(R.id.etverse)).setText("2");
		a.findViewById(R.id.okbtn).performClick();
		assertEquals(BibleListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The book comes from the last read passage, here Genesis 01, and is joined with the typed
		// chapter 3 and verse 2.
		assertEquals("01:3:2", a.getSharedPreferences("settings", 0).getString("last_read", ""));
	}

	/** Picks an entry of the main menu dialog that the menu button opens. */
	static void mainMenu(SelectBibleActivity a, int entry) {
		a.findViewById(R.id.menubtn).performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		// Clicking the list item only selects the entry; the positive button carries it out.
		// getChildAt needs the entry's row to be laid out.
		items.performItemClick(items.getChildAt(entry), entry, entry);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void folderPathMustEndInBible() {
		SelectBibleActivity a = launch();
		String path = bible.getParent() + "/other/bible";
		// Entry 8 asks for a folder path. The first path lacks the /bible ending and is refused
		// with a toast; the second is stored in preferences and taken up by FindbiblefolderPath,
		// which makes two toasts in all.
		for (String typed : new String[] {bible.getParent() + "/other", path}) {
			mainMenu(a, 8);
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.et_next)).setText(typed);
			press(DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals(path, a.getSharedPreferences("settings", 0).getString("userbiblefolderpath", ""));
		assertEquals(path, new FindbiblefolderPath().getPath());
		assertEquals(path + "로 셋팅", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("/bible 로 끝나야 합니다."));
	}

	@Test
	public void backAsksBeforeQuitting() {
		SelectBibleActivity a = launch();
		// Back, down and up, only opens a confirmation dialog; the activity finishes when its
		// positive button is pressed.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}
}
