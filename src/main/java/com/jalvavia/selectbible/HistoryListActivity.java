/*
 * Shows the stored reading history as a two-line list and opens a passage when a row is tapped.
 * MakeList builds a fresh HistoryFile each time, so the list mirrors the file. Each record is
 * split into its six fields and becomes either a numbered passage row or an error row. A tap reads
 * the same record again by its row position and copies its fields into BibleListActivity's static
 * fields and the settings. It then starts that activity and closes this one.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryListActivity extends Activity {
	private ListView lv;
	
	/**
	 * Book code from the last record parsed; both list building and the tap handler set it.
	 */
	private String mstrSrchBook;
	
	private TextView tv;
	HistoryFile mHFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_cllist);
		lv=(ListView)findViewById(R.id.lv);

		// CHistory.mlb파일에서 읽어와서 히스토리를 채운다.
		MakeList();
		
		// 히스토리 메뉴 spinner
		Spinner srch_spinner = (Spinner) findViewById(R.id.CL_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.history_menu, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_item_0);
		srch_spinner.setAdapter(adapter);
		srch_spinner.setOnItemSelectedListener( // 선택에 따라 동작
			new AdapterView.OnItemSelectedListener() {
				public void onItemSelected( AdapterView<?> parent, View view, int pos, long id ) {
					// The first spinner entry only refreshes the list. Any other entry deletes the
					// history file, and MakeList then shows the placeholder row.
					if(pos!=0){//첫 항목이 아니면 전체 삭제
						mHFile.delete_all();
					} 
					MakeList();
				}
				public void onNothingSelected( AdapterView<?> parent ) {}
			}
		);
	}
	
	/**
	 * Builds a two-digit book code: 7 gives "07" and 66 gives "66". Values outside 1 to 66 become
	 * "01".
	 */
	public String setBook(int num){
		if(num > 66 || num < 1) num = 1;
		String[] arry = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		int n10=num/10;
		int n01=num%10;
		String strbook = arry[n10] + arry[n01];
		return strbook;
	}

	private void MakeList(){

		HashMap<String, String> map = new HashMap<String, String>() ;
		int nCount = 0;
		// Nulls are enough here because this instance only reads and never adds a record.
		mHFile = new HistoryFile(null, null, null, null);
		if( mHFile != null ){
			int NumOfItems = mHFile.getNumOfAllItems();
			String[] items = mHFile.getArrayLists();
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>() ;
			// The placeholder row has no matching record, so items[0] is null and the tap handler
			// ignores it.
			if(NumOfItems == 0) {
				map = new HashMap<String, String>() ;
				map.put("item1", "**");
				map.put("item2", "[목록없음]");
				list.add(map);
			} else {
				for (int i = 0; i < NumOfItems; i++) {
					// A limit of 6 keeps every colon after the fifth inside the time message:
					// "3:16:5:V:f.txt:10:30" gives the message "10:30".
					String[] strItem=items[i].split(":",6);
					String strBibleVer="";
					String strFilename = "";
					String strChapter = "";
					String strVerse = "";
					String strMsg="";
					String strBook = "";
					// Each failing field overwrites nErr, so only the last failure in check order
					// is reported. A record with three fields fails at indexes 3, 4 and 5, and its
					// row shows the -5 message, or the -6 message if the book code is also bad.
					int nErr = 0;
					try {
						strBibleVer = strItem[3];
					} catch (Exception e1) {
						nErr = -1;
					}
					try {
						strFilename = strItem[4];
					} catch (Exception e) {
						nErr = -2;
					}
					try {
						strChapter = strItem[0];
					} catch (Exception e) {
						nErr = -3;
					}
					try {
						strVerse = strItem[1];
					} catch (Exception e) {
						nErr = -4;
					}
					try {
						strMsg = strItem[5];
					} catch (Exception e) {
						nErr = -5;
					}
					try {
						mstrSrchBook = strItem[2];
						// The stored book code is 1-based, so code "1" maps to the first entry of
						// BIBLE_BOOKS. A code that cannot be converted or falls outside the table
						// lands in case -6.
						strBook = commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrSrchBook)-1];
					} catch (Exception e) {
						nErr = -6;
					}
					// Error rows are still added so that list positions match record indexes,
					// which the tap handler relies on.
					switch( nErr ){
					case -6:{ // 책 정보가 잘못됨
						map = new HashMap<String, String>() ;
						map.put("item1", "Error");
						map.put("item2", "해당 절의 Book 정보에 Error가 발생하였습니다.");
						list.add(map);
						break;
					}
					case -5:{ // 메세지 정보가 잘못됨
						map = new HashMap<String, String>() ;
						map.put("item1", "Error");
						map.put("item2", "해당 절의 구절 정보에 Error가 발생하였습니다.");
						list.add(map);
						break;
					}
					case -4:{ // 절 정보가 잘못됨
						map = new HashMap<String, String>() ;
						map.put("item1", "Error");
						map.put("item2", "해당 절의 절 정보에 Error가 발생하였습니다.");
						list.add(map);
						break;
					}
					case -3:{ // 장 정보가 잘못됨
						map = new HashMap<String, String>() ;
						map.put("item1", "Error");
						map.put("item2", "해당 절의 장 정보에 Error가 발생하였습니다.");
						list.add(map);
						break;
					}
					case -2:{ // 파일명이 잘못됨
						map = new HashMap<String, String>() ;
						map.put("item1", "Error");
						map.put("item2", "해당 절의 파일정보에 Error가 발생하였습니다.");
						list.add(map);
						break;
					}
					case -1:{ // 성경역본 정보가 잘못됨
						map = new HashMap<String, String>() ;
						map.put("item1", "Error");
						map.put("item2", "해당 절의 역본정보에 Error가 발생하였습니다.");
						list.add(map);
						break;
					}
					default:{
						// Only valid rows are numbered, so the numbering skips error rows.
						nCount += 1;
						map = new HashMap<String, String>() ;
						map.put("item1", nCount + ". " + strBook + " " + strChapter + "장 " + strVerse + "절-" + strBibleVer + "(" + strFilename + ")");
						map.put("item2", strMsg);
						list.add(map);
						break;
					}
					} // end of switch
				}
			}
			
			SimpleAdapter sa = new SimpleAdapter(this, list, R.layout.bible_list21, new String[] {"item1", "item2"}, new int[] {R.id.text1, R.id.text2});
			lv.setAdapter(sa);

			
			// 항목 클릭 시 발생하는 이벤트 Listener
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					String[] items = mHFile.getArrayLists();
					// 목록이 비어 있을 때 표시되는 항목은 무시
					if(items[pos] == null) return;
					// Unlike list building, this path does not check the book code against the
					// book table.
					String[] strItem=items[pos].split(":",6);
					String strBibleVer="";
					String strFilename = "";
					String strChapter = "";
					String strVerse = "";
					int nErr=0;
					try {
						strBibleVer = strItem[3];
					}  catch (Exception e) {
						nErr = -1;
					}
					try {
						strFilename = strItem[4];
					}  catch (Exception e) {
						nErr = -2;
					}
					try {
						strChapter = strItem[0];
					}  catch (Exception e) {
						nErr = -3;
					}
					try {
						strVerse = strItem[1];
					}  catch (Exception e) {
						nErr = -4;
					}
					try {
						mstrSrchBook = strItem[2];
					} catch (Exception e) {
						nErr = -5;
					}
					if(nErr >= 0){
						BibleListActivity.mstrbook = mstrSrchBook;
						BibleListActivity.mstrchapter = strChapter;
						BibleListActivity.mstrverse = strVerse;
						BibleListActivity.mstrBibleVer = strBibleVer;
						BibleListActivity.mstrfilename = strFilename;
					
						//선택한 Book, 장, 절을 Preference에 저장한다.
						SharedPreferences lastPref = getSharedPreferences("settings", MODE_PRIVATE);
						SharedPreferences.Editor prefEdit = lastPref.edit();
						// Saved as book:chapter:verse; the version and file name go under
						// last_read_filever.
						prefEdit.putString("last_read", BibleListActivity.mstrbook + ":" + BibleListActivity.mstrchapter + ":" +
							BibleListActivity.mstrverse);
						prefEdit.commit();
					
						//선택한 성경역본을 Preference에 저장한다.
						SharedPreferences FYPref = getSharedPreferences("settings", MODE_PRIVATE);
						SharedPreferences.Editor prefEdit2 = FYPref.edit();
						prefEdit2.putString("last_read_filever", BibleListActivity.mstrBibleVer + ":" +
							BibleListActivity.mstrfilename);
						prefEdit2.commit();
					
						// "0" is the mode value set before opening the passage list from a history
						// entry.
						BibleListActivity.strListMode = "0";
						Intent intent = new Intent(HistoryListActivity.this, BibleListActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "mHFile 객체생성 실패!!", Toast.LENGTH_SHORT).show();
		}
	}
}
