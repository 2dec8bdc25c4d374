/*
 * Lets the user set five display colors with red, green and blue seek bars and previews them live
 * in a two-verse sample list. The working colors sit in colorArray, which starts from the
 * commonfeature static fields. The spinner picks which slot the bars edit. Each bar change
 * rebuilds that slot and calls notifyDataSetChanged, so ItemArrayAdapter.getView repaints the
 * rows. One button toggles a white-on-black or black-on-white scheme and another restores the
 * commonfeature values. OK copies the colors back to commonfeature, stores each in the "settings"
 * preferences and closes the screen.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustColorActivity extends Activity {

	private TextView tv;
	private Spinner color_spinner;
	private SeekBar seekbarR, seekbarG, seekbarB;
	private ListView lv;
	
	/**
	 * Indexes into colorArray. They must match the order of Itemlist, because the spinner position
	 * is used directly as the colorArray index: position 2, 형광펜색, edits colorArray[CL].
	 */
	private final int TEXT=0;
	private final int BACKGROUND=1;
	private final int CL=2;
	private final int MEMO=3;
	private final int CH_VERSE=4;
	private final int MAX_INDEX=5;
	private final String[]Itemlist = {"말씀글자색(태초에~)", "배경색", "형광펜색", "메모글자색", "장절글자색(창1:1)"};
	
	/**
	 * Working copy of the five colors, edited by the seek bars and buttons and read by getView.
	 * commonfeature is only updated from it when OK is pressed.
	 */
	private int[] colorArray;
	/**
	 * Slot the seek bars currently edit; it starts at TEXT and then follows the spinner selection.
	 */
	private int mspinnerPos;
	
	private Button btn_blacktext;
	private Button btn_before;
	private Button btn_ok;
	
	/**
	 * Zero-based row positions that show the highlight color and the memo; with {1}, only the
	 * second sample row, 창1:2, gets both. mMemoStringList is parallel to mMemoverseList: entry i
	 * is the memo for row mMemoverseList[i].
	 */
	private int[] mCLverseList = { 1 };
    private int[] mMemoverseList = { 1 };
    private String[] mMemoStringList = { "메모 텍스트 색상 결정" };
	
	private ItemArrayAdapter iaa;
	/**
	 * Static, but rebuilt with the same two sample rows on every onCreate. getView reads the
	 * chapter and verse label from item1 and the verse text from item2.
	 */
	private static ArrayList<HashMap<String, String>> list;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_adjustcolor);
		
		tv=(TextView) findViewById(R.id.tv);
		lv=(ListView) findViewById(R.id.lv);
		tv.setText("각 항목 색변경 후 저장 버튼을 눌러주세요.");
		
		color_spinner = (Spinner)findViewById(R.id.spinner);
		seekbarR = (SeekBar) findViewById(R.id.seekbar_red);
		seekbarG = (SeekBar) findViewById(R.id.seekbar_green);
		seekbarB = (SeekBar) findViewById(R.id.seekbar_blue);
		
		list= new ArrayList<HashMap<String, String>>();
		 
	    HashMap<String, String> temp = new HashMap<String, String>();
	    temp.put("item1", "창1:1");
	    temp.put("item2", "태초에 하나님이 천지를 창조하시니라");
	    list.add(temp);
	    
	    temp = new HashMap<String, String>();
	    temp.put("item1", "창1:2");
	    temp.put("item2", "땅이 혼돈하고 공허하며 흑암이 깊음 위에 있고 하나님의 영은 수면 위에 운행하시니라");
	    list.add(temp);
	    
	    // adapter
	    iaa = new ItemArrayAdapter(this, list, 
	        R.layout.bible_list21, 
	        new String[] { "item1", "item2" }, 
	        new int[] { R.id.text1, R.id.text2 });
	    lv.setAdapter(iaa);
		
	    // Each channel runs from 0 to 255, which is the range Color.red, green and blue return and
	    // Color.rgb accepts.
	    seekbarR.setMax(255);
	    seekbarG.setMax(255);
	    seekbarB.setMax(255);
	    
	    colorArray = new int[MAX_INDEX];
	    colorArray[TEXT]=commonfeature.ColorMainText;
	    colorArray[BACKGROUND]=commonfeature.ColorBackground;
	    colorArray[CH_VERSE]=commonfeature.ColorText1;
	    colorArray[CL]=commonfeature.ColorCLine;
	    colorArray[MEMO]=commonfeature.ColorMemo;
	    mspinnerPos=TEXT;
		seekbarR.setProgress(Color.red(colorArray[mspinnerPos]));
	    seekbarG.setProgress(Color.green(colorArray[mspinnerPos]));
	    seekbarB.setProgress(Color.blue(colorArray[mspinnerPos]));
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Itemlist);
		adapter.setDropDownViewResource(R.layout.spinner_item_0); 
		color_spinner.setAdapter(adapter);
		
		color_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Moving the bars to the selected slot's channels can fire their change listeners.
				// Those listeners rebuild the slot from the same channel values, so the color is
				// kept, although Color.rgb makes it fully opaque.
				mspinnerPos = pos;
				seekbarR.setProgress(Color.red(colorArray[pos]));
			    seekbarG.setProgress(Color.green(colorArray[pos]));
			    seekbarB.setProgress(Color.blue(colorArray[pos]));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		seekbarR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Replaces only the red channel of the edited slot and keeps its green and blue.
				// For example, red 200 applied to rgb(0, 0, 128) gives rgb(200, 0, 128).
				// notifyDataSetChanged then redraws the preview rows.
				int CurrentColor = colorArray[mspinnerPos];
				colorArray[mspinnerPos]=Color.rgb(seekbarR.getProgress(), Color.green(CurrentColor), Color.blue(CurrentColor));
				iaa.notifyDataSetChanged();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}});
		
		seekbarG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Replaces only the green channel, just as the red listener does for red.
				int CurrentColor = colorArray[mspinnerPos];
				colorArray[mspinnerPos]=Color.rgb(Color.red(CurrentColor), seekbarG.getProgress(), Color.blue(CurrentColor));
				iaa.notifyDataSetChanged();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}});
		
		seekbarB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int CurrentColor = colorArray[mspinnerPos];
				colorArray[mspinnerPos]=Color.rgb(Color.red(CurrentColor), Color.green(CurrentColor), seekbarB.getProgress());
				iaa.notifyDataSetChanged();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}});
		
		btn_blacktext = (Button)findViewById(R.id.btn_blacktext);
		btn_blacktext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// This toggles text between white and black and sets a matching
				// scheme. White text gets a black background and the commonfeature dark highlight
				// and memo colors. Black text gets a white background, green (51,153,51) highlight
				// and purple (153,85,153) memo. CH_VERSE is not changed.
				colorArray[TEXT]=(colorArray[TEXT]==Color.WHITE)?Color.BLACK:Color.WHITE;
				if (colorArray[TEXT]==Color.WHITE){
					colorArray[BACKGROUND]=Color.BLACK;
					colorArray[CL]=commonfeature.dColorCLine;
					colorArray[MEMO]=commonfeature.dColorMemo;
				} else{
					colorArray[BACKGROUND]=Color.WHITE;
					colorArray[CL]=Color.rgb(51, 153, 51);
					colorArray[MEMO]=Color.rgb(153, 85, 153);
				}
				iaa.notifyDataSetChanged();
				// Re-syncs the bars to the edited slot after the scheme change. colorArray already
				// holds the new values, so any listener fired here writes the same channels back.
				seekbarR.setProgress(Color.red(colorArray[mspinnerPos]));
			    seekbarG.setProgress(Color.green(colorArray[mspinnerPos]));
			    seekbarB.setProgress(Color.blue(colorArray[mspinnerPos]));
			}
		
		});
		
		btn_before = (Button)findViewById(R.id.btn_before);
		btn_before.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Discards unsaved edits by reloading all five slots from commonfeature, the same
				// source onCreate used.
				colorArray[TEXT]=commonfeature.ColorMainText;
			    colorArray[BACKGROUND]=commonfeature.ColorBackground;
			    colorArray[CL]=commonfeature.ColorCLine;
			    colorArray[MEMO]=commonfeature.ColorMemo;
			    colorArray[CH_VERSE]=commonfeature.ColorText1;
				
				iaa.notifyDataSetChanged();
				seekbarR.setProgress(Color.red(colorArray[mspinnerPos]));
			    seekbarG.setProgress(Color.green(colorArray[mspinnerPos]));
			    seekbarB.setProgress(Color.blue(colorArray[mspinnerPos]));
			}
		
		});
		
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// Publishes the working colors to the commonfeature fields. It then persists each
				// one under its own key in the "settings" preferences, with a separate commit per
				// key.
				commonfeature.ColorMainText=colorArray[TEXT];
				commonfeature.ColorBackground=colorArray[BACKGROUND];
				commonfeature.ColorCLine=colorArray[CL];
				commonfeature.ColorMemo=colorArray[MEMO];
				commonfeature.ColorText1=colorArray[CH_VERSE];
				
				getSharedPreferences("settings", MODE_PRIVATE)
  		     	.edit()
  		     	.putInt("colormaintext", colorArray[TEXT])
  		     	.commit();
				getSharedPreferences("settings", MODE_PRIVATE)
		     	.edit()
		     	.putInt("colorbackground", colorArray[BACKGROUND])
		     	.commit();
				getSharedPreferences("settings", MODE_PRIVATE)
		     	.edit()
		     	.putInt("colorclline", colorArray[CL])
		     	.commit();
				getSharedPreferences("settings", MODE_PRIVATE)
		     	.edit()
		     	.putInt("colormemo", colorArray[MEMO])
		     	.commit();
				getSharedPreferences("settings", MODE_PRIVATE)
		     	.edit()
		     	.putInt("colortext1", colorArray[CH_VERSE])
		     	.commit();
				finish();
			}
		
		});
	}
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    } 
	
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 
        
        boolean bReturn = false;

        // Back does not just pop this screen: it starts BibleListActivity and finishes. Unsaved
        // colors are dropped because nothing is written to commonfeature here. Returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	Intent intent = new Intent(AdjustColorActivity.this, BibleListActivity.class);	 					
			startActivity(intent);
			finish();				        
			bReturn = true;             
        }
                 
        else { 
            bReturn = super.onKeyDown(keyCode, event); 
        } 

        return bReturn; 
    } 
	
	/**
	 * Row adapter for the preview list. SimpleAdapter holds the rows, but getView builds each row
	 * itself and colors it from colorArray.
	 */
	final class ItemArrayAdapter extends SimpleAdapter {
		
		Context mContext;
	    
	    public ItemArrayAdapter( 
	        Context context, 
	        List<? extends Map<String, ?>> data, 
	        int resource, 
	        String[] from,
	        int[] to) { 
	          
	        super(context, data, resource, from, to);   
	        mContext = context;
	    }   
		
		@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// LayoutInflater를 이용해 layout xml을 파싱해 View 객체를 만들어 냅니다.  
	    LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
	    // A new row is inflated on every call and convertView is ignored, so the spans appended
	    // below always go onto a freshly inflated view.
	    LinearLayout ll = (LinearLayout)mInflater.inflate(R.layout.bible_list21,
	        parent, false);  
	     
	    // View 객체에서 TextView 객체를 구합니다.
	    TextView tv1_temp = (TextView)ll.findViewById(R.id.text1);
	    TextView tv2_temp = (TextView)ll.findViewById(R.id.text2);
	    tv2_temp.setTextSize(21);
	     
	    // 배경색
	    ll.setBackgroundColor(colorArray[BACKGROUND]);
	    // 장절글자색
	    tv1_temp.setTextColor(colorArray[CH_VERSE]);
	    // 말씀 글자색
	    tv2_temp.setTextColor(colorArray[TEXT]);
	    
	    // Finds whether this row has a memo. On a match, memoIndx stays at the matching index and
	    // selects the memo text from the parallel mMemoStringList.
	    boolean bDispMemo=false;
	    int memoIndx=0;
	    if (mMemoverseList!=null){
		    for (memoIndx=0; memoIndx<mMemoverseList.length; memoIndx++){
		    	if (mMemoverseList[memoIndx]==position){
		    		bDispMemo=true;
		    		break;
		    	}
		    }
	    }
	    if (bDispMemo){
		    String memoMark = "¶";
		    // Builds, for example, "창1:2 ¶메모 텍스트 색상 결정". The ¶ mark gets a fixed color and
		    // everything after it gets the memo color. The label before the mark keeps the chapter
		    // and verse color set above.
		    String strTemp1 = list.get(position).get("item1") + " ¶" + mMemoStringList[memoIndx];
		    SpannableStringBuilder sp = new SpannableStringBuilder(strTemp1);
		    int startindx = strTemp1.indexOf(memoMark);
		    int endindx = startindx + memoMark.length();
			sp.setSpan(new ForegroundColorSpan(0xFF475BFF), startindx, endindx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(colorArray[MEMO]), endindx, strTemp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    tv1_temp.append(sp);
	    } else
		    tv1_temp.setText(list.get(position).get("item1"));
	    
	    String strTemp = list.get(position).get("item2");
	    // A row listed in mCLverseList shows its whole verse in the highlight color, through a
	    // span that overrides the TEXT color. Other rows show plain text in the TEXT color.
	    boolean bDrawCL = false;
		if (mCLverseList != null) {
			for (int i = 0; i < mCLverseList.length; i++) {
				if (mCLverseList[i] == position) {
					bDrawCL = true;
					break;
				}
			}
		}
		if (bDrawCL) {
			SpannableStringBuilder sp = new SpannableStringBuilder(strTemp);
			sp.setSpan(new ForegroundColorSpan(colorArray[CL]), 0, strTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv2_temp.append(sp);
		} else {
			tv2_temp.setText(strTemp);
		}

	    return ll;
	  
	    } 
	  }
}
