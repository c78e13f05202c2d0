package com.garrezo.callrecorder.view;

import android.app.ActivityGroup;

import com.garrezo.callrecorder.ui.R;

/**
 * 含标签页的Activity: 标题栏(title_text, lv_setup_homepage, lv_setup_set)加TabHost,
 * 每个标签的内容是一个Activity
 */
public class TabActivity extends ActivityGroup {
	private TabHost mTabHost;

	/**
	 * 第一次调用时设置界面并初始化TabHost
	 * @param isHome true为首页的标签界面(home_tab_view), false为普通标签界面(tab_view)
	 */
	public TabHost getTabHost(boolean isHome) {
		if (mTabHost == null) {
			setContentView(isHome ? R.layout.home_tab_view : R.layout.tab_view);
			mTabHost = (TabHost) findViewById(R.id.tabhost);
			mTabHost.setup(getLocalActivityManager());
		}
		return mTabHost;
	}
}
