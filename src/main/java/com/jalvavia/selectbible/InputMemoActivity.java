package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Lets the user edit the memo passed in the "msg" extra, then hands the result back by starting
 * BibleListActivity.
 */
public class InputMemoActivity extends Activity {
	String mstrMsg;
	String mstrMemo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i=getIntent();
		mstrMsg=i.getExtras().get("msg").toString();
		
		
		setContentView(R.layout.main_memo);
		TextView tv=(TextView)findViewById(R.id.tv);
		tv.setText("선택한 구절과 함께 저장할 메모 입력");
		final EditText et=(EditText)findViewById(R.id.et);
		et.setText(mstrMsg);
		//OK Button 처리
		Button hbtn1=(Button)findViewById(R.id.okbtn);
		hbtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The file keeps one record a line, so line breaks are stored as spaces.
				mstrMemo=et.getText().toString().replace('\n', ' ');
				
				Intent intent = new Intent(InputMemoActivity.this, BibleListActivity.class);
				// The memo is passed in the static strListMode field, not in the intent, so
				// BibleListActivity reads it there. HistoryListActivity puts "0" in the same
				// field.
				BibleListActivity.strListMode = mstrMemo;
				startActivity(intent);
				finish();
			}
		});
	}
}
