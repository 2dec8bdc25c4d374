/*
 * Shows and manages a list of saved reading positions, each a BibleInfo built from the location
 * held in BibleListActivity's static fields. The list and the current index are static, so they
 * outlive each instance of this activity. Every onResume refreshes the entry at the current index
 * with BibleListActivity's present location and moves it to the top. Adding appends a copy and
 * marks it current, and picking a row copies that row back into BibleListActivity and the
 * "settings" preferences. The delete icon removes a row after a dialog, each of these actions ends
 * with finish, and onPause publishes the list size to BibleListActivity.mCountScrn.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MultiScrnActivity extends Activity {
	private ListView mlv_multiscrn;
	private ImageView img_add;
	private TextView tv_add;
    private BibleInfoAdapter bia=null;    
    /**
     * Position in mBibleList of the entry that stands for the screen now being read; MakeBibleList
     * removes the entry at this index, so it has to stay below the list size whenever the list is
     * non-empty.
     */
    private static int mCurrentScrnIndex=0;
    /**
     * Created only once in onCreate and kept across instances, so entries added during one visit
     * are still there on the next.
     */
    private static ArrayList<BibleInfo> mBibleList = null; 
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.multiscrnactivity);      //화면보여주기
        
        mlv_multiscrn = (ListView)findViewById(R.id.lv_multiscrn); 
        if (mBibleList==null)  mBibleList = new ArrayList<BibleInfo>();
        
        //화면추가 문자열버튼
        tv_add = (TextView)findViewById(R.id.tv_add);
        // Appends the current location and makes it current; because the next onResume removes the
        // entry at the current index and puts the fresh location at the top, the entry that was
        // current before stays in the list as a separate screen. Example: [A,B] with index 0
        // becomes [A,B,A'] with index 2, and on reopening A' is removed and [X,A,B] results with
        // index 0.
        tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//문장단위 생성후, bibleList에 추가
				mBibleList.add(new BibleInfo(BibleListActivity.mstrBibleVer, BibleListActivity.mstrfilename, BibleListActivity.mstrbook
    					,BibleListActivity.mstrchapter, BibleListActivity.mstrverse ));
				//미환성으로 추가했으므로 현재 활성화한것을 맨 아래것으로 선택
				mCurrentScrnIndex = mBibleList.size()-1;
				Log.i("ms", "mBibleList.size "+mBibleList.size());
				finish();
			}
        }); 
        
        //+화면추가버튼
        img_add = (ImageView)findViewById(R.id.img_add);
        // Same effect as the text control above: append, mark the new last entry current, and
        // close.
        img_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//문장단위 생성후, bibleList에 추가
				mBibleList.add(new BibleInfo(BibleListActivity.mstrBibleVer, BibleListActivity.mstrfilename, BibleListActivity.mstrbook
    					,BibleListActivity.mstrchapter, BibleListActivity.mstrverse ));
				Log.i("ms", "mBibleList.size "+mBibleList.size());
				//미환성으로 추가했으므로 현재 활성화한것을 맨 아래것으로 선택
				mCurrentScrnIndex = mBibleList.size()-1;
				finish();
			}
        });        
        
        Log.i("ms", "mCurrentScrnIndex"+mCurrentScrnIndex);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreate refreshes the list on every return to this
        // activity.
        MakeBibleList();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Updated on pause so the count BibleListActivity sees includes any add or delete made
        // during this visit.
        BibleListActivity.mCountScrn = mBibleList.size();
    }
     
    /**
     * On an empty list nothing is removed and the first entry is created; otherwise the stale copy
     * of the current screen at mCurrentScrnIndex is dropped before the present location is
     * inserted at index 0, so a plain reopen does not grow the list.
     */
    private void MakeBibleList() {    	   	
    	int listSize = mBibleList.size();
    	Log.i("ms", "listSize"+listSize);
    	//기존에서 현재화면꺼를 삭제후
    	if (listSize!=0) {
    		mBibleList.remove(mCurrentScrnIndex); // 기존에서 삭제후 맨위에 붙인다.
    	}
    	
		//문장단위 생성후, bibleList에 추가
		mBibleList.add(0, new BibleInfo(BibleListActivity.mstrBibleVer, BibleListActivity.mstrfilename, BibleListActivity.mstrbook
				,BibleListActivity.mstrchapter, BibleListActivity.mstrverse ));
		mCurrentScrnIndex = 0; // bibleList의 첫번째가 현재 화면의것이 되므로 이를 현재 활성인덱스로 지정
		
		//BibleInfoAdapter에 패턴으로 등록
		bia = new BibleInfoAdapter(this, mBibleList, R.layout.multiscrnlistview_list); 
		mlv_multiscrn.setAdapter(bia);	
		
		//화면을 보여주는 listview중의 item 선택시
		mlv_multiscrn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Copies the chosen entry into BibleListActivity's static location and stores it as
			// "last_read" (book:chapter:verse) and "last_read_filever" (version:filename);
			// mCurrentScrnIndex keeps pos so the next MakeBibleList replaces that row and moves it
			// to the top.
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				//BibleInfo에서 version,filename,book,chapter:verse지정
				mCurrentScrnIndex = pos; 
				BibleInfo sel_item = mBibleList.get(mCurrentScrnIndex);
				//처음의 Tab화면을 지정
				BibleListActivity.mstrBibleVer = sel_item.getVersion();
				BibleListActivity.mstrfilename = sel_item.getFilename();
				BibleListActivity.mstrbook = sel_item.getBook();
				BibleListActivity.mstrchapter = sel_item.getChapter();
				BibleListActivity.mstrverse = sel_item.getVerse();
				// Restore  settings
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE); 
				//마지막 본것 항목유지 하기위해
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("last_read", BibleListActivity.mstrbook+":"+BibleListActivity.mstrchapter
						+":"+BibleListActivity.mstrverse );
				editor.commit();
				editor.putString("last_read_filever", BibleListActivity.mstrBibleVer+":"+BibleListActivity.mstrfilename );
				editor.commit();				
				finish();	//화면이동			
			}
		});        			
    }
    
 
    /********************************************************************
     * 멀티화면 목록 ListView처리를 위한 Adapter
     ********************************************************************/
    final class BibleInfoAdapter extends BaseAdapter {
    	Context _context;  	
    	ArrayList<BibleInfo> srcArry;
    	/**
    	 * Row position of the most recent delete-icon tap, read later by the dialog's delete
    	 * button; one field shared by all rows.
    	 */
    	int mgetview_pos;
    	LayoutInflater mInflater;
    	
    	public BibleInfoAdapter(Context context, ArrayList<BibleInfo> alist, int mainListLayout) {
	    	this._context = context;
	    	this.srcArry = alist;    	
	    	this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    	
    	}
    	
    	public int getCount() {
    		return srcArry.size();
    	}

    	public Object getItem(int pos) {
    		// Returns null instead of throwing when pos is past the end.
    		return getCount() > pos ? srcArry.get(pos) : null;
    	}

    	public long getItemId(int pos) {
    		return pos;        
    	}
    
    	public View getView(int pos, View convertview, ViewGroup parent) {  		
			// Reuses a recycled row view when the list offers one and inflates only otherwise.
			if (convertview ==null) {
				//XML에 실린것을 view type으로 와꾸잡기=inflate
				convertview = mInflater.inflate(R.layout.multiscrnlistview_list, null);			
			}
	  
			//xml에 있는 이미지정보를 view에 붙이기
			ImageView iv = (ImageView)convertview.findViewById(R.id.image0);
			//xml에 있는 텍스트정보를 view에 붙이기
			TextView tv = (TextView)convertview.findViewById(R.id.text0);
	    	
			BibleInfo rinfo = srcArry.get(pos);

			//버튼(image) 삭제 처리
			iv.setImageResource(R.drawable.delete_x);	//image resource	
			// The tag carries this row's position so the click listener can tell which row was
			// tapped; it is set on every bind because a reused view may have shown another row.
			iv.setTag(Integer.valueOf(pos));		//get위해 tag에 저장
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {			
					mgetview_pos = Integer.parseInt(v.getTag().toString());
					new AlertDialog.Builder(MultiScrnActivity.this)
					.setMessage("선택화면을 삭제하시겠습니까?")  
					.setPositiveButton("삭제", new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) { 							
							Log.i("ms", "mgetview_pos:"+mgetview_pos
									+" mCurrentScrnIndex:"+mCurrentScrnIndex);
							// The last remaining entry is never removed, so the list keeps at
							// least one screen and index 0 stays valid.
							if (srcArry.size()>1) {
								srcArry.remove(mgetview_pos);
								//삭제하는 화면이 현재화면이면 
								if (mCurrentScrnIndex==mgetview_pos) {
									// When the deleted entry was the current one, the first entry
									// becomes current, its location is copied into
									// BibleListActivity and stored as the last read position.
									mCurrentScrnIndex = 0;	//첫번째화면
									BibleInfo sel_item = srcArry.get(mCurrentScrnIndex);
									//처음의 Tab화면을 지정
									BibleListActivity.mstrBibleVer = sel_item.getVersion();
									BibleListActivity.mstrfilename = sel_item.getFilename();
									BibleListActivity.mstrbook = sel_item.getBook();
									BibleListActivity.mstrchapter = sel_item.getChapter();
									BibleListActivity.mstrverse = sel_item.getVerse();
									getSharedPreferences("settings", MODE_PRIVATE).edit().putString("last_read", BibleListActivity.mstrbook+":"+BibleListActivity.mstrchapter
											+":"+BibleListActivity.mstrverse).putString("last_read_filever", BibleListActivity.mstrBibleVer+":"+BibleListActivity.mstrfilename).commit();
								}
							}
							// The dialog closes the activity whether or not anything was removed;
							// onPause then records the new size.
							finish();
						} 
					}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 
							finish(); 
						} 
					}).show(); 
				}
			});
			
			
			// Row text has the form " version book chapter:verse", with the book shown through
			// BibleInfo's short-name lookup for its book value.
			StringBuffer sbname = new StringBuffer(" ");	    	
			sbname.append(rinfo.getVersion());
			sbname.append(" ");
			sbname.append(rinfo.getBookshortNameforNumBook(rinfo.getBook()));
			sbname.append(" ");
			sbname.append(rinfo.getChapter());
			sbname.append(":");
			sbname.append(rinfo.getVerse());
			tv.setText(sbname.toString());
		       
			return convertview;
    	}
    }
}
