/*
 * Builds a four-tab folder screen in which each tab hosts its own activity, then wires the
 * header's home and operate buttons. onCreate runs initFolderView before clickBtn because the home
 * button is looked up in the former and given its listener in the latter; swapping them would
 * leave it null. Resume and pause are reported to the analytics agent.
 */
package com.garrezo.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.view.TabActivity;
import com.garrezo.callrecorder.view.TabHost;
import com.garrezo.callrecorder.view.TabItem;
import com.umeng.analytics.MobclickAgent;

public class FolderActivity extends TabActivity {

	private Context mContext;
	private TabHost tabHost;
	private TextView mTitle_text;
	private Button mHomeBtn,mOperateBtn;

	/**
	 * The index into this array picks both the tab label and, in initFolderTab, the activity
	 * class, so both lists must stay in the same order.
	 */
	private String[] tabFolderArrayStr = { "通话存证录", "通话本地录", "现场存证录",
			"现场本地录" };
	/**
	 * Holds a single icon set, and every tab is built from row 0, so all four tabs share the same
	 * icons.
	 */
	private int[][] array_drawable = {
			Constants.mTask_icon_red
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		initFolderView();
		clickBtn();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
	private void clickBtn(){
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent homeIntent=new Intent(FolderActivity.this,HomeGridViewActivity.class);
				startActivity(homeIntent);
				// Finishing removes this screen so it does not stay behind the home screen on the
				// back stack.
				finish();
			}
		});
		mOperateBtn=(Button)findViewById(R.id.lv_setup_set);
		mOperateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mOperateIntent=new Intent();
				mOperateIntent.setAction("fold_operate_flagl");
				// The action is only sent from here; whatever registers for it decides what the
				// operate button does.
				sendBroadcast(mOperateIntent);
			}
		});
	}
	private void initFolderView() {
		RecorderApplication.add(this);
		tabHost = getTabHost(false);
		for (int i = 0; i < tabFolderArrayStr.length; i++) {
			initFolderTab(i);
		}
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.head_fold);
		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);

	}

	private void addTabSpec(TabHost host, String tagId, int[] iconId,
			Intent intent, TabItem iv) {
		TabHost.TabSpec spec = host.newTabSpec(tagId);
		iv.setIcons(iconId, false);
		spec.setIndicator(iv);
		spec.setContent(intent);
		host.addTab(spec);
	}

	private void initFolderTab(int i) {
		Intent intent = null;
		if (i == 0) {
			intent = new Intent(this, FolderCallUp.class);
		} else if (i == 1) {
			intent = new Intent(this, FolderCallLocal.class);
		} else if (i == 2) {
			intent = new Intent(this, FolderSenceUp.class);
		} else if (i == 3) {
			intent = new Intent(this, FolderSenceLocal.class);
		}
		TabItem mTabItem1 = new TabItem(this, tabHost, tabFolderArrayStr[i],
				false);
		// The label string also serves as the tab's tag.
		addTabSpec(tabHost, tabFolderArrayStr[i], array_drawable[0], intent,
				mTabItem1);
	}
}
