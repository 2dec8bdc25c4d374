/*
 * Shows prayer records read through PrayFile as a list, filtered by a tag picked in a spinner and
 * by a state passed in the launching intent. make_list rereads the file and rebuilds three things:
 * the rows in list, the tag set altag, and mTagindex. set_spinner_forTag then binds altag to the
 * spinner, so onResume must run make_list first. Picking a tag in the spinner stores it and calls
 * make_list again. Long-pressing a row opens a context menu that edits, deletes, shares or copies
 * the record at mSelectedPos, which always indexes the list as currently built.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class PrayListActivity extends Activity{
	 
	/**
	 * Each stored record is split on MARK into time, state, tag and message; the message is cut at
	 * ENDMARK and only its first piece is kept.
	 */
	private final String MARK="#S#";
	private final String ENDMARK="#END#";
	private final String ALL="ALL";
		
	/**
	 * Static, so the chosen tag and its spinner index outlive this activity instance and are
	 * restored when the screen is opened again.
	 */
	private static String mstrSelectTag=""; 
	private static String mstrSelectState="";
	private static int mTagindex=0;
	private Spinner srch_spinner;
	 	
	private ArrayList<HashMap<String,String>> list;
	private ArrayList<String> altag;
	private ItemArrayAdapter iaa;
	private ListView lv;
	private int mSelectedPos;	
	/**
	 * Number of records in the file. Zero means list holds only the placeholder row, and the
	 * context menu is then suppressed.
	 */
	private int mItemSize;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_praylist);
            srch_spinner=(Spinner)findViewById(R.id.praytag_spinner);
            lv= (ListView)findViewById(R.id.lv);           
            
            mItemSize=0;
    }
    @Override
    protected void onResume() {
    	//전달받은 Intent에서 state를 읽는다.
    	Intent i = getIntent();
		// The launching intent must carry a "state" extra. The value ALL lets make_list accept
		// records of every state.
		mstrSelectState= i.getExtras().get("state").toString() ;
		Log.i("PrayList", "Received state="+mstrSelectState);
    	
        make_list();//기도제목을 읽어서 ArrayList만들기.(altag를 만든다.)
    	set_spinner_forTag();
    	super.onResume();
    }
    private void set_spinner_forTag() {
    	//make_list()에서 만들어진 altag로 spinner를 만든다.
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,altag);

    	adapter.setDropDownViewResource(R.layout.spinner_item_0);
    	srch_spinner.setAdapter(adapter);
    	// Restores the spinner to the index make_list found for the current tag.
    	srch_spinner.setSelection(mTagindex);//전 값으로 초기화.
    
    	srch_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		public void onItemSelected(
					AdapterView<?> parent, View view, int pos, long id) {
    			Log.i("PrayList","spinner onItemSelected pos="+pos);
    			// An out-of-range position does not pick a tag; the spinner is reset to the index
    			// of the tag already selected.
    			if(pos>=altag.size()){//잘못된 값이면..
    				for(int idx=0; idx<altag.size(); idx++){
    					String strTagtemp=altag.get(idx);
    					if(strTagtemp.equals(mstrSelectTag)){      						
    						mTagindex=idx;
    					}
    				}
    				srch_spinner.setSelection(mTagindex);
    			}
    			else{
    				mstrSelectTag=altag.get(pos);
    				make_list();
    			}
    		}
    		public void onNothingSelected(AdapterView<?> parent) {      		}
    		});
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {//키가 눌릴때...
    	// Back always opens SelectBibleActivity and finishes this screen, rather than using the
    	// default back behaviour.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		Intent intent=new Intent(this, SelectBibleActivity.class);
    		startActivity(intent);
    		finish();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
 

    private void make_list() {
    	PrayFile pf=new PrayFile();//파일에서 읽기
    	ArrayList<String> al=pf.get_ArrayList();
    	int itemSize=al.size();
    	mItemSize=itemSize;
    	
    	list=new ArrayList<HashMap<String, String>>();
    	if(mstrSelectTag.equals(""))mstrSelectTag=ALL;//처음에 "" 로 들어오면 멘 처음값인 ALL, 상태유지..    	
    	altag= new ArrayList<String>();    	
    	altag.add(ALL);
    	mTagindex=0;	// ALL, unless the chosen tag is still found below
    	
    	if(itemSize!=0){
    		Log.i("PrayList","SelectTag="+mstrSelectTag+" SelectState="+mstrSelectState);

    		//최근 항목부터 거꾸로 읽는다.
    		for(int i=itemSize-1; i>=0; i--){
    			// Example: "T#S#S1#S#work#S#msg#END#" splits into T, S1, work and "msg#END#". The
    			// message piece becomes "msg", so the row is item1 "T S1" and item2 "work:msg".
    			String[] strTemp=al.get(i).split(MARK);
    			String strTime=strTemp[0];
    			String strState=strTemp[1];
    			String strTag=strTemp[2];

    			String[] strMsg;
    			strMsg=strTemp[3].split(ENDMARK);

    			// A row is added only when it passes both filters; ALL on either side accepts any
    			// value.
    			if(mstrSelectTag.equals(ALL)||mstrSelectTag.equals(strTag)){  
        			if(mstrSelectState.equals(ALL)||mstrSelectState.equals(strState)){
        				HashMap<String,String> map = new HashMap<String,String>();
        				map.put("item1",strTime+" "+strState);//title
        				map.put("item2",strTag+":"+strMsg[0]);//content
                		list.add(map);
                		Log.i("PrayList","add list :"+strState+" "+strTag);
        			}
    			}
    			// Tags are collected from every record, whether or not it passed the filter, so
    			// the spinner always offers each tag in the file once, in order of first
    			// appearance from the newest record.
    			boolean bSameTag=false;
    			int nSize=altag.size();

    			for(int idx=0; idx<nSize; idx++){//ALTAG에 이미 TAG가 들어있는 tag인지 check한다.
    				String strTagtemp=altag.get(idx);
    				if(strTag.equals(strTagtemp))bSameTag=true;
    			}
    			if(!bSameTag)altag.add(strTag);			          	
    		}
        		
    		//altag가 set된후에 mTagindex가 결정된다.
    		for(int idx=0; idx<altag.size(); idx++){
				String strTagtemp=altag.get(idx);
				if(strTagtemp.equals(mstrSelectTag)){      						
					mTagindex=idx;
				}
			}  
    		
    	}
    	else{//아직 기도제목이 없다.
    	//리스트가 0이면 처리를 따로 해준다.
        	HashMap<String,String> map = new HashMap<String,String>();
        	// Placeholder row shown when the file has no records. Its bracketed title makes
        	// getView colour only the text after "]".
        	map.put("item1","[기도제목 없음] 기도중");//title
    		map.put("item2","설명: \n메뉴키를 누르시고 새 기도 제목을 입력해 주세요.");//content
    		list.add(map);
    		
    	}
    	
		// A new adapter is built on each call, so the ListView always shows the rows just read.
		iaa =new ItemArrayAdapter(this,
				list,            
				R.layout.pray_list, 
				new String[]{"item1","item2"},  
				new int[]{R.id.text1, R.id.text2});
		
		lv.setAdapter(iaa);   
		registerForContextMenu(lv);
}

    final class ItemArrayAdapter extends SimpleAdapter{
		Context mContext;
		
		public ItemArrayAdapter(Context context, List<? extends Map<String,?>> data,int resource, 
				String[] from, int[] to)
		{
			super(context, data, resource,from, to); 
			mContext=context;
		} 
		@Override 
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A fresh row is inflated from bible_list21 for every position, and both texts are
			// appended as coloured spans.
			LayoutInflater tmp_inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout ll= (LinearLayout)tmp_inflater.inflate(R.layout.bible_list21,parent,false);

	    	TextView tv1_temp=(TextView) ll.findViewById(R.id.text1);
			TextView tv2_temp=(TextView) ll.findViewById(R.id.text2);
			
			tv2_temp.setTextSize(21);	
			ll.setBackgroundColor(Color.BLACK);
			tv2_temp.setTextColor(Color.WHITE);
			
			String strTemp1 = list.get(position).get("item1");
			SpannableStringBuilder sp=new SpannableStringBuilder(strTemp1);
   			// Colouring starts just after the first "]". Normal titles have none, so indexOf gives
   			// -1 and the whole title is coloured from 0.
   			int startindx=strTemp1.indexOf("]")+1;
   			sp.setSpan(new ForegroundColorSpan(commonfeature.dColorCLine),
   					startindx,strTemp1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   			tv1_temp.append(sp);
   		
   			String strTemp2 = list.get(position).get("item2");	
   			SpannableStringBuilder sp2=new SpannableStringBuilder(strTemp2);
   			// item2 is always built as tag + ":" + message, so this span colours the tag. With a
   			// tag such as "a:b", only "a" would be coloured.
   			int endindx=strTemp2.indexOf(":");
   			sp2.setSpan(new ForegroundColorSpan(commonfeature.dColorMemo),
   					0,endindx,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   			tv2_temp.append(sp2);
			return ll;
		}
    	
    }

    /**
     * These ids are shared by the options menu and the context menu; MENU_MODI means "new entry"
     * in the first and "edit selected" in the second.
     */
    final static int MENU_MODI=1;
    final static int MENU_DELETE=2;
    final static int MENU_TOKENS=3;
    final static int MENU_COPY=4;

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		
		menu.add(0, MENU_MODI, 0, "새 기도제목 입력");	
		return result;
	}
    public boolean onOptionsItemSelected(MenuItem item) {  
    	switch (item.getItemId()) {
    	case MENU_MODI:{
    		Intent intent = new Intent(this, InputPrayActivity.class);
    		// "new" is passed in place of a time key to ask for a blank entry; the current state
    		// filter goes along too.
    		intent.putExtra("timeindex","new");	
    		intent.putExtra("state",mstrSelectState);	
       		startActivity(intent);
			return true;	
		}
    	}
    	return false;
    }  
    
	@Override //Long press on certain Listview item. (context menu create)
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn)
	{
		// Without records, only the placeholder is shown, so no edit or delete entries are offered
		// for it.
		if(mItemSize!=0)	{
			AdapterView.AdapterContextMenuInfo menuInfo;
			try{
				menuInfo = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
			}
			catch(ClassCastException e){
				return;
			}
			// Saved for onContextItemSelected, which reads list at this position.
			mSelectedPos=menuInfo.position;
			menu.add(0, MENU_MODI, 0, "선택한 기도 수정");
			menu.add(0, MENU_DELETE, 0, "선택한 기도 삭제");
			menu.add(0, MENU_TOKENS, 0, "선택한 내용을 SMS,메일로");
			menu.add(0, MENU_COPY, 0, "선택한 내용 복사하기");
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		switch(item.getItemId()){
		
		case MENU_MODI:{//기도제목 수정
			// The time key is rebuilt from the first two space-separated words of item1. Example:
			// item1 "A B S1" gives "A B", so the match only works when the stored time holds
			// exactly one space.
			String[] strtemp2=(list.get(mSelectedPos).get("item1")).split(" "); //index된 item! 
			String strTime=strtemp2[0]+" "+strtemp2[1];
			Intent intent = new Intent(this, InputPrayActivity.class);
			intent.putExtra("timeindex",strTime); 
			intent.putExtra("state",mstrSelectState);
			startActivity(intent);
			return true;		
		}//기도제목 수정 끝...
		case MENU_DELETE:{//기도제목 삭제.
			 //여기서 file삭제를 해야 한다.
			
			String[] strTemp2=(list.get(mSelectedPos).get("item1")).split(" "); //index된 item! 
			
	    	PrayFile pf=new PrayFile();
	    	String strTime=strTemp2[0]+" "+strTemp2[1];
	    	// Removes the record whose time key matches.
	    	pf.del_OneItem(strTime);//해당 item이 delete된다.
	    	// Reloads from the file so the deleted record disappears and the tag set is recounted;
	    	// the spinner then offers that new set.
	    	make_list();//수정된 것으로 다시 리스트 만듦...
	    	set_spinner_forTag();
			return true;		
		}//기도제목 삭제 끝...
		case MENU_TOKENS:{//Token보내기.
		
			String strTemp1;
			// Shares the displayed "tag:message" text, not the raw record.
			strTemp1=list.get(mSelectedPos).get("item2");//index된 item!						
					
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, strTemp1);
			startActivity(i);

			return true;  	
		}//Token보내기 끝.   
		case MENU_COPY:{//내용복사
		
			String strTemp1;
			strTemp1=list.get(mSelectedPos).get("item2");//index된 item!						
			//복사하기...
			ClipboardManager   	clipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(strTemp1);
			return true;  	
		}//내용복사 끝. 
		}
		return false;

	}

}
