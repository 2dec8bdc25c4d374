/*
 * Builds a four-tab screen in which every tab hosts PrayListActivity. The tabs differ only in the
 * "state" extra of their Intent, which is the same constant used as that tab's tag and label. So
 * each tab's activity receives the text shown on its tab, one of ALL, the on-prayer state, the
 * answered state or the changed-direction state.
 */
package com.jalvavia.selectbible;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class TabsPray extends TabActivity {
	/**
	 * Each constant is used three times: as the tab tag, the tab label and the "state" value
	 * passed to PrayListActivity.
	 */
	private final String ALL =  "ALL";
	private final String ON_PRAY = "기도중";
	private final String RECEIVED = "응답받음";
	private final String CHANGED = "방향전환";
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();  // 탭호스트가져옴
        
        // Passing Data to each tab. //
        // Each tab's Intent carries its state as a parameter.
        Intent intentAll = new Intent(this, PrayListActivity.class);
        intentAll.putExtra("state", ALL);
        tabHost.addTab(tabHost.newTabSpec(ALL)
        		.setIndicator(ALL, getResources().getDrawable(R.drawable.ic_all))
        		.setContent(intentAll));

        Intent intentOnPray = new Intent(this, PrayListActivity.class);
        intentOnPray.putExtra("state", ON_PRAY);
        tabHost.addTab(tabHost.newTabSpec(ON_PRAY)
        		.setIndicator(ON_PRAY, getResources().getDrawable(R.drawable.ic_onpray))
        		.setContent(intentOnPray));

        Intent intentReceived = new Intent(this, PrayListActivity.class);
        intentReceived.putExtra("state", RECEIVED);
        tabHost.addTab(tabHost.newTabSpec(RECEIVED)
        		.setIndicator(RECEIVED, getResources().getDrawable(R.drawable.ic_received))
        		.setContent(intentReceived));
        
        Intent intentChanged = new Intent(this, PrayListActivity.class);
        intentChanged.putExtra("state", CHANGED);
        tabHost.addTab(tabHost.newTabSpec(CHANGED)
        		.setIndicator(CHANGED, getResources().getDrawable(R.drawable.ic_change))
        		.setContent(intentChanged));
    }
}
