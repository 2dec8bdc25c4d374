/*
 * Runs a word search over Bible data files and a hymn lyrics file, and lists the hits. onCreate
 * reads the current position, version and file prefix from the intent, then Search builds the
 * form. The form's three buttons store up to three words and a mode, and StartSearchAction picks
 * the files to read from the chosen range. processtSearchWithOneChapter scans each Bible file and
 * appends hits to the shared srchlist, binding the list only on the call marked "end";
 * ItemArrayAdapter colours the words in each row. Tapping a hit parses its label in SetNextBible
 * and hands the position to BibleListActivity through that class's static fields.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity {

	/**
	 * Current position: a two-digit book string, a chapter and a verse. onCreate overwrites these
	 * from the intent, and SetNextBible replaces them before Change_NextBibleActivity passes them
	 * on.
	 */
	private String mstrbook = "08";
	private String mstrchapter = "2";
	private String mstrverse = "4";
	/**
	 * The version label appears in list titles. The file-name prefix gets a file number and ".bdf"
	 * appended by findBibleFileName and StartSearchAction.
	 */
	private String mstrBibleVer;
	private String mstrfilename;
	/**
	 * 1, 2 or 3, set by the button pressed: how many of the three words must all occur in a line.
	 * It also selects which highlights ItemArrayAdapter draws.
	 */
	public  int mSrchMode;
	/**
	 * Static, so the last entered words survive a new instance of this activity, and Search puts
	 * them back into the fields.
	 */
	public static String  mstrWantedWord = "";
	public static String  mstrWantedWord2 = "";
	public static String  mstrWantedWord3 = "";	
	/**
	 * Range code set by radio_listener: 0 whole Bible, 1 Old Testament, 2 New Testament, 3 one
	 * chosen book, 4 hymns.
	 */
	public int    mnSrchRange;
	/**
	 * Two-digit book code from the spinner. StartSearchAction clears it to null for every range
	 * except 3, and a null value turns off the book filter in processtSearchWithOneChapter.
	 */
	public String mstrSrchBook;
	/**
	 * Running hit count across all files of one search. Search is the only place it is reset. It
	 * serves as the row number and as the total in the final title.
	 */
	public int    mSrchOKverseNum;
	
	public int mContextMenuPosition = 0;
	
	private TextView listtv;
	private ListView lv;
	private ItemArrayAdapter srchiaa;
	/**
	 * Result rows, each a map with item1 (heading) and item2 (text). The scan methods, the adapter
	 * and the click handlers all share it, and StartSearchAction clears it at the start of each
	 * search.
	 */
	private ArrayList<HashMap<String, String>> srchlist = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> srchmap = new HashMap<String, String>();
	
	/**
	 * Index into mfontArray for the verse text size; onCreate loads it from preferences and keeps
	 * it within 0..8.
	 */
	private int idx_bible_list_res = 2;
	final private int[] mfontArray = {13, 15, 17, 19, 21, 23, 25, 27, 29};
	
	
	//각라디오 버튼에 리스너 등록 
    private View.OnClickListener radio_listener = new View.OnClickListener(){
        // Maps the clicked button's visible label to mnSrchRange, so the codes depend on the exact
        // label strings in the layout. A label that matches none of the five leaves the range
        // unchanged.
        @Override
        public void onClick(View v) {
            RadioButton rb = (RadioButton) v;
            if (rb.getText().equals("성경전서")){
            	mnSrchRange = 0;
            } else
            	if (rb.getText().equals("구약")){
                	mnSrchRange = 1;
            } else
            	if (rb.getText().equals("신약")){
                	mnSrchRange = 2;
            } else
            	if (rb.getText().equals("사용자 지정")){
                	mnSrchRange = 3;
            } else
            	if (rb.getText().equals("찬송가  (한 단어 검색만 지원)")) {
            		mnSrchRange = 4;
            	}             	          
        }
    };	
		
		
	
	//convertIntNum2String(int)
	// 1-->"1", 56-->"56", 156-->"156"
	public String  convertIntNum2String(int i){
		// Builds three digits from the hundreds, tens and units, then strips leading zeros: 156
		// gives "156", 56 gives "056" and then "56", 7 gives "007" and then "7". Zero ends as an
		// empty string. Values of 1000 or more, and negative values, index outside the table and
		// throw.
		String[] ary = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
		String strTemp = "";

			strTemp = ary[i/100]+ ary[(i % 100)/10] + ary[i % 10];

			if (strTemp.startsWith("00"))
				strTemp = strTemp.substring(2);
			
			if (strTemp.startsWith("0"))
				strTemp = strTemp.substring(1);
		
		return	strTemp;
	}
	
	
	// 7-->"07", 66-->"66", 110-->"00" 
	public String  ConvertIntNum2StringBookNum(int i){
		// Only 1..66 get a real code. Below 10 a zero is prefixed (7 gives "07"), 10..66 pass
		// through, and anything above 66 stays "00". Zero gives "0", because the helper returns an
		// empty string for it.
		String	strBookNum = "00"; 
		String	strTemp = convertIntNum2String(i);

		if (i < 10){
			strBookNum = "0" + strTemp;
		} else if (i <=66){
			strBookNum =  strTemp;
		}

		return	strBookNum;
	}

	// 성경 약어 --> 두 자리 책 번호, 찾지 못하면 "00"
	public String  FindStrbookFromShortName(String strTemp){

		// Linear, case-sensitive scan of the 66 short names. The matched index is zero-based, so a
		// match at index 6 becomes book 7 and "07". Falling off the end leaves i at 66, which
		// means no match.
		int i = 0;
		String	strBookNum;
		for (i = 0; i < 66; ++i) {
			if (strTemp.equals(commonfeature.BIBLE_SHORTBOOKS[i])) {
				break;
			}
		}
		if (i == 66){
			strBookNum = "00";
		} else {
			strBookNum = ConvertIntNum2StringBookNum(i+1);
		}
		return	strBookNum;
	}
    
    /**
     * Uses the position plus one of the first of the seven file start indexes that is at least the
     * book number as the file number, giving prefix + "1.bdf" through "7.bdf". If none qualifies,
     * the loop ends at 7 and the name ends in "8.bdf".
     */
    public String  findBibleFileName(String strbook){
	    	
	int 	TrueBookNum;
	TrueBookNum = Utils.convertStringNum2int(strbook); //일단 int로 변환 
	int i = 0;
	for (i= 0; i < 7; ++i){
    	if ( commonfeature.BOOKFIRSTINDEX_IN_FILE[i] >= TrueBookNum ){
    		break;
    	}         		            		         	
    }
    return mstrfilename + convertIntNum2String(i+1) + ".bdf";
    	
    }    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Turns a one-based spinner position into a two-digit book code. Out-of-range values fall back
	 * to 1, so 8 gives "08", 40 gives "40" and 70 gives "01".
	 */
	public String  setBook(int num){
		String[] arry =  {"0", "1",  "2",  "3",  "4",  "5",  "6",  "7",  "8", "9"};
		if (num > 66 || num < 1) {
			num = 1;
		}
		int n10 = num   / 10;
		int n01 = num % 10;
	
		return arry[n10] + arry[n01] ;
	}
	

	
	/**
	 * Rebuilds the search form from scratch each time, which also discards any result screen.
	 * onCreate, the results screen's search button and menu item 6 all call it. The hit count is
	 * reset here, not in StartSearchAction.
	 */
	public void		Search(){
		
		mSrchOKverseNum = 0;
		//검색 창 구성		
		setContentView(R.layout.main_search); // 화면 구성 초기화 
		
		
		//검색창 구성
    	final EditText srch_et1 = (EditText)findViewById(R.id.srch_et1);
    	final EditText srch_et2 = (EditText)findViewById(R.id.srch_et2);
    	final EditText srch_et3 = (EditText)findViewById(R.id.srch_et3);
    	
    	
       	// Refills the fields with the static words from the previous search.
       	srch_et1.setText(mstrWantedWord);
    	srch_et2.setText(mstrWantedWord2);
    	srch_et3.setText(mstrWantedWord3);
    	
		//초기 radio 버튼 설정 
    	RadioButton radio_all = (RadioButton)findViewById(R.id.radio_all);
    	RadioButton radio_old = (RadioButton)findViewById(R.id.radio_old);
    	RadioButton radio_new = (RadioButton)findViewById(R.id.radio_new);
    	RadioButton radio_user = (RadioButton)findViewById(R.id.radio_user);
    	RadioButton radio_song = (RadioButton)findViewById(R.id.radio_song);
    	
    	radio_all.setOnClickListener(radio_listener);
    	radio_old.setOnClickListener(radio_listener);
    	radio_new.setOnClickListener(radio_listener);
    	radio_user.setOnClickListener(radio_listener);
    	radio_song.setOnClickListener(radio_listener);
    	
    	// The form always starts on the whole-Bible range, matching mnSrchRange 0, whatever range
    	// was used last time.
    	radio_all.setChecked(true);
		mnSrchRange = 0;
		
		Spinner srch_spinner = 
	        		(Spinner)findViewById( R.id.srch_spinner );
	        	ArrayAdapter<CharSequence> adapter = 
	        		ArrayAdapter.createFromResource( this,
    	                R.array.bible_array, 
    	                android.R.layout.simple_spinner_item );
	        	adapter.setDropDownViewResource( 
    	                R.layout.spinner_item_0 );
	        	
	        	
	        	srch_spinner.setAdapter( adapter );
    	          
	        	// Stores the selection as the two-digit code of pos+1, so the first entry gives
	        	// "01". StartSearchAction keeps this code only for the user-defined range.
	        	srch_spinner.setOnItemSelectedListener(
    	                new AdapterView.OnItemSelectedListener() {
                     public void onItemSelected( AdapterView<?> parent,
                    		 View view, int pos, long id )
                     {
                    	 mstrSrchBook  = setBook(pos + 1);
                     }
                    
                     public void onNothingSelected( AdapterView<?> arg0 )
                     {
                     }
                 }
	        );  	     		         	
		listtv = (TextView) findViewById(R.id.tvlist);	
		listtv.setText("첫 입력창부터 각각 한 단어씩 입력해 주세요.");
		
		//검색창 버튼 1 
		Button hbtn1 = (Button) findViewById(R.id.srch_okbtn1);
		// One-word search, mode 1, reads only the first field. If that field is empty, a toast is
		// shown and no search runs; otherwise the keyboard is hidden after the search.
		hbtn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mstrWantedWord = srch_et1.getText().toString();
				mSrchMode = 1;
				if (mstrWantedWord.equals("") || mstrWantedWord == null) {
					Toast.makeText(getApplicationContext(),
							"첫째 입력창에 검색어가 없습니다.", Toast.LENGTH_SHORT).show();
				} else {
					StartSearchAction();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(srch_et1.getWindowToken(),0);
				}
			}
		});
	
		//검색창 버튼2
		Button hbtn2 = (Button) findViewById(R.id.srch_okbtn2);
		// Two-word search needs both of the first two fields. It does nothing in the hymn range,
		// which searches for one word only.
		hbtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mnSrchRange == 4){//찬송가는 한 단어만
				} else {
					mstrWantedWord = srch_et1.getText().toString();
					mstrWantedWord2 = srch_et2.getText().toString();
					mSrchMode = 2;
					if (mstrWantedWord.equals("") || mstrWantedWord == null) {
						Toast.makeText(getApplicationContext(),
								"첫째 입력창에 검색어가 없습니다.", Toast.LENGTH_SHORT)
								.show();
					} else if (mstrWantedWord2.equals("")
							|| mstrWantedWord2 == null) {
						Toast.makeText(getApplicationContext(),
								"둘째 입력창에 검색어가 없습니다.", Toast.LENGTH_SHORT)
								.show();
					} else {
						StartSearchAction();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(srch_et2.getWindowToken(),0);
					}
				}
			}			
		});

		//검색창 버튼3
		Button hbtn3 = (Button) findViewById(R.id.srch_okbtn3);
		// Three-word search needs all three fields. They are checked in order, so the toast names
		// the first empty one. It is ignored in the hymn range.
		hbtn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mnSrchRange == 4){//찬송가는 한 단어만
				} else {				
					mstrWantedWord = srch_et1.getText().toString();
					mstrWantedWord2 = srch_et2.getText().toString();
					mstrWantedWord3 = srch_et3.getText().toString();
					mSrchMode = 3;
					if (mstrWantedWord.equals("") || mstrWantedWord == null) {
						Toast.makeText(getApplicationContext(),
								"첫째 입력창에 검색어가 없습니다.", Toast.LENGTH_SHORT)
								.show();
					} else if (mstrWantedWord2.equals("")
							|| mstrWantedWord2 == null) {
						Toast.makeText(getApplicationContext(),
								"둘째 입력창에 검색어가 없습니다.", Toast.LENGTH_SHORT)
								.show();
					} else if (mstrWantedWord3.equals("")
							|| mstrWantedWord3 == null) {
						Toast.makeText(getApplicationContext(),
								"셋째 입력창에 검색어가 없습니다.", Toast.LENGTH_SHORT)
								.show();
					} else {
						StartSearchAction();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(srch_et3.getWindowToken(),0);
					}
				}
			}
		});		
	}
	
	/**
	 * Scans the hymn file line by line. A line with a "." after its first character becomes the
	 * current title. Each line containing the word after its first character is listed under the
	 * latest title, or under a single-space title if no title line has appeared yet.
	 */
	public void processSearchSong(String filename){    		
		setContentView(R.layout.search_list);
		listtv = (TextView) findViewById(R.id.tvlist);	
		lv = (ListView) findViewById(R.id.lv);

		//리스트 제목 텍스트 표시 (검색어 + 찬송가)		
		listtv.setText("찬송가   (검색어: " +  mstrWantedWord + ")");
		
		Button btn_gosrch = (Button) findViewById(R.id.srch_gosrch);
		btn_gosrch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Search();
			}
		});    
		
		
		// "."이 있는 줄은 찬송 제목으로 기억해 두고, 검색어가 있는 줄을 그 제목과 함께 목록에 추가
		BibleFile bf = new BibleFile(filename);
		String Viewline = " ";
		String strTitle = " ";

		if (bf.open()){
			
			while( (Viewline = bf.ReadLine()) != null ){
				       				
				if (Viewline.indexOf(".") > 0){
					strTitle = Viewline;
				} 			
				  
				// The word must be found after the first character; a word at the very start of a
				// line is not listed.
				if (Viewline.indexOf(mstrWantedWord) > 0) {

					srchmap = new HashMap<String, String>();
					srchmap.put("item1", strTitle);
					srchmap.put("item2", Viewline);

					srchlist.add(srchmap);
				}
	                  
			}		
			
			bf.close();
		} else { 
			//검색 실패 경우 알림. 
			srchmap = new HashMap<String, String>();
			srchmap.put("item1", "파일이 없거나 파일경로가 맞지 않습니다.");
			srchmap.put("item2", "sdcard(외장메모리)에 new_song.txt 파일이 있어야 합니다.");
			srchlist.add(srchmap);
			
			srchmap = new HashMap<String, String>();
			srchmap.put("item1", "찬송가 가사 파일 설치 방법은 개발자 블로그를 참고해 주시기 바랍니다.");
			srchmap.put("item2", "http://blog.example/developer");
			srchlist.add(srchmap);									
			
		    mstrverse = "1";
		}           				
		
		// Only button 1 can start a search in the hymn range, so mSrchMode is 1 here and the
		// adapter colours just the first word.
		srchiaa = new ItemArrayAdapter(this, srchlist, R.layout.bible_list21, new String[]{"item1", "item2"},new int[]{R.id.text1, R.id.text2});
    	lv.setAdapter(srchiaa);	        

    	//찬송가 선택하면 찬송활동 시작		
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
    	    public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3){
    	    	String          strSong  = srchlist.get(pos).get("item1");
    	    	// split takes a regular expression, so ". " splits before the first character that
    	    	// is followed by a space: "12. Title" yields "12". That value is stored in
    	    	// commonfeature.SearchSongNum before SongActivity starts.
    	    	String ss[] =  strSong.split(". ", 2);
      	    	try {
    	    		commonfeature.SearchSongNum = ss[0];
      	    	} catch(Exception e){
      	    		return;
       	    	}
      	    	Intent intent = new Intent(SearchActivity.this, SongActivity.class);
      	    	startActivity(intent);
    	    }
    	});
		
	}

	/**
	 * Searches one Bible file and appends its hits to srchlist. strbEnd "end" marks the last file
	 * of a search; only then is the adapter bound, the count shown and the click handler set. The
	 * layout is inflated again on every call, while srchlist and mSrchOKverseNum carry over from
	 * earlier files.
	 */
	public void processtSearchWithOneChapter(String filename, String strbEnd ){    		
		setContentView(R.layout.search_list);
		

		boolean bfoundBook = false;
		listtv = (TextView) findViewById(R.id.tvlist);	
		lv = (ListView) findViewById(R.id.lv);
		String strlisttvText;
		String strSrchdisp;

		Log.v("BibleList", "processtSearchWithOneChapter");	        	

		Log.v("BibleList", "filename: " + filename + ",strbEnd: " + strbEnd);
		
		// The title suffix lists the words in use; for a mode outside 1..3 it is a single space.
		if (mSrchMode == 1){
			strSrchdisp = "    (검색어: " +  mstrWantedWord + ")";			
		} else if (mSrchMode == 2){
			strSrchdisp = "    (검색어: " +  mstrWantedWord + ",  " + mstrWantedWord2 + ")";			
		} else if (mSrchMode == 3){
			strSrchdisp = "    (검색어: " +  mstrWantedWord + ",  " + mstrWantedWord2 + ",  " + mstrWantedWord3 + ")";
		} else {
			strSrchdisp = " ";
		}

		
		// Any other range shows the chosen book's name, looked up at index mstrSrchBook minus 1.
		// This needs mstrSrchBook to hold a valid code.
		if (mnSrchRange == 0){
			strlisttvText = mstrBibleVer + "  성경전서" + strSrchdisp;					
		} else if (mnSrchRange == 1){
			strlisttvText = mstrBibleVer + "  구약" + strSrchdisp;					
		} else if (mnSrchRange == 2){
			strlisttvText = mstrBibleVer + "  신약" + strSrchdisp;					
		} else {
			strlisttvText = mstrBibleVer + "   "+ commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrSrchBook) - 1] + strSrchdisp;
		}
		listtv.setText(strlisttvText);

	    //검색 버튼 활성화 
		Button btn_gosrch = (Button) findViewById(R.id.srch_gosrch);
		btn_gosrch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Search();
			}
		});
		
		BibleFile bf = new BibleFile(filename);
		String Viewline = " ";

		if (bf.open()){
			
			while( (Viewline = bf.ReadLine()) != null ){
				      
				    //원하는 책이름  검색 모드이면 그 책이 아니면 검색하지 않음. 
				  if (mstrSrchBook != null){
					  // With a book filter, lines before the book's first line are skipped, and
					  // the first non-matching line after it ends the scan. This relies on each
					  // book's lines being contiguous in the file.
					  if (Viewline.startsWith(mstrSrchBook)){ //원하는 책이면 그 안에서 검색 
						  bfoundBook = true;
					  } else if (bfoundBook){ //원하는 책을 지나 다음 책이면 더 이상 검색하지 않음. 
						  break;
					  } 
			  
				  }
				  
				  //실제 찾는 부분 
				  if (bfoundBook == false && mstrSrchBook != null)
					  continue; 
					   

				  boolean bMatch1stWord = false, bMatch2ndWord = false, bMatch3rdWord = false;

				  // A word counts only when found after the first character. Mode 2 needs words
				  // one and two, mode 3 needs all three; words beyond the mode are never tested.
				  if ( Viewline.indexOf(mstrWantedWord)  > 0 )
					  bMatch1stWord = true;

				  if (mSrchMode > 1){
					  if ( Viewline.indexOf(mstrWantedWord2) > 0 )
						  bMatch2ndWord = true;
					  
				  }
				  
				  if (mSrchMode > 2){
					  if ( Viewline.indexOf(mstrWantedWord3) > 0 )
						  bMatch3rdWord = true;
				  }
				  //매칭 결과 발표
				  if ((mSrchMode == 1 && bMatch1stWord == true) || 
						  (mSrchMode == 2 && bMatch2ndWord == true && bMatch1stWord == true) || 
						   (mSrchMode == 3 && bMatch3rdWord == true&& bMatch2ndWord == true && bMatch1stWord == true)) {
					  
			                  // Splits the line into a first token, a second token and the
			                  // remaining text; a matching line with fewer than three parts throws
			                  // here. The first token loses its first two characters and is joined
			                  // with the second token into item1, e.g. "3. " + rest + " " + second
			                  // token. SetNextBible later reads that pair as a short name and
			                  // chapter:verse.
			                  String[] splitarr =  Viewline.split(" ",3);
			                  String Chap = splitarr[0].substring(2); 

			                  mSrchOKverseNum = mSrchOKverseNum + 1;
			                  srchmap = new HashMap<String, String>();
			                  srchmap.put("item1", Integer.toString(mSrchOKverseNum) + ". " + Chap + " " +splitarr[1]);
			                  srchmap.put("item2", splitarr[2]);
			
			                  srchlist.add(srchmap);
			                  
				   }
			  }	
			
			bf.close();
		} else { 
			//검색 실패 경우 알림. 
			Log.e("BibleList", "bOpenfileOK == false");
			 
		
			// When the file cannot be opened, help rows are added in place of hits so the list
			// still shows something. In a multi-file search, each failing file adds its own set of
			// rows.
			srchmap = new HashMap<String, String>();
			srchmap.put("item1", filename + "파일이 없거나 파일경로가 맞지 않습니다.");
			srchmap.put("item2", "PC용 무료 프로그램인 베들레헴 성경 데이터 bdf파일이 필요합니다.저작권 문제로 인테넷에서 직접 구하셔야 합니다.");
			srchlist.add(srchmap);		
				
			
			srchmap = new HashMap<String, String>();
			srchmap.put("item1", "인터넷에서 '베들레헴 성경'으로 검색하시면 쉽게 찾으실 수 있습니다.");
			srchmap.put("item2", "그리고 외장메모리에  'bible '폴더를 만들어서 복사하시고 사용하시면 됩니다.");
			srchlist.add(srchmap);									

			srchmap = new HashMap<String, String>();
			srchmap.put("item1", "개발자 블로그에 자세한 설명이 있습니다.");
			srchmap.put("item2", "http://blog.example/developer");
			srchlist.add(srchmap);									
			
			srchmap = new HashMap<String, String>();
			srchmap.put("item1", "가장 쉬운 방법은 네티즌들이 카페에 올린 글을 참고하시면 됩니다.");
			srchmap.put("item2", "네이버에서 My Lovely Bible로 검색하시면 카페 부문에서 ...데이터 모두포함이라는 글이 나옵니다. 사용자 중 한 분께서 데이터를 한 곳에 모아 주셨네요.") ;
					
			srchlist.add(srchmap);									
		    mstrverse = "1";
		}           		
		
		//마지막 파일일 때만(strbEnd.equals("end")) 검색 결과 리스트 출력. 
		if (strbEnd.equals("end"))  {							
			//리스트 제목 텍스트 표시 + "  " + Integer.toString(mSrchOKverseNum)
			srchiaa = new ItemArrayAdapter(this, srchlist, R.layout.bible_list21, new String[]{"item1", "item2"},new int[]{R.id.text1, R.id.text2});
	    	lv.setAdapter(srchiaa);	        
	         
			// The title gains the total hit count over all files of the search.
			listtv.setText(strlisttvText + "  " + Integer.toString(mSrchOKverseNum));		
				
	    	//히트된 성경구절 리스트 각 줄의 해당 리스너 설정. 
	    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
	    	    public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3){
	    	    	String          strTemp  = srchlist.get(pos).get("item1");
	    	    	// item1 is "N. rest"; splitting at the first space drops "N.", so ss[1] holds
	    	    	// the short name and chapter:verse. A row whose text does not parse makes
	    	    	// SetNextBible return false, so tapping it does nothing.
	    	    	String 			ss[] =  strTemp.split(" ", 2);
	    	    	String strtemp;
	                try {
	                	strtemp = ss[1];
	                } catch(Exception e){
	                	return;
	                }
	                // Opens the verse reader without finishing this activity, so the back button
	                // returns to the results.
	                if ( SetNextBible(strtemp)){               	         
	                	Change_NextBibleActivity(R.anim.slide_in_right, R.anim.slide_out_left, false);
	                }
	    	    }
	    	});
		}

		
	}
	

	/**
	 * Parses "shortname chapter:verse". For example, a name found at index 6 with "3:16" sets book
	 * "07", chapter "3" and verse "16". An unknown name returns false and leaves the fields
	 * unchanged. Malformed text that throws also returns false, but the book, and possibly the
	 * chapter, may already have been replaced.
	 */
	public boolean   SetNextBible(final String shortName){
		String[] strTemp;
		String	strBookTemp;
		
		try {
		strTemp = shortName.split(" ");
		
		strBookTemp = FindStrbookFromShortName(strTemp[0]);
		if (strBookTemp.equals("00") == false) {
				mstrbook = strBookTemp;
				strTemp = strTemp[1].split(":");
				mstrchapter = strTemp[0];
				mstrverse = strTemp[1];
			
				return true;
		}
		
		} catch(Exception e){
   		}
		
		return false;
	}
	
	
	/**
	 * Passes the position to BibleListActivity through its static fields. It also stores the
	 * position in the "settings" preferences as "book:chapter:verse" and "version:prefix"; commit
	 * writes synchronously. The animations apply to this start, and the caller decides whether
	 * this activity stays on the stack.
	 */
	public void   Change_NextBibleActivity(int EnterAnim, int ExitAnim, boolean bKillCurrentActivity){

		  BibleListActivity.mstrbook = mstrbook;
          BibleListActivity.mstrchapter = mstrchapter;
          BibleListActivity.mstrverse = mstrverse;
          BibleListActivity.mstrBibleVer = mstrBibleVer;
          BibleListActivity.mstrfilename = mstrfilename;  
          BibleListActivity.strListMode = "0";
          
          getSharedPreferences("settings", MODE_PRIVATE).edit().putString("last_read", BibleListActivity.mstrbook + ":" + BibleListActivity.mstrchapter+ ":"+BibleListActivity.mstrverse).commit();
          getSharedPreferences("settings", MODE_PRIVATE).edit().putString("last_read_filever", BibleListActivity.mstrBibleVer + ":" + BibleListActivity.mstrfilename).commit();	  

        Intent intent = new Intent(SearchActivity.this, BibleListActivity.class);
	    startActivity(intent);
	    
        overridePendingTransition(EnterAnim, ExitAnim);
        if ( bKillCurrentActivity == true ){
            finish();	    	
        }	    
	}
	
	// 검색 조건에 맞는 성경 파일 N개에 대해 각각 processtSearchWithOneChapter 호출 
	public void processtSearch(String[] filenames, int idx){
	   		
	  	 // Only the last file gets "end", which shows the list. An idx of 0 calls nothing, and idx
	  	 // must not exceed the length of filenames.
	  	 for (int i = 0; i < idx; ++i){
	   		  if (i == idx -1 ){
	      		 processtSearchWithOneChapter(filenames[i], "end");
	   		  } else {
	   			 processtSearchWithOneChapter(filenames[i], "continue");
	   		  } 
	     }
	} 
	   
	/**
	 * Row renderer for srchlist. Each call inflates a fresh row, sets the heading, sizes the text
	 * from the saved font index and colours the first occurrence of each search word.
	 */
	final class ItemArrayAdapter extends SimpleAdapter{ 
		    Context mContext = null; 
		    
		    public ItemArrayAdapter(Context context, List<? extends Map<String, ?>> data,
		            int resource, String[] from, int[] to) { 
		    	super(context, data, resource, from, to); 
		    	mContext  =  context;
		    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ll = (LinearLayout)((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.bible_list21, parent, false);	 
			
			TextView tv1_temp = (TextView)ll.findViewById(R.id.text1);
			TextView tv2_temp = (TextView)ll.findViewById(R.id.text2);
			
			tv2_temp.setTextSize(mfontArray[idx_bible_list_res]);
			
			tv1_temp.setText(srchlist.get(position).get("item1"));
			
	     	String strTemp = srchlist.get(position).get("item2");

	    	SpannableStringBuilder sp = new SpannableStringBuilder(strTemp);
	    	int startindx, endindx;
	    	
			// 검색어마다 다른 색으로 강조 (아래 case로 이어서 실행)
			switch (mSrchMode){
			// Cases fall through: mode 3 colours word three, then two, then one, and mode 2
			// colours two and one. Only the first occurrence of each word is marked. The start <
			// end test skips words that are absent (index -1) or empty (length 0).
			case 3:
				startindx = strTemp.indexOf(mstrWantedWord3);
				endindx = startindx + mstrWantedWord3.length();
				
				if (startindx >= 0 && startindx < endindx)
					sp.setSpan(new ForegroundColorSpan(0xff8aaaff), startindx, endindx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			case 2: 
				startindx = strTemp.indexOf(mstrWantedWord2);
				endindx = startindx + mstrWantedWord2.length();
				
				if (startindx >= 0 && startindx < endindx)
					sp.setSpan(new ForegroundColorSpan(0xfff6ee90), startindx, endindx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			case 1: 
				startindx = strTemp.indexOf(mstrWantedWord);
				endindx = startindx + mstrWantedWord.length();
				
				if (startindx >= 0 && startindx < endindx)
					sp.setSpan(new ForegroundColorSpan(0xffc6ee90), startindx, endindx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
				break;
				
			default: 
				break;
			}
			
			            
	     	// Appended to whatever text the freshly inflated row already holds, rather than
	     	// replacing it.
	     	tv2_temp.append(sp);	  
	     	
			return ll;
			
		}
		
}   	
	          
	
		
/**
 * Starts a search: clears old rows and picks files by mnSrchRange. Files 1-7 serve the whole
 * Bible, 1-5 the Old Testament and 6-7 the New. Range 3 reads only the file holding the chosen
 * book and keeps mstrSrchBook as a filter; range 4 reads new_song.txt.
 */
public void	 StartSearchAction () {
	
	srchlist.clear();
	
 String array_str[] = new String[7];
	
	int idx = 0;
	switch (mnSrchRange){
	case 0: //성경전서
		array_str[0] = mstrfilename + "1" + ".bdf";
		array_str[1] = mstrfilename + "2" + ".bdf";
		array_str[2] = mstrfilename + "3" + ".bdf";
		array_str[3] = mstrfilename + "4" + ".bdf";
		array_str[4] = mstrfilename + "5" + ".bdf";
		array_str[5] = mstrfilename + "6" + ".bdf";
		array_str[6] = mstrfilename + "7" + ".bdf";
		// Clearing the book code turns off the book filter, since the spinner may still hold a
		// value.
		mstrSrchBook = null;
		idx = 7;
		processtSearch( array_str, idx);
		break;
	case 1: //구약
		array_str[0] = mstrfilename + "1" + ".bdf";
		array_str[1] = mstrfilename + "2" + ".bdf";
		array_str[2] = mstrfilename + "3" + ".bdf";
		array_str[3] = mstrfilename + "4" + ".bdf";
		array_str[4] = mstrfilename + "5" + ".bdf";
		mstrSrchBook = null;
		idx = 5;
		processtSearch( array_str, idx);
		break;

	case 2: //신약
		array_str[0] = mstrfilename + "6" + ".bdf";
		array_str[1] = mstrfilename + "7" + ".bdf";
		mstrSrchBook = null;
		idx = 2;
		processtSearch( array_str, idx);
		break;

	case 3: //사용자 지정
		// A single file, so it is marked "end" directly and the list is shown after it.
		array_str[0]= findBibleFileName(mstrSrchBook);
		processtSearchWithOneChapter(array_str[0], "end");
		break;

	case 4: //찬송가 
		array_str[0]= "new_song.txt";
		mstrSrchBook = null;
		processSearchSong(array_str[0]);
		break;
		

	default: 
		break;
	}

	}


@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Adds no items of its own; the result is the platform default.
	boolean result = super.onCreateOptionsMenu(menu);
	return result;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {

   // Ids 1-3 are consumed with no action. 5 opens the about screen, 6 rebuilds the search form,
   // and 7 opens the tab screen and finishes this one. Any other id returns false so the platform
   // can handle it.
   switch (item.getItemId()) {	
   case 1: 
	   break;
   case 2:
	   break;
   case 3:
	   break;
   case 5:
		Intent intent = new Intent(SearchActivity.this, BibleAbout.class);
		startActivity(intent);
	   break;
   case 6:
	   Search(); 
	   break;
   case 7:
	   Intent intent2 = new Intent(SearchActivity.this, Tabs.class);
		startActivity(intent2);
		finish();
	   break;	   
   default:
	return false;
   }
   	return true;
}

	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("BibleList", "onStop BibleListActivity");

		super.onStop();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
    	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_list); // 화면 구성 초기화 

        // The font index defaults to 4, and a stored value outside the nine sizes also falls back
        // to 4.
        idx_bible_list_res = getSharedPreferences("settings", MODE_PRIVATE).getInt("fontsizeidx", 4);
        if (idx_bible_list_res < 0 || idx_bible_list_res >= mfontArray.length) {
        	idx_bible_list_res = 4;
        }
        final Intent i = getIntent();

        // All five extras must be present: get returns null for a missing key, and toString on
        // that null throws.
        mstrbook = i.getExtras().get("book").toString();
        mstrchapter = i.getExtras().get("chapter").toString(); 
        mstrverse = i.getExtras().get("verse").toString();
        mstrBibleVer = i.getExtras().get("biblever").toString();
        mstrfilename = i.getExtras().get("biblename").toString();
        
        // Replaces the main_list layout set above with the search form.
        Search();
             
    }	
    
}
