/*
 * Builds a four-tab screen for bookmarks, highlights, memos and history. Each tab hosts its own
 * list activity through an Intent, and the tag and label of each tab are the same string.
 */
package com.jalvavia.selectbible;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class Tabs extends TabActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        TabHost tabHost = getTabHost();  // 탭호스트가져옴
        
        // Output to each content of tabs
        tabHost.addTab(tabHost.newTabSpec("북마크") //1st tab
        		.setIndicator("북마크", getResources().getDrawable(android.R.drawable.ic_menu_agenda))
        		.setContent(new Intent(this, BookmarkListActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("형광펜") //2nd tab
        		.setIndicator("형광펜", getResources().getDrawable(android.R.drawable.button_onoff_indicator_on))
        		.setContent(new Intent(this, ColorLineListActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("메모")    //3rd tab
        		.setIndicator("메모", getResources().getDrawable(android.R.drawable.ic_menu_edit))
        		.setContent(new Intent(this, MemoListActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("History")    //4th tab
        		.setIndicator("History", getResources().getDrawable(android.R.drawable.ic_menu_recent_history))
        		.setContent(new Intent(this, HistoryListActivity.class)));
    }
}
