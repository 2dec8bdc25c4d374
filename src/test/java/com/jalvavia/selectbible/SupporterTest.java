/*
 * Covers the supporter screen: the shown registration ID, a refused key, the service code that
 * turns supporter mode off, mail requests from the menu, and the prayer notebook that only
 * supporters can open. State is shared through the "settings" keys alpha and supporter and through
 * the static commonfeature.isSupporter.
 */
package com.jalvavia.selectbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SupporterTest extends AppTest {
	static Activity supporterScreen() {
		SelectBibleActivity a = launch();
		a.findViewById(R.id.suppotbtn).performClick();
		return next(a);
	}

	static void enterKey(Activity s, String key) {
		((EditText) s.findViewById(R.id.supportkey_et)).setText(key);
		s.findViewById(R.id.restart_okbtn).performClick();
	}

	@Test
	public void theRegistrationIdIsShownAndAWrongKeyRefused() {
		Activity s = supporterScreen();
		String id = s.getSharedPreferences("settings", 0).getString("alpha", "0");
		// The ID is two capital letters followed by five or six digits.
		assertTrue(id, id.matches("[A-Z]{2}\\d{5,6}"));
		assertEquals("후원자등록ID : " + id, text(s, R.id.tv_magicid));
		// A refused key changes neither the static flag nor the preference, and the screen stays
		// open.
		enterKey(s, "123456");
		assertEquals("KEY 가 이상합니다. 다시 확인해 주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, commonfeature.isSupporter);
		assertFalse(s.getSharedPreferences("settings", 0).contains("supporter"));
		assertFalse(s.isFinishing());
	}

	@Test
	public void serviceCodeTurnsSupporterModeOff() {
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("supporter", "후원").commit();
		Activity s = supporterScreen();
		assertEquals(1, commonfeature.isSupporter);
		// Code 000011 clears supporter to an empty string and finishes the screen.
		enterKey(s, "000011");
		assertEquals(0, commonfeature.isSupporter);
		assertEquals("", s.getSharedPreferences("settings", 0).getString("supporter", null));
		assertTrue(s.isFinishing());
	}

	static String mailText(Activity s, int entry) {
		// Opens the menu dialog, picks the entry, confirms, and unwraps the chooser to the send
		// intent whose text is returned.
		s.findViewById(R.id.menubtn).performClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		items.performItemClick(items.getChildAt(entry), entry, entry);
		press(DialogInterface.BUTTON_POSITIVE);
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("supporter@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void mailRequestsCarryTheVersionAndTheId() {
		// The phone-state permission and the line number are set so that the mail body can include
		// the device line.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number("01012345678");
		Activity s = supporterScreen();
		String id = s.getSharedPreferences("settings", 0).getString("alpha", "0");
		// Entry 0 starts with a header that carries the app version, while entries 1 and 2 carry
		// the ID and the line number.
		assertTrue(mailText(s, 0).startsWith("[M.L.B " + commonfeature.strAppVer + "에서 보낸 메일]"));
		for (int entry = 1; entry <= 2; entry++) {
			String text = mailText(s, entry);
			assertTrue(text.contains("4.후원자등록ID: " + id + "\n"));
			assertTrue(text.contains("7.단말정보: 01012345678"));
		}
	}

	@Test
	public void prayerNotebookIsForSupporters() {
		SelectBibleActivity a = launch();
		a.findViewById(R.id.praybtn).performClick();
		assertEquals(SongTest.SUPPORTERS_ONLY, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
