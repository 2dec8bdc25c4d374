/*
 * Shows one chapter of a Bible text file as a scrolling list and, on request, a numbered
 * responsive-reading text, with highlights, memos, bookmarks, sharing, read counts and
 * text-to-speech. The position being read (book, chapter, verse, version, file prefix) lives in
 * static fields, so a chapter change simply starts a fresh instance of this activity, whose
 * onResume reads that position and rebuilds the list through DisplayBibleContents and
 * Make_BibleList. The string strListMode is also static and selects what the list, menus, touch
 * handlers and adapter do. The last position and display settings are saved to the "settings"
 * preferences so a later launch can restore them.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.FloatMath;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BibleListActivity extends Activity   {
	/**
	 * Item ids for the verse context menu, all above Menu.FIRST; onContextItemSelected switches on
	 * them.
	 */
	public static final int contextmenu_eraseCL = Menu.FIRST+1;
	public static final int contextmenu_drawCL = Menu.FIRST+2;
	public static final int contextmenu_Sendvia = Menu.FIRST+3;
	public static final int contextmenu_Setbookmark = Menu.FIRST+4;
	public static final int contextmenu_Listbookmark = Menu.FIRST+5;
	public static final int contextmenu_hidememo = Menu.FIRST+8;
	public static final int contextmenu_copytoclipboard = Menu.FIRST+9;
	public static final int contextmenu_MultiChoice = Menu.FIRST+10;
	public static final int contextmenu_eraseMemo = Menu.FIRST+11;
	public static final int contextmenu_addMemo = Menu.FIRST+12;
	public static final int contextmenu_modifyMemo = Menu.FIRST+13;
	public static final int contextmenu_compareversion = Menu.FIRST+14;
	
	/**
	 * Static, so any instance or other class sees the same count; onResume writes it into
	 * tv_ScrnCount.
	 */
	public static int mCountScrn=1;
	private static boolean mbShowIndex;
	private boolean mbShowListDivider = true;
	private static TextView tv_resreading;
	private static EditText et_resreading;
	private static Button btn_resreading;
	private static ListView lv_resreading;
	
	/**
	 * Rows of the current list, each holding "item1" (heading or reference) and "item2" (body
	 * text). In chapter mode, row 0 is the title row and row n is verse n when verses are listed
	 * in order from 1, which is why list positions are used as verse numbers throughout.
	 */
	private static ArrayList<HashMap<String, String>> list;
	private ColorLineFile mCLFile;
	private MemoFile mMemoFile;
	private  int mIndxforMemoStringList;
	private static ItemArrayAdapter iaa;
	private static ArrayAdapter<String> aa;
	/**
	 * Labels for the verse index column: position 0 holds the header label, which closes the
	 * column, and every other entry is a verse number to jump to.
	 */
	private  static String[] verselist;
	
	private int mwidth;
	private int mheight;
	
	public static String mstrBibleVer;
	public static String mstrfilename;
	/**
	 * Mode switch read by menus, touch, adapter and lifecycle code: "0" chapter view, "5"
	 * font-size adjustment, "6" responsive-reading list, "3" makes onCreate open the
	 * responsive-reading screen, and "2"/"3" block the prev/next menu items. A value longer than
	 * one character is taken by onCreate as memo text to save.
	 */
	public static String strListMode="0";
	private static String strEtNum;
	public static String mstrbook = "06";
	public static String mstrchapter = "1";
	public static String mstrverse = "9";
	private static String mSendMsgBuf="";
	/**
	 * List position of the row last long-pressed; also the verse number that highlight, memo and
	 * bookmark actions act on.
	 */
	public static int mContextMenuPosition=0;
	/**
	 * When true, onPause keeps the screen wake lock held once; onPause then resets it to false.
	 */
	private static boolean mbLightNoOff=false;
	private static boolean mbOnWakeLock=false;
	/**
	 * Verse numbers highlighted in this chapter; matched against list positions in getView and in
	 * the context menu.
	 */
	private int[] mCLverseList;
	private int[] mMemoverseList;
	private String[] mMemoStringList;
	private int mbDisplayMemo; //0:no display  1:display the restof ¶
	private static PowerManager pm;
	private static PowerManager.WakeLock wl;
	
	private int VerseNumOfThisChapter;
	private TextView listtv;
	private ListView lv;
	private TextView tv_title_Book,tv_title_Chapter,tv_title_Version,tv_title_verse;
	private TextView tv_ScrnCount;
	private ImageView mdownarrow;
	
	private TextToSpeech tts;
	final int DIALOG_TTS_ID = 0;
	private LinearLayout m_footer;
	private Button mbtn_readdone;
	private Button mbtn_readcancel;
	/**
	 * Set before leaving for a new chapter or a picker, so onPause stores verse 1 instead of the
	 * scroll position.
	 */
	public boolean bSetVerseTo1=false;
	private String mstrlastgetViewVerse="1";
	private static ListView mindex_lv;  
	private ImageView mPlusView,mMinusView;
	private ImageView mSizePlusView,mSizeMinusView;
	private Button mTextSizeBtn;
	private GestureDetector mGestures=null;
	private boolean bZoomMode=false; 
	private float mTextSize=21; 
	/**
	 * List position chosen for "read from this verse"; make_readmsg starts speaking from it.
	 */
	private int mnSelectedVersePosforTTS;
	private String[] mverlist;
	/**
	 * One listener instance is shared by the chapter list and the index list, so both feed pinch
	 * zoom and fling gestures.
	 */
	TouchListenerClass TouchListener = new TouchListenerClass();
	
	/**
	 * Builds three digits from hundreds, tens and units, then removes leading zeros. Example: 40
	 * gives "040", which becomes "40"; 5 gives "005", which becomes "5". Input 0 gives "000", then
	 * "0", then the empty string. The digit table is indexed by pint/100, so values of 1000 or
	 * more, or negatives, throw.
	 */
	public static String convertIntNum2String(int pint) 
	{
		String[] ary = {"0","1","2","3","4","5","6","7","8","9"};

	    String strTemp=ary[pint/100] +  ary[(pint % 100)/10] + ary[pint % 10];

	    //자리수 맞추기
	    if(strTemp.startsWith("00"))
	    {
	    	strTemp = strTemp.substring(2);
	    }
	    // Runs after the two-zero strip as well, so a value such as 7 loses both zeros before this
	    // point and this only trims the single zero of 10–99.
	    if(strTemp.startsWith("0"))
	    {
	    	strTemp = strTemp.substring(1);
	    }
	   
	    return strTemp;
	}
	
	/**
	 * Row 0 is the title row, so selecting position n scrolls verse n to the top.
	 */
	public void positioningAtVerse(String strverse)
	{
		int verse = Utils.convertStringNum2int(strverse);
		lv.setSelection(verse);
	}
	   
	/**
	 * Picks the first of seven file slots whose first-book index is at least the requested book
	 * number. If none matches, i ends at 7 and slot 8 is used. The name is the version prefix plus
	 * the unpadded slot number, for example prefix + "3.bdf" when i stops at 2.
	 */
	public static String findBibleFileName(String strbook)
	{
		int BookNum= Utils.convertStringNum2int(strbook);
		int i=0;
		for(i=0;i<7;i++)
		{
			if (commonfeature.BOOKFIRSTINDEX_IN_FILE[i] >= BookNum) break;
		}
		return mstrfilename + convertIntNum2String(i+1)+".bdf";
	}
	/**
	 * Scans the version file line by line: first it finds the book's header line, then it collects
	 * every verse line of mstrchapter, and it stops at the next chapter or book. It then reloads
	 * highlight and memo data, installs the adapter, wires the read-record buttons, records
	 * history and builds the verse index. It writes to tv_title_*, lv, mindex_lv and the footer
	 * buttons, so onCreate must have bound them first.
	 */
	public void Make_BibleList(String filename)
	{
	 	boolean bfoundBook = false;
	 	boolean bfoundChapter = false;
	 	VerseNumOfThisChapter = 0;
	 	strListMode = "0";
	 	String Chap, strTemp;
	 	// A new list replaces the old one, and iaa below is rebuilt against it; keeping the old
	 	// adapter would show stale rows.
	 	list = new ArrayList<HashMap<String, String>>();
	 	HashMap<String, String> map ;

	 	BibleFile bf = new BibleFile(filename);
	 	String strdebugpath = bf.getpath();

	 	if(bf.open() )
	 	{
	 		String Viewline;
	 		while(true)
	 		{
	 			Viewline = bf.ReadLine();
	 			if (Viewline==null) break;

	 			// Three forms count as the book header: the bare two-character book code, a
	 			// special three-character line used for book 20 in one file set, or a
	 			// three-character line of the book code plus a trailing space.
	 			if (Viewline.equals(mstrbook) || ((mstrfilename.equals("korNRSV")&&mstrbook.equals("20")&&Viewline.equals("201"))) || ( Viewline.length()==3 && Viewline.startsWith(mstrbook) &&Viewline.endsWith(" ")) )
	 			{
	 				//find the book
	 				bfoundBook = true;
	 				map = new HashMap<String, String>();
	 				strTemp = commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrbook)-1] +"  "+ mstrchapter+"장  " + mstrBibleVer;
	 				map.put("item1", strTemp);
	 				map.put("item2", "");
	 				list.add(map);

	 				tv_title_Book.setText(commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrbook)-1]); //책제목
	 				tv_title_Chapter.setText("  " + mstrchapter + "장"); //장 title
	 				tv_title_Version.setText("  "+ mstrBibleVer); //성경명
	 			}
	 			else if (bfoundBook)
	 			{
	 				// Reaching another two-character line before any verse of the chapter means
	 				// the chapter is not in this book. A single not-found row is added, and the
	 				// scan ends.
	 				if (bfoundBook && Viewline.length()==2 && bfoundChapter==false) 
	 				{
	 					//book found but the chapter was not found
	 					map = new HashMap<String, String>();
	 					map.put("item1",commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrbook)-1]+"에서  "+mstrchapter+"장을 찾을 수 없습니다.");
	 					map.put("item2", "본문 선택을 다시 해 주세요.");
	 					list.add(map);
	 					tv_title_Book.setText("찾을 수 없습니다."); //책제목
	 					break;
	 				}
	 				else if (Viewline.length()==2) 
	 				{
	 					// A different two-character code starts the next book, so nothing more of
	 					// this book follows.
	 					if (Viewline.equals(mstrbook)==false) break;
	 				} else 
	 				{
	 					// Verse lines are "<code+abbr> <chapter:verse> <text>". Splitting on the
	 					// first two spaces keeps spaces inside the text. The chapter part before
	 					// ':' is compared as a string, so "1" and "01" do not match.
	 					String[] splitarr = Viewline.split(" ", 3);
	 					String[] splitarr2 = splitarr[1].split (":", 2);
	 					if (splitarr2[0].equals(mstrchapter) )
	 					{
	 						bfoundChapter = true; 
	 						// Drops the two leading characters of the first token, leaving the
	 						// book abbreviation shown in the reference column; two abbreviations
	 						// are then replaced by others.
	 						Chap = splitarr[0].substring(2);

	 						if(Chap.equals("라"))	{Chap = "스";}
	 						if(Chap.equals("더")){Chap = "에";}

	 						map = new HashMap<String, String>();
	 						map.put("item1", Chap+splitarr[1]);
	 						map.put("item2", splitarr[2]);
	 						list.add(map);
	 						VerseNumOfThisChapter++;
	 					}
	 					else
	 					{
	 						// Verses of one chapter are contiguous, so the first non-matching line
	 						// after a match ends the chapter.
	 						if (bfoundChapter) break;
	 					} 
	 				}
	 			}
	 		}//end of while
	 		bf.close();
	 	}
	 	else //cannot find BDF file.. send message
	 	{
	 		// When the file cannot be opened, the list instead shows the requested name, the
	 		// resolved path and help rows, and the verse is reset to 1 so positioning lands on the
	 		// top.
	 		tv_title_Book.setText("성경 데이터 bdf파일 확인");

	 		map = new HashMap<String, String>();
	 		map.put("item1", filename);
	 		map.put("item2", strdebugpath);
	 		list.add(map);

	 		map = new HashMap<String, String>();
	 		map.put("item1", "파일이 없거나 파일경로가 맞지 않습니다.");
	 		map.put("item2", "PC용 무료 프로그램인 베들레헴 성경 데이터 bdf파일이 필요합니다.저작권 문제로 인테넷에서 직접 구하셔야 합니다."); 
	 		list.add(map);

	 		map = new HashMap<String, String>();
	 		map.put("item1", "인터넷에서 '베들레헴 성경'으로 검색하시면 쉽게 찾으실 수 있습니다.");
	 		map.put("item2", "그리고 외장메모리에  'bible '폴더를 만들어서 복사하시고 사용하시면 됩니다.");
	 		list.add(map);

	 		map = new HashMap<String, String>();
	 		map.put("item1", "개발자 블로그에 자세한 설명이 있습니다.");
	 		map.put("item2", "http://blog.example/devblog");
	 		list.add(map);

	 		map = new HashMap<String, String>();
	 		map.put("item1", "가장 쉬운 방법은  네티즌들이 카페에 올린 글을 참고하시면 됩니다.");
	 		map.put("item2", "네이버에서 My Lovely Bible로 검색하시면 카페 부문에서 ...데이터 모두포함이라는 글이 나옵니다. 사용자 중 한 분께서 데이터를 한 곳에 모아 주셨네요.");
	 		list.add(map);
	 		mstrverse = "1";
	 	}

	 	//read colorline file
	 	if (mCLFile == null){mCLFile = new ColorLineFile(mstrbook, mstrchapter, mstrBibleVer, mstrfilename);}
	 	if(mCLFile != null)	 	 {mCLverseList=  mCLFile.get_verseList_forTheChapter();	 }

	 	//read Memo file
	 	if (mMemoFile == null){mMemoFile = new MemoFile(mstrbook, mstrchapter, mstrBibleVer, mstrfilename);}
	 	if(mMemoFile != null)	 	 {mMemoverseList=  mMemoFile.get_memoverseList_forTheChapter();mMemoStringList = mMemoFile.get_MemoList();	 }

	 	// The adapter reads mCLverseList, mMemoverseList and mMemoStringList, so they are loaded
	 	// just above, before it draws.
	 	iaa = new ItemArrayAdapter(this, list, R.layout.bible_list21, 
	 			new String[]{"item1", "item2"}, new int[]{R.id.text1, R.id.text2});
	 	lv.setAdapter(iaa);

	 	//register button listener
	 	if (bfoundChapter==true)
	 	{
	 		// Listeners are attached only when the chapter was found, so the footer buttons do
	 		// nothing on a not-found or missing-file page.
	 		mbtn_readdone.setOnClickListener(new OnClickListener(){
	 			public void onClick(View v) 
	 			{	 

	 				ReadRecordFile rrf = new ReadRecordFile(mstrbook);
	 				int readCount = rrf.setReadCount(mstrchapter);


	 				Toast.makeText(getApplicationContext(), "읽은 횟수 추가! 총 "+Integer.toString(readCount)+"회 읽으셨어요.^^", Toast.LENGTH_SHORT).show();
	 			}
	 		});

	 		mbtn_readcancel.setOnClickListener(new OnClickListener(){
	 			public void onClick(View v) 
	 			{
	 		 		ReadRecordFile rrf = new ReadRecordFile(mstrbook);
	 				int readCount = rrf.cancelReadCount(mstrchapter);

	 				Toast.makeText(getApplicationContext(), "읽은 횟수 1회 취소! 총 "+Integer.toString(readCount)+"회로 표시합니다.^^", Toast.LENGTH_SHORT).show();

	 			}
	 		});
	 	}

	 	//save last read information
	 	if(VerseNumOfThisChapter>0)
	 	{
	 		// Saved only when verses were loaded, so a failed lookup never replaces the last good
	 		// position.
	 		getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putString("last_read",mstrbook+":"+mstrchapter+":"+mstrverse).commit();

	 		//1. history file create
	 		HistoryFile HFile = new HistoryFile( mstrbook,mstrchapter, mstrBibleVer,mstrfilename);

	 		//2. time msg
	 		Calendar c = Calendar.getInstance(); 
	 		int Hour = c.get(Calendar.HOUR_OF_DAY);
	 		int Minute = c.get(Calendar.MINUTE);
	 		int Month = c.get(Calendar.MONTH);
	 		int Day = c.get(Calendar.DATE);
	 		// Month is zero-based in Calendar, hence the +1.
	 		String timemsg = "    "+ (1+Month) + "월 " +Day +"일   "+ Hour + "시 " + Minute +"분";
	 		Log.i("BibleList", timemsg);

	 		//3. add one item at the end of the file
	 		 HFile.add_OneItem(mstrverse, timemsg);

	 	}

	 	//save reading mode
	 	getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putString("biblemode", "Single").commit();

	 	//Prepare Index list
	 	int size = 19;
	 	// The index holds at most 18 verse numbers plus the header. Short chapters list every
	 	// verse: 10 verses give 11 entries, "1".."10". Longer chapters step back from the last
	 	// verse by ListSize/18. For 50 verses the interval is 2 and the entries run 16, 18, … 50;
	 	// for 30 verses they run 13..30. Zero verses leave only the header.
	 	int ListSize = VerseNumOfThisChapter;
	 	int interval = ListSize/18;
	 	if(ListSize <19)size = ListSize+1;

	 	verselist = new String[size];

	 	for(int i=0;i<size;i++)
	 	{
	 		if(i==0) {verselist[i]= "절";}
	 		else if (ListSize <19)
	 		{
	 			verselist[i] = Integer.toString(i);
	 		} else
	 		{
	 			verselist[i] = Integer.toString(ListSize-(size-1-i)*interval);
	 		}
	 	}

	 	aa = new ArrayAdapter<String>(this,R.layout.index_list, verselist);

	 	mindex_lv.setAdapter(aa);
	 	mbShowIndex = false;
	 	Log.i("BibleList", "Make_BibleList  mbShowIndex = false");

		// Tapping the header closes the index. Any other entry scrolls to that verse, which equals
		// its list position.
		mindex_lv.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View vv, int pos, long id )
			{
				if(pos==0)
				{
					mindex_lv.setVisibility(View.INVISIBLE);
					mbShowIndex = false;
					Log.i("BibleList", "OnItemClick index:0  mbShowIndex = false");
				} 
				else
				{
					int temp = Integer.parseInt(verselist[pos]);
					lv.setSelection(temp);
				}
			}
		});

	 	//선택한 구절을 tts 처리하기 위해서 Listener 등록 - 선택하면 그 문구부터 읽어준다.
	 	if(commonfeature.isSupporter==1)
	 	{
			// Tap-to-speak is registered only when commonfeature.isSupporter is 1, and it acts
			// only while the speech popup setting is on. The tapped verse text goes to mSendMsgBuf
			// for "this verse only", and its position is kept for "from this verse".
			lv.setOnItemClickListener(new OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
				{
					if(commonfeature.bTTSreadingOn==true)
					{
						String strtemp = list.get(pos).get("item2");
						mnSelectedVersePosforTTS=pos;
						mSendMsgBuf=strtemp;
						showDialog(DIALOG_TTS_ID); 
					}

				}
			});
	 	}
	}
	
	/**
	 * Order matters: the list must be rebuilt before positioning, or setSelection would act on the
	 * previous adapter.
	 */
	public void DisplayBibleContents()
	{
		String strFileName = findBibleFileName(mstrbook);
		Make_BibleList(strFileName);
		positioningAtVerse(mstrverse);
	}
	/**
	 * Restarts this same activity; the new instance reads the static position fields in onResume.
	 * bOnChapterChange stays true until that onResume clears it.
	 */
	public void Change_NextBibleActivity(int EnterAnim,int ExitAnim, boolean bKillCurrentActivity)
	{
		strListMode="0";
		Intent intent = new Intent(BibleListActivity.this, BibleListActivity.class);
		startActivity(intent);
		overridePendingTransition(EnterAnim, ExitAnim);
		commonfeature.bOnChapterChange = true;
		if (bKillCurrentActivity) 
		{
			BibleListActivity.this.finish();
		}
	}
	/**
	 * Steps back one chapter. At chapter 1 it moves to the last chapter of the previous book,
	 * taken from MAX_CHAPTER_PER_BOOK (zero-based, hence index book-2). At book "01" chapter 1 the
	 * position is kept, but the activity is still restarted.
	 */
	public void goto_previousChapter()
	{
		int nTemp = Utils.convertStringNum2int(mstrchapter);
		if (nTemp > 1)
		{
			mstrchapter = convertIntNum2String(nTemp-1);
			mstrverse = "1";
		} else
		{
			if(mstrbook.equals("01") == false)
			{
				//read previous book
				int nTempBook = Utils.convertStringNum2int(mstrbook);
				mstrbook= convertIntNum2String(nTempBook-1);
				// convertIntNum2String strips leading zeros, so single-digit books are padded back
				// to the two-character codes used in the files, for example 9 to "09".
				if(mstrbook.length()==1)	{mstrbook = "0"+mstrbook;}
				mstrchapter = convertIntNum2String(commonfeature.MAX_CHAPTER_PER_BOOK[nTempBook-1-1]);
				mstrverse = "1";
			}
		}//end of else chapter 1

		bSetVerseTo1=true;
		Change_NextBibleActivity(R.anim.slide_in_left, R.anim.slide_out_right, true);
	}
	/**
	 * Advances one chapter, or to chapter 1 of the next book after the last chapter. At the last
	 * chapter of book "66" the position is unchanged, but the page still reloads.
	 */
	public void goto_nextChapter()
	{
		int  nTempChapter = Utils.convertStringNum2int(mstrchapter);
		int  nTempBook = Utils.convertStringNum2int(mstrbook);
			
		if(nTempChapter<commonfeature.MAX_CHAPTER_PER_BOOK[nTempBook-1])
		{
			mstrchapter = convertIntNum2String(nTempChapter+1);
			mstrverse = "1";
		} else
		{
			if(mstrbook.equals("66")==false)
			{
				//read next book
				mstrbook = convertIntNum2String(nTempBook +1 );
				if(mstrbook.length()==1)	{mstrbook = "0"+mstrbook;}
				mstrchapter = "1";
				mstrverse = "1";
			}//end of book != 66
		}//end of else last chapter

		bSetVerseTo1=true;
		Change_NextBibleActivity(R.anim.slide_in_right, R.anim.slide_out_left, true);
	}
	
	/**
	 * Only list rows give an AdapterContextMenuInfo; anything else ends without a menu. Row 0, the
	 * title, gets no menu either.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfoIn)
	{
		AdapterView.AdapterContextMenuInfo menuInfo;
		try
		{
		     menuInfo = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
		}
		catch (ClassCastException e)
		{
		     return;
		}
		mContextMenuPosition = menuInfo.position;
		if(strListMode.equals("0") &&  mContextMenuPosition !=0)
		{
			mindex_lv.setVisibility(View.INVISIBLE);
			menu.add(0, contextmenu_Sendvia, 0, "SMS,메일로 보내기(Send)");
			menu.add(0, contextmenu_copytoclipboard, 0, "선택한 구절 복사해 두기");
			menu.add(0, contextmenu_compareversion, 0, "다른 역본과 비교하기");
			// Offers either draw or erase, depending on whether this verse is already in the
			// highlight list.
			boolean bAlreadyCL = false;
			if(mCLverseList != null)
			{
				for(int i=0;i<mCLverseList.length;i++)
				{
					if(mCLverseList[i] == mContextMenuPosition) 
					{
						bAlreadyCL = true;
						break;
					}
				}
			}

			if(bAlreadyCL == false)
			{
				menu.add(0, contextmenu_drawCL, 0, "선택한 구절 형광펜 긋기");
			}
			else
			{
				menu.add(0, contextmenu_eraseCL, 0, "선택한 구절 형광펜 지우기");
			}

			//Memo menu
			boolean bAlreadyMemo = false;
			// Remembers the memo's index so "modify memo" can pass the matching text from the
			// parallel mMemoStringList.
			if(mMemoverseList != null)
			{
				for(int i=0;i<mMemoverseList.length;i++)
				{
					if(mMemoverseList[i] == mContextMenuPosition) 
					{
						bAlreadyMemo = true;
						mIndxforMemoStringList = i;
						break;
					}
				}
			}

			if(bAlreadyMemo == false)
			{
				menu.add(0, contextmenu_addMemo, 0, "선택한 구절에 메모하기");
			}
			else
			{
				menu.add(0, contextmenu_modifyMemo, 0, "선택한 구절의 메모 수정");
				menu.add(0, contextmenu_eraseMemo, 0, "선택한 구절의 메모 지우기");
				menu.add(0, contextmenu_hidememo, 0, "메모 숨기기/보이기");
			}

			menu.add(0, contextmenu_MultiChoice, 0, "여러 절 선택하기");
			menu.add(0, contextmenu_Setbookmark, 0, "선택한 구절 북마크하기");
			menu.setHeaderTitle("My Lovely Bible");

			//set action menu variables
			String strtemp = list.get(mContextMenuPosition).get("item2");
			// The shared text is "<verse text> (<reference>)", used by send, copy, bookmark and
			// the highlight entry.
			String strtemp2 = list.get(mContextMenuPosition).get("item1");
			mSendMsgBuf = strtemp+" (" +strtemp2 + ")";
			// The long-pressed position becomes the current verse, so onPause and later actions
			// use it.
			mstrverse=convertIntNum2String(mContextMenuPosition);

		}
	}
	
	/**
	 * Handles items only in chapter mode; any other mode, or an unknown id, falls through to the
	 * final call.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
			if (strListMode.equals("0"))
			{
				switch (item.getItemId())
				{
				case contextmenu_drawCL:
					Log.i("BibleList", "ContextMenu CL verse="+mContextMenuPosition);
					if(mCLFile != null)
					{
						// The verse number is stored as a decimal string together with the verse
						// text. The list is re-read so getView sees the new state at once.
						mCLFile.add_OneItem_CL(Integer.toString(mContextMenuPosition),mSendMsgBuf); //mContextMenuPosition=verse
						mCLverseList =  mCLFile.get_verseList_forTheChapter();
						iaa.notifyDataSetChanged();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "CLFile 객체생성 실패!!", Toast.LENGTH_SHORT).show();
					}
					
					return true;
					
				case contextmenu_eraseCL:
					Log.i("BibleList", "ContextMenu eraseCL verse="+mContextMenuPosition);
					if(mCLFile != null)
					{
						mCLFile.del_OneItem(Integer.toString(mContextMenuPosition)); //delete the Colorline information
						mCLverseList =  mCLFile.get_verseList_forTheChapter(); //load CLverse number again 
						iaa.notifyDataSetChanged(); //refresh list display
					}
					else
					{
						Toast.makeText(getApplicationContext(), "CLFile 객체생성 실패!!", Toast.LENGTH_SHORT).show();
					}
					
					return true;

				case contextmenu_addMemo:
					Log.i("BibleList", "ContextMenu eraseMemo verse="+mContextMenuPosition);
					// Memo editing finishes this activity; the memo screen is then expected to
					// bring the reader back through strListMode and mContextMenuPosition, which
					// onCreate reads.
					mstrverse = Integer.toString(mContextMenuPosition);
					
					Intent intent2memo = new Intent(BibleListActivity.this, InputMemoActivity.class);
					intent2memo.putExtra("msg", "");
					startActivity(intent2memo);	
					finish(); 
					
					return true;

				case contextmenu_modifyMemo:
					Log.i("BibleList", "ContextMenu eraseMemo verse="+mContextMenuPosition);
					mstrverse = Integer.toString(mContextMenuPosition);
					
					Intent intent2 = new Intent(BibleListActivity.this, InputMemoActivity.class);
					intent2.putExtra("msg", mMemoStringList[mIndxforMemoStringList]);
					startActivity(intent2);	
					finish(); 
					
					return true;
					
				case contextmenu_eraseMemo:
					Log.i("BibleList", "ContextMenu eraseMemo verse="+mContextMenuPosition);
					if(mMemoFile != null)
					{
						mMemoFile.del_OneItem_Memo(Integer.toString(mContextMenuPosition)); //delete the memo
						mMemoverseList =  mMemoFile.get_memoverseList_forTheChapter(); //load memo verse numbers again 
						mMemoStringList = mMemoFile.get_MemoList(); // and their texts, which run parallel
						iaa.notifyDataSetChanged(); //refresh list display
					}
					else
					{
						Toast.makeText(getApplicationContext(), "CLFile 객체생성 실패!!", Toast.LENGTH_SHORT).show();
					}
					
					return true;
					
				case contextmenu_hidememo:
						// Toggles between 1 (show memo text) and 0 (show only a marker) and
						// persists the choice for later launches.
						mbDisplayMemo = mbDisplayMemo==1?0:1;
						getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putInt("displaymemo", mbDisplayMemo).commit();
						iaa.notifyDataSetChanged();
						return true;
					
					
				case contextmenu_Sendvia:
					SendVia();
					return true;

				case contextmenu_copytoclipboard:
					copyToClipboard();
					return true;
					
				case contextmenu_compareversion:
					Log.i("BibleList", "ContextMenu contextmenu_compareversion");
					mstrverse = Integer.toString(mContextMenuPosition);
					
					Intent intent2RefForMultiBible = new Intent(BibleListActivity.this, MultiBibleChoiceActivity.class);
					intent2RefForMultiBible.putExtra("book", mstrbook);
					intent2RefForMultiBible.putExtra("chapter", mstrchapter);
					intent2RefForMultiBible.putExtra("verse", mstrverse);
					intent2RefForMultiBible.putExtra("biblever", mstrBibleVer);
					intent2RefForMultiBible.putExtra("biblename", mstrfilename);
					startActivity(intent2RefForMultiBible);	
					finish(); 
					
					return true;

				case contextmenu_Setbookmark:
					SetBookmark();
					return true;

				case contextmenu_Listbookmark:
					Change_BookmarkActivity(R.anim.slide_in_left, R.anim.slide_out_right, true);
					return true;

				// Unlike the other launching cases, this one does not finish the activity.
				case contextmenu_MultiChoice:

					Intent intent = new Intent(BibleListActivity.this, MultiChoiceActivity.class);
					intent.putExtra("book", mstrbook);
					intent.putExtra("chapter", mstrchapter);
					intent.putExtra("verse", mstrverse);
					intent.putExtra("biblever", mstrBibleVer);
					intent.putExtra("biblename", mstrfilename);
					startActivity(intent);	
					return true;
					
				}
			}
		
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Saves only when every position field and the verse text are non-empty. Return "1" is
	 * success, "2" is a file open failure and anything else is reported as an unexpected error; in
	 * all three cases it then opens the bookmark list and closes this screen.
	 */
	public void SetBookmark() 
	{
		BibleHistory bh = new BibleHistory(this);
		if(mstrBibleVer.length()>=1 && mstrfilename.length()>=1 && 
				mstrbook.length()>=1 && mstrchapter.length()>=1 &&
				mstrverse.length()>=1 && mSendMsgBuf.length()>=1)
		{
			String ret = bh.InsertBibleHistory(mstrBibleVer,mstrfilename, mstrbook, mstrchapter, mstrverse, mSendMsgBuf);

			if (ret.equals("2"))
			{
				Toast.makeText(getApplicationContext(), "histoty.mlb 파일 오픈 실패!", Toast.LENGTH_SHORT).show();
			} else if (ret.equals("1"))
			{
				Toast.makeText(getApplicationContext(), "북마크 저장하였습니다.", Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(getApplicationContext(), "북마크 실패. 예상치 못한 에러", Toast.LENGTH_SHORT).show();

			}
			Change_BookmarkActivity(R.anim.slide_in_left, R.anim.slide_out_right, true);
		}
	}

	/**
	 * Flags a pending change, as the chapter navigation does, before opening the bookmark list.
	 */
	public void Change_BookmarkActivity(int EnterAnim,int ExitAnim, boolean bkillFlag)
	{
		Log.i("BibleList", "Change_BookmarkActivity set commonfeature.bOnChapterChange = true");
		commonfeature.bOnChapterChange = true;
		Intent intent = new Intent(BibleListActivity.this, BookmarkListActivity.class);
		startActivity(intent);
		overridePendingTransition(EnterAnim, ExitAnim);
		if(bkillFlag == true) {BibleListActivity.this.finish();}
	}
	/**
	 * Enters mode "5" and shows plus, minus and done controls. Each press changes the size by 1.5
	 * within 5..90, so starting at 21 three plus presses give 25.5. The listeners set mode "5"
	 * again because other code may reset the mode in between.
	 */
	public void AdjustFontSize()
	{
		strListMode= "5";
		mSizePlusView = (ImageView) findViewById(R.id.plus);
		mSizePlusView.setVisibility(View.VISIBLE);
		mSizePlusView.setOnClickListener( new OnClickListener() {
			public void onClick(View arg0) {
				mTextSize = mTextSize+1.5f;
				if(mTextSize >90) {mTextSize = 90;}
				iaa.notifyDataSetChanged();
				strListMode="5";
			}
		});
		mSizeMinusView = (ImageView) findViewById(R.id.minus);
		mSizeMinusView.setVisibility(View.VISIBLE);
		mSizeMinusView.setOnClickListener( new OnClickListener() {
			public void onClick(View arg0) {
				mTextSize = mTextSize-1.5f;
				if(mTextSize <5) {mTextSize = 5;}
				iaa.notifyDataSetChanged();
				strListMode="5";
			}
		});
		mTextSizeBtn = (Button) findViewById(R.id.textsize_btn);
		mTextSizeBtn.setVisibility(View.VISIBLE);
		mTextSizeBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				mSizePlusView.setVisibility(View.INVISIBLE);
				mSizeMinusView.setVisibility(View.INVISIBLE);
				mTextSizeBtn.setVisibility(View.INVISIBLE);
				iaa.notifyDataSetChanged();
				// Only the done button persists the size; leaving with Back in mode 5 keeps the
				// size for this session without saving it.
				getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putFloat("textsize", mTextSize).commit();
				strListMode="0";
			}
		});
	}
	/**
	 * Shows the on-screen next and previous chapter arrows, slightly translucent, and wires them
	 * to chapter navigation.
	 */
	public void SetLeftRightArrowFrame()
	{
		mPlusView.setVisibility(View.VISIBLE);
		mPlusView.setAlpha(238);
		mPlusView.setOnClickListener( new OnClickListener() {
			public void onClick(View arg0) {
				goto_nextChapter();
			}
		});

		mMinusView.setVisibility(View.VISIBLE);	
		mMinusView.setAlpha(238);
		mMinusView.setOnClickListener( new OnClickListener() {
			public void onClick(View arg0) {
				goto_previousChapter();
			}
		});  
	}
	/**
	 * In font mode Back only closes the size controls and is consumed; otherwise the normal Back
	 * behaviour applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(strListMode.equals("5") && keyCode==KeyEvent.KEYCODE_BACK)
		{
			mSizePlusView.setVisibility(View.INVISIBLE);	
			mSizeMinusView.setVisibility(View.INVISIBLE);
			mTextSizeBtn.setVisibility(View.INVISIBLE);
			strListMode="0";
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Copies the text prepared by onCreateContextMenu or the tap-to-speak listener.
	 */
	public void copyToClipboard() 
	{

		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(mSendMsgBuf);
	}

	/**
	 * Hands the same prepared text to any app that accepts plain-text shares through the system
	 * chooser.
	 */
	public void SendVia() 
	{
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_TEXT, mSendMsgBuf);
		startActivity(i);    
	}
	
	/**
	 * Numbers outside 1..66 become 1, and the result is always two digits: 7 gives "07", 0 gives
	 * "01".
	 */
	public static String setBook(int num)
	{

		if (num > 66 || num < 1)
		{
			num=1;
		}

		String [] arry = {"0","1","2","3","4","5","6","7","8","9"};
		int n10 = num/10;
		int n01 = num%10;
		return arry[n10] + arry[n01];

	}
	/**
	 * Pads 1..9 to two digits and passes 10..66 unchanged; anything above 66 returns "00".
	 */
	public String ConvertIntNum2StringBookNum(int i)
	{
		String strBookNum="00";
		
		String strTemp = convertIntNum2String(i);
		
		if (i < 10)
		{
			strBookNum = "0"+strTemp;
		}
		else if (i <=66) //10~66의 경우
		{
			strBookNum = strTemp;
		}
		return strBookNum;
	}
	/**
	 * Looks up an abbreviation among the 66 short names and returns its two-digit book code, or
	 * "00" when there is no match.
	 */
	public String FindStrbookFromShortName(String strTemp)
	{
		int i=0;
		for(i=0;i<66;i++)
		{
			if(strTemp.equals(commonfeature.BIBLE_SHORTBOOKS[i])) {break;}
		}

		String strBookNum="00";
		if (i==66) {strBookNum="00";}
		else
		{
			strBookNum = ConvertIntNum2StringBookNum(i+1);
		}

		return strBookNum;
	}
	/**
	 * Parses "<abbr> <chapter>:<verse>" into the position fields. Any parse exception is swallowed
	 * and false is returned, as it is for an unknown abbreviation.
	 */
	public boolean SetNextBible(String shortName)
	{
		boolean rc=false;
		try
		{
			String[] strTemp = shortName.split(" ");
			//find book name
			String strBookTemp = FindStrbookFromShortName(strTemp[0]);

			if(strBookTemp.equals("00")==false)
			{
				mstrbook = strBookTemp;
				String[] strTemp2 = strTemp[1].split(":");
				mstrchapter=strTemp2[0];
				mstrverse = strTemp2[1];
				rc = true;	
			}


		} catch(Exception e)
		{

		}

		return rc;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		
		boolean result=false;
		
		// Returning false in font mode and responsive-reading mode keeps the options menu from
		// opening.
		if(strListMode.equals("5") == true|| strListMode.equals("6") == true)
		{
			return result;
		}
		else
		{
			// In chapter mode the verse index is closed so it does not sit over the menu.
			if(strListMode.equals("0")) mindex_lv.setVisibility(View.INVISIBLE);
			result = super.onCreateOptionsMenu(menu);

	        menu.add(0,1,0,"이전 장(Prev)").setIcon(android.R.drawable.ic_media_rew);
	        menu.add(0,2,0,"색 변경").setIcon(R.drawable.ic_color);
	        menu.add(0,3,0,"다음 장(Next)").setIcon(android.R.drawable.ic_media_ff); 
	 		menu.add(0,6,0,"단어 검색").setIcon(R.drawable.icon_search);
			menu.add(0,7,0,"통합리스트").setIcon(R.drawable.icon_list);
			menu.add(0,4,0,"메모 숨기기/보이기");
			menu.add(0,5,0,"사용설명").setIcon(android.R.drawable.ic_menu_help);
			menu.add(0,8,0,"글씨크기 조절");	
			menu.add(0,9,0,"녹색화살표 숨김/표시");
			menu.add(0,10,0,"절구분선 숨김/표시");	
			menu.add(0,11,0,"성경듣기팝업On/Off");


			return result;
		}
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Chapter navigation is ignored in modes 2 and 3; every other item still works there.
		if(strListMode.equals("2")  || strListMode.equals("3") )
		{
			if(item.getItemId()==1|| item.getItemId()==3)
			{
				return true;
			}
		}

		switch(item.getItemId())
		{    
		case 1:
			goto_previousChapter();
			break;

		case 2:
			Intent intent = new Intent(BibleListActivity.this, AdjustColorActivity.class);
			startActivity(intent);
			break;
			
		case 3:
			goto_nextChapter();
			break;
		case 4:
			mbDisplayMemo = mbDisplayMemo==1?0:1;
			getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putInt("displaymemo", mbDisplayMemo).commit();
			iaa.notifyDataSetChanged();
			break;
		case 5:
			// The wake lock is let go while the help screen is shown; onResume takes it again on
			// return.
			wl.release();
			mbOnWakeLock=false;
			Intent inten1 = new Intent(BibleListActivity.this, BibleAbout.class);
			startActivity(inten1);
			break;
		
		case 8:
			AdjustFontSize();
			break;
			
		case 6:
			Intent intent2 = new Intent(BibleListActivity.this, SearchActivity.class);
			intent2.putExtra("book", mstrbook);
			intent2.putExtra("chapter", mstrchapter);
			intent2.putExtra("verse", mstrverse);
			intent2.putExtra("biblever", mstrBibleVer);
			intent2.putExtra("biblename", mstrfilename);
			intent2.putExtra("mode", "단어검색");
			startActivity(intent2);

			Log.v("BibleList", "Intent : SelectBible to List for search");
			// Searching replaces this screen; the search screen gets the full position through its
			// extras.
			finish();
			break;
	 
		case 7:
			Intent inten3 = new Intent(BibleListActivity.this, Tabs.class);
			startActivity(inten3); finish();
			break;
				
		case 9:
			if(commonfeature.bShowGreenArrow==true)
			{
				commonfeature.bShowGreenArrow = false;
				mPlusView.setVisibility(View.INVISIBLE);
				mMinusView.setVisibility(View.INVISIBLE);
				String msg ="녹색화살표 숨김";
				getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putBoolean("bShowGreenArrow", commonfeature.bShowGreenArrow).commit();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			else
			{
				commonfeature.bShowGreenArrow = true;
				SetLeftRightArrowFrame();
				String msg ="녹색화살표 표시";
				getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putBoolean("bShowGreenArrow", commonfeature.bShowGreenArrow).commit();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 10:
			if(mbShowListDivider==true)
			{
				lv.setDividerHeight(0);
				mbShowListDivider=false;
				String msg ="절간 구분선 숨김";
				getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putBoolean("bshowlistdivider", mbShowListDivider).commit();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			else
			{
				lv.setDividerHeight(1);
				mbShowListDivider=true;
				String msg ="절간 구분선 표시";
				getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putBoolean("bshowlistdivider", mbShowListDivider).commit();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 11:
			if(commonfeature.bTTSreadingOn==true)
			{
				commonfeature.bTTSreadingOn = false;
				String msg ="성경듣기팝업을 띄우지 않습니다.";
				getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putBoolean("bTTSreadingOn", commonfeature.bTTSreadingOn).commit();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			else
			{
				commonfeature.bTTSreadingOn = true;
				String msg ="성경듣기팝업을 활성화 합니다.";
				getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putBoolean("bTTSreadingOn", commonfeature.bTTSreadingOn).commit();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			return false;
		}
		return true;
	}

	@Override 
	public void onConfigurationChanged(Configuration newConfig) 
	{ 
	    super.onConfigurationChanged(newConfig);
	    // Keeps the index column 60 px from the right edge. Width and height are read once in
	    // onCreate, in whichever orientation it ran, so the longer side is the landscape width.
	    if(strListMode.equals("0"))
	    {
		    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		    {
		    	LinearLayout ll=(LinearLayout) findViewById(R.id.indx_ll);
		    	ll.setPadding(Math.max(mwidth, mheight)-60, 0, 0, 0);
		     } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		     {
		    	 	LinearLayout ll=(LinearLayout) findViewById(R.id.indx_ll);
			    	ll.setPadding(Math.min(mwidth, mheight)-60, 0, 0, 0);
		     }
	    }
	}

	
/**
 * Builds the list for responsive reading number strEtNum from the reading text file. Each row
 * pairs a leader line with the following response line. A leading "-" or "=" is stripped, and a
 * line starting with the five-character all-together marker is split into marker and text.
 */
void Make_resreadingList()
{
 	//read start point
 	boolean bfoundNum = false;
 	int nEtNum = Utils.convertStringNum2int(strEtNum);
 	strListMode="6";
 	
 	list = new ArrayList<HashMap<String, String>>();
 	HashMap<String, String> map ;

 	BibleFile bf = new BibleFile("교독문.txt");

 	if(bf.open() )
 	{
 		String Viewline,Viewline2="";
 		while(true)
 		{
 			Viewline = bf.ReadLine();
 			if (Viewline==null) break;

 			// The next reading's number marks the end of this one; for reading 1 that is the first
 			// line starting with "2".
 			if (Viewline.startsWith(convertIntNum2String(nEtNum+1))) break;

 			if (Viewline.startsWith(strEtNum)) //start point
 			{
 			bfoundNum = true;
 			tv_resreading.setText("교독문  "+Viewline); //책제목
 			}
 			else if (bfoundNum)
 			{
 				if(Viewline.length()==0) break;
 				//find the start
 				map = new HashMap<String, String>();
 				if(Viewline.startsWith("(다같이)"))
 				{
 					String strTemp= Viewline.substring(5);
 					map.put("item2", strTemp);
 					map.put("item1", "(다같이)");
 				} else
 				{
 					if(Viewline.startsWith("-")||Viewline.startsWith("="))
 					{
 						map.put("item1", Viewline.substring(1));
 					} else
 					{
 						map.put("item1", Viewline);
 					}
 					
 					// Reads the response line ahead, so each pass of the loop uses two lines, and
 					// a row's second line is never treated as a new first line.
 					Viewline2 = bf.ReadLine();
 					if (Viewline2==null) 
 					{
 						map.put("item2", " ");
 					} else if(Viewline2.startsWith("(다같이)"))
 					{
 						map.put("item2", Viewline2);
 					}
 					else if (Viewline2.length()==0 )
 	 				{
 	 					map.put("item2", " ");
 	 				} else 
 	 				{ 
 	 					
 	 					if(Viewline2.startsWith("-")||Viewline2.startsWith("="))
 						{
 							map.put("item2", Viewline2.substring(1));
 						} else
 						{
 							map.put("item2", Viewline2);
 		 				}
 	 				}
 				}
 				
 				list.add(map);
 				
 				//a line starting with "(" or ending with ")" or "." ends the reading
 				if(Viewline.startsWith("(") ||Viewline.endsWith(")")==true||Viewline.endsWith(".")==true || Viewline2==null ||
 						Viewline2.startsWith("(") ||Viewline2.endsWith(")")==true||Viewline2.endsWith(".")==true	 )
 				{
 					break;
 				}
 			}
 		}
 		
 		bf.close();
 	} else
 	{
 		map = new HashMap<String, String>();
 		map.put("item1", "파일이 없거나 파일경로가 맞지 않습니다.");
 		map.put("item2", "교독문.txt파일이 필요합니다.");
 		list.add(map);
 		map = new HashMap<String, String>();
 		map.put("item1", "http://blog.example/devblog 를 확인부탁드립니다.");
 		map.put("item2", "외장메모리   'bible '폴더에  복사하시고 사용하시면 됩니다.");
 		list.add(map);
 	}


 	iaa = new ItemArrayAdapter(this, list, R.layout.bible_list21, 
 			new String[]{"item1", "item2"}, new int[]{R.id.text1, R.id.text2});
 	lv_resreading.setAdapter(iaa);
 	
	// A new detector replaces any earlier one on each rebuild. A horizontal fling of more than 100
	// px moves to the previous or next reading within 1..137; a fling from left to right goes
	// back.
	mGestures= new GestureDetector(new GestureDetector.SimpleOnGestureListener()
	{
		public boolean onFling(MotionEvent e1, MotionEvent e2, 
				float velocityX, float velocityY)
		{

			if(strListMode.equals("6"))
			{
				float startP = e1.getX();
				float endP = e2.getX();
				float diff = startP - endP;

				// An empty number cannot be stepped, so the fling is consumed and nothing changes.
				if(strEtNum.equals("")) return true;
				
				int ntempEtNum=Utils.convertStringNum2int(strEtNum);
				if(diff < -100) //to previous reading
				{
					if(ntempEtNum > 1)
					{
						ntempEtNum--;
						strEtNum = convertIntNum2String(ntempEtNum);
						Make_resreadingList();
					}

				}//end of to previous
				else if (diff >100) //to next reading
				{
					if(ntempEtNum<137)
					{
						ntempEtNum++;
						strEtNum = convertIntNum2String(ntempEtNum);
						Make_resreadingList();
					}
				}//end of to next
			} //end of listmode = 6
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}); //end of mgesture
}//end of Make_resreadingList
 
/**
 * Switches this activity to the responsive-reading layout and starts at reading 1. The OK button
 * loads the typed number; values above 137 only reset strEtNum to "1" without rebuilding.
 */
void Response_reading()
{
	setContentView(R.layout.main_resreading);
	tv_resreading = (TextView) findViewById(R.id.tv_resreading);
	et_resreading= (EditText) findViewById(R.id.et_resreading);
	btn_resreading=  (Button) findViewById(R.id.okbtn_resreading);
	lv_resreading = (ListView) findViewById(R.id.lv_resreading);
	
	tv_resreading.setText("교독문");
	strEtNum="1";
	Make_resreadingList();
	btn_resreading.setOnClickListener(new OnClickListener()
	{
		public void onClick(View v)
		{
			String strtemp = et_resreading.getText().toString();
			if (strtemp.equals("")==false)
			{
				strEtNum = strtemp;
				

				if(strEtNum.length()==0 || Integer.parseInt(strEtNum) > 137)
				{
					strEtNum="1";
				}  else
				{
					Make_resreadingList();
					Toast.makeText(getApplicationContext(), "제목바를 좌우로 문지르면 다음 번,이전 번 교독문으로 넘어갑니다.", Toast.LENGTH_SHORT).show();	
					et_resreading.setText("");
					InputMethodManager imm = (InputMethodManager)getSystemService(BibleListActivity.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_resreading.getWindowToken(),0);
				}
			}
		}
	});
}
	
	
	/**
	 * Outside the responsive-reading modes, the activity restores the last saved position unless
	 * the book picker has just set one. It then rebuilds the chapter and sets the arrows. The try
	 * blocks supply defaults when the saved string has fewer than three parts. The wake lock is
	 * taken in every mode.
	 */
	@Override
	protected void onResume()
	{
		if(strListMode.equals("3")==false && strListMode.equals("6") == false)
		{
			//대전제 : 리스트모드가 변경된 경우가 아니라면....
			//읽던 성경으로 가야 한다.
			if (ButtonArrayActivity.bStartByBibleListBook==false)
			{
				String[] strLastRead= getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("last_read", "01"+":1"+":1").split(":");
				try {mstrbook = strLastRead[0];} catch(Exception e){mstrbook="06";} 
				try {mstrchapter= strLastRead[1];} catch(Exception e){mstrchapter = "1";}
				try {mstrverse= strLastRead[2];} catch(Exception e){mstrverse="9";}

				//get last read bible information
				String[] strTemp00 = getSharedPreferences("settings", Activity.MODE_PRIVATE).getString("last_read_filever", "개역개정판"+":"+"kornkrv").split(":");
				mstrBibleVer = strTemp00[0];
				try {mstrfilename = strTemp00[1];} catch(Exception e) {mstrfilename = "kornkrv";}
				
			} else
			{
				// The picker's flag is used once: clearing it here means the next resume reads the
				// saved position again.
				ButtonArrayActivity.bStartByBibleListBook = false;
			}
	
			DisplayBibleContents();
			
			tv_ScrnCount.setText(Integer.toString(mCountScrn));
			
			if(commonfeature.bShowGreenArrow == true) {SetLeftRightArrowFrame();}
			else
			{
				mPlusView.setVisibility(View.INVISIBLE);	
				mMinusView.setVisibility(View.INVISIBLE);
			}
		}
		
		if (mbOnWakeLock==false) {wl.acquire();mbOnWakeLock=true;}
		commonfeature.bOnChapterChange=false; 
		Log.i("BibleList", "onResume set commonfeature.bOnChapterChange = false");
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// The first visible position is saved as the verse, since position equals verse number; 0,
		// the title row, becomes 1. A pending reset to verse 1 takes priority.
		if(strListMode.equals("0"))
		{
			if(bSetVerseTo1==true) 
			{
				mstrlastgetViewVerse = mstrverse = "1";
				bSetVerseTo1 = false;
			} else
			{
				int numVerse = lv.getFirstVisiblePosition();
				if(numVerse==0) numVerse=1;

				mstrlastgetViewVerse = Integer.toString(numVerse);
				mstrverse = mstrlastgetViewVerse;
			}
			
			// Stores mstrlastgetViewVerse, which the bSetVerseTo1 branch sets to verse 1 as well.
			getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putString("last_read",mstrbook+":"+mstrchapter+":"+mstrlastgetViewVerse).commit();
			//save last read bible information
			getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putString("last_read_filever",mstrBibleVer+":"+mstrfilename).commit();
		}
		// Covers modes other than "0", where the block above did not clear the pending reset.
		if(bSetVerseTo1==true) 
		{
			mstrverse = "1";
			bSetVerseTo1 = false;
		}
		// Released only if held, so acquire and release stay paired across onResume and onPause.
		if(mbLightNoOff==false && mbOnWakeLock==true){wl.release();mbOnWakeLock=false;}
		mbLightNoOff=false;

		super.onPause();
	}

	@Override
	protected void onStop()
	{

		super.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		if(tts !=null)
		{
			tts.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Takes a screen-bright wake lock and loads saved settings. If strListMode carries memo text,
	 * the memo is saved for the context-menu verse. Mode "3" opens the responsive-reading screen;
	 * otherwise the chapter views, listeners, footer, index column and fling gestures are set up
	 * for onResume to fill.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

    	mbDisplayMemo=getSharedPreferences("settings",Activity.MODE_PRIVATE).getInt("displaymemo", 1);


		//wake on
		pm =   (PowerManager)getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK , "My Tag"); 
        wl.acquire();
        mbOnWakeLock=true;
		Log.i("BibleList", "onCreate commonfeature.bOnChapterChange = "+commonfeature.bOnChapterChange);

		setContentView(R.layout.main_list);
		
		mTextSize=getSharedPreferences("settings",Activity.MODE_PRIVATE).getFloat("textsize",21);

		//save memo if memo view mode
		String strMemo = "";
		// A mode string longer than one character can only be memo text, since real modes are
		// single characters; strMemo stays empty otherwise.
		if (strListMode.length() >1)
		{
			strMemo = strListMode;
		}
		
		if(strMemo.length()>1)
		{
			if(mMemoFile == null) mMemoFile= new MemoFile(mstrbook, mstrchapter, mstrBibleVer, mstrfilename);
			if(mMemoFile != null)
			{
				mMemoFile.add_OneItem_Memo(convertIntNum2String(mContextMenuPosition),mSendMsgBuf,strMemo);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "CLFile 객체생성 실패!!", Toast.LENGTH_SHORT).show();
			}
		}
		
		if(strListMode.equals("3"))
		{
			Response_reading();
		}
		else //else of strlistmode=3
		{
			tv_ScrnCount = (TextView) findViewById(R.id.tv_ScrnCount);
			tv_title_Book = (TextView) findViewById(R.id.tv_title_Book);
			tv_title_Chapter = (TextView) findViewById(R.id.tv_title_Chapter);
			tv_title_Version = (TextView) findViewById(R.id.tv_title_Version);
			// Title taps open the book picker, the chapter grid or a version list. Each book or
			// chapter tap sets bSetVerseTo1, so the page that returns starts at verse 1.
			tv_title_Book.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) 
				{ 
					SelectBookTabs.bStartByBibleList=true;
					ButtonArrayActivity.bStartByBibleListBook=true;
					Intent intent = new Intent(BibleListActivity.this, SelectBookTabs.class);
					startActivity(intent);
					bSetVerseTo1 = true;
			  }
			});
			
			tv_title_Chapter.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) 
				{
					ButtonArrayActivity.bStartByBibleListChapter=true;
					// The chapter grid gets as many buttons as the current book has chapters.
					int btn_num = commonfeature.MAX_CHAPTER_PER_BOOK[Utils.convertStringNum2int(mstrbook)-1];
					ButtonArrayActivity.btn_num = btn_num;
					ButtonArrayActivity.mnbook = Utils.convertStringNum2int(mstrbook);
					Intent intent = new Intent(BibleListActivity.this, ButtonArrayActivity.class);
					startActivity(intent);
					bSetVerseTo1 = true;
			  }
			});
			
			tv_title_Version.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) 
				{
			    	//get filelist
			    	String strfile = findBibleFileName(mstrbook);
			    	FileList flc = new FileList(strfile);
			    	mverlist = flc.get_existfilelist(mstrfilename);
			    	
				    AlertDialog.Builder builder = new AlertDialog.Builder(BibleListActivity.this);
				    builder.setTitle("역본선택")
				    		.setItems(mverlist,
				    					new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int which) 
							           {
							        	   String[] arry_temp = mverlist[which].split(" ");
							        	   mstrBibleVer = arry_temp[0];
							        	   mstrfilename = arry_temp[1];
							        	   // Keeps the verse in view, since position equals verse
							        	   // number, so the new version opens at the same place.
							        	   mstrverse = Integer.toString(lv.getFirstVisiblePosition());
							        	   Change_NextBibleActivity(R.anim.slide_in_right, R.anim.slide_out_left, true);
							           }
									}).show();
			    }
			});
			
			mdownarrow = (ImageView) findViewById(R.id.img_downarrow);
			tv_title_verse = (TextView) findViewById(R.id.tv_title_Verse);
			
			// The down arrow and the verse title both toggle the verse index and animate it in
			// when it opens.
			mdownarrow.setOnClickListener( new OnClickListener() {
				public void onClick(View arg0) 
				{ 
					if(mbShowIndex == true)
					{
						mindex_lv.setVisibility(View.INVISIBLE);
						mbShowIndex = false;
						Log.i("BibleList", "onTouchEvent mbShowIndex = false");
					} 
					else
					{
						mbShowIndex = true;
						mindex_lv.setVisibility(View.VISIBLE);
						Log.i("BibleList", "onTouchEvent mbShowIndex = true");
						LinearLayout ani_ll=(LinearLayout) findViewById(R.id.indx_ll);
						Animation ani=AnimationUtils.loadAnimation(BibleListActivity.this, R.anim.translate_down);
						ani_ll.startAnimation(ani);
					}
			  }
			});
			
			tv_title_verse.setOnClickListener( new OnClickListener() {
				public void onClick(View arg0) 
				{ 
					if(mbShowIndex == true)
					{
						mindex_lv.setVisibility(View.INVISIBLE);
						mbShowIndex = false;
						Log.i("BibleList", "onTouchEvent mbShowIndex = false");
					} 
					else
					{
						mbShowIndex = true;
						mindex_lv.setVisibility(View.VISIBLE);
						Log.i("BibleList", "onTouchEvent mbShowIndex = true");
						LinearLayout ani_ll=(LinearLayout) findViewById(R.id.indx_ll);
						Animation ani=AnimationUtils.loadAnimation(BibleListActivity.this, R.anim.translate_down);
						ani_ll.startAnimation(ani);
					}
			  }
			});
			
							
			
			listtv = (TextView) findViewById(R.id.tvlist);
			// The helper text view is shrunk to one pixel and hidden.
			listtv.setHeight(1);
			listtv.setVisibility(View.INVISIBLE);
			lv = (ListView) findViewById(R.id.lv);
			
			mbShowListDivider=getSharedPreferences("settings",Activity.MODE_PRIVATE).getBoolean("bshowlistdivider", true);
			if(mbShowListDivider==false) 
			{
				lv.setDividerHeight(0);
			} else
			{
				lv.setDividerHeight(1);

			}
			
			//read record footer
			LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			m_footer = (LinearLayout) mInflater.inflate(R.layout.list_footer_readrecord, null);
			mbtn_readdone = (Button)m_footer.findViewById(R.id.btn_readdone);
			mbtn_readcancel = (Button)m_footer.findViewById(R.id.btn_readcancel);

			// Added with isSelectable false, so the read-record footer cannot be tapped as a list
			// item; its buttons still work.
			lv.addFooterView(m_footer, null, false);
			
			//green arrow initialize
			commonfeature.bShowGreenArrow = getSharedPreferences("settings",Activity.MODE_PRIVATE).getBoolean("bShowGreenArrow", true);
			mPlusView = (ImageView) findViewById(R.id.next_btn);
			mMinusView = (ImageView) findViewById(R.id.previous_btn);
			
			//tts function initialize
			commonfeature.bTTSreadingOn = getSharedPreferences("settings",Activity.MODE_PRIVATE).getBoolean("bTTSreadingOn", true);

			//verse index listview
			mindex_lv = (ListView) findViewById(R.id.indxlist);
			
			
			
			//get screen pixel위함.
	    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    	Display display = wm.getDefaultDisplay(); 
	    	 mwidth = display.getWidth();  
	    	 mheight = display.getHeight();
	    	 
			LinearLayout ll=(LinearLayout) findViewById(R.id.indx_ll);
	    	// The index column is pushed 60 px from the right edge using the width at creation;
	    	// onConfigurationChanged repositions it on rotation.
	    	ll.setPadding(mwidth-60, 0, 0, 0);
	    	
			registerForContextMenu(lv);
			lv.setOnTouchListener(TouchListener);
			mindex_lv.setOnTouchListener(TouchListener);	
			
			// In chapter mode a horizontal fling of more than 300 px changes chapter, right to
			// left going forward. A vertical fling of more than 200 px closes the verse index.
			mGestures= new GestureDetector(new GestureDetector.SimpleOnGestureListener()
			{
				public boolean onFling(MotionEvent e1, MotionEvent e2, 
						float velocityX, float velocityY)
				{

					if(strListMode.equals("0"))
					{
						float startP = e1.getX();
						float endP = e2.getX();
						float diff = startP - endP;

						//to previous and next
						if(diff < -300) 
						{
							goto_previousChapter();
						}
						else if (diff >300) 
						{
							goto_nextChapter();
						}
						
						//eraseindexview
						float YstartP = e1.getY();
						float YendP = e2.getY();
						float Ydiff = YstartP - YendP;
						if(Ydiff >200 || Ydiff < -200) 
						{
							mindex_lv.setVisibility(View.INVISIBLE);
							mbShowIndex = false;
							Log.i("BibleList", "OnItemClick index:0  mbShowIndex = false");
						}

					} //end of listmode = 0
					return super.onFling(e1, e2, velocityX, velocityY);
				}
			}); //end of mgesture
					
		}//end of display Bible Contents

	}//end of on Create
	
	/**
	 * A touch that reaches the activity itself in chapter mode opens the multi-screen view with a
	 * zoom animation. All touches are then passed to the gesture detector when one exists.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			//handle only when ListMode == 0
			if(strListMode.equals("0"))
			{
				Intent intent = new Intent(BibleListActivity.this, MultiScrnActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);	
			}
			
		}

		if (mGestures != null) 
		{
			return mGestures.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	 void read_EngBible()
	 {
		 // Each request creates a new engine, once the previous one is released. Speaking waits
		 // for onInit, whose status is not checked.
		 if(tts!=null) tts.shutdown();
		 tts = new TextToSpeech(this,new TextToSpeech.OnInitListener(){
			 public void onInit(int status){
				 tts.setLanguage(Locale.US);
				 tts.speak(mSendMsgBuf, TextToSpeech.QUEUE_FLUSH, null);
			 }
		 });
	 }
	 void read_korBible()
	 {
		 if(tts!=null) tts.shutdown();
		 tts = new TextToSpeech(this,new TextToSpeech.OnInitListener(){
			 public void onInit(int status){
				 tts.setLanguage(Locale.KOREAN);
				 tts.speak(mSendMsgBuf, TextToSpeech.QUEUE_FLUSH, null);
			 }
		 });
	 }
	 
	 /**
	  * Queues each verse from startNum to the last verse. The first is spoken with QUEUE_FLUSH to
	  * cut off earlier speech and the rest with QUEUE_ADD. Example: 30 verses with startNum 28
	  * queue rows 28, 29 and 30.
	  */
	 private void make_readmsg(TextToSpeech tts, int startNum) 
	 {
		 int SelectedNUM=VerseNumOfThisChapter;
		 String strtemp;
		 boolean bfirst=true;
		 for(int i=startNum;i<=SelectedNUM;i++) //액션바와 푸터를 제외
		 {
			 strtemp=list.get(i).get("item2");
			 
			 if (bfirst==true)
			 {
				 tts.speak(strtemp, TextToSpeech.QUEUE_FLUSH, null);
				 bfirst=false;
			 } else
			 {
				 tts.speak(strtemp, TextToSpeech.QUEUE_ADD, null);
			 }
		 }
		 
	}
	/**
	 * Restarts the speech engine and, once it is ready, chooses US English for file prefixes
	 * beginning "eng", "Eng" or "ENG" and Korean otherwise, then reads on from the chosen verse.
	 */
	private void read_fromSelectedVerse()
	{
	
		if(tts!=null) tts.shutdown();
		tts = new TextToSpeech(this,new TextToSpeech.OnInitListener(){
			 public void onInit(int status)
			 {
				 if(mstrfilename.startsWith("eng") || mstrfilename.startsWith("Eng")||mstrfilename.startsWith("ENG"))
				 {
					 tts.setLanguage(Locale.US);
				 } else
				 {
					 tts.setLanguage(Locale.KOREAN);
				 }

				 make_readmsg(tts, mnSelectedVersePosforTTS);
			 }
		 });
		
	}


