/*
 * Shows saved bookmarks from BibleHistory as a two-line list, filtered by a tag chosen in a
 * spinner, with a context menu to tag, delete or open a bookmark. On resume, ListBookmark feeds
 * Make_HistoryList, which builds the rows and also collects every distinct tag into altag;
 * set_spinner_forTag then binds altag, so the list must be built before the spinner.
 * al_index_withTag maps each visible row to its line index in the history, and the context-menu
 * handlers look it up with mContextMenuPosition. Opening a bookmark copies its location into
 * BibleListActivity's static fields and saves it as last read in the "settings" preferences.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkListActivity extends Activity {
	
	private ListView lv;
	/**
	 * Separates the message from the tag inside a stored bookmark line.
	 */
	private final String BOOKMARKTAG = "#BMTAG#";
	
	/**
	 * Rows for the adapter. Each map holds "item1" (row number, version, book, chapter and verse)
	 * and "item2" (the message, plus the tag in brackets).
	 */
	private ArrayList<HashMap<String, String>> list;
    private ItemArrayAdapter iaa;
    
    private String	 mstrSelectTag; 
    private ArrayList<String> altag;
    private Spinner srch_spinner;
    private int mTagindex = 0;
    /**
     * Entry n is the history line index of visible row n. It is only rebuilt when the history has
     * entries, so it stays null until the first non-empty list.
     */
    private ArrayList<Integer> al_index_withTag;
    
	public String mstrBibleVer;              
	public String mstrfilename;
	/**
	 * Location handed to BibleListActivity; the chosen bookmark overwrites it before
	 * GoToBibleListActivity runs.
	 */
	public String mstrbook = "08";
    public String mstrchapter = "2";
    public String mstrverse = "4"; 
    
	
	//Context Menu 
	public static int mContextMenuPosition = 0;

	public static final int contextmenu_addtag = 6;
	public static final int contextmenu_delonebookmark = 7;
	public static final int contextmenu_delallbookmark = 8;
	public static final int contextmenu_gotothebible = 9;
	

	
	/**
	 * Copies this activity's location into BibleListActivity's static fields and sets its list
	 * mode to "0". It saves "book:chapter:verse" under last_read and "version:filename" under
	 * last_read_filever, then starts that activity with the given animations. With book "08",
	 * chapter "2" and verse "4", last_read becomes "08:2:4".
	 */
	public void GoToBibleListActivity(int EnterAnim, int ExitAnim, boolean bKillCurrentActivity){
		
		BibleListActivity.mstrbook = mstrbook;
        BibleListActivity.mstrchapter = mstrchapter;
        BibleListActivity.mstrverse = mstrverse;
        BibleListActivity.mstrBibleVer = mstrBibleVer;
        BibleListActivity.mstrfilename = mstrfilename;
		
        BibleListActivity.strListMode = "0";
        
		// update preference
		getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("last_read", BibleListActivity.mstrbook +":"+BibleListActivity.mstrchapter+":"+ BibleListActivity.mstrverse).commit();
        getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("last_read_filever", BibleListActivity.mstrBibleVer + ":" + BibleListActivity.mstrfilename).commit();

		Intent intent = new Intent(BookmarkListActivity.this, BibleListActivity.class);
	    startActivity(intent);
	    overridePendingTransition( EnterAnim, ExitAnim);	
	    if(bKillCurrentActivity) finish();
	}
	
	
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
        // Menu info of any other type ends the method without adding items.
        AdapterView.AdapterContextMenuInfo menuInfo;
        try {
            menuInfo = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
        } catch (ClassCastException e) {
            return;
        }

        mContextMenuPosition = menuInfo.position;
        // With no bookmarks the map is never built and the only row is the notice: no menu.
        if (al_index_withTag == null) return;
        menu.add(0, contextmenu_addtag, 0, "선택 북마크에 태그입력/수정"); 
        menu.add(0, contextmenu_gotothebible, 0, "선택한 구절 본문으로 가기");
        menu.add(0, contextmenu_delonebookmark, 0, "선택 북마크 삭제");
    }
    
   
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {   	   
            case BookmarkListActivity.contextmenu_addtag: {
                // Passes the history line index, not the row position, under "index".
                Intent intent = new Intent(BookmarkListActivity.this, InputBookmarkTagActivity.class);
                intent.putExtra("index", al_index_withTag.get(mContextMenuPosition));
                startActivity(intent);
                return true;
            }
            case BookmarkListActivity.contextmenu_delonebookmark: {
            	BibleHistory tempbh = new BibleHistory(BookmarkListActivity.this);
            	// After the delete, the activity restarts itself so that the rows and tags are
            	// rebuilt from the shortened history.
            	tempbh.delete_history_one(al_index_withTag.get(mContextMenuPosition));
                Change_BookmarkActivity(R.anim.slide_in_left, R.anim.slide_out_right, true);
            	return true;
            }
            case BookmarkListActivity.contextmenu_gotothebible: {
            	BibleHistory tempbh = new BibleHistory(BookmarkListActivity.this);
            	// Re-reads the history and takes the line at the mapped index. Its first
            	// space-separated token is "version:filename:book:chapter:verse", so a token
            	// ending ":43:3:16" opens book 43, chapter 3, verse 16.
            	tempbh.read_History_all();
            	ArrayList<String> strarry_temp =  tempbh.get_ArrayList();
            	String SelectedStr = strarry_temp.get(al_index_withTag.get(mContextMenuPosition));
            	if(SelectedStr=="") return true;
            	String strTemp[] = SelectedStr.split(" ", 2);
            	if(strTemp[0] == "") return true;
            	String strTemp2[] = strTemp[0].split(":");
            	if(strTemp2[0] == "") return true;
            	mstrBibleVer = strTemp2[0];
            	mstrfilename = strTemp2[1];
            	mstrbook = strTemp2[2];
            	mstrchapter = strTemp2[3];
            	mstrverse = strTemp2[4];
            	
            	GoToBibleListActivity(R.anim.slide_in_left, R.anim.slide_out_right, true);
    			return true;
            }   
        }
        return super.onOptionsItemSelected(item);
    }
	    
    
    public void ListBookmark(){
    	// Takes the lines and count from a new BibleHistory and passes them to Make_HistoryList.
    	BibleHistory bh = new BibleHistory(this);
    	ArrayList<String> array_str = bh.get_ArrayList();
		
		int NumOfList = bh.getNumOfHistory();
		Make_HistoryList(array_str, NumOfList);
	
    }
    
    
    public void Change_BookmarkActivity(int EnterAnim, int ExitAnim, boolean bKillCurrentActivity){
		
    	 Log.i("BibleList","Change_BookmarkActivity set commonfeature.bOnChapterChange = true");
    	
    	 // Sets the flag before restarting this same activity with the given animations.
    	 commonfeature.bOnChapterChange = true;
		
		Intent intent = new Intent(BookmarkListActivity.this, BookmarkListActivity.class);
	    startActivity(intent);
	    overridePendingTransition( EnterAnim, ExitAnim);	
	    
	    if(bKillCurrentActivity) finish();
    }    
    
    
    
    // Make Bookmark List
	public void Make_HistoryList(ArrayList<String> array_str, int NumOfList){
						
		// Rows and the tag list are rebuilt from scratch on each call. With no bookmarks, a single
		// notice row is shown and al_index_withTag keeps whatever it held before.
		list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		
		// An empty selection, as left by onCreate, means "ALL".
		if(mstrSelectTag.equals("")) mstrSelectTag = "ALL";
		
		altag = new ArrayList<String>();
		altag.add("ALL");
        
		if(NumOfList==0){
			
		    map = new HashMap<String, String>();
		    map.put("item1", "저장된 북마크가 없습니다.");
		    
			map.put("item2", "");
			list.add(map);
			
		}	

		else{
			al_index_withTag = new ArrayList<Integer>();
			for(int i=0; i<NumOfList; i++)
			{
				//line -> [version]:[filename]:[book]:[chapter]:[verse] [message]#BMTAG#[tag]
				if(array_str.get(i).equals("")) continue;
				
				// The limit of 2 splits only at the first space, so the message after the location
				// may itself contain spaces.
				String strTemp[] = array_str.get(i).split(" ", 2);
				if(strTemp[0].equals("")) continue;
				String[] strpartTemp;
				
				//BOOKMARK TAG parsing: message, tag
				if(strTemp[1].lastIndexOf(BOOKMARKTAG) != -1){
					// String.split takes a regex, and "#BMTAG#" has no metacharacters, so it
					// splits literally. The limit of 2 keeps any later separators inside the tag.
					// Lines without the separator get an empty tag.
					strpartTemp = strTemp[1].split(BOOKMARKTAG, 2);
				}
				else{
					 strpartTemp = new String[] { strTemp[1], "" };
				}
				
				//only bookmarks matching the selected tag are listed
				if(mstrSelectTag.equals("ALL") == true || mstrSelectTag.equals(strpartTemp[1]) == true )
				{
					// Added in step with the row built below, so that row positions index this
					// list.
					al_index_withTag.add(i);
					
					String[] strTemp2 = strTemp[0].split(":"); //version:filename:booknum:chapter:verse
					if(strTemp2[0] == "") continue;
					
					// The row number is i+1, the line's place in the whole history, so a filtered
					// list shows gaps; line index 4 is shown as "5. ". The book name comes from
					// BIBLE_BOOKS at the book number minus one.
					StringBuilder ret1 = new StringBuilder()
				        .append(Integer.toString(i+1)).append(". ")
				        .append(strTemp2[0]).append(" ")
				        .append(commonfeature.BIBLE_BOOKS[Utils.convertStringNum2int(strTemp2[2]) - 1]).append(" ")
				        .append(strTemp2[3]).append("장 ").append(strTemp2[4]).append("절"); 
					
					StringBuilder ret2 = new StringBuilder();
					ret2.append(strpartTemp[0]);
					
					//bookmark Tag Add...
				    if( !strpartTemp[1].equals("") ) ret2.append("[").append(strpartTemp[1]).append("]");
				    
				    map = new HashMap<String, String>();
					map.put("item1", ret1.toString());
					map.put("item2", ret2.toString());
					list.add(map);
				}
				
				//TAG List AL에 추가 한다...
				boolean bSameTag = false;
                // The tag of every bookmark, listed or not, goes into altag once, so the spinner
                // offers all tags. Empty tags are left out.
                int nSize = altag.size(); 
                
                for( int idx = 0; idx < nSize; idx++) {
                	String strTagtemp = altag.get(idx);
                	if( strpartTemp[1].equals(strTagtemp) ) {
                		bSameTag = true;	
                	}
                }
                
                if(bSameTag == false && strpartTemp[1].equals("") == false) {
                		altag.add( strpartTemp[1] );
                }
                
			}
		}

		iaa  = new ItemArrayAdapter(this, list, R.layout.bible_list21, 
				 	new String[] { "item1", "item2" },
	                new int[] { R.id.text1, R.id.text2  } );
		
		lv.setAdapter(iaa);
		
        
		// Scrolls using the history's total count rather than the number of visible rows, and
		// registers the list for the context menu.
		lv.setSelection(NumOfList-1);
		registerForContextMenu(lv);

   }
	
	
	/**
	 * Formats 1..66 as two digits from the tens and units; out-of-range values become "01". For
	 * example, 43 gives "4" + "3".
	 */
	public String setBook(int num){
    	
    	if(num > 66 || num < 1) num = 1; 
    	
    	String arry[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}; 
    	
    	
    	int n10 = num / 10;
    	int n01 = num % 10 ;
    	        
    	return arry[n10] + arry[n01];
    }
    
    
	/**
	 * 5 gives "05" and 43 gives "43"; values above 66 give "00".
	 */
	public String ConvertIntNum2StringBookNum(int i) {

		String strBookNum = "00";
		String strTemp = Integer.toString(i);

		if (i < 10) {
			strBookNum = "0" + strTemp;
		} else {
			if (i <= 66) {
				strBookNum = strTemp;
			}
		}

		return strBookNum;
	}
	
	/**
	 * Searches the 66 short names in order. It returns "00" when nothing matches, otherwise the
	 * 1-based position padded to two digits.
	 */
	public String FindStrbookFromShortName(String strTemp) {
		int i = 0;

		for (i = 0; i < 66; i++) {
			if (strTemp.equals(commonfeature.BIBLE_SHORTBOOKS[i]))
				break;
		}

		String strBookNum;
		if (i == 66)
			strBookNum = "00";
		else
			strBookNum = ConvertIntNum2StringBookNum(i + 1);

		return strBookNum;
	}
    
	/**
	 * Expects "<shortname> chapter:verse". It returns false if the name is not found or if parsing
	 * throws. mstrbook may already have changed when a later part, such as a missing ":" part,
	 * throws.
	 */
	public boolean SetNextBible(String shortName)   
    {
    	    boolean bRet = false;
    		
    	    try{
			    String[] strTemp = shortName.split(" ");
			
			    String strBookTemp = FindStrbookFromShortName(strTemp[0]);
			    
			    if (strBookTemp.equals("00") == false) {
				   mstrbook = strBookTemp;
				   String[] strTemp2 = strTemp[1].split(":");
				   mstrchapter = strTemp2[0];
				   mstrverse = strTemp2[1];
				   bRet = true;
			   }
    	    }catch (Exception e) {
            }
    		return bRet;
    }
	

    private void set_spinner_forTag(){
    	
        // The adapter wraps the altag list that exists at this moment.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, altag);
        
        adapter.setDropDownViewResource(R.layout.spinner_item_0);

        srch_spinner.setAdapter(adapter);

        // mTagindex keeps the previously chosen tag selected when the adapter is rebuilt on
        // resume; a tag no longer found falls back to "ALL".
        mTagindex = Math.max(altag.indexOf(mstrSelectTag), 0);
        srch_spinner.setSelection(mTagindex);
        
        srch_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                	  Log.i("BookmarkList","spinner onItemSelected pos=" + Integer.toString(pos));

                       // A position outside altag does not filter; the remembered tag is
                       // re-selected instead.
                       if(pos >= altag.size()) {
            	           //returned from another activity: restore the selected tag position
            	           for( int idx = 0; idx < altag.size(); idx++) {
                	           String strTagtemp = altag.get(idx);
                	           if( strTagtemp.equals(mstrSelectTag) ) {
                		           mTagindex = idx;
                	           }
            	           }
            	    
                           srch_spinner.setSelection(mTagindex);
                           return;
                       }   
                
                    // ListBookmark replaces altag with a new list, while the adapter keeps the
                    // list it was built with until set_spinner_forTag runs again on resume.
                    mstrSelectTag = altag.get(pos);

                    ListBookmark();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    //do nothing
                }
        });
        
    }
	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.i("BibleList","onConfigurationChanged BookmarkListActivity");
 
        super.onConfigurationChanged(newConfig);
    }
	
	
	// ************* Android Activity Essential Functions **************//

    protected void onPause() {
        Log.i("BibleList","onPause BookmarkListActivity");
    	super.onPause();
    }

    protected void onStop() {
        Log.i("BibleList","onStop BookmarkListActivity");
    	super.onStop();
    }


	@Override
	protected void onResume() {
         Log.i("BibleList","onResume BookmarkListActivity");
		 // Must run before set_spinner_forTag, because it fills altag and turns an empty selection
		 // into "ALL", both of which the spinner setup reads.
		 ListBookmark();
		 set_spinner_forTag();
		 super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("BibleList","onCreate BookmarkListActivity");
        
        setContentView(R.layout.main_cllist);

        lv = (ListView) findViewById(R.id.lv);
        
        srch_spinner = (Spinner) findViewById(R.id.CL_spinner);
        srch_spinner.setPromptId(R.string.spinner_praytag);
        
        // Must be set here, because Make_HistoryList calls equals on it; the first list build
        // turns it into "ALL".
        mstrSelectTag = "";
       
	}
	
	
	//****************END ************************
	
	
    /**
     * This is our own custom SimpleAdapter.
     * It provides views for our ListView.
     */
    final class ItemArrayAdapter extends SimpleAdapter {
        Context mContext;

        public ItemArrayAdapter(Context context,
                List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);

            mContext = context;
        }

        /**
         * Inflates a new row on every call without reusing convertView. The text comes from the
         * outer list field rather than from the adapter's own data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Assign the data to the view objects
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout ll = (LinearLayout) inflater.inflate(
                    R.layout.bible_list21, parent, false);
            TextView tv1 = (TextView) ll.findViewById(R.id.text1);
            TextView tv2 = (TextView) ll.findViewById(R.id.text2);
            
            tv1.setText(list.get(position).get("item1"));
            tv2.setText(list.get(position).get("item2"));
            
            return ll;
        }

    }
	
}
