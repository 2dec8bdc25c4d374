/*
 * Shows the Bible versions available for the current book as a checklist, then opens
 * MultiBibleListActivity with the chosen versions in the order they were checked. onCreate reads
 * the verse location and current version from the intent, derives the book's data file name and
 * asks FileList for the other versions. It then pre-checks the versions saved in the "multibible"
 * setting. The parallel arrays bChecked_array and nCheckedOrderArr, indexed like list, hold each
 * row's checked state and checking order: the click listener updates them and the adapter redraws
 * from them. The button turns the orders back into a colon-joined version list.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

public class MultiBibleChoiceActivity extends Activity {
	private ListView lv;
	private Button mBtn;
	private String mstrbook = "08";
	private String mstrchapter = "2";
	private String mstrverse = "4";
	private String mstrBibleVer;
	private String mstrfilename;
	private String[] list;
	/**
	 * Parallel to list: whether each row is checked.
	 */
	private boolean[] bChecked_array;
	/**
	 * Next order number to hand out; it only grows, so unchecking leaves a gap instead of
	 * renumbering.
	 */
	private int mOrderNum=0;
	/**
	 * Order number each row got when checked, or -1 while unchecked.
	 */
	private int[] nCheckedOrderArr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		Intent i = getIntent();		
		// All five extras are required, since get returns null for a missing key and toString on
		// it throws.
		mstrbook = i.getExtras().get("book").toString();
		mstrchapter = i.getExtras().get("chapter").toString();
		mstrverse = i.getExtras().get("verse").toString();
		mstrBibleVer = i.getExtras().get("biblever").toString();
		mstrfilename = i.getExtras().get("biblename").toString();
		
		setContentView(R.layout.main_multibiblechoice);
		TextView tv = (TextView)findViewById(R.id.tvlist);
		tv.setText("보유 역본 리스트(선택하는 순서대로 정렬)");
	    lv = (ListView)findViewById(R.id.lv);
	    
        String strfile = findBibleFileName(mstrbook);
        
	    FileList flc = new FileList(strfile);
	    list = flc.get_existfilelist(mstrfilename);
	    
	    ArrayAdapter<String> aa = new MyArrayAdapter(MultiBibleChoiceActivity.this, R.layout.multiversion_list, list);
	    lv.setAdapter(aa);
	    
	    {
	    	int SizeOfList = list.length;
	    	bChecked_array = new boolean[SizeOfList];
	    	nCheckedOrderArr = new int[SizeOfList];
	    	int id;
	    	for(id=0; id<SizeOfList; id++){ 
	    		bChecked_array[id] = false;
	    		nCheckedOrderArr[id] = -1;
	    	}
	    	mOrderNum=0;
	    	
			SharedPreferences pref = getSharedPreferences("settings",MODE_PRIVATE);
			String strBibleMode = pref.getString("multibible","");
			// Pre-checks only when the saved value contains a colon; each saved code is matched to
			// the first row whose first word equals it and takes the next order number, in saved
			// order.
			if (!(strBibleMode.lastIndexOf(":")== -1)){
				String[] strTemp=strBibleMode.split(":");
				{
					int x,y;
					for( x=0; x<strTemp.length; x++){
						for(y=0; y<SizeOfList; y++){
							String[] arry_temp = list[y].split(" ");
							if(strTemp[x].equals(arry_temp[0])){
								bChecked_array[y]=true;
								nCheckedOrderArr[y]=mOrderNum;
								mOrderNum++;
								break;
							} 
						}
					}
				}
			}
	    }
	    
	    
	    mBtn=(Button) findViewById(R.id.btn);
	    mBtn.setText("선택한 역본과 같이 보기");
	    mBtn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				int ord, idx;
				String strBibleVer=mstrBibleVer;
				// Walks order numbers 0 to mOrderNum-1 and appends the row holding each; numbers
				// freed by unchecking match no row and are skipped. E.g. check A (0), check B (1),
				// uncheck A, check A (2) gives current:B:A.
				for(ord = 0; ord < mOrderNum; ord++){
			    	for(idx = 0; idx < list.length; idx++){
			    		if (nCheckedOrderArr[idx] == ord){
			    			String[] arry_temp = list[idx].split(" ");
			    			strBibleVer = strBibleVer + ":" + arry_temp[0];
			    			break;
			    		}
			    	}
		    	}
				Log.i("FileList","BibleVer :"+strBibleVer);
				
	    		Intent intent = new Intent(MultiBibleChoiceActivity.this, MultiBibleListActivity.class);
	    		intent.putExtra("book", mstrbook);
	    		intent.putExtra("chapter", mstrchapter);
	    		intent.putExtra("verse", mstrverse);
	    		// The current version comes first, followed by the checked codes.
	    		intent.putExtra("biblever", strBibleVer);
	    		startActivity(intent);
	    		finish();

				
			}
		});
	    
		lv.setOnItemClickListener(new OnItemClickListener()
	    {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Updates the row view and both arrays together so later redraws show the same
				// state.
				CheckedTextView tv_temp = (CheckedTextView) view;
				if(!bChecked_array[pos]){
					tv_temp.setChecked(true); 
					bChecked_array[pos] = true; 
					nCheckedOrderArr[pos]=mOrderNum;
					mOrderNum++;
				}
				else{
					tv_temp.setChecked(false); 
					bChecked_array[pos] = false; 
					nCheckedOrderArr[pos]=-1;
				}
			}
	    });
	}
	
	/**
	 * Expects i in 1..999; writes three digits and drops leading zeros, so 5 gives "005" then "5",
	 * 12 gives "12", and 305 stays "305".
	 */
	public String convertIntNum2String(int i){
		String[] ary = new String[] {"0","1","2","3","4","5","6","7","8","9"};
		int i1=i/100, i10=(i%100)/10, i01=i%10;
		String strTemp = ary[i1]+ary[i10]+ary[i01];
		if(strTemp.startsWith("00"))
			strTemp=strTemp.substring(2);
		if(strTemp.startsWith("0"))
			strTemp=strTemp.substring(1);
		return(strTemp);
	}
	
	public String findBibleFileName(String strbook)
	{
		int BookNum = Utils.convertStringNum2int(strbook);
		int i=0;
		// Counts how many of the first, at most seven, entries of BOOKFIRSTINDEX_IN_FILE lie below
		// the book number before one does not; that count plus one numbers the file, e.g. two
		// lower entries give mstrfilename+"3.bdf".
		for(i=0; i<7 && commonfeature.BOOKFIRSTINDEX_IN_FILE[i]<BookNum; i++){}
		return(mstrfilename+convertIntNum2String(i+1)+".bdf");
	}
	
	final class MyArrayAdapter extends ArrayAdapter<String> {

		Context mContext;
	    public MyArrayAdapter(Context context, int textViewResourceId, String[] objects){
	        super(context, textViewResourceId, objects);
	        mContext = context;
	    }
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	LayoutInflater tmp_inflater = (LayoutInflater)mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Inflated fresh on each call; the checked mark comes from bChecked_array, so it
			// survives scrolling.
			CheckedTextView tv_temp = (CheckedTextView) tmp_inflater.inflate(R.layout.multiversion_list, 
					null);
			tv_temp.setText(list[position]); 
			if (bChecked_array[position]) {
				tv_temp.setChecked(true); 
				}
			return tv_temp;
	    }
	}
}
