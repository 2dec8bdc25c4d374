package com.jalvavia.selectbible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Edits the tag of one BibleHistory entry, chosen by the "index" extra, which defaults to 0. An
 * entry is a prefix, a space, then a message, optionally followed by #BMTAG# and a tag. The text
 * box shows only the tag. OK rebuilds the entry with the new tag and saves it through
 * Modify_OneItem.
 */
public class InputBookmarkTagActivity extends Activity {
	private final String BOOKMARKTAG = "#BMTAG#";
	String mstrMemo;
	String mstrbook;
	String mstrchapter;
	String mstrverse;
	String mstrBibleVer;
	String mstrfilename;
	int mindex;
	private String[] mStrfromal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i=getIntent();
		mindex = i.getExtras().getInt("index", 0);
		Log.i("BibleList","inputMemo Start "+mstrbook + " " + mstrchapter + " " + mstrverse + " " + mstrBibleVer + " " + mstrfilename );
		setContentView(R.layout.main_memo);
		final EditText et=(EditText)findViewById(R.id.et);
		TextView tv=(TextView)findViewById(R.id.tv);
		tv.setText("선택한 북마크에 대한 태그를 입력해 주세요. 북마크에 태그가 있을 경우, 태그별로 구분하여 리스트에서 보실 수 있습니다.");
		
		BibleHistory tempbh = new BibleHistory(this);
		ArrayList<String> al = tempbh.get_ArrayList();
		// The split at the first space separates the prefix from the text. The code reads
		// mStrfromal[1], so it expects the entry to contain a space.
		mStrfromal = al.get(mindex).split(" ", 2);
		String[] strMsgTag;
		if(mStrfromal[1].lastIndexOf(BOOKMARKTAG) != -1){
			// For example, text "note#BMTAG#work" gives the message "note" and the tag "work".
			strMsgTag = mStrfromal[1].split(BOOKMARKTAG, 2);
		} else {
			strMsgTag = new String[]{mStrfromal[1], ""};
		}
		et.setText(strMsgTag[1]);
		
        //OK Button 처리
		Button hbtn1=(Button)findViewById(R.id.okbtn);
		hbtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The file keeps one record a line, so line breaks are stored as spaces.
				mstrMemo=et.getText().toString().replace('\n', ' ');
				BibleHistory tempbh = new BibleHistory(InputBookmarkTagActivity.this);
				String[] strMsgTag;
				if(mStrfromal[1].lastIndexOf(BOOKMARKTAG) != -1){
					strMsgTag = mStrfromal[1].split(BOOKMARKTAG, 2);
				} else {
					strMsgTag = new String[]{mStrfromal[1], ""};
				}
				StringBuilder Contents = new StringBuilder();
				// An empty tag drops the marker, so the entry goes back to its untagged form.
				if(mstrMemo.equals("")){
					Contents.append(mStrfromal[0]).append(" ").append(strMsgTag[0]);
				} else {
					Contents.append(mStrfromal[0]).append(" ").append(strMsgTag[0]).append(BOOKMARKTAG).append(mstrMemo);
				}
				tempbh.Modify_OneItem(mindex, Contents.toString());
				finish();
			}
		});
	}
}
