/*
 * Shows one chapter of a Bible data file as a checkable list and acts on the verses the user
 * ticks. onCreate reads the book, chapter, verse, version label and file prefix from the launching
 * intent and seeds the selection with the start verse. DisplayBibleContents then picks the data
 * file, and Make_BibleList parses it into the shared list of item1/item2 rows and scrolls to the
 * verse. Row clicks and the long-press menu change the sorted SelectedVerse set, which
 * ItemArrayAdapter reads to draw checkmarks and which the copy, send and speech actions read to
 * gather verse text. onPause saves the position in shared preferences.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultiChoiceActivity extends Activity
{
    private String 	mstrBibleVer;
	private String 	mstrfilename;
	/**
	 * Count of verse rows added for the chosen chapter; select_all_items treats rows 1 through
	 * this count as the verses, because row 0 is the title.
	 */
	private int VerseNumOfThisChapter = 0;
	/**
	 * These defaults are replaced in onCreate by the intent extras before any list is built.
	 */
	private String mstrbook = "08";
	private String mstrchapter = "2";
	private String mstrverse = "4";

	/**
	 * Rows shown by the adapter, each a map with "item1" (title or reference) and "item2" (verse
	 * text); the adapter, selection, send and speech code all index into it by list position.
	 */
	private ArrayList<HashMap <String, String>> list;
    
    private TextView listtv;
    private ListView lv;
    private String mSendMsgBuf = ""; 
    private SelectedVerse mSelected;
    
    
    /**
     * Static, so one speech engine is shared by every instance of this activity; each read request
     * shuts the previous one down before making a new one.
     */
    private static TextToSpeech mtts;
    

    /**
     * Builds the value digit by digit by subtracting the character code of '0', so "08" gives
     * 0*10+8 = 8 and "123" gives 123; strings longer than three characters fall back to 1.
     */
    public static int convertStringNum2int(String mstrverse){
		Log.i("MultiChoice", "convertStringNum2int " + mstrverse);
		/* string type number를 int 형으로 변환 */
		int nVerse = 0;
		int str_length = mstrverse.length();

		if(str_length > 3) {
			nVerse = 1;
		}
		else if(str_length == 1) { // 문자 '0'의 코드값(48)을 빼서 숫자로 바꾼다.
			nVerse = (mstrverse.charAt(0)-48); 
		}
		else if (str_length == 2) {
			nVerse = (mstrverse.charAt(0)-48)*10 + (mstrverse.charAt(1)-48);
		}
		else  { // str_length == 3
			nVerse = (mstrverse.charAt(0)-48)*100 + (mstrverse.charAt(1)-48)*10 + (mstrverse.charAt(2)-48);
		}
		Log.i("MultiChoice", "convertStringNum2int return " + nVerse);
		return nVerse;
	}

	
	/**
	 * Forms three digits from hundreds, tens and units and strips leading zeros, so 40 becomes
	 * "040" and then "40", while 105 stays "105"; only values below 1000 fit the three-digit
	 * scheme.
	 */
	public static String convertIntNum2String(int i){
		/* int number를 string 형으로 변환 */
		String ary[] = new String[]{"0","1","2","3","4","5","6","7","8","9"};
		String strTemp;
		
		strTemp = ""+ary[i/100] + ary[(i%100)/10] + ary[i%10];
		if(strTemp.startsWith("00"))
			strTemp = strTemp.substring(2);
		if(strTemp.startsWith("0"))
			strTemp = strTemp.substring(1);
		
		return strTemp;
		
	}
	
	/**
	 * Row 0 is the title, so when the chapter's verses start at 1 in file order, verse n sits at
	 * list position n; verse "4" selects row 4.
	 */
	public void positioningAtVerse(String strverse){
		int verse = convertStringNum2int(strverse);
		/* 해당 절로 이동 */
		lv.setSelection(verse);
               
	}
	

	/**
	 * Scans the seven first-book indexes and stops at the first entry not below the book number,
	 * so file number i+1 is used. If no entry qualifies, i ends at 7 and file number 8 is used.
	 * The name is the version prefix plus that number plus ".bdf".
	 */
	public String findBibleFileName(String strbook){
		/* strbook에 해당하는 성경 파일 이름을 구한다. */

		// 일단 strbook를 int로 바꾼다.
		int BookNum = convertStringNum2int(strbook);
		int i;
		
		// 책 번호가 들어 있는 성경 파일 번호를 찾는다.
		for(i = 0; i < 7; i++) {
			if(commonfeature.BOOKFIRSTINDEX_IN_FILE[i] >= BookNum)
				break;
		}
		
		return mstrfilename+convertIntNum2String(i+1)+".bdf";
        
	}
	
	
	
    /**
     * Reads the file line by line. Lines before the wanted book are skipped. A matching book
     * header adds the title row, and each "code chapter:verse text" line of the wanted chapter
     * adds one verse row. Reading stops at the first line of a later chapter, or at another book
     * header. If the file cannot be opened, four help rows are shown instead. Afterwards the
     * adapter and click handling are attached.
     */
    public void Make_BibleList(String filename){
    	boolean bfoundBook = false;
    	boolean bfoundChapter = false;
    	String Viewline = null;
        
    	// list 구조체는 각 아이템에 대해 (item1,item1내용)+ (item2, item2내용) 형태로 구성된다.
    	list = new ArrayList<HashMap <String, String>>();
    	HashMap<String, String> map = new HashMap<String, String>();
        
        BibleFile bf = new BibleFile(filename);
        
        if(bf.open())
        	{
	   		while(true) {	 
	   				Viewline = bf.ReadLine(); 
	   				
	   				if(Viewline == null) {
	 					// 끝에 도달
	 					break;
	   				}
	   				
					// A book header is the bare two-character book code, a three-character line of
					// that code plus a trailing space, or one specific line for book 20 in files
					// with the "korNRSV" prefix.
					if(Viewline.equals(mstrbook) || (mstrfilename.equals("korNRSV") && mstrbook.equals("20") && Viewline.equals("201")) ||(Viewline.length() == 3 && Viewline.startsWith(mstrbook) && Viewline.endsWith(" "))){
	   					// strbook정보와 일치하는 책을 찾은 경우
	   					bfoundBook = true;
	   					// Title정보 파일에서 읽지 않고 고정
	  	   				map = new HashMap<String, String>(); 
	  		   			// Book numbers are 1-based, so the name table is indexed with number minus
	  		   			// 1.
	  		   			map.put("item1", commonfeature.BIBLE_BOOKS[convertStringNum2int(mstrbook)-1] +"  "+ mstrchapter + "장 (" + mstrBibleVer+")");
	  		   			map.put("item2", "");
		   				list.add(map);
	   	   	   			
		   				listtv.setText(commonfeature.BIBLE_BOOKS[convertStringNum2int(mstrbook)-1] +"  "+ mstrchapter + "장 (" + mstrBibleVer+")");
	   					continue;
	   				}
	   				
	   			
	   				
	   				if(bfoundBook){
	   					// Reaching a two-character line, that is the next book's header, before
	   					// any verse of the chapter means the chapter is absent; a single
	   					// explanatory row replaces the verses.
	   					if(bfoundBook && Viewline.length() == 2 && bfoundChapter == false){
	   						// 해당 장을 찾지 못하고 다음 책으로 넘어간 경우
	   						map = 
	  	   	   					new HashMap<String, String>(); 
	  		   			map.put("item1", commonfeature.BIBLE_BOOKS[convertStringNum2int(mstrbook)-1] +"에서  "+ mstrchapter + "장을 찾을 수 없습니다.");
	  		   			map.put("item2", "본문 선택을 다시 해 주세요."  );
		   				list.add(map);
		   				break;
	   					}
	   					else if(Viewline.length() != 2)  { 
	   						// The limit of 3 keeps spaces inside the verse text in the third part;
	   						// the second part is split on ':' to compare its chapter number with
	   						// mstrchapter.
	   						String splitarr[] = Viewline.split(" ", 3);
	   						String splitarr2[] = splitarr[1].split(":", 2);
	   						
	   						if(splitarr2[0].equals(mstrchapter)){
	   	   	   	   				bfoundChapter = true;
	   	   	   	   			
	   	   	   	   				// 숫자 부분만 추출
	   	   	   	   				String Chap = splitarr[0].substring(2);
	   	   	   	   		
	   	   	   	   				map = 
	   	   	   	   					new HashMap<String, String>(); 
	   	   	   	   				map.put("item1", Chap+splitarr[1]);
	   			   				map.put("item2", splitarr[2]);
	   				   			list.add(map);
	   			   				
	   			   				VerseNumOfThisChapter++;
	   					   			
	   	   	   	   				continue;
	   	   	   	   			}
	   						else if(bfoundChapter)
	   							// 해당 장 구간을 지났다.
	   							break;
	   					}
	   					else{
	   						// A repeat of the current book's code is ignored, while any other
	   						// two-character code marks the next book and ends the read.
	   						if(Viewline.equals(mstrbook))
	   							continue;
	   						else
	   							break;
	   					}
	   				}
	   				 
	   			 
	   			}
	   		bf.close();
        	}
        
        else	{ // bf.open() false return
        	//일단 첫줄에 해당하는 map 생성
        	map = 
   				new HashMap<String, String>(); 
   			map.put("item1", "파일이 없거나 파일경로가 맞지 않습니다.");
   			map.put("item2", "PC용 무료 프로그램인 베들레헴 성경 데이터 bdf파일이 필요합니다.저작권 문제로 인테넷에서 직접 구하셔야 합니다." );
   			list.add(map);
        	//두번째 줄에 해당하는 map 생성
        	map = 
   				new HashMap<String, String>(); 
   			map.put("item1", "인터넷에서 '베들레헴 성경'으로 검색하시면 쉽게 찾으실 수 있습니다.");
   			map.put("item2", "그리고 외장메모리에  'bible '폴더를 만들어서 복사하시고 사용하시면 됩니다." );
   			list.add(map);
			//세번째 줄에 해당하는 map 생성
        	map = 
   				new HashMap<String, String>(); 
   			map.put("item1", "개발자 블로그에 자세한 설명이 있습니다.");
   			map.put("item2", "http://blog.example/author"  );
   			list.add(map);
			//네번째 줄에 해당하는 map 생성
   			map = 
        		  	new HashMap<String, String>(); 
           		map.put("item1", "가장 쉬운 방법은 "
           						  + " 네티즌들이 카페에 올린 글을 참고하시면 됩니다.");
            	map.put("item2",   "네이버에서 My Lovely Bible로 검색하시면 카페 부문에서 ...데이터 모두포함이라는 글이 나옵니다. 사용자 중 한 분께서 데이터를 한 곳에 모아 주셨네요."  );
            	list.add(map);
            // Forces position 1, so the list scrolls to the first help row and onPause saves verse
            // 1.
            mstrverse = "1";
        }
    
    	// 지금까지 만든 list를 화면에 출력한다.
        iaa = new ItemArrayAdapter(this, list, R.layout.bible_list_multichoice, new String[] {"item1","item2"}, new int[] {R.id.text1, R.id.text2});
        lv.setAdapter(iaa);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // 다중선택
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,long arg3) {
	       		// The checkmark is set from the selection state before add runs, because add
	       		// toggles: a position already present is removed, otherwise it is inserted.
	       		CheckedTextView tv2_temp = (CheckedTextView)(((LinearLayout)arg1).findViewById(R.id.text2));
				if(mSelected.HasSameItem(pos)){
					// 이미 선택된 item이므로 선택 해제
					tv2_temp.setChecked(false);
				}
	       		else
	       			tv2_temp.setChecked(true);
	       		
	       		// 내부적으로 선택 item array를 관리
	       		mSelected.add(pos);
	       		
			}
        });
        
               
	}
    
    
    /**
     * Picks the data file, builds the rows and scrolls; scrolling must come after the adapter is
     * set in Make_BibleList.
     */
    public  void DisplayBibleContents(){
		String strFileName = this.findBibleFileName(mstrbook);
	
		Make_BibleList(strFileName);
		positioningAtVerse(mstrverse);	
    }

    
    /* context menu item의 id */
    public final int contextmenu_Sendvia =1, contextmenu_copytoclipboard = 3, contextmenu_all_select = 4, contextmenu_all_cancel = 5;
    public final int contextmenu_read_eng = 6, contextmenu_stop_reading = 7;
    
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
		
		menu.add(0, contextmenu_Sendvia, 0, "SMS,메일로 보내기(Send)");
		menu.add(0, contextmenu_copytoclipboard, 0, "선택한 구절 복사해 두기");
		menu.add(0, contextmenu_all_select, 0, "모두 선택하기");
		menu.add(0, contextmenu_all_cancel, 0, "모든 절 선택 취소");
		menu.add(0, contextmenu_read_eng, 0, "선택 절 성경듣기");
		menu.add(0, contextmenu_stop_reading, 0, "성경듣기 중지");
	
		
		menu.setHeaderTitle("My Lovely Bible");
		
	}
	
	@Override 
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case contextmenu_Sendvia:
			SendVia();
			return true;
		case contextmenu_copytoclipboard:
			copyToClipboard();
			return true;
		case contextmenu_all_select:
			select_all_items();
			return true;
		case contextmenu_all_cancel:
			cancel_all_items();
			return true;
		case contextmenu_read_eng :
			// Speech items only work when the supporter flag is 1; otherwise a toast is shown.
			if(commonfeature.isSupporter == 1){
				/* TTS가 설치되어 있어야 함 */
			
				if(mstrfilename.startsWith("eng") || mstrfilename.startsWith("Eng") || mstrfilename.startsWith("ENG"))
					/* Eng로 시작하면 '영어성경' 읽기 */
					read_engBible();
				else
					/* 우리말 성경 */
					read_korBible();
			}
			else{
				/* 일단 후원자 메뉴만 제한한다. */
				Toast toast = Toast.makeText(getApplicationContext(), // 토스트 메세지
						"후원해 주시는 분을 위한 메뉴입니다. 추후 작업 완성도가 높아지면 "
								+ "여러분께도 오픈하겠습니다.", Toast.LENGTH_SHORT);
				toast.show();
			}
			return true;
		
		case contextmenu_stop_reading :
			if(commonfeature.isSupporter == 1){
				/* TTS가 설치되어 있어야 함 */
				stop_reading();
			}
			else{
				/* 일단 후원자 메뉴만 제한한다. */
				Toast toast = Toast.makeText(getApplicationContext(), // 토스트 메세지
						"후원해 주시는 분을 위한 메뉴입니다. 추후 작업 완성도가 높아지면 "
								+ "여러분께도 오픈하겠습니다.", Toast.LENGTH_SHORT);
				toast.show();
			}
			return true;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Speaks the item2 text of each selected row in ascending position order, which is the order
	 * SelectedVerse keeps.
	 */
	private void make_readmsg(TextToSpeech tts){

	  	boolean bfirst = true;
	  	
	  	int SelectedNUM = mSelected.getNum();
		int[] SelectedVesrs = mSelected.getSelectedVerse();

		for (int i = 0; i < SelectedNUM; i++){
			// Only the first getNum entries of the returned array are valid; later slots may hold
			// stale values.
			HashMap<String, String> temp = list.get(SelectedVesrs[i]);
			String strtemp = temp.get("item2");
			// 첫 구절은 기존 재생을 끊고, 이후 구절은 이어서 읽는다.
			if(bfirst == true){
				tts.speak(strtemp, TextToSpeech.QUEUE_FLUSH, null);
				bfirst = false;
			}
			else
				tts.speak(strtemp, TextToSpeech.QUEUE_ADD, null);
		}

	}

	private void read_engBible(){
		// 콜백 객체 생성
		   if(mtts != null) mtts.shutdown();	// the engine of an earlier request is released first
		   mtts = new TextToSpeech(this, new TextToSpeech.OnInitListener()
		          {
		          @Override
		          public void onInit(int status)
		          {
		            	  // The engine is ready only here; one that failed to start or lacks the
		            	  // voice data cannot set the language.
		            	  if(mtts.setLanguage(Locale.US) < TextToSpeech.LANG_AVAILABLE){	// 영어로 설정
		            		  // Playback is still attempted after this warning, with whatever
		            		  // language the engine has.
		            		  Toast toast = Toast.makeText(getApplicationContext(), // 토스트 메세지
		            				  "메인메뉴-환경설정-텍스트 음성변환 메뉴(음성출력 TTS)를 찾아 음성 데이터를 설치하기 바랍니다." , Toast.LENGTH_SHORT);
		            		  toast.show();
		            	  }
		            	  make_readmsg(mtts);
		          }
		          });
	}
	
	/**
	 * Same sequence as read_engBible but with the Korean locale.
	 */
	private void read_korBible(){
		if(mtts != null) mtts.shutdown();
		mtts = new TextToSpeech(this, new TextToSpeech.OnInitListener()
        {
           @Override
           public void onInit(int status)
           {
            	   if(mtts.setLanguage(Locale.KOREAN) < TextToSpeech.LANG_AVAILABLE){
            		   Toast toast = Toast.makeText(getApplicationContext(), // 토스트 메세지
            				   "메인메뉴-환경설정-텍스트 음성변환 메뉴(음성출력 TTS)를 찾아 음성 데이터를 설치하기 바랍니다." , Toast.LENGTH_SHORT);
            		   toast.show();
            	   }
            	   make_readmsg(mtts);
           }
           });
	}
	
	/**
	 * Stops current and queued speech but keeps the engine for the next request.
	 */
	private void stop_reading(){
		if(mtts != null)
			mtts.stop();

	}
	
	/**
	 * Rebuilds the buffer from scratch as "text (reference)/" for every selected row in position
	 * order. For example, two rows give "A (r1)/B (r2)/", which ends with a trailing slash.
	 */
	private void make_sendmsg(){
		
		mSendMsgBuf = "";

		int SelectedNUM = mSelected.getNum();
		int[] SelectedVesrs = mSelected.getSelectedVerse();
		for (int i = 0; i < SelectedNUM; i++){
			HashMap<String, String> temp = list.get(SelectedVesrs[i]);
			String strtemp = temp.get("item2");
			String strtemp2 = temp.get("item1");
			mSendMsgBuf += strtemp+ " ("+ strtemp2 + ")"+"/";
		}

	}


	/* 현재 보여지는 장에 해당하는 모든 item 선택하기 */
	private void select_all_items(){
		
		// Starts at 1 to leave out the title row; positions already selected are skipped, because
		// add would otherwise deselect them.
		for(int i = 1; i <= VerseNumOfThisChapter; i++){
			if(mSelected.HasSameItem(i) == false)
				mSelected.add(i);
		}
		// Adapter에게 데이터 변경됐음을 알리는 메소드
		iaa.notifyDataSetChanged();
	}

	private void cancel_all_items(){
		mSelected.delete_all_item();
		// Adapter에게 데이터 변경됐음을 알리는 메소드
		iaa.notifyDataSetChanged();
	}


	/**
	 * Uses the text clipboard service that ClipboardManager in android.text provides.
	 */
	public void copyToClipboard(){

		// 클립보드에 저장하기
		make_sendmsg();
		
		ClipboardManager clipboard= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(mSendMsgBuf);
	}

	public void SendVia(){
		// 보낼 메시지 만들기
		make_sendmsg();
		
		// ACTION_SEND with a plain-text body lets the user choose any app that accepts shared
		// text, such as SMS or mail.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain"); 
		i.putExtra(Intent.EXTRA_TEXT, mSendMsgBuf);

		startActivity(i); 
	}
	
	public String ConvertIntNum2StringBookNum(int i){
		/* 성경책 번호를 두 자리 문자열로 출력 3 -> 03, 30 -> 30, 66 초과는 00 */

		String strBookNum="00";
		String strTemp="";
		
		strTemp=convertIntNum2String(i);
		
		// Values from 10 to 66 are used as is; anything above 66 keeps the "00" default.
		if (i < 10)
			strBookNum="0"+strTemp;
		else if(i <= 66)
			strBookNum=strTemp;

		return strBookNum;
	}
	

	
	public String FindStrbookFromShortName(String strTemp){
		int i;

		// Linear search through the 66 short names; a match at index 2 returns "03", and no match
		// returns "00".
		for(i = 0; i < 66; i++) { 
			if(strTemp.equals(commonfeature.BIBLE_SHORTBOOKS[i]))
				break;
		}
		
		if(i==66)
			return "00";
		else
			return ConvertIntNum2StringBookNum(i+1);
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Runs only when the system delivers orientation changes to the activity instead of recreating
	 * it; the left padding of the layout is then reset for the new orientation, and other
	 * orientations leave it unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LinearLayout ll = (LinearLayout)findViewById(R.id.indx_ll);
			ll.setPadding(740, 0, 0, 0);

		}
		else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			LinearLayout ll = (LinearLayout)findViewById(R.id.indx_ll);
			ll.setPadding(420, 0, 0, 0);		
			
		}

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// Saves "book:chapter:verse", e.g. "08:2:4", under "last_read". commit writes
		// synchronously before the activity pauses. The verse is the one the screen opened at, not
		// the current selection.
		SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		prefs.edit().putString("last_read", mstrbook+":"+mstrchapter+":"+mstrverse)
		                    .commit();
		
		
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		
		// Releases the shared speech engine so it does not outlive the activity.
		if(mtts != null){

			mtts.shutdown();
		}

	    super.onDestroy();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_multichoice);
       
        Intent i = getIntent();


        // All five extras must be present; each is read with get(...).toString().
        mstrbook = i.getExtras().get("book").toString();
        mstrchapter = i.getExtras().get("chapter").toString();
        mstrverse = i.getExtras().get("verse").toString();
        mstrBibleVer = i.getExtras().get("biblever").toString();
        mstrfilename = i.getExtras().get("biblename").toString();

        mSelected = new SelectedVerse();
        // Pre-selects the starting verse, so its row is drawn checked once the adapter exists.
        mSelected.add(convertStringNum2int(mstrverse));
       
        listtv = (TextView)findViewById(R.id.tvlist);
        lv = (ListView) findViewById(R.id.lv);
        
     // 화면에 성경 책의 내용을 채운다.
        DisplayBibleContents();
        // A starting verse past the rows built (no file, or no such chapter) is not kept selected.
        if(mSelected.getSelectedVerse()[0] >= list.size()) mSelected.delete_all_item();
        
        
        // 성경의 장의 내용을 길게 누르면 올라오는 context menu 지원
		registerForContextMenu(lv);
    }
    
    
    /**
     * Created in Make_BibleList; select_all_items and cancel_all_items call it to redraw after
     * changing the selection.
     */
    private ItemArrayAdapter iaa;
    
    /**
     * Takes its text from the outer list field and its check state from mSelected. This keeps
     * checkmarks tied to the selection set rather than to recycled views.
     */
    final class ItemArrayAdapter extends SimpleAdapter{
    	Context mContext;
    	
    	public ItemArrayAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
    			String[] from, int[] to){
    		super(context, data, resource,from,to);
    		mContext = context;
    	}
    	
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent){
    		LinearLayout ll;
    		
    		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		ll = (LinearLayout) inflater.inflate(R.layout.bible_list_multichoice, parent, false);
       		TextView tv1_temp = (TextView)ll.findViewById(R.id.text1);
    		CheckedTextView tv2_temp = (CheckedTextView)ll.findViewById(R.id.text2);
    		
    		
    		tv1_temp.setText(list.get(position).get("item1"));
    		tv2_temp.setText(list.get(position).get("item2"));

    		
    		if(mSelected.HasSameItem(position))
    			// 이미 선택된 item이므로
    			tv2_temp.setChecked(true);
    		
    			
    		return ll;
    		

    	}
    }
    
    
    /**
     * Set of selected list positions kept in ascending order in a fixed 180-slot array, with
     * mNum_SelectedVerse counting the valid prefix; add toggles membership.
     */
    class SelectedVerse{
    	int mSelectedVerse[] = new int[180]; // 한장 Max 180
    	int mNum_SelectedVerse = 0; // default 0
    	
    	int getNum(){
    		return mNum_SelectedVerse;
    	}
    	
    	int[] getSelectedVerse(){
    		// Returns the backing array itself, so callers see later changes and must read only
    		// the first getNum entries.
    		return mSelectedVerse;
    	}
    	
    	void add(int pos){
    		Log.i("MultiChoice", "add is called pos="+ pos);

    		if(HasSameItem(pos) == true){
    			// 이미 선택한 item이므로 delete
    			
    			delete(pos);
    		}
    		else{
    			mNum_SelectedVerse++;
    			mSelectedVerse[mNum_SelectedVerse-1] = pos;
    			
    			sort();
    		}
    		for(int i = 0; i < mNum_SelectedVerse; i++)
    			Log.i("MultiChoice", "array =" + mSelectedVerse[i]);

    	}
    	
    	/**
    	 * Moves the newly appended last value to its sorted place. Example: with [2,5,9] and 4
    	 * appended, the first larger value 5 is at index 1; 5 and 9 shift right and 4 is placed at
    	 * index 1, giving [2,4,5,9].
    	 */
    	private void sort(){
    		// 마지막에 추가된 값을 정렬된 위치로 옮긴다.
    		int found_indxtoSet = -1; // set 해 주어야할 위치
    		boolean bfound = false;
    		int i = 0;
    		
    		for(i = 0; i < (mNum_SelectedVerse -1); i++){
    			if(mSelectedVerse[i] > mSelectedVerse[mNum_SelectedVerse-1] ){
					// num of selection이 1 이라면 이 코드조각을 skip
					// 이 코드조각으로 들어오지 않을 것이다.
    				found_indxtoSet = i;
    				bfound = true;
    				break;
    			}
    		}
    		if(bfound == true){
    			int saved = mSelectedVerse[mNum_SelectedVerse - 1];
    			
    			for(i = (mNum_SelectedVerse -1); i > (found_indxtoSet - 1); i--){
    				// 전체 write 개수는 mNum_SelectedVerse 이다.
    				// (i,array number, 0~mNum_SelectedVerse-1)
    				mSelectedVerse[i+1] = mSelectedVerse[i];
    			}
    			// set 해 줌
    			mSelectedVerse[found_indxtoSet] = saved;
    		}
    		else
    		{
    			// 그대로 두면 된다.	
    		}
    	}
    	
    	boolean HasSameItem(int pos){
    		
    		for(int i = 0; i < mNum_SelectedVerse; i++){
    			if(mSelectedVerse[i] == pos) {
    				Log.i("MultiChoice", "HasSameItem return true");
    				return true;
    			}
    		}
 
    		Log.i("MultiChoice", "HasSameItem return false");
    		return false;
    	}
    	
    	/**
    	 * Finds the first slot holding pos, shifts later slots left by one and decrements the
    	 * count; a position not present leaves the set unchanged.
    	 */
    	private void delete(int pos){
    		// 특정 item 선택취소
    		// mNum_SelectedVerse 값을 변경하는 메써드
    		
    		int foundindx = -1;
    		boolean bfound = false;
    		
    		int i = 0;
    		
    		for(i=0; i < mNum_SelectedVerse; i++){
    			
    			if(mSelectedVerse[i] == pos){
    				foundindx = i;
    				bfound = true;
    				break;
    			}
    				
    		}
    		if(bfound == true){
    			for(i = foundindx + 1; i < mNum_SelectedVerse; i++)
    				mSelectedVerse[i-1] = mSelectedVerse[i];
    			
    			--mNum_SelectedVerse;	/* mSelectedVerse[0~179] 주의해서 사용해야한다. (index) */
    		}
    	}
    	
    	/**
    	 * Zeroes the used slots, so after clearing, slot 0 reads 0, which the check in onCreate
    	 * relies on.
    	 */
    	private void delete_all_item(){
    		for(int i = 0; i < mNum_SelectedVerse; i++)
    			mSelectedVerse[i] = 0;
    		mNum_SelectedVerse = 0;
    	}
    }
}
