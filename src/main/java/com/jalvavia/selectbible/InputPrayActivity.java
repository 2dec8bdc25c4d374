/*
 * Edits a single prayer record and saves it through PrayFile. The "timeindex" extra decides the
 * mode: "new" starts with default values, and any other value loads the first stored line that
 * starts with it. That line is split on MARK into time, state, tag and memo to fill the radio
 * buttons and both text fields. The radio listener keeps mstrState in step with the checked
 * button. The OK handler checks both fields, builds time+MARK+state+MARK+tag+MARK+memo, then adds
 * or replaces the record and closes the activity.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class InputPrayActivity extends Activity {
	
	private String mstrState;
	private final String DEFAULT_TAG = "가정";
	private String mstrTag ;
	private String mstrTimeIndex;
	private final String ON_PRAY = "기도중";
	private final String RECEIVED = "응답받음";
	private final String CHANGED = "방향전환";
	private String mstrMemo = "";
	private ArrayList<String> al = null;
	
	private final String MARK="#S#";
	private final String ENDMARK="#END#";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		// The launching intent must carry a "timeindex" extra, either "new" or the bracketed time
		// prefix of an existing record.
		mstrTimeIndex = i.getExtras().get("timeindex").toString();

		setContentView(R.layout.main_prayinput);
		RadioButton radio_waiting =(RadioButton) findViewById( R.id.waiting ); 
		RadioButton radio_received =(RadioButton) findViewById( R.id.received ); 
		RadioButton radio_changed =(RadioButton) findViewById( R.id.changed ); 
		
		 radio_waiting.setOnClickListener(radio_listener); 
		 radio_received.setOnClickListener(radio_listener); 
		 radio_changed.setOnClickListener(radio_listener); 

		
		final EditText et = (EditText)findViewById(R.id.et); 
		final EditText et_tag = (EditText)findViewById(R.id.et_tag); 	

		if(!mstrTimeIndex.equals("new"))
		{
			PrayFile pf = new PrayFile();
			if(pf !=null)
			{
				al = pf.get_ArrayList();
			}
			
			String strTemp = "";
			// 이전 메모 내용 읽어들임. 
			for(int idx=0;idx<al.size();++idx)
			{
				strTemp = al.get(idx);
				if(!strTemp.startsWith(mstrTimeIndex))
				{
					continue;
				}
				break;
			}
			
			// The split takes MARK as a regex, but "#S#" has no special characters. For example
			// "T#S#S1#S#home#S#text#END#" gives [T, S1, home, text#END#], and splitting index 3 on
			// ENDMARK leaves "text".
			String[] strTempArray = strTemp.split(MARK);
			String strState = strTempArray[1];
			String strTag = strTempArray[2];
			strTempArray = strTempArray[3].split(ENDMARK);
			String strMemo = strTempArray[0];
			
			// Any stored state other than the first two constants checks the third button.
			if(strState.equals(ON_PRAY))
			{
				radio_waiting.setChecked(true);
			}else if(strState.equals(RECEIVED))
			{
				radio_received.setChecked(true);
			}else
			{
				radio_changed.setChecked(true);
			}
			// Taken from the file, because the listener only fires on a click and would otherwise
			// leave the state unset.
			mstrState = strState;
			
			et.setText(strMemo);
			et_tag.setText(strTag);
		}else
		{
			radio_waiting.setChecked(true);
			mstrState = ON_PRAY;
			
			et.setText(mstrMemo);
			et_tag.setText(DEFAULT_TAG);
		}
			
		
		Button hbtn1 = (Button)findViewById(R.id.okbtn); 
		hbtn1.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View arg0) { 
				mstrMemo = et.getText().toString();
				mstrTag = et_tag.getText().toString();
				// The memo is checked before the tag, so only one toast shows per click.
				if(mstrMemo.equals(""))
				{
					Toast.makeText(getApplicationContext(), "기도내용을 입력하셔야 합니다.", 
							Toast.LENGTH_SHORT).show();					
				}else if(mstrTag.equals(""))
				{
					Toast.makeText(getApplicationContext(), "분류태그를 입력하셔야 합니다.", 
							Toast.LENGTH_SHORT).show();										 					
				}else
				{
					String timemsg;
					int Hour ,Minute ,Sec ;
					int Year ,Month ,Day ;	

					if(mstrTimeIndex.equals("new"))
					{
						Calendar c=Calendar.getInstance(); 

						Hour=c.get(Calendar.HOUR_OF_DAY);
						Minute = c.get(Calendar.MINUTE);
						Sec = c.get(Calendar.SECOND);	
						Month = c.get(Calendar.MONTH);
						Day = c.get(Calendar.DAY_OF_MONTH);
						Year = c.get(Calendar.YEAR);

						// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded,
						// so hour 9 and minute 5 give "9:5".
						timemsg = "["+(Year)+"."+(Month+1)+"."+Day+" "+Hour+":"+Minute+":"+Sec+"]";
					}else
					{
						timemsg = mstrTimeIndex;
					}
					
					PrayFile pf = new PrayFile();
					if(pf !=null)
					{
						if(mstrTimeIndex.equals("new"))
						{
							pf.add_OneItem(timemsg+MARK+mstrState+MARK+mstrTag
									+MARK+mstrMemo);
						}else
						{
							// An edited record keeps its original time index as its key and
							// prefix, so it replaces the matching entry instead of adding a new
							// one.
							pf.add_ModifyOneItem(timemsg, timemsg+MARK+mstrState+MARK+mstrTag
									+MARK+mstrMemo);
						}
					}
					
					// Runs only after both fields pass the checks, so an invalid entry keeps the
					// screen open.
					finish(); 
				}
			} 
		}); 	

	}
	
	 private View.OnClickListener radio_listener = new View.OnClickListener(){ 

			@Override
			public void onClick(View v) { 
				 RadioButton rb = (RadioButton) v; 
				 
				 // The button label must equal a state constant exactly; if no label matches,
				 // mstrState stays unchanged.
				 if( rb.getText().equals(ON_PRAY) ) 
				 { 
					 mstrState = ON_PRAY;
				 }
				 else if( rb.getText().equals(RECEIVED) ) 
				 { 
					 mstrState = RECEIVED;
				 }
				 else if( rb.getText().equals(CHANGED) ) 
				 { 
					 mstrState = CHANGED;
				 } 				
			} 
	    };
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        return super.onKeyDown(keyCode, event); 
	}
}
