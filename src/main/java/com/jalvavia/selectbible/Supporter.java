/*
 * Builds a code from the current date and time, and checks whether a numeric key matches a value
 * derived from that code's digits.
 */
package com.jalvavia.selectbible;

import android.util.Log;

import java.util.Calendar;

public class Supporter {

	private final String magicforYear = "FSTBDLM";
	private final String magicforMonth = "HYOUNGRAESJK";

	public Supporter() {
	}

	public String config_forsupporter() {
		Calendar c = Calendar.getInstance();
		int Hour = c.get(Calendar.HOUR_OF_DAY);
		int Minute = c.get(Calendar.MINUTE);
		int Month = c.get(Calendar.MONTH);
		int Day = c.get(Calendar.DAY_OF_MONTH);
		int Year = c.get(Calendar.YEAR);

		// Clamped so that years before the first entry use index 0 and years past the last entry
		// use the last character. The month index 0–11 covers all 12 characters of the month
		// string.
		int yearindex = Year - 2010;
		if (yearindex < 0)
			yearindex = 0;
		if (yearindex >= magicforYear.length())
			yearindex = magicforYear.length() - 1;
		char magicYear = magicforYear.charAt(yearindex);
		char magicMonth = magicforMonth.charAt(Month);

		char[] magicChar = { magicYear, magicMonth };
		String magicStr = new String(magicChar);

		// Example: day 5, hour 10 and minute 4 give 18 + 2400 + 70000 = 72418.
		int magicDay = (Day + 1) * 3;
		int magicHour = (Hour + 2) * 2 * 100;
		int magicMin = (Minute + 3) * 1 * 10000;

		int magicSum = magicDay + magicHour + magicMin;

		String magicID;
		// When minute + 3 is below 10 the sum has five digits, otherwise six. The "0" keeps the
		// numeric part at six digits, for example the two letters followed by "072418".
		if ((Minute + 3) < 10)
			magicID = magicStr + "0" + magicSum;
		else
			magicID = magicStr + magicSum;

		return magicID;
	}

	public boolean is_ok_key(String magicID, String KEY) {
		boolean isOk = false;
		String magicIDnum;
		try {
			magicIDnum = magicID.substring(2);
		} catch (Exception e) {
			return isOk;
		}
		int magicNum = Integer.parseInt(magicIDnum);

		Log.i("Support", "magicNum: " + magicNum);

		// The two leading characters are dropped first. For example, "072418" becomes 72418,
		// giving ((72418 − 72) × 4 + 308 + 7 × 2) / 2 = 144853, which KEY must equal.
		int transNUM = ((magicNum - magicNum / 1000) * 4 + 308 + (magicNum / 10000) * 2) / 2;

		Log.i("Support", "(magicNum/1000)= " + magicNum / 1000);

		int KEYnum;

		try {
			KEYnum = Integer.parseInt(KEY);
		} catch (Exception e) {
			return isOk;
		}

		if (KEYnum == transNUM) {
			Log.i("Support", "is_ok_key return true");
			isOk = true;
		} else {
			Log.i("Support", "is_ok_key return false");
		}

		return isOk;
	}
}
