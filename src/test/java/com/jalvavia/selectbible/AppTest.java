/*
 * Prepares each UI test and drives the app's screens under Robolectric. Before every test it
 * copies a storage tree onto the emulated external storage and resets static flags of the app's
 * screens. Every activity it starts goes into one shared map from activity to controller. The
 * `start`, `next` and `resume` helpers use that map to move each screen through its lifecycle in
 * the order Android uses when one screen opens another and later returns. The other helpers act as
 * a reader would: typing, tapping rows, long-pressing for context menus and pressing dialog
 * buttons. Each helper idles the main looper afterwards, so work the app posted has run before the
 * test asserts.
 */
package com.jalvavia.selectbible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Puts the sample data of stubs/sdcard on the emulated external storage and clears the static
 * state that the app keeps between screens, as a fresh start of the process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The app's data folder on the emulated storage; subclasses read and write the app's record
	 * files here.
	 */
	protected File bible;

	@Before
	public void freshStart() throws IOException {
		File sd = Environment.getExternalStorageDirectory();
		// Files whose names match are overwritten, so every test begins with the copied contents
		// of these files.
		copy(new File("stubs/sdcard"), sd);
		bible = new File(sd, "bible");
		// The map is static, so without this it would still hold the previous test's activities
		// and controllers.
		controllers.clear();
		new FindbiblefolderPath().setfoundflagTofalse();
		// Tests that need supporter-only features set this to 1 themselves, after this reset has
		// run.
		commonfeature.isSupporter = -1;
		commonfeature.SearchSongNum = "";
		commonfeature.bfromMainActivity = false;
		BibleListActivity.strListMode = "0";
		BibleListActivity.mCountScrn = 1;
		ButtonArrayActivity.bStartByBibleListBook = false;
		ButtonArrayActivity.bStartByBibleListChapter = false;
		SelectBookTabs.bStartByBibleList = false;
		SelectBookTabs.bfinish = false;
	}

	/**
	 * Recurses depth first: a directory is created with mkdirs and its children are copied into
	 * it. A source that does not exist is not a directory, so Files.copy throws on it.
	 */
	static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles()) copy(f, new File(to, f.getName()));
		} else {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** The app's own files are EUC-KR text. */
	static void write(File f, String... lines) throws IOException {
		Files.write(f.toPath(), Arrays.asList(lines), Charset.forName("EUC-KR"));
	}

	/**
	 * Decodes with the same charset that `write` uses, so a line written there comes back
	 * unchanged; a missing file throws.
	 */
	static List<String> lines(File f) throws IOException {
		return Files.readAllLines(f.toPath(), Charset.forName("EUC-KR"));
	}

	/** Starts the activity that the manifest names as launcher. */
	protected static SelectBibleActivity launch() {
		// If the package has no launcher, this is null and the getComponent call in `start`
		// throws. The cast in `launch` holds only while the launcher is SelectBibleActivity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalvavia.selectbible");
		return (SelectBibleActivity) start(intent);
	}

	/**
	 * Lets `next` and `resume` find the controller of an activity that a test holds, so they can
	 * pause, stop, restart or destroy it.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	protected static Activity start(Intent intent) {
		try {
			// The intent must name an explicit component; an unknown class name is rethrown as
			// IllegalStateException so tests need not declare it.
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the new activity through create, start and resume, so it is in the
			// foreground when returned.
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent).setup();
			// Runs whatever the activity posted to the main thread while starting, before the test
			// inspects it.
			shadowOf(Looper.getMainLooper()).idle();
			controllers.put(ac.get(), ac);
			return ac.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Brings a stopped activity back to the front after the finishing ones above it close. */
	protected static void resume(Activity a) {
		// Collects the screens that called finish but are not yet destroyed; these are the screens
		// above the one being returned to.
		List<ActivityController<? extends Activity>> closing = new ArrayList<>();
		for (ActivityController<? extends Activity> ac : controllers.values()) {
			if (ac.get().isFinishing() && !ac.get().isDestroyed()) {
				// The closing screens pause first, then the target restarts and resumes, and only
				// then do the closing screens stop and get destroyed; this is Android's order when
				// going back.
				if (ac.get().isResumed()) ac.pause();
				closing.add(ac);
			}
		}
		// The activity must have been started through `start`; otherwise the lookup gives null and
		// this line throws.
		controllers.get(a).restart().resume();
		for (ActivityController<? extends Activity> ac : closing) ac.stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types chapter and verse on the main screen and presses OK, as a reader would. */
	protected static Activity openFromMain(String chapter, String verse) {
		SelectBibleActivity a = launch();
		((EditText) a.findViewById(R.id.etchapter)).setText(chapter);
		((EditText) a.findViewById(R.id.etverse)).setText(verse);
		a.findViewById(R.id.okbtn).performClick();
		// The OK click only queued an intent; `next` is what actually starts the reader screen.
		return next(a);
	}

	/** The "item1" or "item2" text of a list row; rows are the maps the screens build. */
	@SuppressWarnings("unchecked")
	protected static String row(ListView lv, int pos, String item) {
		// Throws ClassCastException if the adapter's items are not string maps.
		return ((Map<String, String>) lv.getAdapter().getItem(pos)).get(item);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The view of a list row, laid out anew and scrolled to when it is out of sight. */
	protected static View child(ListView lv, int pos) {
		// Laying out first makes the visible positions match the adapter's current data before
		// they are checked.
		relayout(lv);
		if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
			// setSelection scrolls the row into view; the second layout builds its view. Child
			// indexes count from the first visible row: with first visible 3 and pos 5, the row is
			// child 2.
			lv.setSelection(pos);
			relayout(lv);
		}
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		// Guards against an old child view that the list has not yet rebound to this position.
		if (row == null || lv.getPositionForView(row) != pos) throw new AssertionError("row " + pos + " is not in sight");
		return row;
	}

	private static void relayout(View v) {
		// Measures at exactly the current size and lays out in the same bounds, so the list
		// rebuilds its children without changing its own size.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	/** Long-presses a list row and picks the context menu item whose title holds the given words. */
	protected static void longPress(ListView lv, int pos, String item) {
		// The code treats the dialog shown last as the menu. The first item whose text contains
		// the words is clicked, so the words must be specific enough to pick one item.
		lv.showContextMenuForChild(child(lv, pos));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i).toString().contains(item)) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	/** Presses a button of the dialog shown last and lets its handler run. */
	protected static void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Lets the button's handler, and anything it posts, finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the given one started last. */
	protected static Activity next(Activity from) {
		// Takes the intent off the shadow's queue, so a second call returns the next intent or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError("no activity was started");
		ActivityController<? extends Activity> prev = controllers.get(from);
		// Pauses the old screen, starts the new one, stops the old one, and destroys it only if it
		// called finish, as Android does.
		prev.pause();
		Activity a = start(intent);
		prev.stop();
		if (from.isFinishing()) prev.destroy();
		return a;
	}
}
