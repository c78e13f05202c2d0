/*
 * Builds a four-tab contacts screen: each label in tabContactsArrayStr becomes a tab whose content
 * is a separate Activity, and all tabs share one icon set. onCreate first finds the views and
 * registers the screen with RecorderApplication, then wires the buttons, so initContactsView must
 * run before clickBtn. It also starts UpdateContactsServier with the CONTACTS_UPDATE_NOTIFY
 * action. The operate button does not act on the tabs itself; it broadcasts
 * contacts_operate_flagl, which tab Activities such as ContactsAllNoRecoder answer by opening
 * their own options menu while they are resumed.
 */
package com.garrezo.callrecorder.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.contacts.service.UpdateContactsServier;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.view.TabActivity;
import com.garrezo.callrecorder.view.TabHost;
import com.garrezo.callrecorder.view.TabItem;

/**
 * 联系人界面 Activity
 */
public class ContactsActivity extends TabActivity {
	
	private String[] tabContactsArrayStr = { "自动存证录", "自动本地录", "自动不录音", "默认设置" };
	/**
	 * Holds a single row, and every tab reads array_drawable[0], so all four tabs get the same
	 * icons.
	 */
	private int[][] array_drawable = new int[][] { Constants.mTask_icon_red };

	private TabHost tabHost;
	private int mType;
	
	private TextView mTitle_text;
	private Button mOperateBtn;
	private Button mHomeBtn;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initContactsView();// 初始化联系人界面
		clickBtn();
	}

	/**
	 * mHomeBtn is read here but assigned in initContactsView, so calling this method first would
	 * throw a NullPointerException.
	 */
	private void clickBtn() {
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsActivity.this,
						HomeGridViewActivity.class);
				startActivity(intent);
				ContactsActivity.this.finish();
			}
		});
		
		mOperateBtn = (Button)findViewById(R.id.lv_setup_set);
		mOperateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mOperateIntent = new Intent();
				mOperateIntent.setAction("contacts_operate_flagl");
				sendBroadcast(mOperateIntent);
			}
		});

	}

	/**
	 * 初始化联系人Tab界面
	 */
	private void initContactsView() {
		// 加入到Activity销毁管理器
		RecorderApplication.add(this);
		/** 添加容器 false 为不滚动tab **/
		tabHost = super.getTabHost(false);
		for (int i = 0; i < tabContactsArrayStr.length; i++) {
			this.initContactsTab(i);
		}
		
		
		mTitle_text = (TextView)findViewById(R.id.title_text);
		mTitle_text.setText(R.string.head_contacts);
		
		mHomeBtn = (Button)findViewById(R.id.lv_setup_homepage);
		
		// The created object is not kept; only its construction with this Activity happens here,
		// before the update service is started.
		new ContactsDataFactory(this);

		Intent mIntent = new Intent(ContactsActivity.this, UpdateContactsServier.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setAction(Constants.CONTACTS_UPDATE_NOTIFY);
		startService(mIntent);
		
	}


	private void initContactsTab(int i) {
		Intent mIntent;
		// The tab index picks the content Activity: 0, 1 and 2 map to fixed classes, and every
		// other index falls to ContactsStrangerSet, which here is index 3, the default settings
		// label.
		if (i == 0) {
			mIntent = new Intent(ContactsActivity.this, ContactsUpRecoder.class);
		} else if (i == 1) {
			mIntent = new Intent(ContactsActivity.this, ContactsLocalRecoder.class);
		} else if (i == 2) {
			mIntent = new Intent(ContactsActivity.this, ContactsAllNoRecoder.class);
		} else {
			mIntent = new Intent(ContactsActivity.this, ContactsStrangerSet.class);
		}
		TabItem mTabItem = new TabItem(this, tabHost, tabContactsArrayStr[i],
				false);
		// The label serves both as the tab tag here and as the TabItem text above.
		addTabSpec(tabHost, tabContactsArrayStr[i], array_drawable[0], mIntent, mTabItem);
	}
	
	

	/**
	 * 添加tab
	 * 
	 * @param host
	 *            主机
	 * @param mTagId
	 *            标识
	 * @param mIconId
	 *            图标id
	 * @param mIntent
	 *            intent跳转
	 */
	private void addTabSpec(TabHost host, String mTagId, int[] mIconId,
			Intent mIntent, TabItem iv) {
		// 获取tabHost
		TabHost.TabSpec spec = host.newTabSpec(mTagId);
		iv.setIcons(mIconId, false);
		spec.setIndicator(iv);
		// 设置TabActivity内容
		spec.setContent(mIntent);
		// 添加进入TabHost
		host.addTab(spec);
	}



}
