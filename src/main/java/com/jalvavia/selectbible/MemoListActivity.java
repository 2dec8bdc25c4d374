/*
 * Lists the saved memos of one Bible book and lets the user jump to a memo's verse. A spinner
 * picks the book: each selection turns its position into a two-digit book code held in
 * mstrSrchBook, then calls MakeList. MakeList reloads MemoFile for that code, parses each
 * colon-separated record into a row map, and installs a fresh adapter and click listener. The
 * adapter splits each row's second field at the memo marker so it can draw the verse text and the
 * memo separately. Tapping a row copies that record's location into BibleListActivity's static
 * fields and the saved settings, then opens that activity and closes this one.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoListActivity extends Activity {

	private ListView lv;
	/**
	 * Two-digit book code, "01" through "66", that MakeList loads memos for; the spinner sets it
	 * through setBook.
	 */
	private String mstrSrchBook;
	/**
	 * Row maps shown in the list, keyed "item1" (heading) and "item2" (verse text and memo joined
	 * by MEMOMARK); rebuilt on every MakeList and read back by ItemArrayAdapter.getView.
	 */
	ArrayList<HashMap<String, String>> list;
	MemoFile mMemoFile;
	/**
	 * Separator between verse text and memo inside "item2"; getView splits on it as a regular
	 * expression, which matches it literally because it has no special characters.
	 */
	private final String MEMOMARK= "#M#";	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_cllist);
		lv = (ListView)findViewById(R.id.lv);
		
		mstrSrchBook="01";
		
		// Fills the list for book "01" before the spinner is set up.
		MakeList();
		
		Spinner srch_spinner = (Spinner) findViewById(R.id.CL_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.bible_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_item_0);
		srch_spinner.setAdapter(adapter);
		srch_spinner.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(
						AdapterView<?> parent, View view, int pos, long id) {
					// Spinner positions are zero-based and book numbers one-based, so position 0
					// gives "01" and position 42 gives "43".
					mstrSrchBook = setBook(pos+1);
					MakeList();
	            }

	            public void onNothingSelected(AdapterView<?> parent) {
	            }
				
			});
		
	    SharedPreferences pref = getSharedPreferences("settings",MODE_PRIVATE);
	    // The saved position has the form book:chapter:verse; only the book part is used here, and
	    // with no saved value it is "01".
	    String[] ss = pref.getString("last_read","01:1:1").split(":");
	    String strBook="06";
		try{
			strBook=ss[0];
		}
		catch(Exception e) {}
		// Selecting the saved book's position (e.g. "43" gives 42) lets onItemSelected reload the
		// list for that book.
		srch_spinner.setSelection(Utils.convertStringNum2int(strBook)-1);
	}
	
	/**
	 * Builds the zero-padded code from the tens and ones digits; numbers outside 1..66 fall back
	 * to 1, so 7 gives "07", 66 gives "66" and 70 gives "01".
	 */
	public String setBook(int num){
		if (num>66 || num <1)
			num = 1;
		String[] arry = {"0","1","2","3","4","5","6","7","8","9"};
		int n10 = num / 10;
		int n01 = num % 10;
		return( arry[n10]+arry[n01]);
	}
	
	/**
	 * Rebuilds list from the memos of mstrSrchBook and installs a new adapter and click listener
	 * each time, so it can run again on every book change.
	 */
	private void MakeList() {
		int nCount=0;
		mMemoFile = new MemoFile(mstrSrchBook, null,null,null); //메모데이터를 읽어옴
		if(mMemoFile != null){
		
			int NumOfItems = mMemoFile.getNumOfAllItems(); //메모갯수를 가져옴
			ArrayList<String> items = mMemoFile.getArrayLists();//메모데이터를 가져옴
			
			list = new ArrayList<HashMap<String, String>>();
		
			// Book codes are one-based, so "01" reads index 0 of BIBLE_BOOKS for the row heading.
			String strBook=commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(mstrSrchBook)-1];
		
		//리스트에 표시
			if (NumOfItems==0){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("item1", strBook);
				// The placeholder carries MEMOMARK so getView splits it like a real row, showing
				// the part before the marker as verse text and the part after it as the memo.
				map.put("item2", "메모한 구절이 없습니다."+MEMOMARK+"메모목록 없음");
				list.add(map);
			}
			else{
				for (int i = 0; i <NumOfItems; i++){ //elements are String[6]
					// Records read as chapter:verse:?:version:file:message, and field 2 is not
					// used; the limit of 6 keeps colons inside the message, so "3:16:x:v:f:a:b"
					// gives message "a:b".
					String[] strItem=items.get(i).split(":",6);
					// Each missing field sets its own negative code; the reads run in the order 3,
					// 4, 0, 1, 5, so the last failing read decides which error row is shown.
					int nErr=0;
					String strBibleVer="", strFilename="", strChapter="", strVerse="", strMsg="";
					try{
						strBibleVer=strItem[3];
					}
					catch(Exception e) {
						nErr=-1;}
					try{
						strFilename=strItem[4];
					}
					catch(Exception e) {
						nErr=-2;}
					try{
						strChapter=strItem[0];
					}
					catch(Exception e){
						nErr=-3;}
					try{
						strVerse=strItem[1];
					}
					catch(Exception e){
						nErr=-4;}
					try{
						strMsg=strItem[5];
					}
					catch(Exception e){
						nErr=-5;}

					switch(nErr){
						case(-5): {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("item1", "Error");
							map.put("item2", "해당 절의 구절 정보에 Error가 발생하였습니다.");
							list.add(map);
						} break;
						
						case(-4): {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("item1", "Error");
							map.put("item2", "해당 절의 절 정보에 Error가 발생하였습니다.");
							list.add(map);
						} break;
						
						case(-3): {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("item1", "Error");
							map.put("item2", "해당 절의 장 정보에 Error가 발생하였습니다.");
							list.add(map);
						} break;
						
						case(-2): {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("item1", "Error");
							map.put("item2", "해당 절의 파일정보에 Error가 발생하였습니다.");
							list.add(map);
						} break;										
						
						case(-1): {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("item1", "Error");
							map.put("item2", "해당 절의 역본정보에 Error가 발생하였습니다.");
							list.add(map);
						} break;
						
						default: {
							nCount++;
							HashMap<String, String> map = new HashMap<String, String>();
							// nCount numbers only well-formed records, so error rows do not
							// advance the numbering.
							map.put("item1", nCount+". "+strBook+" "+strChapter+"장 "+strVerse+"절-"+strBibleVer+"("+strFilename+")");
							map.put("item2", strMsg);
							list.add(map);					
						}break;
					}//end of switch

				}
			}
		
	        // A new adapter over the freshly built list replaces the previous book's rows.
	        ItemArrayAdapter iaa = new ItemArrayAdapter(this, list, R.layout.bible_list21,
                new String[] {"item1", "item2" }, new int[] { R.id.text1, R.id.text2 } );
			lv.setAdapter(iaa);
		
			lv.setOnItemClickListener(
				new OnItemClickListener() {
					public void onItemClick(
							AdapterView<?> parent, View view, int pos, long id) {
						
						// Row positions match record indices because every record adds exactly one
						// row, whether valid or an error row.
						ArrayList<String> items = mMemoFile.getArrayLists();//메모데이터를 가져옴
						// the "no memos" placeholder row has no memo data behind it
						if (pos >= items.size())
							return;
						
						String[] strItem=items.get(pos).split(":",6); //데이터 분해
						int nErr=0;
						String strBibleVer="", strFilename="", strChapter="", strVerse="";
						try{
							strBibleVer=strItem[3];
						}
						catch(Exception e) {
							nErr=-1;
						}
						try{
							strFilename=strItem[4];
						}
						catch(Exception e) {
							nErr=-2;
						}
						try{
							strChapter=strItem[0];
						}
						catch(Exception e){
							nErr=-3;
						}
						try{
							strVerse=strItem[1];
						}
						catch(Exception e){
							nErr=-4;
						}
						// A record missing any location field opens nothing.
						if (nErr < 0){}
						else {							
							// The target verse is handed over through BibleListActivity's static
							// fields instead of intent extras.
							BibleListActivity.mstrbook = mstrSrchBook;
							BibleListActivity.mstrchapter = strChapter;
							BibleListActivity.mstrverse = strVerse;
							BibleListActivity.mstrBibleVer = strBibleVer;
							BibleListActivity.mstrfilename = strFilename;
							BibleListActivity.strListMode="0";
							// Stores the position in the same book:chapter:verse form that
							// onCreate parses, so reopening this screen selects the same book.
							getSharedPreferences("settings",MODE_PRIVATE).edit().putString("last_read",BibleListActivity.mstrbook+":"+BibleListActivity.mstrchapter+":"+BibleListActivity.mstrverse).commit();
							getSharedPreferences("settings",MODE_PRIVATE).edit().putString("last_read_filever",BibleListActivity.mstrBibleVer+":"+BibleListActivity.mstrfilename).commit();
						    	
							Intent intent = new Intent(MemoListActivity.this, BibleListActivity.class);
							MemoListActivity.this.startActivity(intent);
							// Closes this list after starting the reader.
							MemoListActivity.this.finish();
						}
					}
				});
		}
		else{
			Toast.makeText(getApplicationContext(),"mMemoFile 객체생성 실패!!",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Draws each row itself instead of letting SimpleAdapter bind the two fields, so the memo can
	 * be coloured and appended to the heading.
	 */
	final class ItemArrayAdapter extends SimpleAdapter {
	     
		Context mContext;
	    public ItemArrayAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to){
	        super(context, data, resource, from, to);
	        mContext=context;
	    }
	 
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	LayoutInflater tmp_inflater = (LayoutInflater)mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is not reused, so the text
			// appended below starts from the layout's own text.
			LinearLayout ll = (LinearLayout) tmp_inflater.
									inflate(R.layout.bible_list21, parent, false);
			
			TextView tv1_temp = (TextView)ll.findViewById(R.id.text1);
			TextView tv2_temp = (TextView)ll.findViewById(R.id.text2);			
			
			// Splits "item2" at the first MEMOMARK into verse text and memo; rows without the
			// marker, such as error rows, keep the fallback memo text.
			String[] strTemp=list.get(position).get("item2").split(MEMOMARK, 2);
			String strMemo = "메모 오류!";
			try{strMemo = strTemp[1];}
			catch(Exception e){}
			String strMsg = "구절 오류!";
			try{strMsg = strTemp[0];}
			catch(Exception e){}

			String memoMark = "¶";
			
			String strTemp1 = list.get(position).get("item1")+" "+memoMark+strMemo;
			SpannableStringBuilder sp = new SpannableStringBuilder(strTemp1); 
			// The ¶ mark gets a fixed opaque colour and everything after it, the memo, gets the
			// shared memo colour; indexOf finds the first ¶ in the whole string.
			int startindx=strTemp1.indexOf(memoMark);
			int endindx=startindx+memoMark.length();
			sp.setSpan(new ForegroundColorSpan(0xFF475BFF), startindx, endindx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(commonfeature.dColorMemo), endindx, strTemp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			tv1_temp.append(sp);
			tv2_temp.setText(strMsg);
			
	        return ll;
	    }
	}
}
