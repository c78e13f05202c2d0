/*
 * Hosts the two recording screens as tabs, may show a one-time network notice, and asks for
 * confirmation before exit. onCreate builds the tabs and title and may show the notice, then wires
 * the buttons. The notice's checkbox sets isCheck, which closeShow saves as "is_check" in the
 * "callrecorder" preferences, and isShow reads that flag to suppress the notice later. A Back key
 * press opens a confirm dialog. On OK it resets the application's net type to -1, clears
 * "is_login", stops any active recording through the recording activity's getInstance object, and
 * finishes each activity in RecorderApplication.mActivities.
 */
package com.garrezo.callrecorder.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.util.HttpUtil;
import com.garrezo.callrecorder.view.TabActivity;
import com.garrezo.callrecorder.view.TabHost;
import com.garrezo.callrecorder.view.TabItem;
import com.umeng.analytics.MobclickAgent;

public class HomeActivity extends TabActivity {

	private Context mContext;

	/**
	 * The array length sets how many tabs initHomeView creates, and initHomeTab maps index 0 and
	 * index 1 to the two recording activities.
	 */
	private String[] tabHomeArrayStr = { "现场存证录", "现场本地录" };
	/**
	 * Holds one icon set, and every tab uses array_drawable[0].
	 */
	private int[][] array_drawable = { Constants.mTask_icon_home };

	private TabHost tabHost;

	private TextView mTitle_text;
	private Button mHomeBtn;
	private Button mListenerBtn;

	/**
	 * Mirrors the notice checkbox; closeShow reads it when the dialog's OK button is pressed.
	 */
	boolean isCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// initHomeView must run first because it assigns mHomeBtn, which clickBtn dereferences.
		initHomeView();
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

