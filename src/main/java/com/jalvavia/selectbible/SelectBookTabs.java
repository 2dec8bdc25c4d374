/*
 * Lets the user choose a Bible book from two tabs, one listing the 39 Old Testament books and one
 * listing the New Testament books, or by typing the start of a book name. The tab and list
 * position opened at start come from the "last_read" setting. Before a pick is applied, the
 * current book is saved so that the Back key can restore it. The chosen book number is written
 * into static fields of BibleListActivity or SelectBibleActivity, depending on bStartByBibleList.
 * ButtonArrayActivity is then started with that book's chapter count. When the static bfinish flag
 * is found set on resume, the reading screen is opened and this picker closes.
 */
package com.jalvavia.selectbible;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

public class SelectBookTabs extends TabActivity {
	private TabFactory factory_new;
	private TabFactory factory_old;

	/**
	 * True while the Old Testament tab is active. It starts from the last-read book and is then
	 * updated by the tab-change listener.
	 */
	private boolean bOldMode = true;

	public static boolean bfinish = false;

	/**
	 * Zero-based position of the last-read book within its own testament list.
	 */
	public int minit_bookNum = 0;

	/**
	 * The book value from before the latest pick; onKeyDown writes it back on Back.
	 */
	public String mstrbackup_mbook;

	public static boolean bStartByBibleList = false;

	private void SetInitCondition() {

		SharedPreferences settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// "last_read" has the form "book:chapter:verse", and only the book part is used here.
		String[] strLastRead = settings.getString("last_read", "01:1:1").split(
				":");
		String strbook = strLastRead[0];
		this.minit_bookNum = Utils.convertStringNum2int(strbook);
		// Book numbers 1–39 go to the Old Testament tab. For example, "05" gives index 4 in the
		// old tab, while "43" gives index 3 in the new tab.
		if (minit_bookNum <= 39) {
			this.bOldMode = true;
			this.minit_bookNum--;
		} else {
			this.bOldMode = false;
			this.minit_bookNum -= 40;
		}

		if (bStartByBibleList) {
			this.mstrbackup_mbook = BibleListActivity.mstrbook;
		} else {
			this.mstrbackup_mbook = SelectBibleActivity.getBook();
		}
	}

