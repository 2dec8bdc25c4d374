/*
 * Runs the main screen, where the user picks a Bible book, chapter, verse and translation and then
 * opens the reading screen in single or multi-translation mode, or goes to hymns, responsive
 * readings, creeds, word search, prayer notes or the support screen. The current reference is held
 * in public static fields: mBook as a two-digit book number, plus mChapter, mVerse, mBibleVersion
 * and mfilename. Persistent state goes through the "settings" shared preferences. "last_read"
 * holds "book:chapter:verse" and "last_read_filever" holds "version:file". Both are read on create
 * and resume and written when the single-mode reading screen is opened. The on-screen menu dialog
 * and the options menu both dispatch through OptionMenuSwitchExe.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SelectBibleActivity extends Activity {

	public static String mChapter, mVerse;
	public static String mfilename, mBibleVersion; 
	/**
	 * Two-digit book number from "01" to "66"; setBook keeps this form, and convertStringNum2int
	 * turns it back into a 1-based position in the book name arrays.
	 */
	public static String mBook="01";

	/**
	 * Reassigned every time display_mainView inflates the layout, so they always point at the
	 * views of the current content view.
	 */
	private static TextView mDbgtv;
	private static TextView tv_lastread;
	private static EditText metCh, metVrs;
	private Button WBbt;

	/**
	 * Weights up to three characters by place after subtracting '0' from each, e.g. "12" gives
	 * 1*10+2 = 12 and "007" gives 0+0+7 = 7; any string longer than three characters returns 0.
	 */
	public static int convertStringNum2int(String mstrverse){ 
		int nVerse;
		// 문자열을 int 값으로 변환한다.
		int str_length=mstrverse.length();
		if(str_length>3){
			return 0;
		}
		if(str_length==1){
			nVerse = mstrverse.charAt(0) - '0';
		}
		else if(str_length==2){
			nVerse = (mstrverse.charAt(0) - '0')*10+(mstrverse.charAt(1) - '0');
		}
		else{
			nVerse = (mstrverse.charAt(0) - '0')*100+(mstrverse.charAt(1) - '0')*10+(mstrverse.charAt(2) - '0');
		}

		return nVerse;
	}

	/**
	 * The same position indexes both commonfeature arrays, so a spinner position selects a
	 * matching data file name and display name together.
	 */
	public void setBibleVersion(int num){
		mfilename = commonfeature.filename[num];
		mBibleVersion = commonfeature.BibleVerNames[num];

	}
	/**
	 * Linear scan that returns the last matching index, or 0 when no name matches, so an unknown
	 * stored version name falls back to the first entry.
	 */
	public int getBibleVersionPos(String strtemp){
		// strtemp : 개역개정판
		int ret=0;
		int max_index=commonfeature.BibleVerNames.length;
		Log.i("SelectBibleActivity", "getBibleVersionPos() max_index:"+max_index);
		for(int i=0;i<max_index;i++){
			if(strtemp.equals(commonfeature.BibleVerNames[i])){
				ret=i;
			}
		}
		return ret;
	}
	/**
	 * Out-of-range numbers are forced to 1, then the tens and units digits are looked up
	 * separately, e.g. 23 gives "2"+"3" = "23" and 5 gives "0"+"5" = "05"; since num is at most
	 * 66, n10 never exceeds 6.
	 */
	public static void setBook(int num){
		if(num>66 || num <1){
			num=1;
		}
		String[] arry = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		int n10=num/10;
		int n01=num%10;
		mBook=arry[n10]+arry[n01];
	}
	public static String getBook(){
		return mBook;
	}

	/**
	 * Strips leading zeros, but the loop runs at most length-1 times so one character always
	 * remains: "007" becomes "7", "000" becomes "0" and "12" is unchanged.
	 */
	public static void setChapter(String chapter){
		String strTemp = chapter;
		int length_str=strTemp.length();
		for(int i=0;i<length_str-1;i++){
			if(strTemp.startsWith("0")==true)
				strTemp=strTemp.substring(1);
			else
				break;
		}
		mChapter = strTemp;
	}
	/**
	 * Stored exactly as typed, with no zero stripping; the length limit is checked later by the OK
	 * button handler.
	 */
	public void setVerse(String verse){
		mVerse = verse;
	}

	@Override
	protected void onRestart() {
		// Shows the book from mBook (1-based, hence the -1 below) and the current chapter when the
		// activity comes back into view.
		Log.i("SelectBibleActivity", "onRestart()"+mBook+" "+mChapter);
		String[] books = getResources().getStringArray(R.array.bible_array);
		WBbt.setText(books[convertStringNum2int(mBook)-1]);
		metCh.setText(mChapter);
		super.onRestart();
	}
	@Override
	protected void onStop() {
		Log.i("SelectBibleActivity", "onStop()");
		super.onStop();
	}

	/**
	 * Builds a three-digit string and then drops leading zeros: 5 gives "005" then "5", 40 gives
	 * "040" then "40", and 0 gives "000", then "0", then an empty string.
	 */
	public static String convertIntNum2String(int num){ 
		String[] ary = {"0","1","2","3","4","5","6","7","8","9"};
		String strTemp= ary[num/100]+ary[(num%100)/10]+ary[num%10];
		if(strTemp.startsWith("00"))
			strTemp=strTemp.substring(2);
		if(strTemp.startsWith("0"))
			strTemp=strTemp.substring(1);
		return strTemp;
	}

	/**
	 * Reset to true on every onResume.
	 */
	public static boolean bOnResumeLastRead=true;
	@Override
	protected void onResume() {
		
		Log.i("SelectBibleActivity", "onResume()");
		
			// Reloads the last read position every time the screen becomes visible, with "01:1:1"
			// used when nothing has been stored yet.
			String strTemp = getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("last_read", "01:1:1");
			String[] strLastRead = strTemp.split(":");
			String[] books = getResources().getStringArray(R.array.bible_array);
			WBbt.setText(books[convertStringNum2int(strLastRead[0])-1]);

			// split always yields at least one element, so only the later indexes can fail; the
			// catch blocks give defaults when the stored value has fewer than three parts.
			try{mBook=strLastRead[0];}catch(Exception Error){mBook="06";}
			try{mChapter=strLastRead[1];}catch(Exception Error){mChapter="1";}
			try{mVerse=strLastRead[2];}catch(Exception Error){mVerse="9";}

			// 방금 전에 읽던 bible version으로 setting
			String[] strTemp00 =getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("last_read_filever", "개역개정판:kornkrv").split(":");
			
			mBibleVersion = strTemp00[0];
			// A stored value with no ":" splits into one element, so index 1 throws and the file
			// name falls back to the default.
			try{mfilename = strTemp00[1];}catch(Exception Error){mfilename = "kornkrv";}
			
			// Spinner position of the stored version name, found through getBibleVersionPos.
			mVerspinpos=getBibleVersionPos(mBibleVersion);
			// Reselecting the shown version is no pick: some hosts report it as one, which would
			// switch a stored "Multi" mode back to "Single".
			if(mVerspinner.getSelectedItemPosition()!=mVerspinpos)
				mVerspinner.setSelection(mVerspinpos);

			// Leaving both fields empty makes the OK button keep the restored chapter and verse,
			// which is how "OK without input" reopens the last text.
			metCh.setText("");
			metVrs.setText("");

			// mBook is 1-based while BIBLE_BOOKS is 0-based, so "01" maps to index 0.
			String strTemp01 = commonfeature.BIBLE_BOOKS[convertStringNum2int(mBook)-1]+" "+mChapter+"장 ";
			tv_lastread.setText("마지막 읽은 본문은 " + strTemp01 + "입니다.");
			bOnResumeLastRead=true;

		super.onResume();
	}

	/**
	 * Static, so the selected spinner position survives as long as the class stays loaded.
	 */
	private static int mVerspinpos = 0;
	Spinner mVerspinner;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Tapping outside does not dismiss the exit prompt. Only the confirm button finishes
			// the activity, so the key is consumed here.
			new AlertDialog.Builder(this)
			.setTitle("My lovely Bible을 종료하시겠습니까?")
			.setIcon(R.drawable.icon)
			.setCancelable(false)
			.setPositiveButton("종료", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whitchButton) {
					finish();
				}
			}).setNegativeButton("취소", null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, which display_mainView
		// calls on the next steps.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A stored folder path is applied only when it is longer than four characters, so the
		// empty default is skipped.
		String strTemp00 = getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("userbiblefolderpath", "");
        if(strTemp00.length()>4){
        	FindbiblefolderPath nfbfp = new FindbiblefolderPath();
        	nfbfp.setPath(strTemp00);
        }

		// false restores book, chapter and verse from "last_read" instead of keeping the current
		// mBook.
		display_mainView(false);
		
		
		// The generated value is stored under "alpha" so later launches skip this step; is_magicID
		// treats the default "0" as "not generated yet".
		if(is_magicID()==false){
			// 최초다운/리인스톨때 마법의 아이디가 없는 경우임 
			Supporter sp = new Supporter();
			String magicID=sp.config_forsupporter();
			getSharedPreferences("settings", MODE_PRIVATE).edit().putString("alpha", magicID) .commit();
		}
		// presettings
		
		commonfeature.ColorMainText=getSharedPreferences("settings", Activity.MODE_PRIVATE).getInt("colormaintext",Color.WHITE);
		commonfeature.ColorBackground=getSharedPreferences("settings", Activity.MODE_PRIVATE).getInt("colorbackground",Color.BLACK);
		commonfeature.ColorCLine=getSharedPreferences("settings", Activity.MODE_PRIVATE).getInt("colorclline",commonfeature.dColorCLine);
		commonfeature.ColorMemo=getSharedPreferences("settings", Activity.MODE_PRIVATE).getInt("colormemo",commonfeature.dColorMemo);
		commonfeature.ColorText1=getSharedPreferences("settings", Activity.MODE_PRIVATE).getInt("colortext1",commonfeature.dColorText1);
	}
	public boolean is_magicID(){
		if( getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("alpha","0").equals("0")==true)
			return false;
		return true;
	}


	/**
	 * Copies the current reference into BibleListActivity statics before that screen is started,
	 * and saves it with commit() so the next onResume restores the same place and version.
	 */
	private void SetBibleListActivityMembers(){
		BibleListActivity.mstrbook=mBook;
		BibleListActivity.mstrchapter=mChapter;
		BibleListActivity.mstrverse=mVerse;
		BibleListActivity.mstrBibleVer=mBibleVersion;
		BibleListActivity.mstrfilename=mfilename;
		getSharedPreferences("settings", Activity.MODE_PRIVATE).edit().putString("last_read", mBook+":"+mChapter+":"+mVerse).commit();
		getSharedPreferences("settings", Activity.MODE_PRIVATE).edit().putString("last_read_filever", mBibleVersion+":"+mfilename).commit();
	}
	
	/**
	 * Lets the first onItemSelected callback, which reports the selection made during setup, pass
	 * without changing the stored bible mode.
	 */
	private boolean bfirstSpinnerSet=true;
	/**
	 * With bSetWhichbook true it keeps mBook and resets chapter and verse to 1; with false it
	 * restores book, chapter and verse from "last_read".
	 */
	public void display_mainView(boolean bSetWhichbook) {
		setContentView(R.layout.main);
		
		tv_lastread = (TextView) findViewById(R.id.tv_lastread);

		ImageView iv;
		iv = (ImageView) findViewById(R.id.banner);
		iv.setImageResource(R.drawable.banner);
		
		//App 메뉴 버튼 
		Button Menubtn;

		Menubtn=(Button)findViewById(R.id.menubtn);
		Menubtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(SelectBibleActivity.this)
				.setTitle("메뉴를 선택하세요.")
				.setIcon(R.drawable.icon_list)
				.setSingleChoiceItems(R.array.mianmenu_array, mMenuSelect, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whitch) {
						mMenuSelect=whitch;
					}
				}).setPositiveButton("선택" , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whitchButton) {
						OptionMenuSwitchExe(mMenuSelect+Menu.FIRST);
					}
				}).setNegativeButton("취소", null).show();
			}
		});
		WBbt = (Button) findViewById(R.id.whichbookbtn);
		WBbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Static flag read by SelectBookTabs, cleared here before starting it from this
				// screen.
				SelectBookTabs.bStartByBibleList=false;
				Intent intent = new Intent(
						SelectBibleActivity.this,
						SelectBookTabs.class);
				startActivity(intent);
			}
		});

		// 마지막 읽은 성경본문을 ":"별로 split
		String strTemp = getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("last_read", "01:1:1");
		String[] strLastRead = strTemp.split(":");

		// 방금 전에 읽던 bible version으로 setting
		String[] strTemp00 = getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("last_read_filever", "개역개정판:kornkrv").split(":");
		// "개역개정판", "kornkrv" 쌍을 얻어온다.
		mBibleVersion = strTemp00[0];
		try{
			mfilename = strTemp00[1];
		}
		catch(Exception Error){
			mfilename = "kornkrv";
		}

		String[] books = getResources().getStringArray(R.array.bible_array);  // 성경이름
		if(bSetWhichbook){
			// Keeps the book already held in mBook, so the label shows that book rather than the
			// stored one.
			WBbt.setText(books[convertStringNum2int(mBook) - 1]);
		} else {

			WBbt.setText(books[convertStringNum2int(strLastRead[0]) - 1]);
			try {
				mBook = strLastRead[0];
			} catch (Exception Error) {
				mBook = "06";
			}
		}

		metCh = (EditText) findViewById(R.id.etchapter);
		metVrs = (EditText) findViewById(R.id.etverse);
		// 마지막 읽은 성경본문을 chapter, verse로 나누어 대입
		if(bSetWhichbook) {
			mChapter = "1";
			mVerse = "1";
		} else {
			try {
				mChapter = strLastRead[1];
			} catch (Exception Error) {
				mChapter = "1";
			}
			try {
				mVerse = strLastRead[2];
			} catch (Exception Error) {
				mVerse = "9";
			}
		}

		// Uses the same 1-based to 0-based shift as in onResume.
		String strTemp01 = commonfeature.BIBLE_BOOKS[convertStringNum2int(mBook)-1]+" "+mChapter+"장 ";
		tv_lastread.setText("마지막 읽은 본문은 " + strTemp01 + "입니다.");

		mDbgtv = (TextView) findViewById(R.id.debugtxt);
		mDbgtv.setText("★ 입력 없이 OK키:최근 본문으로 이동");

		// 장절 입력 btn handler
		Button OKbtn = (Button) findViewById(R.id.okbtn);
		OKbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Empty fields leave mChapter and mVerse unchanged, so the previously restored
				// values are used.
				String strTemp = metCh.getText().toString();
				if (strTemp.length() != 0) {
					// 입력값이 있다면
					setChapter(strTemp);
				}
				strTemp = metVrs.getText().toString();
				if (strTemp.length() != 0) {
					// 입력값이 있다면
					setVerse(strTemp);
				}
				// The three-character limit matches the range convertStringNum2int accepts; longer
				// input only shows the error message and opens nothing.
				if ((mChapter.length() <= 3) && mVerse.length() <= 3) {
					// 두 입력 모두 길이가 3이하이면

					if (mChapter.length() < 1) {
						mChapter = "1";
					}
					if (mVerse.length() < 1) {
						mVerse = "1";
					}
					// In Multi mode the reference travels as intent extras, with the "multibible"
					// preference or the current version as fallback; SetBibleListActivityMembers
					// is not called on this path, so "last_read" is not updated.
					if(getSharedPreferences("settings", Activity.MODE_PRIVATE)
							.getString("biblemode", "Single").equals("Multi")==true){//현재 모드 확인한다.
						String strTempBibleMode=getSharedPreferences("settings", Activity.MODE_PRIVATE)
								.getString("multibible", mBibleVersion); //strTempBibleMode는 현재 후보의 BibleVersion이다.
						Intent intent = new Intent(
								SelectBibleActivity.this,
								MultiBibleListActivity.class);
						intent.putExtra("book", mBook);
						intent.putExtra("chapter", mChapter);
						intent.putExtra("verse", mVerse);
						intent.putExtra("biblever", strTempBibleMode);
						SelectBibleActivity.this.startActivity(intent);
					}
					else{
						SetBibleListActivityMembers();
						// "0" is used for ordinary reading; the responsive-reading button and menu
						// entry use "3".
						BibleListActivity.strListMode = "0";
						Intent intent = new Intent(
								SelectBibleActivity.this, // 발신지
								BibleListActivity.class); // 수신지
						startActivity(intent); // 목적지로
					}
				} else {
					String strdbg = "Message : 잘못된 값이 입력되었습니다. 다시 입력해 주세요.";
					mDbgtv.setText("User " + strdbg);
				}

				// Runs whatever the validation outcome, so the keyboard is hidden after every OK
				// press.
				InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(metCh.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(metVrs.getWindowToken(), 0);
			}
		});	

		// Spinner 생성
		mVerspinner = (Spinner)findViewById(R.id.Ver_spinner);
		// Positions in bibleVer_array have to line up with commonfeature.BibleVerNames and
		// filename, since setBibleVersion indexes those arrays by spinner position.
		ArrayAdapter<CharSequence> adapterVer = ArrayAdapter.createFromResource(
				this, R.array.bibleVer_array, android.R.layout.simple_spinner_item);		
		adapterVer.setDropDownViewResource(R.layout.spinner_item_0);
		mVerspinner.setAdapter(adapterVer);
		mVerspinpos=getBibleVersionPos(mBibleVersion);
		mVerspinner.setSelection(mVerspinpos);
		// Sets the version fields right away instead of waiting for the listener's first callback.
		setBibleVersion(mVerspinpos); // set Field

		// Spinner 이벤트 핸들러
		mVerspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				mVerspinpos = pos;
				setBibleVersion(mVerspinpos);
				// Any later pick by the user switches the stored mode back to "Single".
				if(bfirstSpinnerSet==false) // 최초 선택 이벤트에서는 biblemode를 바꾸지 않는다
					getSharedPreferences("settings", MODE_PRIVATE).edit().putString("biblemode", "Single").commit();
				bfirstSpinnerSet=false;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Do nothing
			}            
		});

		// "후원" 버튼 핸들러
		Button supportbtn=(Button) findViewById(R.id.suppotbtn);
		// Check_SupporterOK also caches the supporter state in commonfeature.isSupporter, which
		// the prayer-notes button reads later.
		if(Check_SupporterOK()==true) {
			Log.i("Support", "Thanks for Supporting msg");
			supportbtn.setBackgroundResource(R.drawable.thanks2);
		}
		else{
			supportbtn.setBackgroundResource(R.drawable.support);
		}
		
		supportbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectBibleActivity.this,
						SupporterActivity.class);
				startActivity(intent);
				// This screen is finished once the support screen starts, so it is no longer on
				// the back stack.
				finish();
			}
		});

		// "새찬송가" 버튼 핸들러
		Button btnSong = (Button) findViewById(R.id.songbtn);
		btnSong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(SelectBibleActivity.this,
				SongActivity.class);
				startActivity(intent);
				finish();
				// Still runs, because finish() only asks for the activity to close and does not
				// stop this method.
				commonfeature.bfromMainActivity=true;
            }
        });

		Button respbtn = (Button) findViewById(R.id.respbtn);
		respbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetBibleListActivityMembers();
				BibleListActivity.strListMode = "3";
				Intent intent = new Intent(SelectBibleActivity.this,
						BibleListActivity.class);
				startActivity(intent);
			}
		});

		Button creedbtn = (Button) findViewById(R.id.creedbtn);
		creedbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SelectBibleActivity.this,
						TextActivity.class);
				intent.putExtra("which", "creed");
				startActivity(intent);
			}
		});

		Button praybtn = (Button) findViewById(R.id.praybtn);
		praybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(commonfeature.isSupporter==1){
					Intent intent = new Intent(SelectBibleActivity.this,
							TabsPray.class);
					startActivity(intent);
					finish();
				}
				else {
					Toast.makeText(getApplicationContext(), "후원해 주시는 분을 위한 메뉴입니다. 추후 작업 완성도가 높아지면 여러분께도 오픈하겠습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Item ids run from Menu.FIRST to Menu.FIRST+8; the help item (+7) is added before prayer
	 * notes (+6), so the display order differs from id order, and OptionMenuSwitchExe matches by
	 * id.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "통합리스트").setIcon(R.drawable.icon_list);
		menu.add(Menu.NONE, Menu.FIRST+1, Menu.NONE, "새찬송가가사").setIcon(R.drawable.icon_song);
		menu.add(Menu.NONE, Menu.FIRST+2, Menu.NONE, "교독문").setIcon(R.drawable.icon_resp);
		menu.add(Menu.NONE, Menu.FIRST+3, Menu.NONE, "단어검색").setIcon(R.drawable.icon_search);
		menu.add(Menu.NONE, Menu.FIRST+4, Menu.NONE, "주기도문");
		menu.add(Menu.NONE, Menu.FIRST+5, Menu.NONE, "사도신경");
		menu.add(Menu.NONE, Menu.FIRST+7, Menu.NONE, "사용설명").setIcon(android.R.drawable.ic_menu_help);
		menu.add(Menu.NONE, Menu.FIRST+6, Menu.NONE, "기도수첩");
		menu.add(Menu.NONE, Menu.FIRST+8, Menu.NONE, "bible폴더경로 변경");
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return OptionMenuSwitchExe(item.getItemId());
	}

	/**
	 * Returns false for ids it does not handle, so the framework goes on with its default handling
	 * of that item.
	 */
	private boolean OptionMenuSwitchExe(int itemNum){
		boolean handled = true;

		switch (itemNum) { // from onOptionsItemSelected 
		
		case Menu.FIRST://통합리스트
			Intent intent = new Intent(SelectBibleActivity.this, // 발신지
					Tabs.class); // 수신지
			startActivity(intent); // 목적지로
			break;

		case Menu.FIRST+1://새찬송
			intent = new Intent(SelectBibleActivity.this, // 발신지
					SongActivity.class); // 수신지
			startActivity(intent); // 목적지로
			finish();
			commonfeature.bfromMainActivity=true;
			break;

		case Menu.FIRST+2://교독문
			SetBibleListActivityMembers();
			BibleListActivity.strListMode = "3";
			intent = new Intent(SelectBibleActivity.this, // 발신지
			BibleListActivity.class); // 수신지
			startActivity(intent); // 목적지로
			break;

		// The search screen receives the whole current reference and version through extras rather
		// than static fields.
		case Menu.FIRST+3://단어검색
			intent = new Intent(SelectBibleActivity.this, 
					SearchActivity.class); 
			intent.putExtra("book", mBook);
			intent.putExtra("chapter", mChapter);
			intent.putExtra("verse", mVerse);
			intent.putExtra("biblever", mBibleVersion);
			intent.putExtra("biblename", mfilename);
			intent.putExtra("mode", "단어검색");
			startActivity(intent);
			
			Log.v("SelectBible","Intent : SelectBible to List for search");
			break;

		case Menu.FIRST+4://주기도문
			intent = new Intent(SelectBibleActivity.this, 
					TextActivity.class); 
			intent.putExtra("which", "prayer");
			startActivity(intent); 
			break;

		case Menu.FIRST+5://사도신경
			intent = new Intent(SelectBibleActivity.this, 
					TextActivity.class); 
			intent.putExtra("which", "creed");
			startActivity(intent); 
			break;

		case Menu.FIRST+6://기도수첩
			if(commonfeature.isSupporter==1){
				intent = new Intent(SelectBibleActivity.this,
						TabsPray.class);
				startActivity(intent);
				finish();
			}
			else {
				Toast.makeText(getApplicationContext(), "후원해 주시는 분을 위한 메뉴입니다. 추후 작업 완성도가 높아지면 여러분께도 오픈하겠습니다.", Toast.LENGTH_SHORT).show();
			}
			break;

		case Menu.FIRST+7: //사용설명
			Intent intentAbout = new Intent(SelectBibleActivity.this, BibleAbout.class); 
			startActivity(intentAbout); // 목적지로
			break;

		case Menu.FIRST+8: //bible폴더경로 변경

    	// The inflated layout shows the current folder path; the confirm listener reads the new
    	// path from the same view.
    	LinearLayout linear = (LinearLayout) View.inflate(SelectBibleActivity.this, R.layout.inputbiblefolderpath, null);
    	EditText NowBiblePath = (EditText)linear.findViewById(R.id.et_now);
    	FindbiblefolderPath fbfp = new FindbiblefolderPath();
    	String temp= fbfp.getPath();
    	NowBiblePath.setText(temp);
        new AlertDialog.Builder(SelectBibleActivity.this)
    	.setTitle("bible폴더 경로 정보")
    	.setIcon(R.drawable.icon)
    	.setView(linear)
    	.setPositiveButton("확인", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			EditText NextBiblePath = (EditText) linear.findViewById(R.id.et_next);
    			String tmp = NextBiblePath.getText().toString();
    			// The new path must end with "/bible"; otherwise only a toast is shown and nothing
    			// is stored.
    			if(tmp.endsWith("/bible")==false){
					Toast.makeText(SelectBibleActivity.this, "/bible 로 끝나야 합니다.", Toast.LENGTH_SHORT).show();
    			}
    			else{
    				FindbiblefolderPath nfbfp = new FindbiblefolderPath();
    				nfbfp.setPath(tmp);
    				// Saved so onCreate can apply it again on the next launch, since the value
    				// passes its length check.
    				getSharedPreferences("settings", Activity.MODE_PRIVATE).edit().putString("userbiblefolderpath", tmp).commit();
        			Toast.makeText(SelectBibleActivity.this, tmp+"로 셋팅", Toast.LENGTH_SHORT).show();
    			}
    		}
    	})
    	.setNegativeButton("취소", new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    		}
    	})
       	.setNeutralButton("초기화", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			// Clears the found flag and stores an empty path, which onCreate's length check
    			// then skips.
    			FindbiblefolderPath ifbfp = new FindbiblefolderPath();
				ifbfp.setfoundflagTofalse();
    			Toast.makeText(SelectBibleActivity.this, "bible경로가 초기화 되었습니다.", Toast.LENGTH_SHORT).show();
    			getSharedPreferences("settings", Activity.MODE_PRIVATE).edit().putString("userbiblefolderpath", "").commit();
    		}
    	}).show();
    	
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}
	private int mMenuSelect=0;
	
	/**
	 * isSupporter -1 means the state is not known yet: the "supporter" preference is then read
	 * once and the result is cached as 1 or 0. A cached value other than 1 gives false without
	 * reading preferences again; for example, 0 returns false right away.
	 */
	boolean Check_SupporterOK(){
		boolean isOK=true;
		if(commonfeature.isSupporter!=-1){
			if(commonfeature.isSupporter!=1){
				isOK=false;
			}
		}
		else if(getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("supporter", "NTD").equals("후원")){
			Log.i("Support", "Check SupporterOK = 1");
			commonfeature.isSupporter=1;
		}
		else{
			Log.i("Support", "Check SupporterOK = 0");
			commonfeature.isSupporter=0;
			isOK=false;
		}
		return isOK;
		
	}
		
}
