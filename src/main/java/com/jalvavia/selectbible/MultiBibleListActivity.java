/*
 * Shows one Bible chapter in several versions at once, with each version's rendering of a verse
 * placed next to the others, and lets the user change chapter, jump to a verse, copy or share a
 * verse, and have it read aloud. onCreate reads the book, chapter, verse and a ':'-separated list
 * of version names from the launching intent. DisplayBibleContents then picks one data file per
 * version, Make_BibleList reads each file through Add_list and binds the merged rows, and
 * positioningAtVerse scrolls to the requested verse. Changing chapter starts a fresh instance of
 * this activity with new extras and finishes the current one instead of rebuilding the list in
 * place. Scrolling, the verse index, the context menu and the adapter's stripes all rely on one
 * row layout: row k*mNumOfBibleVer+v is entry k of version v, and entry 0 is a title row.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.FloatMath;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class MultiBibleListActivity extends Activity {

	/**
	 * Side index of verse numbers; it is static and reassigned in onCreate, then filled and wired
	 * up by Make_BibleList.
	 */
	private static ListView mindex_lv;
	/**
	 * List position of the row last long-pressed; onContextItemSelected takes it modulo
	 * mNumOfBibleVer to get that row's version.
	 */
	public static int mContextMenuPosition=0;
	/**
	 * Menu item ids; contextmenu_gotobible, contextmenu_Sendvia and contextmenu_copytoclipboard
	 * are the ones added to the context menu here, and contextmenu_MultiChoice (11) serves as an
	 * options menu id clear of the options ids 1 to 7.
	 */
	public final static int contextmenu_eraseCL=2;
	public final static int contextmenu_drawCL=3;
	public final static int contextmenu_Sendvia=4;
	public final static int contextmenu_Setbookmark=5;
	public final static int contextmenu_gotobible=6;
	public final static int	contextmenu_delonebookmark=7;
	public final static int	contextmenu_delallbookmark=8;
	public final static int	contextmenu_gotothebible=9;
	public final static int	contextmenu_copytoclipboard=10;
	public final static int contextmenu_MultiChoice = 11;
	public final static int 	contextmenu_eraseMemo = 12;
	public final static int contextmenu_addMemo = 13;
	public final static int contextmenu_modifyMemo= 14;
	
	/**
	 * Created anew by read_Bible for every listen request and shut down in onDestroy.
	 */
	private TextToSpeech tts;
	/**
	 * Set from the tapped row's version file name; it picks US English or Korean in the speech
	 * engine's onInit.
	 */
	private boolean misEngTTS = false;
    final int DIALOG_TTS_ID = 0; 
    
	/**
	 * Screen-bright wake lock taken in onCreate; mbOnWakeLock tracks whether it is held, so
	 * onResume and onPause acquire and release it at most once each.
	 */
	private static PowerManager pm;
	private static PowerManager.WakeLock wl;
	/**
	 * When true at onPause the lock is kept; onPause always clears it again, so it covers a single
	 * pause.
	 */
	private static boolean mbLightNoOff = false;
	private static boolean mbOnWakeLock =false;
    
	/**
	 * Whether the verse index is showing; a press on the activity toggles it, and the index's
	 * first entry and vertical flings clear it.
	 */
	private static boolean mbShowIndex = false;
	
	private String mstrBibleVer; // 선택한 역본 이름들 (':'로 구분)
	
	/**
	 * Merged row count divided by the number of versions, i.e. how many row blocks the chapter
	 * has, title block included.
	 */
	private int mVerseNumOfThisChapter = 0; 
	private int mNumOfListLine = 0;
	private ArrayList<HashMap <String, String>> list;
	private ListView  lv;

	/**
	 * The book is a two-digit code ("01" to "66"), the chapter and verse are plain digit strings;
	 * onCreate replaces these starting values from the intent.
	 */
	private String  mstrbook = "08";
	private String  mstrchapter = "2";
	private String  mstrverse = "4";
	/**
	 * Verse block of the row most recently drawn by the adapter; onPause saves it as the reading
	 * position.
	 */
	private String mstrlastgetViewVerse="1";
	/**
	 * Parse state for Add_list, reset for each version before its file is read.
	 */
	private boolean bfoundBook;
	private boolean bfoundChapter;

	/**
	 * Count and names of the versions taken from the ':'-separated extra; every row index is split
	 * into a verse and a version with these.
	 */
	private int 	mNumOfBibleVer;
	private String [] ArrayBibleVer;
	
	private TextView listtv;
	
	private static ArrayAdapter<String> aa;
	private static String [] verselist;
	
	private ItemArrayAdapter iaa;
	private String strListMode;
	private String mSendMsgBuf="";
	
	/**
	 * Fling detector created by Make_BibleList; the touch handlers forward events to it only once
	 * it exists.
	 */
	private GestureDetector mGestures = null;
	/**
	 * True while two fingers are down far enough apart to pinch; mTextSize is the verse text size,
	 * read from and saved to preferences.
	 */
	private boolean bZoomMode =false;
	private float mTextSize=21; 
	
	
	/**
	 * Linear search pairing commonfeature.BibleVerNames with commonfeature.filename by index; it
	 * returns "" when the name is not found, which findBibleFileName treats as having no file.
	 */
	public String find_filename_fromBibleVername(String BibleVername)
	{
		for (int i=0;i<commonfeature.BibleVerNames.length;i++)
		{
			if(commonfeature.BibleVerNames[i].equals(BibleVername))
				return commonfeature.filename[i];
		}
		return "";
	}
	/**
	 * Formats 0 to 999 without leading zeros by building three digits and stripping zeros from the
	 * front, e.g. 7 gives "007" then "7", and 42 gives "042" then "42". Callers that need a
	 * two-digit book code add the zero back.
	 */
	public String convertIntNum2String(int i)
	{
		String [] ary = {"0","1","2","3","4","5","6","7","8","9"};
		String strTemp = ary[i/100] + ary[(i%100)/10] + ary[i%10];
		if(strTemp.startsWith("00"))
			strTemp = strTemp.substring(2);
		if(strTemp.startsWith("0"))
			strTemp = strTemp.substring(1);
		return strTemp;
	}
	
	/**
	 * Jumps to the verse's row block; block 0 holds the titles, so block v holds verse v. With 3
	 * versions, verse 5 selects row 15.
	 */
	public void positioningAtVerse(String strverse)
	{
		int verse = Utils.convertStringNum2int(strverse);
		lv.setSelection(mNumOfBibleVer*verse);
		
	}
	
	/**
	 * Each data file covers a range of books. The file is picked by the first of the seven
	 * boundaries in commonfeature.BOOKFIRSTINDEX_IN_FILE that is at least the book number; if none
	 * is, i ends at 7. The file number is i+1, so 1 to 8, and it is appended to each version's
	 * file prefix together with ".bdf".
	 */
	public String [] findBibleFileName(String strbook)
	{
		String [] filenames = new String[mNumOfBibleVer];

		int BookNum = Utils.convertStringNum2int(strbook);
		int i;
		for( i=0;i< 7;i++)
		{
			if (commonfeature.BOOKFIRSTINDEX_IN_FILE[i] >= BookNum)
				break;
		}

		// Gives one name per version, in the same order as ArrayBibleVer; an unknown version gets
		// "".
		for (int indx = 0; indx < mNumOfBibleVer;indx++)	
		{

			String strVerfilename = find_filename_fromBibleVername(ArrayBibleVer[indx]);
			if (strVerfilename.equals(""))
				filenames[indx] ="";
			else
				filenames[indx] = strVerfilename + convertIntNum2String(i+1) + ".bdf";
		}

		return filenames;
	}
	
	/**
	 * Reads the chapter from every version's file into its own buffer, then merges the buffers
	 * block by block into list and binds list to an ItemArrayAdapter. It also records the reading
	 * position and history, rebuilds the verse index and sets up the click and fling handlers, so
	 * it must run after lv and mindex_lv have been found.
	 */
	public void Make_BibleList(String[] filenames)
	{
		mVerseNumOfThisChapter =0;
		mNumOfListLine=0;
		strListMode = "MultiBibleList";
		
		list = new ArrayList<HashMap<String, String>>();

		boolean bOpenfileOK = true;
		boolean state=true;
		String Viewline="";
		
		// Every version's file is opened before any of them is read; a single failed open switches
		// the whole view to the help rows below.
		BibleFile [] bf = new BibleFile[mNumOfBibleVer];
		
		// Per-version buffers, chosen by index 0 to 17 through the switch statements; a version
		// index above 17 keeps the empty list created just before the switch.
		ArrayList<HashMap<String, String>> list0 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list3 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list4 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list5 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list6 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list7 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list8 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list9 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list10 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list11 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list12 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list13 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list14 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list15 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list16 = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> list17 = new ArrayList<HashMap<String, String>>();
		
		
		ArrayList<HashMap<String, String>> listTemp;
		int i;
		for (i=0;i<mNumOfBibleVer;i++)
		{	
			bf[i] = new BibleFile(filenames[i]);
			if(!bf[i].open())
			{
				bOpenfileOK = false;
			}
		}
		
		if(bOpenfileOK)
		{
			int idx;
			int MaxVerseNum =0;
			
			// Each file is read line by line until ReadLine returns null or Add_list returns 0
			// because the chapter has ended or is missing.
			for (int indx = 0; indx < mNumOfBibleVer;indx++)	
			{
				bfoundBook = false;
				bfoundChapter = false;
				state = true;
				
				listTemp = new ArrayList<HashMap<String, String>>();
				switch (indx)
				{
				case 0: listTemp = list0; break;
				case 1: listTemp = list1; break;
				case 2: listTemp = list2; break;
				case 3: listTemp = list3; break;
				case 4: listTemp = list4; break;
				case 5: listTemp = list5; break;
				case 6: listTemp = list6; break;
				case 7: listTemp = list7; break;
				case 8: listTemp = list8; break;
				case 9: listTemp = list9; break;
				case 10: listTemp = list10; break;
				case 11: listTemp = list11; break;
				case 12: listTemp = list12; break;
				case 13: listTemp = list13; break;
				case 14: listTemp = list14; break;
				case 15: listTemp = list15; break;
				case 16: listTemp = list16; break;
				case 17: listTemp = list17; break;
				}

				while ( state )
				{
					if (bf!=null && bf[indx]!=null) {
						Viewline = bf[indx].ReadLine();
					}
					if (Viewline == null)
						break;
					
					int ret = Add_list( Viewline ,  indx,listTemp);
					if ( ret==0) {
						state=false;
					} 
				} // end of state
				// The longest version sets how many row blocks are built.
				int VerseNum = listTemp.size();
				if (MaxVerseNum < VerseNum)  MaxVerseNum = VerseNum;
			} // end of for indx

			// Interleaves the buffers: for each entry index, one row per version that has that
			// entry. With 2 versions of 3 entries each, the rows come out as A0, B0, A1, B1, A2,
			// B2.
			for (idx=0;idx<MaxVerseNum;idx++)
			{
				for (int biblevernum=0;biblevernum< mNumOfBibleVer;biblevernum++)
				{
					listTemp = new ArrayList<HashMap<String, String>>();
					switch (biblevernum)
					{
					case 0: listTemp = list0; break;
					case 1: listTemp = list1; break;
					case 2: listTemp = list2; break;
					case 3: listTemp = list3; break;
					case 4: listTemp = list4; break;
					case 5: listTemp = list5; break;
					case 6: listTemp = list6; break;
					case 7: listTemp = list7; break;
					case 8: listTemp = list8; break;
					case 9: listTemp = list9; break;
					case 10: listTemp = list10; break;
					case 11: listTemp = list11; break;
					case 12: listTemp = list12; break;
					case 13: listTemp = list13; break;
					case 14: listTemp = list14; break;
					case 15: listTemp = list15; break;
					case 16: listTemp = list16; break;
					case 17: listTemp = list17; break;
					}
					if (listTemp.size() >idx) {
						list.add(listTemp.get(idx));
						mNumOfListLine++;
					}
				}
			}
			
			// Integer division; with 2 versions of 11 entries each (a title plus 10 verses) this
			// gives 22/2 = 11.
			mVerseNumOfThisChapter = mNumOfListLine/mNumOfBibleVer;
			
			for (idx=0;idx<mNumOfBibleVer;idx++)
			{
				if (bf!=null && bf[idx]!=null)
				{
					bf[idx].close();
				}
			}
		} // end of if bOpenfileOK
		else // bOpenfileOK == false
		{
			// Help rows shown when any file is missing; the verse is reset to 1 so the saved
			// position is the top of the list.
			for (i=0;i<mNumOfBibleVer;i++) bf[i].close();	// the files that did open
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("item1", "선택하신 역본의 파일이 없거나 파일경로가 맞지 않습니다.");
			map.put("item2", "PC용 무료 프로그램인 베들레헴 성경 데이터 bdf파일이 필요합니다.저작권 문제로 인테넷에서 직접 구하셔야 합니다.");
			list.add(map);
			
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("item1", "인터넷에서 '베들레헴 성경'으로 검색하시면 쉽게 찾으실 수 있습니다.");
			map1.put("item2", "그리고 외장메모리에  'bible '폴더를 만들어서 복사하시고 사용하시면 됩니다.");
			list.add(map1);

			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("item1", "개발자 블로그에 자세한 설명이 있습니다.");
			map2.put("item2", "http://blog.example/developer");
			list.add(map2);

			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("item1", "가장 쉬운 방법은  네티즌들이 카페에 올린 글을 참고하시면 됩니다.");
			map3.put("item2", "네이버에서 My Lovely Bible로 검색하시면 카페 부문에서 ...데이터 모두포함이라는 글이 나옵니다. 사용자 중 한 분께서 데이터를 한 곳에 모아 주셨네요.");
			list.add(map3);

			mstrverse ="1";
		}
		
		// Every row uses the keys "item1" (heading) and "item2" (text), both the help rows and the
		// rows built by Add_list.
		iaa = new ItemArrayAdapter(this, list, R.layout.bible_list21,
                new String[]{"item1", "item2"},
                new int[] {R.id.text1, R.id.text2});

		lv.setAdapter(iaa);

		// Stores that the multi-version view was last used and which versions were selected.
		SharedPreferences.Editor editor = getSharedPreferences("settings",Context.MODE_PRIVATE).edit();
		editor.putString("biblemode", "Multi");
		editor.commit();
		editor = getSharedPreferences("settings",Context.MODE_PRIVATE).edit();
		editor.putString("multibible", mstrBibleVer);
		editor.commit();

		// History and last_read are written only when at least one row block exists; on the
		// help-row path mVerseNumOfThisChapter stays 0, so they are skipped there.
		if(mVerseNumOfThisChapter > 0)
		{
			editor = getSharedPreferences("settings",Context.MODE_PRIVATE).edit();
			editor.putString("last_read", mstrbook+":"+mstrchapter+":"+mstrverse);
			editor.commit();

			// The history entry is kept under the first selected version only.
			HistoryFile HFile = new HistoryFile(mstrbook, mstrchapter, ArrayBibleVer[0],find_filename_fromBibleVername(ArrayBibleVer[0]));
			Calendar c = Calendar.getInstance();
			int Hour = c.get(Calendar.HOUR_OF_DAY);
			int Minute = c.get(Calendar.MINUTE);
			int Month = c.get(Calendar.MONTH);
			int Day = c.get(Calendar.DAY_OF_MONTH);
			String timemsg = "    "  +(Month+1)+"월 " + Day + "일   " + Hour +"시 " +Minute+"분";
			Log.i("BibleList",timemsg);

			HFile.add_OneItem(mstrverse, timemsg);
		}

		// Index entry 0 is the close label and the rest are verse numbers. Up to 18 blocks, every
		// number is listed; above that, 18 evenly spaced numbers end at the last block. With 50
		// blocks the interval is 50/18 = 2, so the entries run 50-17*2 = 16, 18, and so on up to
		// 50.
		int size=19;
		int ListSize=mVerseNumOfThisChapter;
		int interval = ListSize /18;
		if(ListSize <19) size = ListSize + 1;
		verselist = new String[size];

		for (i=0;i<size;i++)
		{
			if (i == 0) 	verselist[i]="절";
			else if(ListSize <19) 	verselist[i]= Integer.toString(i);
			else verselist[i]= Integer.toString(ListSize- (((size-1)-i)*interval));
		}
		aa = new ArrayAdapter<String>(this,R.layout.index_list,verselist);
		mindex_lv.setAdapter(aa);

		mbShowIndex = false;
		Log.i("BibleList","Make_BibleList  mbShowIndex = false");
		// Entry 0 hides the index; any other entry scrolls to that verse's row block, the same way
		// positioningAtVerse does.
		mindex_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int pos,long arg3) {
				if (pos==0) {
					mindex_lv.setVisibility(View.INVISIBLE);
					mbShowIndex = false;
					Log.i("BibleList","OnItemClick index:0  mbShowIndex = false");
				}
				else
				{
					int temp = Integer.parseInt(verselist[pos]);
					lv.setSelection(mNumOfBibleVer*temp);
				}
			}
		});
		// Tapping a row to hear it is wired up only when commonfeature.isSupporter is 1.
		if (commonfeature.isSupporter==1)
		{
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,long arg3) {
				if(commonfeature.bTTSreadingOn)
				{
					// pos % mNumOfBibleVer is the version of the tapped row, and the prefix of its
					// file name decides between English and Korean speech.
					String strfile = find_filename_fromBibleVername(ArrayBibleVer[pos%mNumOfBibleVer]);
					if (strfile.startsWith("eng") || strfile.startsWith("Eng") || strfile.startsWith("ENG"))
					{
						misEngTTS = true;
					}
					else misEngTTS = false;
					String strtemp =list.get(pos).get("item2");
					mSendMsgBuf = strtemp;

					// Getting the user sure before proceeding
					showDialog(DIALOG_TTS_ID);
				}// of if
			}// of  OnItemClick
		});
		}// of if
		
        // Horizontal flings longer than 300 pixels change chapter: a rightward swipe (start minus
        // end below -300) goes back, and a leftward one goes forward. A vertical movement over 200
        // pixels in either direction hides the index, and both checks can fire on the same fling.
        mGestures = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {

					public boolean onFling(MotionEvent e1,
							MotionEvent e2, float velocityX, float velocityY) {
						if (strListMode.equals("MultiBibleList") )
						{
							float startP = e1.getX();
							float endP = e2.getX();
							float diff = startP-endP;
							if (diff<-300){
								goto_previousChapter();
							} else if (diff>300) {
								goto_nextChapter();
							}
							
							startP = e1.getY();
							endP = e2.getY();
							diff = startP-endP;
							if (diff>200 || diff < -200){
								mindex_lv.setVisibility(View.INVISIBLE);
								mbShowIndex = false;
								Log.i("BibleList","OnItemClick index:0  mbShowIndex = false");
							}
							
						}
						return super.onFling(e1,e2,velocityX,velocityY)	;
						
					}
				}
			);
	}

	/**
	 * Called for each line of one version's file in order; it returns 0 to stop reading that file
	 * and 1 to continue. Lines before the book's marker are ignored, the marker adds the title
	 * row, and verse lines of the wanted chapter are then added. A line counts as the book marker
	 * when it equals the two-digit code, when it is three characters made of the code and a
	 * trailing space, or, for the korNRSV file with book 20, when it is "201".
	 */
	private int Add_list(String Viewline, int index, ArrayList<HashMap<String, String>> locallist)
	{

		if (Viewline.equals(mstrbook) ||
				(find_filename_fromBibleVername(ArrayBibleVer[index]).equals("korNRSV") && (mstrbook.equals("20") && Viewline.equals("201")))  ||
				( Viewline.length()==3 && Viewline.startsWith(mstrbook) && Viewline.endsWith(" ") )
			){ //found the book
			bfoundBook = true;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("item1", commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrbook)-1] + "  " + mstrchapter +"장 (" + ArrayBibleVer[index]+")");
			map.put("item2","");
			locallist.add(map);
		}
		else 
		{ 	
			if (bfoundBook)
			{  // found the book not in first line. but in next line.
				// A two-character line after the book marker but before any verse of the chapter
				// means the next marker was reached, so the chapter is not in this book; an error
				// row is added and reading stops.
				if (bfoundBook && Viewline.length()==2 && !bfoundChapter	){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("item1",commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrbook)-1] + "에서  " + mstrchapter +"장을 찾을 수 없습니다.");
					map.put("item2","본문 선택을 다시 해 주세요.");
					locallist.add(map);
					return 0;
				}
				else	// 장을 이미 찾았거나 line 이 2글자가 아닌 경우.
				{
					if ( Viewline.length()!=2 ) {
						// A verse line is split on spaces into at most three parts: a token,
						// "chapter:verse" and the verse text. The heading is the token without its
						// first two characters, then the reference, a space and the version name,
						// and the text goes to "item2".
						String [] splitarr = Viewline.split(" ", 3);
						String [] strChVrs = splitarr[1].split(":",2);
						if ( strChVrs[0].equals(mstrchapter) ) // view line의 구절의 장이 mstrchapter과 일치 하는 경우
						{
							bfoundChapter=true; // 일단 장을 찾았다.
							String Chap = splitarr[0].substring(2);
							if(Chap.equals("라"))
								Chap = "스";
							HashMap<String, String> map = new HashMap<String, String>();
							StringBuilder sbTemp = new StringBuilder(Chap);
							sbTemp.append( splitarr[1] ).append(" ").append(ArrayBibleVer[index]);
							map.put("item1",sbTemp.toString());
							map.put("item2",splitarr[2]);
							locallist.add(map);
						}
						else {	// Chapter가 틀린 경우.
							// Lines from earlier chapters are skipped, and the first line of a
							// later chapter after matching ones ends the read.
							if(bfoundChapter)
							{
								return 0; // past the found chapter, so return
							}
						}
					}
					else
					{	// string length is 2
						// A two-character line other than this book's code marks another book, so
						// this book has ended.
						if(!Viewline.equals(mstrbook) )
						{
							return 0;  // now line==04 pointer is 05. Soon return
						}
					}
				}		
			}		
		}
		return 1;
	}
	
	/**
	 * Shows the current mstrbook, mstrchapter and mstrverse by choosing the files, building the
	 * rows and then scrolling, in that order.
	 */
	public void DisplayBibleContents() 
	{
		String [] arrayFileName = findBibleFileName(mstrbook);
		Make_BibleList(arrayFileName);
		positioningAtVerse(mstrverse);
	}
	
	/**
	 * Chapter changes go through a new instance of this activity that carries the new position and
	 * the same version list; bookmarkf "0" marks that it was not opened from a bookmark.
	 * commonfeature.bOnChapterChange stays true until the next onResume clears it.
	 */
	public void Change_NextBibleActivity(int EnterAnim, int ExitAnim, boolean bKillCurrentActivity)
	{
	    Intent intent = new Intent(this, MultiBibleListActivity.class);
	    intent.putExtra("book", mstrbook);
	    intent.putExtra("chapter", mstrchapter);
	    intent.putExtra("verse", mstrverse);
	    intent.putExtra("biblever", mstrBibleVer);
	    intent.putExtra("bookmarkf", "0");  //bookmarkflag // bookmark에서 클릭했는지 여부. 0 이면 아니다.
	    startActivity(intent);
		overridePendingTransition(EnterAnim,ExitAnim);
		commonfeature.bOnChapterChange = true;
		if(bKillCurrentActivity) finish();
	}
	
	/**
	 * At chapter 1 it moves to the last chapter of the previous book, read from
	 * commonfeature.MAX_CHAPTER_PER_BOOK at index book-2 (book 2 gives index 0). At chapter 1 of
	 * book "01" nothing changes, but the activity still restarts at the same position.
	 */
	public void goto_previousChapter() {
		int  nTemp = Utils.convertStringNum2int(mstrchapter);
		if (nTemp > 1) {
			mstrchapter = convertIntNum2String ( nTemp -1 );
			mstrverse ="1";
		} else if (!mstrbook.equals("01")) {
			int nTempBook =Utils.convertStringNum2int(mstrbook);
			// convertIntNum2String drops the leading zero, so single digits get it back to keep
			// the code two digits long, e.g. 9 becomes "09".
			mstrbook = convertIntNum2String ( nTempBook -1 );
			if(mstrbook.length()==1)
				mstrbook = "0" + mstrbook;
			mstrchapter = convertIntNum2String ( commonfeature.MAX_CHAPTER_PER_BOOK[nTempBook-1-1]);
			mstrverse ="1";
		}
		Change_NextBibleActivity(R.anim.slide_in_left, R.anim.slide_out_right,true);
	}
	
	/**
	 * After the book's last chapter it moves to chapter 1 of the next book; at the last chapter of
	 * book "66" the position stays the same and the activity restarts.
	 */
	public void goto_nextChapter() {
		int  nTempChapter = Utils.convertStringNum2int(mstrchapter);
		int  nTempBook= Utils.convertStringNum2int(mstrbook);
		if (nTempChapter < commonfeature.MAX_CHAPTER_PER_BOOK[nTempBook-1]) {
			mstrchapter = convertIntNum2String ( nTempChapter +1 );
			mstrverse ="1";
		} else if (!mstrbook.equals("66")) {
			mstrbook = convertIntNum2String ( nTempBook +1 );
			if(mstrbook.length()==1)
				mstrbook = "0" + mstrbook;
			mstrchapter ="1" ;
			mstrverse ="1" ;
		}
		Change_NextBibleActivity(R.anim.slide_in_right, R.anim.slide_out_left,true);
	}
	

	/**
	 * The menu appears only in the multi list and not for the title block (rows 0 to
	 * mNumOfBibleVer-1). The long-press also sets what the items act on: mSendMsgBuf becomes "text
	 * (heading)" and mstrverse becomes the row's verse block.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfoIn) {
		AdapterView.AdapterContextMenuInfo menuInfo;
		try {
			menuInfo = (AdapterView.AdapterContextMenuInfo)menuInfoIn;
		} catch (ClassCastException e) {
			return;
		}
		mContextMenuPosition = menuInfo.position;
		if (strListMode.equals("MultiBibleList") && mContextMenuPosition/mNumOfBibleVer!=0)
		{
			mindex_lv.setVisibility(View.INVISIBLE);
			menu.add(0, contextmenu_gotobible,0, "선택한 역본만 보기");
			menu.add(0, contextmenu_Sendvia,0, "SMS,메일로 보내기(Send)");
			menu.add(0, contextmenu_copytoclipboard,0, "선택한 구절 복사해 두기");
			menu.setHeaderTitle("My Lovely Bible");
			
			HashMap<String, String> temp = list.get(mContextMenuPosition);
			String strtemp = temp.get("item2");
			String strtemp2 = temp.get("item1");
			mSendMsgBuf = strtemp + " (" + strtemp2+")";
			mstrverse = convertIntNum2String(mContextMenuPosition/mNumOfBibleVer);
		}
        
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (strListMode.equals("MultiBibleList"))
		{
			switch (item.getItemId()) {
			case contextmenu_gotobible:
				mstrBibleVer = ArrayBibleVer[mContextMenuPosition%mNumOfBibleVer];
				String strfilename = find_filename_fromBibleVername(mstrBibleVer);
				BibleListActivity.mstrbook = mstrbook;
				BibleListActivity.mstrchapter = mstrchapter;
				BibleListActivity.mstrverse = mstrverse;
				BibleListActivity.mstrBibleVer = mstrBibleVer;
				BibleListActivity.mstrfilename = strfilename;
				BibleListActivity.strListMode = "0";
				
				SharedPreferences.Editor edit = getSharedPreferences("settings",Context.MODE_PRIVATE).edit();
				edit.putString("last_read", 
						BibleListActivity.mstrbook + ":" + 
						BibleListActivity.mstrchapter + ":" + 
						BibleListActivity.mstrverse);
				edit.commit();
				
				edit = getSharedPreferences("settings",Context.MODE_PRIVATE).edit();
				edit.putString("last_read_filever", 
						BibleListActivity.mstrBibleVer + ":" + 
						BibleListActivity.mstrfilename
						);
				edit.commit();

			    Intent intent = new Intent(this, BibleListActivity.class);
			    startActivity(intent);
			    finish();
				return true;
			case contextmenu_Sendvia:
				SendVia();
				return true;
			case contextmenu_copytoclipboard:
				copyToClipboard();
				return true;
			}

		}
		return super.onOptionsItemSelected(item);
	}

	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        return super.onKeyDown(keyCode, event);
	 }
	
	/**
	 * Copies whatever the last long-press or row tap put into mSendMsgBuf, using the text
	 * clipboard service.
	 */
	public void copyToClipboard() {

		ClipboardManager clipboard = (ClipboardManager)
        getSystemService(Context.CLIPBOARD_SERVICE);

		clipboard.setText(mSendMsgBuf);
	}
	
	/**
	 * Hands the buffered verse as plain text to an app the system resolves for sending.
	 */
	public void SendVia(){
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");			// 유형 : 텍스트
		i.putExtra(Intent.EXTRA_TEXT, mSendMsgBuf);	// 글내용.
		startActivity(i);
	}
	
	/**
	 * Out-of-range numbers are clamped to 1, then two digits are built, e.g. 7 gives "07", 40
	 * gives "40" and 70 gives "01".
	 */
	public String setBook(int num) {
		if(num>66 || num <1)  num = 1;
		String [] arry = {"0","1","2","3","4","5","6","7","8","9"};
		int n10 = num /10 ;
		int n01 = num %10;
		return arry[n10] + arry[n01];
	}
	
	/**
	 * Gives a two-digit book code for 1 to 66 and "00" for anything above 66; e.g. 3 gives "03"
	 * and 66 gives "66".
	 */
	public String ConvertIntNum2StringBookNum(int i) 
	{
		String strBookNum ="00";
		String strTemp = convertIntNum2String(i);
		if(i<10) strBookNum = "0" + strTemp;
		else if(i <=66) strBookNum = strTemp;
		return strBookNum;
	}
	
	/**
	 * The name's position in commonfeature.BIBLE_SHORTBOOKS plus one is the book number; a name
	 * not among the 66 gives "00".
	 */
	public String FindStrbookFromShortName(String strTemp)
	{
		int i;
		for(i=0;i<66;i++)
		{
			if(strTemp.equals(commonfeature.BIBLE_SHORTBOOKS[i]))
				break;
		}
		String strBookNum = "";
		if(i==66)
			strBookNum ="00";
		else 
			strBookNum=ConvertIntNum2StringBookNum(i+1); 
		return  strBookNum;
	}
	
	/**
	 * Parses "shortname chapter:verse", so a reference part of "3:16" sets the chapter to "3" and
	 * the verse to "16". Any exception during parsing is swallowed and false is returned, though
	 * mstrbook may already have been changed by then.
	 */
	public boolean SetNextBible(String shortName) 
	{
		boolean bRet = false;
		try 
		{
			String [] strTemp = shortName.split(" ");

			String strBookTemp=FindStrbookFromShortName(strTemp[0]);
			if(!strBookTemp.equals("00"))
			{
				mstrbook = strBookTemp;
				String [] strTemp2 = strTemp[1].split(":");
				mstrchapter = strTemp2[0] ;
				mstrverse = strTemp2[1] ;
				bRet = true;
			}
		}
		catch(Exception e)
		{
		}
		return  bRet;
	}
	
	/**
	 * Opening the menu hides the verse index; the ids added here are handled in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	if (strListMode.equals("MultiBibleList"))
    		mindex_lv.setVisibility(View.INVISIBLE);
    	
    	boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0,1,0,"이전 장(Prev)").setIcon(android.R.drawable.ic_media_rew);
		menu.add(0,2,0,"색 변경").setIcon(R.drawable.ic_color);
		menu.add(0,3,0,"다음 장(Next)").setIcon(android.R.drawable.ic_media_ff);
		menu.add(0,6,0,"단어 검색").setIcon(R.drawable.icon_search);
		menu.add(0,7,0,"통합리스트").setIcon(R.drawable.icon_list);
		menu.add(0,5,0,"About M.L.B").setIcon(android.R.drawable.ic_menu_help);	
		menu.add(0, contextmenu_MultiChoice, 0, "성경듣기팝업On/Off");
		
	    
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		    case 1: 
		    	goto_previousChapter();
		    	break;
		    case 2: 
			    {
				    Intent intent = new Intent(this, AdjustColorActivity.class);
				    startActivity(intent);
			    	break;
			    }
		    case 3: 
		    	goto_nextChapter();
				break;
		    case 5: 
		    {
		    	// The wake lock is released before the about screen opens, and onResume takes it
		    	// again on return.
		    	wl.release();
		    	mbOnWakeLock = false;
				Intent intent = new Intent(this, BibleAbout.class);
		 	    startActivity(intent);  
		    	break;
		    }
		    case 6:// 검색 기능 
		    	{
				    // Search receives only the first selected version, and this screen closes.
				    Intent intent = new Intent(this, SearchActivity.class);
				    intent.putExtra("book", mstrbook );
				    intent.putExtra("chapter", mstrchapter );
				    intent.putExtra("verse",mstrverse);
					intent.putExtra("biblever", ArrayBibleVer[0]);
					intent.putExtra("biblename", find_filename_fromBibleVername(ArrayBibleVer[0]));
					intent.putExtra("mode","단어검색");
				    startActivity(intent);
					Log.v("BibleList", "Intent : SelectBible to List for search");

					finish();
		    	}
			    	break;
		    case 7: 
			    {
				    Intent intent = new Intent(this, Tabs.class);
			 	    startActivity(intent);  
				    finish();
			    	break;
			    }
		    // Toggles the listen popup used by row taps and saves the choice under
		    // "bTTSreadingOn", which onCreate reads back.
		    case contextmenu_MultiChoice:
		    	String msg="";
		    	if( commonfeature.bTTSreadingOn ) {
		    		commonfeature.bTTSreadingOn = false;
		    		msg ="성경듣기팝업을 띄우지 않습니다.";
		    	}
		    	else { 
		    		commonfeature.bTTSreadingOn = true;
		    		msg ="성경듣기팝업을 활성화 합니다.";
		    	}
				getSharedPreferences("settings",Context.MODE_PRIVATE).edit().putBoolean("bTTSreadingOn", commonfeature.bTTSreadingOn  ).commit();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		    	break;
		    default:  
		    	result=false;
		    	break;
			}
		return result;
	}
	
	/**
	 * Moves the index list toward the right edge with fixed left padding, wider in landscape than
	 * in portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (strListMode.equals("MultiBibleList"))
		{
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){ // 가로전환
				((LinearLayout)findViewById(R.id.indx_ll)).setPadding (740,0,0,0);
	    	}
	    	else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 세로 전환
				((LinearLayout)findViewById(R.id.indx_ll)).setPadding (420,0,0,0);
	    	}
		}
	}
	
	/**
	 * Takes the wake lock again if it was released, and redraws the rows so color and text-size
	 * changes show.
	 */
	@Override
	protected void onResume() {
        if (!mbOnWakeLock ){
    		wl.acquire();
    		mbOnWakeLock =true;
        }
		commonfeature.bOnChapterChange = false;
        Log.i("BibleList","onResume set commonfeature.bOnChapterChange = false");
		if (strListMode.equals("MultiBibleList"))
			iaa.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Saves the last drawn verse block as the reading position; the lock is released unless
	 * mbLightNoOff was set.
	 */
	@Override
	protected void onPause() {
		Log.i("BibleList","onPause commonfeature.bOnChapterChange = "+commonfeature.bOnChapterChange);
		if (strListMode.equals("MultiBibleList"))
		{
			SharedPreferences.Editor editor = getSharedPreferences("settings",Context.MODE_PRIVATE).edit();
			editor.putString("last_read",mstrbook+":"+mstrchapter+":"+mstrlastgetViewVerse);
			editor.commit();
		}

         if(!mbLightNoOff && mbOnWakeLock){
			wl.release();
			mbOnWakeLock = false;
         }
		mbLightNoOff = false;
		super.onPause();
	}
	@Override
	protected void onStop() {
		Log.i("BibleList", "onStop BibleListActivity");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (tts != null) tts.shutdown();
		super.onDestroy();
	}
	
	/**
	 * The intent must carry the "book", "chapter", "verse" and "biblever" extras, since each is
	 * read with toString. Both lists are looked up before DisplayBibleContents because it binds to
	 * both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	
		super.onCreate(savedInstanceState);

	    pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		wl.acquire();
		mbOnWakeLock =true;
        Log.i("BibleList","onCreate commonfeature.bOnChapterChange = "+commonfeature.bOnChapterChange);

		setContentView(R.layout.main_multilist);
		SharedPreferences prefs;
		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		mTextSize = prefs.getFloat("textsize", 21);

		Intent i1 = getIntent();
		mstrbook = i1.getExtras().get("book").toString();
		mstrchapter = i1.getExtras().get("chapter").toString();
		mstrverse = i1.getExtras().get("verse").toString();
		
		mstrBibleVer = i1.getExtras().get("biblever").toString();
		try
		{
			ArrayBibleVer = mstrBibleVer.split(":");
		}
		catch(Exception e)
		{
			Log.i("MultiBible","ArrayBibleVer Error!!!!");
			finish();
		}
		
		mNumOfBibleVer = ArrayBibleVer.length;
		
		listtv = (TextView) findViewById(R.id.tvlist);
		// The layout's plain text view is collapsed and hidden; only the two lists are used.
		listtv.setHeight(1);
		listtv.setVisibility(View.INVISIBLE);

		lv = (ListView) findViewById(R.id.lv);
		mindex_lv = (ListView) findViewById(R.id.indxlist);
		
		DisplayBibleContents();

		registerForContextMenu(lv);
		
	    lv.setOnTouchListener(TouchListener);
	    mindex_lv.setOnTouchListener(TouchListener);

		commonfeature.bTTSreadingOn =  prefs.getBoolean("bTTSreadingOn", true);
	}//// END OF ONCREATE

	/**
	 * Pinch-to-zoom for the verse text, attached to both lists; every event is then passed on to
	 * the fling detector.
	 */
	class TouchListenerClass implements View.OnTouchListener {

		/**
		 * Finger distance when the second finger went down; it is not updated during the pinch, so
		 * the size keeps stepping for as long as the fingers stay beyond or inside that distance.
		 */
		private float oldDist = 1f;
		
		/** Determine the space between the first two fingers */
	   private float spacing(MotionEvent event) {
	      float x = event.getX(0) - event.getX(1);
	      float y = event.getY(0) - event.getY(1);
	      return FloatMath.sqrt(x * x + y * y);
	   }
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float newDist=0;
		   switch (event.getAction() & MotionEvent.ACTION_MASK) {
		      case MotionEvent.ACTION_DOWN:
		         break;
		      // A pinch starts only when the fingers are more than 10 pixels apart, which keeps
		      // oldDist from being a tiny divisor.
		      case MotionEvent.ACTION_POINTER_DOWN:
		         oldDist = spacing(event);
		         if (oldDist > 10f) {
		        	bZoomMode = true;
		         }
		         break;
		      // The size is saved when a finger lifts, so the next onCreate restores it.
		      case MotionEvent.ACTION_POINTER_UP:
		    	  bZoomMode = false;
					SharedPreferences.Editor ed = getSharedPreferences("settings",Context.MODE_PRIVATE).edit();
					ed.putFloat("textsize",mTextSize);
					ed.commit();
					break;
		      // Each move event changes the size by 0.5 in the direction of the pinch, clamped to
		      // 5 to 90; e.g. fingers that started 200 px apart and are now 250 apart give a scale
		      // of 1.25, so 21 becomes 21.5.
		      case MotionEvent.ACTION_MOVE:
		    	  if(bZoomMode) {
		    		  newDist = spacing(event);
		    		  if (newDist > 10f) {
		    				float scale = newDist/oldDist ;
			    			if (scale>1) { 
			    				mTextSize +=0.5;
					    		if (mTextSize>90) mTextSize = 90; 		        			
			    			} 
			    			else {
			    				mTextSize -=0.5;
					    		if (mTextSize<5) mTextSize = 5; 
			    			}
							Log.i("Font","scale="+scale + " mTextSize:"+mTextSize);
							iaa.notifyDataSetChanged();
		    		  }
		    	  }
		         break;
		   }

			if (mGestures != null) {
				  return mGestures.onTouchEvent(event);
			  }
				return false;
			}
	}	    
	TouchListenerClass TouchListener = new TouchListenerClass();
	
	/**
	 * Presses that reach the activity itself toggle the verse index, sliding it in when it is
	 * shown.
	 */
	@Override   
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction()==MotionEvent.ACTION_DOWN)
		{
		if (strListMode.equals("MultiBibleList"))
		{
			if (mbShowIndex) {
				mindex_lv.setVisibility(View.INVISIBLE);
				mbShowIndex = false;
				Log.i("BibleList","onTouchEvent mbShowIndex = false");
			} else {
				mbShowIndex = true;
				mindex_lv.setVisibility(View.VISIBLE);
				Log.i("BibleList","onTouchEvent mbShowIndex = true");

				LinearLayout ani_ll = (LinearLayout)findViewById(R.id.indx_ll);
				Animation ani = AnimationUtils.loadAnimation(this, R.anim.translate_down);
				ani_ll.startAnimation(ani);
			}
		}
		}
		if (mGestures != null)
			  return mGestures.onTouchEvent(event);
		
		return super.onTouchEvent(event);
	}
	
	 /**
	  * Called from the listen dialog's positive button.
	  */
	 void read_Bible() {
	        // Speaking waits for onInit because the engine cannot speak before it is initialised;
	        // a new engine is created on each request, once the previous one is released.
	        if (tts != null) tts.shutdown();
	        tts = new TextToSpeech(MultiBibleListActivity.this, new TextToSpeech.OnInitListener() {
		        // 음성 엔진이 초기화 되면 호출됩니다.
		        public void onInit(int status) {
				    
					// Runs once the engine is ready, so misEngTTS and mSendMsgBuf are read at that
					// point, not when read_Bible was called.
					if (misEngTTS)
						tts.setLanguage(Locale.US);
					else
						tts.setLanguage(Locale.KOREAN);
					tts.speak(mSendMsgBuf,TextToSpeech.QUEUE_FLUSH, null);
			    }
		    });   
	 }

	/**
	 * The framework builds this once per id through showDialog and reuses it; the positive button
	 * speaks the buffered text, and the negative one stops any speech and closes the dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		    Dialog dialog;
		    switch(id) {
		        case DIALOG_TTS_ID:
		            AlertDialog.Builder builder = new AlertDialog.Builder(MultiBibleListActivity.this);
		            builder.setMessage("성경듣기 기능을 실행할까요?")
		                  .setCancelable(false)
		                  .setPositiveButton("듣기", new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int id) {
		                           read_Bible();
		                       }
		                  }).setNegativeButton("중지", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int id) {
		               			 if (tts != null) {
		               					tts.stop();
								}
		                            dialog.cancel();
		                        }
		                  });
		            AlertDialog alert = builder.create();
		            dialog = alert;
		            break;
		        default:
		            dialog = null;
		    }
		    return dialog;

	}
/////////////////////////////////////////////////////////////////////

	final class ItemArrayAdapter extends SimpleAdapter {
		/**
		 * Colors every row with the shared colors and the current mTextSize; getView reads rows
		 * from list, so list must be the data this adapter was built with.
		 */
		Context mContext;
		LayoutInflater minflater;
		
		public ItemArrayAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			
			mContext = context;
			minflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			// position / mNumOfBibleVer is the verse block of the row being drawn, which is its
			// verse number since block 0 holds the titles.
			mstrlastgetViewVerse = Integer.toString(position/mNumOfBibleVer);

			// A new row view is inflated on each call.
			LinearLayout ll = (LinearLayout) minflater.inflate(
					R.layout.bible_list21, parent, false);

			TextView tv1_temp = (TextView) ll.findViewById(R.id.text1);
			TextView tv2_temp = (TextView) ll.findViewById(R.id.text2);
			
			tv2_temp.setTextSize(mTextSize);
			tv1_temp.setTextColor(commonfeature.ColorText1);
			tv2_temp.setTextColor(commonfeature.ColorMainText);
			
			// Even verse blocks are striped by raising each background channel by 16, or lowering
			// it by 16 when raising would pass 255; e.g. a channel of 250 becomes 234 and one of
			// 100 becomes 116. Odd blocks use the plain background.
			if( (position/mNumOfBibleVer)%2 == 0)
			{
				int r_temp =  Color.red(commonfeature.ColorBackground)+16; int g_temp = Color.green(commonfeature.ColorBackground)+16; int b_temp = Color.blue(commonfeature.ColorBackground)+16;
				if (r_temp >255)  r_temp =  Color.red(commonfeature.ColorBackground)-16; 
				if (g_temp >255) g_temp = Color.green(commonfeature.ColorBackground)-16; 	
				if (b_temp >255) b_temp = Color.blue(commonfeature.ColorBackground)-16;
				ll.setBackgroundColor(Color.rgb(r_temp, g_temp, b_temp));
			}
			else ll.setBackgroundColor(commonfeature.ColorBackground);
			
			tv1_temp.setText(list.get(position).get("item1"));
			tv2_temp.setText(list.get(position).get("item2"));

			return ll;
		}	
	}


}
