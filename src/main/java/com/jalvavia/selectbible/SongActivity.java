/*
 * Looks up a hymn by number in a lyrics text file, lists its lines, and offers sheet-music and web
 * searches for it. Each of the three buttons reads the number in song_et and maps it between new
 * and old hymn numbers through the parallel arrays in commonfeature. Make_songlist then streams
 * new_song.txt through open_forRead, ReadLine and close_forRead, collects the matching block and
 * binds it to an ItemArrayAdapter. mTextSize is shared by the pinch listener, the plus/minus
 * controls and the adapter, and is saved under "songtextsize". mstrMode records whether the font
 * controls are showing, so Back can close them, and a screen wake lock is held while the activity
 * is resumed.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SongActivity extends Activity {
	
	/**
	 * New-hymn number being shown. It is stripped of leading zeros for the lyrics lookup and
	 * padded to three digits for the sheet filename; while it is null or empty the options menu is
	 * withheld.
	 */
	private String mstrWantedSong;
	private ListView song_lv;
	private Button song_btn;
	private String mstrSongTitle;
	private String mstrbiblefolderpath;
	/**
	 * Reader chain shared by open_forRead, ReadLine and close_forRead; AkBo also reuses fis to
	 * probe whether a sheet image exists.
	 */
	private FileInputStream fis;
	private InputStreamReader isrdr;
	private BufferedReader br;
	private Button oldsong_btn;
	private Button song_web;
	/**
	 * Old-hymn number paired with the current new number, or ":없음" when there is none; it is
	 * appended to the title row as "(구…)".
	 */
	private String mstrOldSongNum;
	private EditText song_et;
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	/**
	 * Tracks whether wl is held, so onResume and onPause acquire and release it at most once each.
	 */
	private boolean mbOnWakeLock = false;
	private boolean bZoomMode=false;
	/**
	 * Row text size in sp; each adjusting path clamps it to the range 5 to 90.
	 */
	private float mTextSize=17;


	/**
	 * Opens new_song.txt in the bible folder as EUC-KR text. It returns false only when the file
	 * cannot be opened; after a true result the caller must read through ReadLine and then call
	 * close_forRead.
	 */
	boolean open_forRead()
	{
		boolean bOpened=true;
		String strfilename=mstrbiblefolderpath+"/new_song.txt";
		try {
			fis = new FileInputStream(strfilename);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			bOpened=false; // file open fail 
		}
		
		if(bOpened==false)
			return false;
		else
		{
			try {
				isrdr = new InputStreamReader(fis,"EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	     
			br=new BufferedReader(isrdr);
			return true;
		}
	}
	
	/**
	 * Closes the readers from the outermost to the file stream, each in its own try so that one
	 * failure does not skip the rest.
	 */
	void close_forRead()
	{	 
		    try {
				br.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		    
		    try {
				isrdr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		   
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}



	/**
	 * Returns null both at end of file and when a read fails, so the caller's loop stops on an
	 * error just as it does at the end.
	 */
	String ReadLine()
	{
		String line=null;
		
		try {
			line = br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line;
	}


    private Button mFontSizeOK;
    private ImageView mPlusView;
    private ImageView mMinusView;
    
    
    /**
     * Shows the plus, minus and OK controls and attaches their listeners. Each tap moves the size
     * by 1.5 and redraws the list; OK saves the size, hides the controls and ends FontSize mode.
     */
    public void AdjustFontSize()
    {
    	mPlusView = (ImageView) findViewById(R.id.plus);
    	mPlusView.setVisibility(View.VISIBLE);
    	mPlusView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			// Example: from 17, taps give 18.5, 20 and so on up to 89; the next tap gives
    			// 90.5, which is clamped to 90.
    			mTextSize = mTextSize + 1.5f;
    			if(mTextSize>90f)
    				mTextSize=90f;
    			mArrayAdapter.notifyDataSetChanged();
    		}
    	});
    	
    	mMinusView = (ImageView) findViewById(R.id.minus);
    	mMinusView.setVisibility(View.VISIBLE);
    	mMinusView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			mTextSize = mTextSize - 1.5f;
    			if(mTextSize<5f)
    				mTextSize=5f;
    			mArrayAdapter.notifyDataSetChanged();
    		}
    	});
    	
    	mFontSizeOK = (Button) findViewById(R.id.song_Fontok);
    	mFontSizeOK.setVisibility(View.VISIBLE);
    	mFontSizeOK.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			// Saved under the same key that onCreate reads back on the next launch.
    			SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = pref.edit();
        		editor.putFloat("songtextsize", mTextSize );
        		editor.commit();
        		mPlusView.setVisibility(View.INVISIBLE);
        		mMinusView.setVisibility(View.INVISIBLE);
        		mFontSizeOK.setVisibility(View.INVISIBLE);
        		// Returning to "Song" stops onKeyDown from treating Back as closing the controls.
        		mstrMode = "Song";
    		}
    	});
    }
    

	// ListView Scale
    
    TouchListenerClass TouchListener = new TouchListenerClass();

    /**
     * Pinch zoom on the list. A second finger going down records the starting spread. Each move
     * then compares the current spread with that fixed start and adds or removes 0.5, so the size
     * keeps changing as long as the fingers stay apart from their start. Lifting the finger saves
     * the size.
     */
    class TouchListenerClass implements OnTouchListener { 
    	
    	private float oldDist=1;
    	
    	
		private float spacing(MotionEvent event) {
		    float x = event.getX(0) - event.getX(1);
		    float y = event.getY(0) - event.getY(1);
		    // Distance between the first two pointers; for example (0,0) and (30,40) give 50.
		    return FloatMath.sqrt(x * x + y * y);
		}
		
        @Override 
        public boolean onTouch(View view, MotionEvent event) {
        	switch (event.getAction() & MotionEvent.ACTION_MASK) 
        	{ 
                case MotionEvent.ACTION_POINTER_DOWN: // 2nd finger enter
                	oldDist = spacing(event);
                	// Zoom starts only when the fingers begin more than 10 pixels apart, which
                	// also keeps the divisor used in ACTION_MOVE away from zero.
                	if (oldDist > 10f)
                	{
                		bZoomMode=true;
                	}
                	break;
        	
                case MotionEvent.ACTION_POINTER_UP:	// 2nd finger leave
                	bZoomMode=false;
            		SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
            		SharedPreferences.Editor editor = pref.edit();
                    editor.putFloat("songtextsize", mTextSize );
                    editor.commit();
                	break;

                
                case MotionEvent.ACTION_MOVE:
                	if(bZoomMode==true)
                	{
                		float newDist = spacing(event);
                		if (newDist > 10f)
                		{
                			// Example: start spread 100 and current 150 give scale 1.5, so the
                			// size grows by 0.5; a current spread of 80 gives 0.8 and it shrinks.
                			// A scale of exactly 1 also shrinks.
                			float scale = newDist / oldDist;
                			if(scale>1)
                			{
                				mTextSize = mTextSize + 0.5f;
                				if(mTextSize>90f)
                					mTextSize=90f;
                			}
                			else
                			{
                				mTextSize = mTextSize - 0.5f;
                				if(mTextSize<5f)
                					mTextSize=5f;
                			}
                			
                			Log.i("Font", "scale="+scale+ " mTextSize:"+mTextSize);
                			// Before any search there is no list to redraw.
                			if(mArrayAdapter != null) mArrayAdapter.notifyDataSetChanged();
                		}
                	}
                	break;
                default: 
                	break;
            }       
            // Returning false leaves the touch to the ListView, so scrolling still works alongside
            // the zoom.
            return false; 
        } 
    } 
    
    
    
	/**
	 * Inflates a fresh row for every position, since convertView is not reused. Rows starting with
	 * "후렴" get the dColorCLine colour across the whole string. The size is read from mTextSize at
	 * bind time, so notifyDataSetChanged applies a new size to every row.
	 */
	final class ItemArrayAdapter extends ArrayAdapter<String>
	{
		Context mContext;
		String[] mObject;
	    public ItemArrayAdapter(Context context, String[] object) 
	    {
	    	super(context, R.layout.song_list, object);
	    	mContext=context;
	    	mObject=object;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View rowView = inflater.inflate(R.layout.song_list, parent, false);
	        // The root of the song_list layout must be a TextView for this cast to succeed.
	        TextView tv_temp = (TextView)rowView;
	        String strTemp=mObject[position];
	        
	    	if(strTemp.startsWith("후렴"))
	    	{
				SpannableStringBuilder sp = new SpannableStringBuilder(strTemp);
				sp.setSpan(new ForegroundColorSpan(commonfeature.dColorCLine),0,strTemp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_temp.append(sp);
	    		
	    	}
	    	else
	    	{
	    		tv_temp.setText(strTemp);
	    	}

	    	tv_temp.setTextSize(mTextSize);

	    	return rowView;
	    	
	    }
	}
	
	
	/**
	 * Offers the menu only after a song was requested. A null mstrWantedSong, before any button
	 * press, throws inside the try and also returns false. Item ids 1 (font size), 2 (Naver) and 3
	 * (Daum) must match onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean bRet=false;
		
		try{
			if(mstrWantedSong.equals(""))
				return false;
		}
		catch (Exception e)
		{
			return bRet;
		}		
		
		bRet = super.onCreateOptionsMenu(menu);
		menu.add(0, 2, 0, "Naver악보검색");

		menu.add(0, 1, 0, "글씨크기조절").setIcon(android.R.drawable.ic_menu_sort_by_size);

		menu.add(0, 3, 0, "Daum악보검색");
		return bRet;
	}
	
	
	/**
	 * Both web searches require isSupporter == 1. They pass the title that Make_songlist parsed
	 * from the lyrics file, and set the mode to "WebSrch" before starting websearchActivity.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
		boolean bRet=true;
		switch (item.getItemId()) {
		case 1: // 글씨 크기 조절
			mstrMode = "FontSize";
			AdjustFontSize();
			break;
		case 2: // 네이버 악보 검색
			if(commonfeature.isSupporter!=1)
			{
        		Toast.makeText(getApplicationContext(),"후원해 주시는 분을 위한 메뉴입니다. 추후 작업 완성도가 높아지면 여러분께도 오픈하겠습니다.", Toast.LENGTH_SHORT).show();
				break;
			}
			mstrMode = "WebSrch";
			Intent intent1 = new Intent(this, websearchActivity.class);
			intent1.putExtra("songtitle", mstrSongTitle);
			intent1.putExtra("website", "naver");
			startActivity(intent1);
			break;
		case 3: // 다음 악보 검색
			if(commonfeature.isSupporter!=1)
			{
        		Toast.makeText(getApplicationContext(),"후원해 주시는 분을 위한 메뉴입니다. 추후 작업 완성도가 높아지면 여러분께도 오픈하겠습니다.", Toast.LENGTH_SHORT).show();
				break;
			}
			mstrMode = "WebSrch";
			Intent intent2 = new Intent(this, websearchActivity.class);
			intent2.putExtra("songtitle", mstrSongTitle);
			intent2.putExtra("website", "daum");
			startActivity(intent2);
			break;
		default:bRet=false;
		}
        return bRet;
    }
	
	public boolean onTouchEvent(MotionEvent event) 
	{
		return super.onTouchEvent(event);         
	}
	
	
	/**
	 * Takes the values "Song", "FontSize" and "WebSrch". onCreate sets it before any key can
	 * arrive, so the equals call below has a value.
	 */
	private String mstrMode;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When the activity was opened from the main screen, Back returns to SelectBibleActivity
		// and finishes; the flag is cleared so this happens once. Control still falls through to
		// the checks below.
		if ((commonfeature.bfromMainActivity==true)&&(keyCode == KeyEvent.KEYCODE_BACK ) && (event.getRepeatCount() == 0)) 
		{
	        Intent intent = new Intent(this, SelectBibleActivity.class);
	        startActivity(intent);
	        finish();
            commonfeature.bfromMainActivity=false;
		}
		
		
		// In FontSize mode, Back saves the size and hides the controls, consuming the key instead
		// of leaving the screen.
		if(mstrMode.equals("FontSize"))
		{
	        if ( keyCode == KeyEvent.KEYCODE_BACK ) 
	        {
	        		SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
	        		SharedPreferences.Editor editor = pref.edit();
                    editor.putFloat("songtextsize", mTextSize );
                    editor.commit();
	        		mPlusView.setVisibility(View.INVISIBLE);
	        		mMinusView.setVisibility(View.INVISIBLE);
	        		mFontSizeOK.setVisibility(View.INVISIBLE);
	        		mstrMode = "Song";
	        		return true; 
	        }
		}

		return super.onKeyDown(keyCode, event);
	}

	
	
	/**
	 * onCreate already acquires the lock, so the first onResume finds it held and skips acquiring
	 * it again.
	 */
	@Override
	protected void onResume () {
	    if (mbOnWakeLock == false) {
	    	wl.acquire();
	    	mbOnWakeLock = true;
	    }
	    super.onResume();

	}
	
	/**
	 * Releasing on pause keeps the screen from being held bright while the activity is in the
	 * background.
	 */
	@Override
	protected void onPause () {
	    if (mbOnWakeLock == true) {
	    	wl.release();
	    	mbOnWakeLock = false;
	    }
	    super.onPause();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_song);

        FindbiblefolderPath fbfp = new FindbiblefolderPath();
        mstrbiblefolderpath = fbfp.getPath();
        mstrMode = "Song";
        
        
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while it is held.
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		wl.acquire();
    	mbOnWakeLock = true;

		
		ImageView iv = (ImageView)findViewById(R.id.songbanner);
		iv.setImageResource(R.drawable.song_banner);
		
		
		song_lv=(ListView)findViewById(R.id.song_lv);
		song_et=(EditText)findViewById(R.id.song_et);
		
    	// Quick 악보 처리
		if(commonfeature.SearchSongNum.equals("")==false)
		{
			song_et.setText(commonfeature.SearchSongNum);
			commonfeature.SearchSongNum="";
		}

		
		song_btn=(Button)findViewById(R.id.song_okbtn);
		oldsong_btn=(Button)findViewById(R.id.oldsong_okbtn);
		song_web=(Button)findViewById(R.id.song_web);
		
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Restores the saved size, defaulting to 17.
		mTextSize = settings.getFloat("songtextsize", 17);


		
		song_btn.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Strips up to two leading zeros. Example: "007" becomes "7" and "070" becomes
				// "70". "000" becomes "0" and then "", so the method returns without searching.
				mstrWantedSong=song_et.getText().toString();
				boolean bFound=false;
				if(mstrWantedSong.equals("") == false)
				{
					if(mstrWantedSong.startsWith("00"))
						mstrWantedSong = mstrWantedSong.substring(2);
					if(mstrWantedSong.startsWith("0"))
						mstrWantedSong = mstrWantedSong.substring(1);
					if(mstrWantedSong.equals(""))
						return;

					// new_songlist and old_songlist are parallel: index i pairs a new number with
					// its old one, and the first match wins.
					for(int i=0;i<commonfeature.new_songlist.length;i++)		// 새찬양가 번호를 옛찬양가 번호로 바꾸어 본다
					{
						if(Integer.parseInt(mstrWantedSong) == commonfeature.new_songlist[i])
						{
							mstrOldSongNum = Integer.toString(commonfeature.old_songlist[i]);
							bFound=true;
							break;
						}
					}	
					
					if(bFound==false)
						mstrOldSongNum = ":없음";

					// The lyrics are loaded with the unpadded number because titles in the file
					// have no zeros. Padding is added only for the sheet filename, for example "7"
					// gives "007.jpg" and "70" gives "070.jpg".
					Make_songlist();
					
					if(mstrWantedSong.length()==1)
						mstrWantedSong="00"+mstrWantedSong;
					else if(mstrWantedSong.length()==2)
						mstrWantedSong="0"+mstrWantedSong;
			        AkBo(mstrWantedSong+".jpg");
			        
				}
			}
		});
	
		// Inverse mapping from an old number to a new one. If there is no match only a toast is
		// shown, and the list and sheet search are left unchanged.
		oldsong_btn.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				
				mstrOldSongNum=song_et.getText().toString();
				if(mstrOldSongNum.startsWith("00"))
					mstrOldSongNum = mstrOldSongNum.substring(2);
				if(mstrOldSongNum.startsWith("0"))
					mstrOldSongNum = mstrOldSongNum.substring(1);

				// The emptiness check comes after stripping, so input of "0" or "00" does nothing.
				if(mstrOldSongNum.equals("")==false)
				{

					boolean bFound=false;

					for(int i=0;i<commonfeature.old_songlist.length;i++)		// 옛찬양가 번호를 새찬양가 번호로 바꾸어 본다
					{
						if(Integer.parseInt(mstrOldSongNum) == commonfeature.old_songlist[i])
						{
							mstrWantedSong = Integer.toString(commonfeature.new_songlist[i]);
							bFound=true;
							break;
						}
					}
					if(bFound)
					{
						Make_songlist();

						if(mstrWantedSong.length()==1)
							mstrWantedSong="00"+mstrWantedSong;
						else if(mstrWantedSong.length()==2)
							mstrWantedSong="0"+mstrWantedSong;
			        	AkBo(mstrWantedSong+".jpg");
					}
					else
						Toast.makeText(getApplicationContext(),"구찬송가"+mstrOldSongNum+"장은 새찬송가에는 없는 곡입니다.", Toast.LENGTH_SHORT).show();

				}
				
			}

		});
		
		song_web.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				if(commonfeature.isSupporter!=1)
				{
	        		Toast.makeText(getApplicationContext(),"후원해 주시는 분을 위한 메뉴입니다. 추후 작업 완성도가 높아지면 여러분께도 오픈하겠습니다.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The keyboard is hidden before the lookup, which happens only for supporters.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(song_et.getWindowToken(), 0);
	
					
					mstrWantedSong=song_et.getText().toString();
					if(mstrWantedSong.equals("") == false)
					{
						// Leading zeros are dropped, as the title numbers in the lyrics file have
						// none: "007" is looked up, and sent as the songnum extra, as "7".
						mstrWantedSong = Integer.toString(Integer.parseInt(mstrWantedSong));
						boolean bFound=false;
						
						for(int i=0;i<commonfeature.new_songlist.length;i++)	// 새찬양가 번호를 옛찬양가 번호로 바꾸어 본다
						{
							if(Integer.parseInt(mstrWantedSong) == commonfeature.new_songlist[i])
							{
								mstrOldSongNum = Integer.toString(commonfeature.old_songlist[i]);
								bFound=true;
								break;
							}
						}	
						
						if(bFound==false)
							mstrOldSongNum = ":없음";
						
						Make_songlist();
	
						// webviewActivity receives the unpadded new number as "songnum".
						Intent intent = new Intent(SongActivity.this, webviewActivity.class);
						intent.putExtra("songnum", mstrWantedSong);
						startActivity(intent);
	
					}
				}
			}
		});
		
		
		song_lv.setOnTouchListener(TouchListener); 

		return;
	}

	/**
	 * Scans the lyrics file for one song. Lines shorter than 3 characters are skipped. A line
	 * containing "." but not "후렴" counts as a title, and its text before the first "." is its
	 * number. A matching title starts collection and the next title ends it; bMeetNextSong then
	 * stays set, so a later repeat of the same number is not collected. Example: "7. …" starts
	 * collecting for "7", and "8. …" stops it.
	 */
	protected void Make_songlist() 
	{
		String[] list; 

		int NumOflist=0;
		boolean bfoundWantedsong=false,bisTitle;
		ArrayList<String> arylist = new ArrayList<String>();

		boolean bOpenOk=open_forRead();
		
		if(bOpenOk)		// 가사 파일에서 찾는 곡의 줄을 모은다
		{
			String Viewline;
			int titlepoint_idx;
			boolean bMeetNextSong=false;
			while((Viewline=ReadLine())!=null)
			{
				if(Viewline.length()<3)
					continue;
				
				bisTitle=false;

				if(((titlepoint_idx=Viewline.indexOf("."))!=-1)&&(Viewline.indexOf("후렴")==-1))
				{
					
					if(bfoundWantedsong==true)			// 찾는 곡 검색 중일 때 새로운 title을 만나면
						bMeetNextSong=true;				// 찾는 곡의 정보를 다 담았다고 판단함
					bisTitle=true;
				}

				if(bisTitle==true)
				{
					// titlepoint_idx from the check above marks the end of the number, so "12. …"
					// yields "12".
					if((mstrWantedSong.equals(Viewline.substring(0, titlepoint_idx)))&& (bMeetNextSong==false))		//찾는 찬양가가 있다면
					{
						bfoundWantedsong=true;
					}
					else
					{
						bfoundWantedsong=false;
					}
				}
				
				if(bfoundWantedsong==true)
				{	
					// The first collected line is the title. Splitting on ". " at most once leaves
					// the title text in ss_temp[1]; without ". " that index throws and the
					// fallback title is used. The row gets a suffix, for example " (구:없음)".
					if(NumOflist==0)	// 제목 줄 (예: 100. 제목)
					{	
						String[] ss_temp = Viewline.split(". ", 2);
						try
						{
							mstrSongTitle = ss_temp[1];		// 번호가 떼어졌고, 그냥 제목만 남음
						}
						catch (Exception e)
						{
							mstrSongTitle = "만복의 근원 하나님";
						}
						arylist.add(Viewline+" (구"+mstrOldSongNum+")");
					}
					else
						arylist.add(Viewline);
					NumOflist++;
				}

			}	// while
			close_forRead();
		}
		else
		{
			arylist.add("찬송가 텍스트파일일을 찾을 수 없습니다.");
			arylist.add("sdcard(외장메모리)에 'bible'폴더를 만드시고");
			arylist.add("bible폴더에 찬송가 가사 텍스트파일을 넣어 주세요.");
			arylist.add("가사 파일명은 new_song.txt 로 변경하여 넣어주세요.");
			arylist.add("자세한 내용은  http://help.example 에 있습니다.");
			NumOflist = 5;
		}
			
		
		
		// If no title matched, NumOflist stays 0 and the list is shown empty.
		list = new String[NumOflist]; 
		for(int idx=0;idx<NumOflist;idx++)
		{
			list[idx] = arylist.get(idx);
		}
		
		// Each search builds a new adapter that replaces the old one, and the keyboard is hidden
		// so the lyrics are visible.
		mArrayAdapter = new ItemArrayAdapter(this, list);
		song_lv.setAdapter(mArrayAdapter);
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(song_et.getWindowToken(), 0);
		
		return;
	}
	
    private ItemArrayAdapter mArrayAdapter;	
    

    /**
     * Id passed to showDialog by AkBo and handled by onCreateDialog.
     */
    final int DIALOG_VIEWJPG_ID=0;
    
    /**
     * Hands the file at mstrAkBofilepath to any installed viewer through ACTION_VIEW with type
     * image/jpeg.
     */
    private void display_jpg()
    {
    	Uri u = Uri.fromFile(new File(mstrAkBofilepath));  
    	Intent intent = new Intent(Intent.ACTION_VIEW); 
        intent.setDataAndType(u, "image/jpeg"); 
        startActivity(intent); 	
    }
    
    /**
     * Called through showDialog. The Activity builds the dialog once per id and then reuses it, so
     * the message is fixed.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alert;
        
        switch(id) {
        	// Yes opens the sheet found by AkBo.
        	case DIALOG_VIEWJPG_ID:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("새찬송가 폴더에서 악보가 검색되었습니다. 보시겠습니까?")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					display_jpg();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alert = builder.create();
            return alert;
        }
        return null;
    }    
    
    private String mstrAkBofilepath="";
    
	/**
	 * The sheet folder "새찬송가" sits beside the bible folder: temp[0] is the path up to the first
	 * "bible". Example: "/sdcard/bible" gives "/sdcard/새찬송가/007.jpg". Opening the stream only
	 * tests that the file exists and it is closed right away. A missing file does nothing, a
	 * non-supporter gets a toast, and a supporter gets the dialog.
	 */
	private void AkBo(String filename)
	{
		String[] temp = mstrbiblefolderpath.split("bible");
		boolean bOpened=true;
		
		try {
			fis = new FileInputStream(temp[0]+"새찬송가/"+filename);
			// The path is recorded only when the open succeeds; otherwise the previous value
			// stays.
			mstrAkBofilepath = temp[0]+"새찬송가/"+filename;
			bOpened=true;
		} catch (FileNotFoundException e1) {
			bOpened=false;
		}
		
		if(bOpened==true)
		{
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

        	if(commonfeature.isSupporter!=1)
			{
        		Toast.makeText(getApplicationContext(),"새찬송가 폴더에서 악보가 검색되었습니다. 후원자 모드에서만 악보를 보실 수 있습니다. 추후 작업 완성도가 높아지면 여러분께도 오픈하겠습니다.", Toast.LENGTH_SHORT).show();
				return;
			}


        	showDialog(DIALOG_VIEWJPG_ID);

		}
	}
    
}