/**
 * Builds the speech dialog once per id: speak only the chosen verse, read from it to the chapter's
 * end, or stop any speech and close.
 */
protected Dialog onCreateDialog(int id)  
  {
	  Dialog dialog = null;
	  switch(id)
	  {
	  case DIALOG_TTS_ID:
	   AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   builder.setMessage("성경듣기 기능을 실행할까요?")
	    .setPositiveButton("선택 절만", new DialogInterface.OnClickListener() 
	    				{
				           public void onClick(DialogInterface dialog, int id) 
				           {
				        	   if(mstrfilename.startsWith("eng") || mstrfilename.startsWith("Eng")||mstrfilename.startsWith("ENG"))
							 {
								 read_EngBible();
							 } else
							 {
								 read_korBible();
							 }
				           }
				        })
	    .setNeutralButton("선택절부터", new DialogInterface.OnClickListener() 
	    				{
				           public void onClick(DialogInterface dialog, int id) 
				           {
				        	   read_fromSelectedVerse();
				           }
				        })
	  			.setNegativeButton("중지", new DialogInterface.OnClickListener() 
	  							{
	  								  public void onClick(DialogInterface dialog, int id) 
	  								  {
	  									  if(tts!=null) tts.stop();
	  									  dialog.cancel();
	  								  }
	  							}); 
	   AlertDialog alert = builder.create();
	   dialog = alert;
	   break;
	 }
	  
	 return dialog;
  }

	/**
	 * Adapter that draws each row itself so it can apply theme colours, text size, highlights and
	 * memo markers; getView reads the activity's fields directly.
	 */
	final class ItemArrayAdapter extends SimpleAdapter
	{
		Context mContext;
		private LayoutInflater minflater;

		public ItemArrayAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			mContext = context;
			minflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and the recycled convertView is not used,
			// so the appends below always start from an empty view.
			LinearLayout ll = (LinearLayout) minflater.inflate(R.layout.bible_list21,parent,false);

			TextView tv1_temp =(TextView) ll.findViewById(R.id.text1);
			TextView tv2_temp=(TextView) ll.findViewById(R.id.text2);
			
			tv2_temp.setTextSize(mTextSize);

			if(strListMode.equals("0") || strListMode.equals("5"))
			{
				ll.setBackgroundColor(commonfeature.ColorBackground);
				tv1_temp.setTextColor(commonfeature.ColorText1);
				tv2_temp.setTextColor(commonfeature.ColorMainText);

				// When the loop finds a match, memoIndx keeps the matching index into the parallel
				// memo text list.
				boolean bDispMemo = false;
				int memoIndx=0;
				if(mMemoverseList != null)
				{
					for(memoIndx=0;memoIndx<mMemoverseList.length;memoIndx++)
					{
						if(mMemoverseList[memoIndx] == position) 
						{
							bDispMemo = true;
							break;
						}
					}
				}

				if(bDispMemo == true)
				{
					String strTemp1;
					String memoMark = "¶";
      				// With memo display on the reference is followed by the marker and the memo
      				// text; with it off, by the marker and a short label.
      				if (mbDisplayMemo==1)  {strTemp1=list.get(position).get("item1")+" "+memoMark+mMemoStringList[memoIndx];}
      				else                     {strTemp1=list.get(position).get("item1")+" "+memoMark+"메모";}
      				SpannableStringBuilder sp = new SpannableStringBuilder(strTemp1);
      				int startindx = strTemp1.indexOf(memoMark);
      				int endindx = startindx + memoMark.length();
      				// The marker gets a fixed blue and everything after it the memo colour. The
      				// start is found with indexOf, which finds the first marker in the string.
      				sp.setSpan(new ForegroundColorSpan(0xff475BFF), startindx, endindx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
      				sp.setSpan(new ForegroundColorSpan(commonfeature.ColorMemo), endindx, strTemp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 

					tv1_temp.append(sp);
				}
				else
				{
					tv1_temp.setText(list.get(position).get("item1"));
				}

				String strTemp = list.get(position).get("item2");

				boolean bDrawCL = false;
				if(mCLverseList != null)
				{
					for(int i=0;i<mCLverseList.length;i++)
					{
						if(mCLverseList[i] == position) 
						{
							bDrawCL = true;
							break;
						}
					}
				}

				// Highlighted verses get the highlight colour over their whole text.
				if(bDrawCL == true)
				{
					SpannableStringBuilder sp = new SpannableStringBuilder(strTemp);
					sp.setSpan(new ForegroundColorSpan(commonfeature.ColorCLine), 0, strTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 	
					tv2_temp.append(sp);
				}
				else
				{
					tv2_temp.setText(strTemp);
				}
			}
			else if (strListMode.equals("3")) //response reading // 3=교독문
			{
				tv1_temp.setText(list.get(position).get("item1"));
				tv2_temp.setText(list.get(position).get("item2"));
			}
			else //6=교독문
			{
				tv1_temp.setText(list.get(position).get("item1"));
				tv2_temp.setText(list.get(position).get("item2"));
			}

			return ll; 
		}
	}
	
	/**
	 * Two-finger pinch zoom for the verse text, plus forwarding of every event to the fling
	 * detector.
	 */
	class TouchListenerClass implements OnTouchListener
	{
		private float oldDist = 1f;
		
		/**
		 * Straight-line distance between the first two pointers, in pixels.
		 */
		private float spacing(MotionEvent event) 
		{
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

		
		public boolean onTouch(View v, MotionEvent event) 
		{
	        switch (event.getAction() & MotionEvent.ACTION_MASK) 
	        {
	        case  MotionEvent.ACTION_MOVE:

	        	// oldDist is kept from the moment the second finger went down, so while the
	        	// fingers stay farther apart every move adds 0.5 and while closer every move
	        	// subtracts 0.5, within 5..90. Example: a start distance of 100 px with the
	        	// fingers now at 150 px gives scale 1.5, so each move event adds 0.5.
	        	if(bZoomMode==true)
	 	        {
		            float newDist = spacing(event);
		            if (newDist > 10f)
		            {
		                float scale = newDist / oldDist;
		               if(scale > 1.0)
		               {
		            	   mTextSize = mTextSize+0.5f;
		            	   if(mTextSize >90) {mTextSize = 90;}
		               } else
		               {
		            	   mTextSize = mTextSize-0.5f;
		            	   if(mTextSize <5) {mTextSize = 5;}
		               }
		               Log.i("Font", "scale=" + scale+" mTextSize:"+mTextSize);
		               iaa.notifyDataSetChanged();
		            }
	 	        }
	            break;
	            
	        // Zoom starts only when the fingers are more than 10 px apart, which also keeps the
	        // later division from using a tiny distance.
	        case MotionEvent.ACTION_POINTER_DOWN:
	            oldDist = spacing(event);
	            if (oldDist > 10f) {
	            	bZoomMode=true;
	        }
	            break;
	    	
	        // Lifting a finger ends the zoom and persists the size.
	        case MotionEvent.ACTION_POINTER_UP:
	        	bZoomMode = false;
	    		getSharedPreferences("settings",Activity.MODE_PRIVATE).edit().putFloat("textsize", mTextSize).commit();
	        	break;
	        	
	        }
	        	// Returning the detector's result lets a fling consume the event; without a
	        	// detector the touch is left unhandled.
	        	if (mGestures != null) 
	        	{
	        		return mGestures.onTouchEvent(event);
	        	}
	        
	        return false;
	    }
	}
	

}