	private void clickBtn() {
		mHomeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						HomeGridViewActivity.class);
				startActivityForResult(intent, 1);

			}
		});
		mListenerBtn = (Button) findViewById(R.id.lv_setup_set);
		mListenerBtn.setText(R.string.listener_text);
		mListenerBtn.setVisibility(View.GONE);
		mListenerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mLisenterIntent = new Intent();
				// Sends an implicit broadcast with this action; only receivers registered for the
				// exact string react.
				mLisenterIntent.setAction("listener_operate_flagl");
				sendBroadcast(mLisenterIntent);

			}
		});
	}

	private void initHomeView() {
		tabHost = getTabHost(true);
		for (int i = 0; i < this.tabHomeArrayStr.length; i++) {
			initHomeTab(i);
		}

		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.head_recorder);

		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
		final RecorderApplication rApplication = (RecorderApplication) getApplication();
		int netType = rApplication.getNetType();
		// The network is probed only when the opt-out was never saved and the application's net
		// type is still -1. For example, on a first launch is_check is false and netType is -1, so
		// HttpUtil is queried.
		if (!isShow() && netType == -1) {
			final int net = HttpUtil.getNetworkType(mContext);
			View view = LayoutInflater.from(this).inflate(R.layout.checkbox,
					null);
			CheckBox mCheckBox = (CheckBox) view
					.findViewById(R.id.dialog_checkbox);
			mCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							isCheck = isChecked;

						}
					});
			// Only a network type of 0 triggers the dialog. Storing 0 in the application stops
			// later creations in the same process from showing it again, until a confirmed exit
			// resets the value to -1. Any other value leaves -1 in place, so the probe repeats.
			if (net == 0) {
				rApplication.setNetType(net);
				AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
				bd.setTitle(R.string.cue_title);
				bd.setMessage(R.string.cue_paynet);
				bd.setView(view);
				bd.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Saves the opt-out only if the box was ticked when OK was
								// pressed.
								closeShow();
							}
						});
				bd.create().show();
			}
		}
	}

	private void addTabSpec(TabHost host, String tagId, int[] iconId,
			Intent intent, TabItem iv) {
		TabHost.TabSpec spec = host.newTabSpec(tagId);
		iv.setIcons(iconId, true);
		spec.setIndicator(iv);
		spec.setContent(intent);
		host.addTab(spec);
	}

	private void initHomeTab(int i) {
		// Runs once per tab, so this activity is added once for each tab.
		RecorderApplication.add(this);
		// Stays null for any index other than 0 or 1.
		Intent intent = null;
		if (i == 0) {
			intent = new Intent(this, HomeUpRecording.class);
		}
		if (i == 1) {
			intent = new Intent(this, HomeLocalRecording.class);
		}

		TabItem mTabItem1 = new TabItem(this, tabHost, tabHomeArrayStr[i], true);
		addTabSpec(tabHost, tabHomeArrayStr[i], this.array_drawable[0], intent,
				mTabItem1);
	}

	/**
	 * Returns true only when the box was ticked and the commit succeeded. Otherwise it writes
	 * nothing and returns false.
	 */
	public boolean closeShow() {
		boolean isClose = false;
		if (isCheck) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"callrecorder", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("is_check", true);
			isClose = editor.commit();
		}
		return isClose;
	}

	/**
	 * Defaults to false while the key is absent, so the notice stays eligible until an opt-out is
	 * committed.
	 */
	public boolean isShow() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"callrecorder", MODE_PRIVATE);
		boolean isShow = sharedPreferences.getBoolean("is_check", false);
		return isShow;

	}

	/**
	 * Handles Back key-down events itself by showing the dialog and returning false without
	 * calling super, so the default Back action never runs. Key-up events and other keys go to the
	 * superclass.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// If both recording flags are set, the up-recording message takes precedence.
				if (Constants.IS_UP_RECORDING) {
					builder.setMessage("正在进行证保本地录音，您确定退出吗？退出会自动结束录音并保存录音文件");
				} else if (Constants.IS_LOCAL_RECORDING) {
					builder.setMessage("正在进行本地录音，您确定退出吗？退出会自动结束录音并保存录音文件");
				} else {
					builder.setMessage("您确定退出吗？");
				}
				builder.setTitle(R.string.cue_title)
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface arg0,
											final int arg1) {
										arg0.cancel();
									}
								})
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											int id) {
										final RecorderApplication rApplication = (RecorderApplication) getApplication();
										// Resetting to -1 lets the network notice appear again the
										// next time this activity is created.
										rApplication.setNetType(-1);
										SharedPreferences data = mContext.getSharedPreferences("callrecorder", MODE_PRIVATE);
										SharedPreferences.Editor data_editor = data.edit();
										data_editor.putBoolean("is_login", false);
										data_editor.commit();

										// Each active recorder is stopped, finished and released
										// before the activities close, so its screen still exists
										// when these calls reach it.
										if (Constants.IS_UP_RECORDING || Constants.IS_LOCAL_RECORDING) {
											if (Constants.IS_UP_RECORDING) {
												HomeUpRecording.getInstance(
														mContext)
														.stopRecording();
												HomeUpRecording.getInstance(mContext)
														.finishRecrdong();
												HomeUpRecording.getInstance(mContext)
														.finishAudio();

												// Walks the application's shared activity list by
												// index and finishes each entry.
												for (int i = 0; i < RecorderApplication.mActivities.size(); i++) {
													RecorderApplication.mActivities.get(i).finish();
												}

											} else if (Constants.IS_LOCAL_RECORDING) {
												HomeLocalRecording.getInstance(
														mContext)
														.stopRecording();
												HomeLocalRecording.getInstance(mContext)
														.finishRecrdong();
												HomeLocalRecording.getInstance(mContext)
														.finishAudio();

												for (int i = 0; i < RecorderApplication.mActivities.size(); i++) {
													RecorderApplication.mActivities.get(i).finish();
												}
											}
										} else {
											for (int i = 0; i < RecorderApplication.mActivities.size(); i++) {
												RecorderApplication.mActivities.get(i).finish();
											}
										}
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			} else {
				flag = super.dispatchKeyEvent(event);
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;

	}
}