	private void StartBibleListActivity() {
		SharedPreferences settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// In multi mode the position is handed over as intent extras. In single mode it is saved
		// to settings with the verse reset to 1 before BibleListActivity opens.
		if (settings.getString("biblemode", "Single").equals("Multi")) {
			String strTempBibleMode = settings.getString("multibible",
					SelectBibleActivity.mBibleVersion);
			Intent intent = new Intent(this, MultiBibleListActivity.class);
			intent.putExtra("book", SelectBibleActivity.mBook);
			intent.putExtra("chapter", SelectBibleActivity.mChapter);
			intent.putExtra("verse", SelectBibleActivity.mVerse);
			intent.putExtra("biblever", strTempBibleMode);
			startActivity(intent);
		} else {
			SharedPreferences.Editor editor = getSharedPreferences("settings",
					Context.MODE_PRIVATE)
					.edit();
			editor.putString("last_read", SelectBibleActivity.mBook + ":"
					+ SelectBibleActivity.mChapter + ":" + "1").commit();

			editor.putString(
					"last_read_filever",
					SelectBibleActivity.mBibleVersion + ":"
							+ SelectBibleActivity.mfilename).commit();

			BibleListActivity.strListMode = "0";
			Intent intent2 = new Intent(this, BibleListActivity.class);
			startActivity(intent2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared after it is handled so that a later resume does not open the reading
		// screen again.
		if (bfinish) {
			StartBibleListActivity();
			finish();
			bfinish = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The backup goes back to the screen that started the picker.
			if (bStartByBibleList)
				BibleListActivity.mstrbook = mstrbackup_mbook;
			else
				SelectBibleActivity.setBook(Utils
						.convertStringNum2int(mstrbackup_mbook));
		}
		// The Back event still reaches the superclass, so the activity closes as usual after the
		// restore.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetInitCondition();

		factory_old = new TabFactory(this, true);
		factory_new = new TabFactory(this, false);

		Log.i("SelectBookTabs", "1");

		TabHost tabHost = getTabHost();
		Log.i("SelectBookTabs", "2");
		tabHost.addTab(tabHost
				.newTabSpec("old").setIndicator("구약").setContent(factory_old));
		Log.i("SelectBookTabs", "3");
		tabHost.addTab(tabHost
				.newTabSpec("new").setIndicator("신약").setContent(factory_new));
		Log.i("SelectBookTabs", "4");

		if (bOldMode) {
			tabHost.setCurrentTab(0);
			Log.i("SelectBookTabs", "tabHost.setCurrentTab(0)");
		} else {
			tabHost.setCurrentTab(1);
			Log.i("SelectBookTabs", "tabHost.setCurrentTab(1)");
		}
		Log.i("SelectBookTabs", "5");
		// The listener is registered after setCurrentTab, so the first selection does not pass
		// through it and bOldMode keeps the value from SetInitCondition.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("old")) {
					bOldMode = true;
					Log.i("SelectBookTabs", "onTabChanged bOldMode "
							+ bOldMode);
				} else {
					bOldMode = false;
					Log.i("SelectBookTabs", "onTabChanged bOldMode "
							+ bOldMode);
				}
			}
		});
	}

	/**
	 * Builds a tab's content when the TabHost asks for it. mbOldMode fixes which testament this
	 * instance lists, while the outer bOldMode tracks which tab is currently shown.
	 */
	class TabFactory implements TabHost.TabContentFactory {
		Context mCon;
		boolean mbOldMode;

		TabFactory(Context Con, boolean OldMode) {
			mCon = Con;
			mbOldMode = OldMode;
		}

		@Override
		public View createTabContent(String tag) {
			Log.i("SelectBookTabs", "createTabContent mbOldMode " + mbOldMode);
			LinearLayout ll_main = new LinearLayout(SelectBookTabs.this);
			ll_main.setOrientation(LinearLayout.VERTICAL);

			// Direct INPUT ES
			LinearLayout ll_sub1 = new LinearLayout(SelectBookTabs.this);
			ll_sub1.setOrientation(LinearLayout.HORIZONTAL);

			// TextView ES
			TextView tv = new TextView(SelectBookTabs.this);
			tv.setText("직접입력");
			ll_sub1.addView(tv);
			// TextView EE

			// EditText ES: each tab's OK button reads its own field
			final AutoCompleteTextView actv = new AutoCompleteTextView(SelectBookTabs.this);
			actv.setCompletionHint("각권 첫자를 입력해 보세요.");
			// A threshold of 1 shows suggestions after a single typed character.
			actv.setThreshold(1);
			LinearLayout.LayoutParams paramActv = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(
					SelectBookTabs.this,
					android.R.layout.simple_dropdown_item_1line,
					commonfeature.BIBLE_BOOKS);
			actv.setAdapter(aa);
			ll_sub1.addView(actv, paramActv);
			// EditText EE
			// Button ES
			Button ok_btn = new Button(SelectBookTabs.this);
			ok_btn.setText("선택");
			ll_sub1.addView(ok_btn);
			ok_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Returns the first of the 66 names that starts with the typed text, giving a
					// zero-based index. An empty field matches index 0 because every name starts
					// with the empty string. If nothing matches, nothing happens.
					String[] books = getResources().getStringArray(
							R.array.bible_array);
					String actv_str = actv.getText().toString();

					int i = 0;
					boolean bfound = false;
					while (i < 66) {
						if (books[i].startsWith(actv_str)) {
							if (bStartByBibleList) {
								BibleListActivity.mstrbook = BibleListActivity
										.setBook(i + 1);
							} else {
								mstrbackup_mbook = SelectBibleActivity
										.getBook();
								SelectBibleActivity.setBook(i + 1);
							}
							bfound = true;
							break;
						}
						i++;
					}
					if (bfound)
						GotoButtonArrayActivity(
								commonfeature.MAX_CHAPTER_PER_BOOK[i], i + 1);
				}
			});
			ll_main.addView(ll_sub1);
			// Button EE
			// END Direct Input

			ListView lv = new ListView(SelectBookTabs.this);
			ArrayAdapter<String> aa_book;
			if (mbOldMode) {
				aa_book = new ArrayAdapter<String>(SelectBookTabs.this,
						R.layout.whichbook_list_left,
						commonfeature.BIBLE_BOOKS_OLD);
			} else {
				aa_book = new ArrayAdapter<String>(SelectBookTabs.this,
						R.layout.whichbook_list_right,
						commonfeature.BIBLE_BOOKS_NEW);
			}
			lv.setAdapter(aa_book);
			// Only the tab matching the current bOldMode scrolls to the last-read book. The other
			// tab starts at the top.
			if (mbOldMode == bOldMode) {
				lv.setSelection(minit_bookNum);
			} else {
				lv.setSelection(0);
			}
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					int temp;
					// Positions 39 and above are ignored. In the old tab the book number is pos +
					// 1.
					if (pos < 39) {
						if (mbOldMode) {
							temp = pos + 1;
							if (bStartByBibleList) {
								BibleListActivity.mstrbook = BibleListActivity
										.setBook(temp);
							} else {
								mstrbackup_mbook = SelectBibleActivity
										.getBook();
								SelectBibleActivity.setBook(temp);
							}
						} else {
							// New Testament numbering continues after the 39 old books, so
							// position 0 here becomes book 40.
							temp = pos + 39 + 1;
							if (bStartByBibleList) {
								BibleListActivity.mstrbook = BibleListActivity
										.setBook(temp);
							} else {
								mstrbackup_mbook = SelectBibleActivity
										.getBook();
								SelectBibleActivity.setBook(temp);
							}
						}
						GotoButtonArrayActivity(
								commonfeature.MAX_CHAPTER_PER_BOOK[temp - 1],
								temp);
					}
				}
			});
			ll_main.addView(lv);

			actv.setFocusable(true);
			return ll_main;
		}

	}

	/**
	 * Values reach ButtonArrayActivity through its static fields rather than through intent
	 * extras. The BibleList flags are reset only when the picker was not started from the Bible
	 * list.
	 */
	private void GotoButtonArrayActivity(int btn_num, int nbook) {
		if (!bStartByBibleList) {
			ButtonArrayActivity.bStartByBibleListBook = false;
			ButtonArrayActivity.bStartByBibleListChapter = false;
		}
		ButtonArrayActivity.btn_num = btn_num;
		ButtonArrayActivity.mnbook = nbook;
		Intent intent = new Intent(this, ButtonArrayActivity.class);
		startActivity(intent);
	}

}
