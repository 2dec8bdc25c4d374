/*
 * Shows the highlighted verses of one book as a two-line list, with a spinner to choose the book.
 * Each rebuild creates a new ColorLineFile for the chosen book code and turns its records into
 * rows, one row per record. Tapping a valid row copies its book, chapter, verse, version and file
 * into static fields of BibleListActivity, saves them to the "settings" preferences, starts that
 * activity and finishes this one. On start the spinner is moved to the book from the saved
 * "last_read" value.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorLineListActivity extends Activity {
	private ListView lv;
	private String mstrSrchBook;
	ColorLineFile mCLFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main_cllist);
	    lv = (ListView) findViewById(R.id.lv);
	    
	    // Book code "01" is loaded first so the list has content before the spinner is given its
	    // saved position.
	    mstrSrchBook = "01";
	    
	    MakeList();
	    
	    
	    Spinner srch_spinner = (Spinner) findViewById(R.id.CL_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.bible_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_item_0);
		srch_spinner.setAdapter(adapter);
		srch_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {//해당 항목 선택했을 때 호출되는 메소드
	
				// Spinner positions start at 0 while book numbers start at 1, so position 0
				// becomes "01".
				mstrSrchBook = setBook(pos + 1);
				MakeList();
	
			}
	
			public void onNothingSelected(AdapterView<?> arg0) {/* Do nothing! */
			}
		});
	    
	    
	    /* 콤보 박스 리스너 붙이고...초기값 설정*/
		final String PREFS_NAME = "settings";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // "last_read" is stored as book:chapter:verse, with the book as a two-digit code at index
	    // 0.
	    String strBookBibleChAddress = settings.getString("last_read", "01:1:1");
	    String[] strTemp2 = strBookBibleChAddress.split(":");
	    String strBook = "06";
	    try {
	    	strBook = strTemp2[0];
	    } catch ( Exception e ) {}

	    // A saved book "43" selects spinner position 42.
	    srch_spinner.setSelection(Utils.convertStringNum2int(strBook)-1);
	}

	/**
	 * Builds a two-digit code from tens and units, so 7 becomes "07" and 43 becomes "43". Values
	 * outside 1 to 66 fall back to "01", which also keeps both digits inside the ten-entry array.
	 */
	public String setBook(int num) {
		if (num > 66 || num < 1)
			num = 1;
		
		String[] arry = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

		int n10 = num / 10;
		int n01 = num % 10;

		return arry[n10] + arry[n01];
	}
	
	private void MakeList() { //화면을 불러 오는 함수.
		int nCount=0;
		int NumOfItems;
		ArrayList<String> items;

		// A new ColorLineFile rereads the file for the selected book, so the list always reflects
		// what is on disk.
		mCLFile = new ColorLineFile(mstrSrchBook, null, null, null);
		if (mCLFile == null) {
			Toast.makeText(getApplicationContext(), "CLFile 객체생성 실패!!", Toast.LENGTH_SHORT).show();
			return;
		}
		NumOfItems = mCLFile.getNumOfAllItems();
		items = mCLFile.getArrayLists();

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();    

		String[] strItem;
		// The two-digit code is turned back into a number to index the book-name table, so "01"
		// gives index 0.
		String strBook = commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrSrchBook)-1];
		
		// With no records, one placeholder row is shown; the click handler checks the record count
		// and ignores taps on it.
		if (NumOfItems == 0) {
			map = new HashMap<String, String>();
			map.put("item1", strBook);
			map.put("item2", "[목록없음] 형광펜 표시된 절이 없습니다.");
			list.add(map);
		} else {
			for (int i=0; i<NumOfItems; i++) {
				String strBibleVer = "";
				String strFilename = "";
				String strChapter = "";
				String strVerse = "";
				String strMsg = "";
				
				// Each failed field read sets nErr, and later failures overwrite earlier ones. A
				// record "3:16" fails at indices 3, 4 and 5 and ends with -5, so the message error
				// is reported.
				strItem = items.get(i).split(":", 6);
				int nErr = 0;
				try { strBibleVer = strItem[3]; } catch ( Exception e )         { nErr = -1; }
				try { strFilename = strItem[4]; } catch ( Exception e )         { nErr = -2; }
				try { strChapter = strItem[0]; } catch ( Exception e )          { nErr = -3; }
				try { strVerse = strItem[1]; } catch ( Exception e )            { nErr = -4; }
				try { strMsg = strItem[5]; } catch ( Exception e )              { nErr = -5; }
				
		        switch( nErr )
			    {
			    case -5:
			        map = new HashMap<String, String>();
					map.put("item1", "Error");
					map.put("item2", "해당 절의 구절 정보에 Error가 발생하였습니다.");
					list.add(map);
			    	break;
			    case -4:
			        map = new HashMap<String, String>();
					map.put("item1", "Error");
					map.put("item2", "해당 절의 절 정보에 Error가 발생하였습니다.");
					list.add(map);
			    	break;
			    case -3:
			        map = new HashMap<String, String>();
					map.put("item1", "Error");
					map.put("item2", "해당 절의 장 정보에 Error가 발생하였습니다.");
					list.add(map);
			    	break;
			    case -2:
			        map = new HashMap<String, String>();
					map.put("item1", "Error");
					map.put("item2", "해당 절의 파일정보에 Error가 발생하였습니다.");
					list.add(map);
			    	break;
			    case -1:
			        map = new HashMap<String, String>();
					map.put("item1", "Error");
					map.put("item2", "해당 절의 역본정보에 Error가 발생하였습니다.");
					list.add(map);
			    	break;
			    // Only valid rows advance nCount, so the numbering skips error rows, while pos in
			    // the click handler still counts every row.
			    case 0:
			    default:
			    	nCount++;
					map = new HashMap<String, String>();
					map.put("item1", nCount+". " + strBook + " " + strChapter + "장 " + strVerse + "절-" + strBibleVer + "("	+ strFilename + ")");
					map.put("item2", strMsg);
					list.add(map);
			      break;
			    }
			}
		}

		SimpleAdapter sa = new SimpleAdapter(this,list,R.layout.bible_list21,new String[] {"item1","item2"},new int[] {R.id.text1, R.id.text2});
		lv.setAdapter(sa);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
				if (mCLFile.getNumOfAllItems() != 0) {
					ArrayList<String> items = mCLFile.getArrayLists();

					// This index is valid only because MakeList adds exactly one row per record,
					// in list order.
					String[] strItem = items.get(pos).split(":", 6);
					int nErr = 0;					
					String strBibleVer = "";
					String strFilename = "";
					String strChapter = "";
					String strVerse = "";
					
					try { strBibleVer = strItem[3]; } catch ( Exception e )         { nErr = -1; }
					try { strFilename = strItem[4]; } catch ( Exception e )         { nErr = -2; }
					try { strChapter = strItem[0]; } catch ( Exception e )          { nErr = -3; }
					try { strVerse = strItem[1]; } catch ( Exception e )            { nErr = -4; }
					
					// The message field is not checked here, so a record that showed a message
					// error can still open the verse.
					if (nErr >= 0) {
						// These static fields carry the target location to BibleListActivity; the
						// book comes from the spinner, not from the record.
						BibleListActivity.mstrbook = mstrSrchBook;
						BibleListActivity.mstrchapter = strChapter;
						BibleListActivity.mstrverse = strVerse;
						BibleListActivity.mstrBibleVer = strBibleVer;
						BibleListActivity.mstrfilename = strFilename;
						BibleListActivity.strListMode = "0";
						
						final String PREFS_NAME = "settings";
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
				    	String strBookBibleChAddress = BibleListActivity.mstrbook + ":" + BibleListActivity.mstrchapter + ":"	+ BibleListActivity.mstrverse;
				    	String strBibleVerFilename = BibleListActivity.mstrBibleVer + ":" + BibleListActivity.mstrfilename;
				    	// "last_read" keeps book:chapter:verse, which is the format onCreate
				    	// splits on its next start, and "last_read_filever" keeps version:file.
				    	editor.putString("last_read", strBookBibleChAddress);
				    	editor.commit();
						settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
						editor = settings.edit();
						editor.putString("last_read_filever", strBibleVerFilename);
						editor.commit();
											
						Intent intent = new Intent(ColorLineListActivity.this, BibleListActivity.class);
						startActivity(intent);
	
						finish();
					}
				}
			}
		});           		
	}	
}
