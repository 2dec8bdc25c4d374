/*
 * Lets the user register a supporter key and request one by email. onCreate reads the registration
 * ID ("alpha") and the last accepted key ("betakey") from the "settings" preferences and shows
 * them. The register button runs Set_SupporterMode, which checks the typed key against either that
 * ID or an ID built from the phone number. On success it stores the key and flags, sets
 * commonfeature.isSupporter and moves to SelectBibleActivity. The menu button's dialog and the
 * options menu both go through OptionMenuSwitchExe, which opens an email chooser.
 */
package com.jalvavia.selectbible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class SupporterActivity extends Activity {
	/**
	 * Registration ID read from "alpha", or "0" when none is stored; it is the ID checked for keys
	 * that do not start with '0', and it goes into the request emails.
	 */
	private String MAGIC_ID;
	private String mStoredKey;
	private EditText mKey_et;
	/**
	 * Zero-based index of the row last checked in the menu dialog; it lives on the activity, so
	 * reopening the dialog pre-checks the previous choice.
	 */
	private int mMenuSelect = 0;
	
	/** Called when the activity is first created. */        
	@Override   
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main_support);
	    
	    final TextView magicIDtv = (TextView) findViewById(R.id.tv_magicid);
	    // Both reads use the "settings" file that Set_SupporterMode writes, so an accepted key
	    // shows again the next time this screen opens.
	    MAGIC_ID = getSharedPreferences("settings",MODE_PRIVATE).getString("alpha","0");
	    mStoredKey = getSharedPreferences("settings",MODE_PRIVATE).getString("betakey","");
	    
	    // "첫 설치용 ID를 보여주는 TextView"
	    magicIDtv.setText("후원자등록ID : " + MAGIC_ID);
	    
	    // "저장된 key를 있다면 현시하는 곳" //
	    mKey_et =(EditText)findViewById(R.id.supportkey_et);
	    mKey_et.setText(mStoredKey);
	   
	    Button Menubtn = (Button) findViewById(R.id.menubtn);
		Menubtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Tapping a row only records the index in mMenuSelect; nothing runs until the
				// positive button is pressed.
				new AlertDialog.Builder(SupporterActivity.this)
				    .setTitle("메뉴를 선택하세요.")
				    .setIcon(R.drawable.icon_list)
				    .setSingleChoiceItems(R.array.supportmenu_array, mMenuSelect,
					    new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whitch) {
			            	mMenuSelect = whitch;	
			            }
			        })
				    .setPositiveButton("선택", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whitchButton) {
		                	// Dialog rows count from 0 and option item IDs from 1, so row 0 runs
		                	// item 1 (support guidance email) and row 2 runs item 3 (key
		                	// re-request).
		                	OptionMenuSwitchExe(mMenuSelect+1);
		                }
		            })
		            .setNegativeButton("취소", null)
				    .show();
			} 
		});
	    
		final Button Resetting_btn = (Button) findViewById(R.id.restart_okbtn);

		// "처음 Key 등록을 위한 단계 //
		Resetting_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// A false result also comes from the two fixed reset strings, so this toast
				// appears in those cases as well, just before the activity closes.
				if(Set_SupporterMode() == false){
					Toast.makeText(getApplicationContext(), 
							"KEY 가 이상합니다. 다시 확인해 주세요.", 
							Toast.LENGTH_SHORT).show();	
				}else{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden first so it does not stay up over the next screen.
					imm.hideSoftInputFromWindow(mKey_et.getWindowToken(), 0);
					Toast.makeText(getApplicationContext(), "후원자 KEY 정상적 등록완료", 
							Toast.LENGTH_SHORT).show();
		    		
			    		// Finishing after starting the selection page keeps this screen off the
			    		// back stack once a key is accepted.
			    		Intent intent = new Intent(SupporterActivity.this, SelectBibleActivity.class);
			    		startActivity(intent);
			    		finish();					
				}
			} 
		});
	}
	/******************************************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the selection page explicitly and finishes this screen; the key event is
		// still passed to the superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK) { // Back key returns to the selection page
    		Intent intent = new Intent(this, SelectBibleActivity.class);
    		startActivity(intent);
    		finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/********************************************************************************************************************/
	private boolean Set_SupporterMode(){
		String strKey = mKey_et.getText().toString();
		
		boolean bPhoneNumBased;
		String magicidstr;
		String inputkeystr;
		
		// Both fixed strings are checked before the leading-'0' test; the second one starts with
		// '0' and would otherwise take the phone-number path.
		if(strKey.equals("12345679889")){ // Resets all supporter settings
			// Writing "0" back to "alpha" restores the same default that onCreate reads when
			// nothing is stored.
			getSharedPreferences("settings",MODE_PRIVATE).edit().putString("alpha","0").commit();
			getSharedPreferences("settings",MODE_PRIVATE).edit().putString("betakey","").commit();
			getSharedPreferences("settings",MODE_PRIVATE).edit().putString("supporter","").commit();
	    	
			commonfeature.isSupporter = 0;
	    	finish();
			return false;
		}else if(strKey.equals("000011")){ // Exceptional stop for Supporter feature
			// Unlike the first string, this one clears only the supporter flag and keeps the
			// stored ID and key.
			getSharedPreferences("settings",MODE_PRIVATE).edit().putString("supporter","").commit();
			commonfeature.isSupporter = 0;

	    	finish();
			return false;
		}else{
			Supporter sp = new Supporter();
			// A leading '0' marks a phone-number key: with line number 5550001234 the ID becomes
			// "PH001234", and the key is checked without its first character.
			if(strKey.startsWith("0")){ // in case of phone number based key
				String phNum = get_phoneNumber(); 
				int phNumLen = phNum.length();
				magicidstr = "PH" + phNum.substring(phNumLen - 6); // last 6-digit only
				inputkeystr = strKey.substring(1); // remove first '0'
				bPhoneNumBased = true;
			}else{
				magicidstr = MAGIC_ID;
				inputkeystr = strKey;
				bPhoneNumBased = false; 
			}
			
			// Both paths use the same check; only the ID and key strings passed to it differ.
			if(sp.is_ok_key(magicidstr, inputkeystr)){
				Log.i("BibleList", "KEY registered");
				// The full typed key, leading '0' included, is stored, so onCreate later shows
				// exactly what was entered.
				getSharedPreferences("settings",MODE_PRIVATE).edit().putString("betakey",strKey).commit();
				getSharedPreferences("settings",MODE_PRIVATE).edit().putString("supporter","후원").commit();
				if(bPhoneNumBased){
					// Stored as 1 or 0 to record which kind of ID the accepted key was checked
					// against.
					getSharedPreferences("settings",MODE_PRIVATE).edit().putInt("bPhoneNumBased",1).commit();
				}else{
					getSharedPreferences("settings",MODE_PRIVATE).edit().putInt("bPhoneNumBased",0).commit();
				}
				// The in-memory flag is set together with the stored "supporter" value, so the
				// rest of the app sees the change without a reload.
				commonfeature.isSupporter = 1;
				return true;	
		    }else{
		    	return false;
		    }
		}
	}
	/*********************************************************************************************/
	// Option Menu Builtin.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The item IDs 1 to 3 are the cases OptionMenuSwitchExe handles.
        menu.add(0,1,0,"후원안내요청").setIcon(android.R.drawable.sym_action_email);
        menu.add(0,2,0,"입금후Key요청").setIcon(android.R.drawable.ic_menu_send);
        menu.add(0,3,0,"Key재요청").setIcon(android.R.drawable.ic_input_get);
        
        return result;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return OptionMenuSwitchExe(item.getItemId());
	}
    
    /**
     * Shared by the options menu and the menu dialog. It returns false for any other ID, which
     * onOptionsItemSelected passes on as unhandled.
     */
    private boolean OptionMenuSwitchExe(int itemNum){
    	
    	
        switch(itemNum){   
           case 1  : 
        	   get_bankaccount();
               break;
           case 2  :
        	   request_key();
        	   break;    	   
           case 3 :
        	   get_key_again();
        	   break;    	   
            default : 
        	   return false;
        }
        return true;
    }
    /*******************************************************************************/
	private void get_bankaccount()
    {
    	// The body is fixed and carries no device data; the message/rfc822 type with a chooser
    	// lets the user pick an email app.
    	Intent it = new Intent(Intent.ACTION_SEND);
    	String[] tos = { "supporter@mail.example" };
    	it.putExtra(Intent.EXTRA_EMAIL, tos);
    	StringBuilder sb = new StringBuilder();
    	sb.append("[M.L.B ")
    	  .append(commonfeature.strAppVer)
    	  .append("에서 보낸 메일]")
    	  .append("\n\n")
    	  .append("My Lovely Bible 후원하고자 합니다.")
    	  .append("\n")
    	  .append("안내메일 부탁드립니다.");
    	it.putExtra(Intent.EXTRA_TEXT, sb.toString());
    	it.putExtra(Intent.EXTRA_SUBJECT, "후원방법 안내메일 요청");
    	it.setType("message/rfc822");
    	startActivity(Intent.createChooser(it, "Choose Email Client"));
    }

	private String get_phoneNumber(){
    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	// The line number is used in two places: Set_SupporterMode derives the phone-based ID from
    	// it, and make_InfoString puts it in the request email as item 7.
    	return tm.getLine1Number();
	}
	
	/*******************************************************************************
	 * 멤버키 요청시 이메일 내용 빌더 
	 *******************************************************************************/
    private String make_InfoString(){
    	// Shared by request_key and get_key_again, so both send the registration ID, model, OS
    	// release and line number for building a key.
    	StringBuilder sb = new StringBuilder();
    	String phoneNumber = get_phoneNumber();
    	sb.append("[M.L.B ")
    	  .append(commonfeature.strAppVer)
    	  .append("에서 보낸 메일]")
    	  .append("\n\n")
    	  .append("아래 4 ~ 7번은 수정하지 마세요. 멤버키를 만드는데 필요한 정보입니다. 나타나는 정보 그대로 보내 주세요.")
    	  .append("\n\n")
    	  .append("1,2,3번 내용들은 직접 기입하여 주시기 바랍니다.")
    	  .append("\n\n")
    	  .append("1.송금자명:")
    	  .append("\n")
    	  .append("2.송금일자:")
    	  .append("\n")
    	  .append("3.후원자성명 또는 닉네임:")
    	  .append("\n\n")
    	  .append("4.후원자등록ID: ")
    	  .append(MAGIC_ID)
    	  .append("\n")
    	  .append("5.안드로이드폰 기종: " + android.os.Build.MODEL)
    	  .append("\n")
    	  .append("6.안드로이드OS버전:" + android.os.Build.VERSION.RELEASE)  
    	  .append("\n")
    	  .append("7.단말정보: ")
    	  .append(phoneNumber)
    	  .append("\n\n")
    	  .append("7번은 전화번호 정보가 포함되어 있습니다. 7번 정보를 수정없이 보내주시면, 어플 삭제 및 재설치 시에도 키 재요청 없이 후원자모드를 사용할 수 있는 전화번호 기반의 멤버키를 드립니다.")
    	  .append("\n")
    	  .append("원하지 않으시면 7번을 삭제하고 메일 주세요.")
    	  .append("\n");
    	return sb.toString();
    }

    /*******************************************************************************
     * 멤버키 요청 (입금 후 요청) 
     *******************************************************************************/
	private void request_key(){
    	// Same body as get_key_again; only the subject line differs.
    	Intent it = new Intent(Intent.ACTION_SEND);
    	String[] tos = { "supporter@mail.example" };
    	it.putExtra(Intent.EXTRA_EMAIL, tos);
    	it.putExtra(Intent.EXTRA_TEXT, make_InfoString());
    	it.putExtra(Intent.EXTRA_SUBJECT, "후원금 입금 후 메일");
    	it.setType("message/rfc822");
    	startActivity(Intent.createChooser(it, "Choose Email Client"));
	}
    /*******************************************************************************
     * 멤버키 재요청 
     *******************************************************************************/
	private void get_key_again(){
    	Intent it = new Intent(Intent.ACTION_SEND);
    	String[] tos = { "supporter@mail.example" };
    	it.putExtra(Intent.EXTRA_EMAIL, tos);
    	it.putExtra(Intent.EXTRA_TEXT, make_InfoString());
    	it.putExtra(Intent.EXTRA_SUBJECT, "기존 후원자 Key 재요청");
    	it.setType("message/rfc822");
    	startActivity(Intent.createChooser(it, "Choose Email Client"));
	}
}
