/*
 * Builds a chapter picker for book mnbook. At the top is a legend of five colours for read counts;
 * below is a scrolling grid of btn_num buttons, five per row, each coloured by how often
 * ReadRecordFile says that chapter was read. Callers set the static btn_num, mnbook and start
 * flags before launching. A tap works out which chapter was chosen, then either writes it into
 * BibleListActivity and last_read or passes it to SelectBibleActivity, and closes the screen.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class ButtonArrayActivity extends Activity {
	
	/**
	 * Chapter count and book number, set by the caller before start. Book 0 falls back to the
	 * first book name in getBookName.
	 */
	public static int btn_num = 74; 
	public static int mnbook = 0;
	public static boolean bStartByBibleListBook = false;
	public static boolean bStartByBibleListChapter = false;
	
	ClickListenerClass btnClickListener = new ClickListenerClass();
	
	private final int COL_NUM = 5;
	private Button   btn[];
	
	
	
/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	    int width = display.getWidth();
	    int height = display.getHeight();

	    // Button width divides the short side of the screen, so five columns fit in either
	    // orientation. Height is a tenth of the long side.
	    int long_scrn, short_scrn;
	    if(width < height) 	long_scrn = height;
	    else 				long_scrn = width;	
	    if(width < height) 	short_scrn = width;
	    else 				short_scrn = height;	    
	    
	    // Rows are rounded up, so 74 buttons give 14 full rows plus one row for the remaining 4,
	    // which makes 15.
	    int tr_num = btn_num/COL_NUM;
	    if(btn_num % COL_NUM > 0) tr_num ++;
	    
	    LinearLayout ll = new LinearLayout(this);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    ll.setGravity(Gravity.CENTER_VERTICAL);
	    
	    //create TextView
	    
	    TextView tv = new TextView(this);
	    tv.setText("* 아래와 같이 읽은 횟수대로 색깔을 표시합니다.");
	    ll.addView(tv);
	    
	    TableLayout tl0 = new TableLayout(this);
	    ll.addView(tl0);
	    
	    TableRow tr0 = new TableRow(this);
	    tl0.addView(tr0);
	    
	    // Legend buttons show colours only and get no click listener.
	    Button btn_dummy[] = new Button[COL_NUM];
	    
	    //legend: text colour per read count
    	for(int i = 0;i<COL_NUM;i++)
	   	{
    		btn_dummy[i] = new Button(this);
	   		btn_dummy[i].setText(Integer.toString(i+1) + "회");
	   		btn_dummy[i].setTextColor(Color.BLACK);
	   		tr0.addView(btn_dummy[i]);
	   		btn_dummy[i].setWidth(short_scrn / (COL_NUM) );	   		
	   		btn_dummy[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	   		btn_dummy[i].setTextColor( getbtnColor(i+1) );
	   	}	    
	    
	    
	    TextView tv1 = new TextView(this);
	    tv1.setText("* " + getBookName(mnbook) + ", 장(chapter)을 선택해 주세요.");
	    ll.addView(tv1);
	    
	    
	    ScrollView scrollv = new ScrollView(this);
	    ll.addView(scrollv);
	    TableLayout tl = new TableLayout(this);
	    scrollv.addView(tl);
	    
	    TableRow tr[] = new TableRow[tr_num];
	    for(int i = 0; i < tr_num; i ++)
	   	{
	   		tr[i] = new TableRow(this);
	   		tr[i].setGravity(Gravity.CENTER);
	   		tl.addView(tr[i]);
	   	}
	    
	    
	    //set button
	    btn = new Button[btn_num];
	    for(int i = 0;i<btn_num;i++)
	   	{
	   		btn[i] = new Button(this);
	   		btn[i].setText(Integer.toString(i+1) + "장");
	   		btn[i].setTextColor(Color.BLACK);
	   		// i/5 picks the row, so index 12 (chapter 13) lands in row 2.
	   		tr[i/(COL_NUM)].addView(btn[i]);
	   		btn[i].setWidth(short_scrn / (COL_NUM));
	   		btn[i].setHeight(long_scrn / 10);
	   		btn[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	   		
	   		// Reads the record for the two-digit book once per button. Chapters with no reads keep
	   		// black text.
	   		ReadRecordFile rrf = new ReadRecordFile(Utils.convertIntTo2NumString(mnbook));
	   		int readCount = rrf.getReadCount(Integer.toString(i+1));
	   		
	   		if (readCount > 0)
	   			btn[i].setTextColor(getbtnColor(readCount));
	   		
	   		btn[i].setOnClickListener(btnClickListener);
	   	}
	    
	    setContentView(ll);
	}
	
	private String getBookName(int intbook) {
		String books[] = getResources().getStringArray(R.array.bible_array);
		
		if(intbook > 66 || intbook < 1) intbook = 1;
		
		return books[intbook-1];
	}
	
	/**
	 * Counts 1 to 5 each get their own colour; any other count gets the same colour as 5.
	 */
	private int getbtnColor(int Count){
        int ret;   	 
 	   
 	   switch(Count) {
		   	case 1: ret = 0xFFFF8800; break;
	   		case 2: ret = 0xFF669900; break;
	   	    case 3: ret = 0xFF33B5E5; break;
	   	    case 4: ret = 0xFFAA66CC; break;
	   	    case 5: ret = 0xFFFF4444; break;
	   	    default: ret = 0xFFFF4444; break;
 	   }
 	   
 	   return ret;
    }
	
	class ClickListenerClass implements View.OnClickListener{

		
		/**
		 * Finds the tapped button by reference. If nothing matches, chapter 1 is used.
		 */
		public void onClick(View v) {
			
			int i;
			for(i=0;i<btn_num;i++)
			{
				if(v == btn[i]) break;
			}
			
			if(i >= btn_num) i = 0;
			
            if(bStartByBibleListBook || bStartByBibleListChapter) {
            	BibleListActivity.mstrchapter = Integer.toString(i+1);
            	String strbook = "06";
            	// Keeps the book from last_read (default "01:1:1"), replaces the chapter with the
            	// tapped one and sets the verse to 1. For example, "08:2:4" with chapter 5 tapped
            	// becomes "08:5:1".
            	String[] ss = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("last_read", "01:1:1").split(":");
                    try{
                    	strbook = ss[0];
                    }catch (Exception e) {
                    }
                   	getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("last_read",  strbook +":"+BibleListActivity.mstrchapter+":"+"1" ).commit();	
            	// Only a start from the book list also sets SelectBookTabs.bfinish.
            	if(bStartByBibleListBook) SelectBookTabs.bfinish = true;
            }
            else{
                SelectBibleActivity.setChapter(Integer.toString(i+1));
            	SelectBookTabs.bfinish = true;
            }
			   
			ButtonArrayActivity.this.finish();
			
		}
		
	}
}
