/*
 * Shows either the Lord's Prayer or the Apostles' Creed in one of three versions, with
 * pinch-to-zoom text size. onCreate takes the mode from the "which" extra and starts at version 1.
 * onResume loads the size from "pctextsize", draws the text and attaches the touch listener. The
 * options menu changes mode and version and redraws. The listener changes the shared mTextSize
 * during a pinch and saves it when a finger lifts; onStop saves it again.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TextActivity extends Activity {
	private TextView tv_title;
	private TextView tv_content;
	/**
	 * Either "prayer" or "creed" selects the text; any other value from the intent leaves the
	 * content unset.
	 */
	private String mMode;
	/**
	 * Version 1 is the new translation, 2 the old and 3 English; display_prayer and display_creed
	 * show nothing for other values.
	 */
	private int nVersion;
	
	/**
	 * Shared by the activity and the touch listener; kept between 15 and 90 by the listener and
	 * stored as "pctextsize".
	 */
	private float mTextSize;
	
	private boolean bZoomMode = false;
	TouchListenerClass TouchListener = new TouchListenerClass();

	/** Called when the activity is first created. */        
	@Override   
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main_text);
	    
	    tv_title = (TextView) findViewById(R.id.tv_texttitle);
	    tv_content = (TextView) findViewById(R.id.tv_textcontent);
	    
	    Intent i = getIntent();
    	mMode = i.getExtras().get("which").toString();
    	
    	// Each new launch starts on version 1, whatever was chosen in a previous session.
    	nVersion = 1; // Default : 새번역
	}
    /*******************************************************************************/
    @Override
    protected void onResume() {
        super.onResume();
    	// Read on every resume, so a size saved by onStop or at the end of a pinch is picked up
    	// again, with 21 when nothing is stored yet.
    	mTextSize = getSharedPreferences("settings",MODE_PRIVATE).getFloat("pctextsize",21);
    	Log.i("Font", "onResume Get! mTextSize:" + mTextSize);
   	
    	if(mMode.equals("prayer")){
    		display_prayer();
    	}else if(mMode.equals("creed")){
    		display_creed();
    	}
		// The listener is attached after the first draw, so pinches always resize text that is
		// already set.
		tv_content.setOnTouchListener(TouchListener);     	
    }
    /*******************************************************************************/
    @Override
    protected void onStop() {	
		// Saving here as well as on finger lift keeps the last size even if the screen stops
		// during a pinch.
		getSharedPreferences("settings",MODE_PRIVATE).edit().putFloat("pctextsize",mTextSize).commit();		
		Log.i("Font", "Save! mTextSize:" + mTextSize);
    	super.onStop();
    }
    /*******************************************************************************/
  	private void display_prayer(){
  		switch(nVersion){
  		case 1: display_prayer_new(); break;
  		case 2: display_prayer_old(); break;
  		case 3: display_prayer_eng(); break;
  		}
  	}
  	
  	private void display_creed(){
  		switch(nVersion){
  		case 1: display_creed_new(); break;
  		case 2: display_creed_old(); break;
  		case 3: display_creed_eng(); break;
  		}
  	}
  	
    private void display_prayer_new() {
    	tv_title.setText("주기도문 ( The Lord's Prayer ) - 새번역");
    	tv_content.setText(R.string.prayer_new); 
    	tv_content.setTextSize(mTextSize);
	}

    private void display_prayer_old() {
    	tv_title.setText("주기도문 ( The Lord's Prayer ) - 구버전");
    	tv_content.setText(R.string.prayer_old);
    	tv_content.setTextSize(mTextSize);
	}
    private void display_prayer_eng() {
    	tv_title.setText("주기도문 ( The Lord's Prayer ) - 영문");
    	tv_content.setText(R.string.prayer_eng); 
    	tv_content.setTextSize(mTextSize);
	}
    
    private void display_creed_new() {
    	tv_title.setText("사도신경 ( The Apostles' Creed ) - 새번역");
    	tv_content.setText(R.string.creed_new); 
    	tv_content.setTextSize(mTextSize);
	}

    private void display_creed_old() {
    	tv_title.setText("사도신경 ( The Apostles' Creed ) - 구버전");
    	tv_content.setText(R.string.creed_old); 
    	tv_content.setTextSize(mTextSize);
	}
    private void display_creed_eng() {
    	tv_title.setText("사도신경 ( The Apostles' Creed ) - 영문");
    	tv_content.setText(R.string.creed_eng); 
    	tv_content.setTextSize(mTextSize);
	}	
    /**********************************************************************************/
    // Option Menu Builtin.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        menu.add(0,1,0,"주기도문(new)");
        menu.add(0,2,0,"주기도문(old)");
        menu.add(0,3,0,"주기도문(Eng)");
        
        menu.add(0,4,0,"사도신경(new)");
        menu.add(0,5,0,"사도신경(old)");
        menu.add(0,6,0,"사도신경(Eng)");
        
        return result;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Each item sets both version and mode, so for example item 5 shows the old Creed. Any
    	// other ID leaves both unchanged and only redraws the current text.
    	switch (item.getItemId()) 
        { 
        	case 1: nVersion = 1; mMode = "prayer"; break;
        	case 2: nVersion = 2; mMode = "prayer"; break;
        	case 3: nVersion = 3; mMode = "prayer"; break;
        	case 4: nVersion = 1; mMode = "creed"; break;
        	case 5: nVersion = 2; mMode = "creed"; break;
        	case 6: nVersion = 3; mMode = "creed"; break;
        } 
    	
    	if(mMode.equals("prayer")){
    		display_prayer();
    	}else if(mMode.equals("creed")){
    		display_creed();
    	}
	    return true;
    }
    /**************************** touch listener class for gesture ***********************************/
    class TouchListenerClass implements View.OnTouchListener {    	
    	/**
    	 * Finger distance measured when the second finger touched; each move event compares
    	 * against it.
    	 */
    	private float oldDist = 1f;
    	
        @Override
        public boolean onTouch(View v, MotionEvent event) {
                // The mask removes the pointer index bits, so a second or later finger going down
                // matches ACTION_POINTER_DOWN.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                	oldDist = spacing(event);
                	// Fingers 10 pixels apart or closer do not start zoom mode, so this avoids
                	// dividing by a near-zero distance on later moves.
                	if (oldDist > 10f) bZoomMode = true;
                        break;
                case MotionEvent.ACTION_MOVE:
                	if(bZoomMode){
                		float newDist = spacing(event);
                		if(newDist > 10f){
                			// oldDist is not updated on moves, so every move event while the
                			// fingers are farther apart than at the start adds 1. With oldDist 100
                			// and newDist 120 the scale is 1.2 and the size rises by 1 per event,
                			// up to 90; a scale of 1 or less lowers it, down to 15.
                			float scale = newDist / oldDist;
                			if (scale > 1){
                				mTextSize++;
                			    if(mTextSize > 90)
                				    mTextSize = 90;
                			}else{
                				mTextSize--;
                			    if(mTextSize < 15)
                			    	mTextSize = 15;
                			}
                			
                			Log.i("Font", "scale=" + scale + " mTextSize:" + mTextSize);
                			
                	    	// Redrawing reapplies the text and the new mTextSize through the
                	    	// current display method.
                	    	if(mMode.equals("prayer")){
                	    		display_prayer();
                	    	}else if(mMode.equals("creed")){
                	    		display_creed();
                	    	}
                		}
                	}
                        break;
                case MotionEvent.ACTION_POINTER_UP:
                	// When any finger lifts, the pinch ends and the size is stored, so it survives
                	// even if onStop is not reached.
                	bZoomMode = false;
            		getSharedPreferences("settings",MODE_PRIVATE).edit().putFloat("pctextsize",mTextSize).commit();		
            		Log.i("Font", "Save! mTextSize:" + mTextSize);
                    break;
                }
                // Returning true tells the view that every touch event was handled.
                return true;
        }
        /**********************************************/
        private float spacing(MotionEvent event) {
        	// Straight-line distance between the first two pointers; only called after a second
        	// pointer has gone down.
        	float x = event.getX(0) - event.getX(1);
        	float y = event.getY(0) - event.getY(1);
        	return FloatMath.sqrt(x * x + y * y);
        }       
    }
}
