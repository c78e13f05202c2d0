/*
 * Shows and saves a recording-mode choice made with four radio buttons, plus one on/off checkbox,
 * both kept in private SharedPreferences. onCreate first reads the saved mode string from
 * "callrecorder" and the checkbox flag from "contacts_flag". initView then finds the views and
 * attaches listeners that write each change straight back, and initData checks the matching button
 * and sets the checkbox. Each button click also sets a shared set_up_value_click flag.
 */
package com.garrezo.callrecorder.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class ContactsStrangerSet extends BaseActivity {

	private RadioGroup mRadioGroup;
	private RadioButton mBtnLocal;
	private RadioButton mBtnAutomatic;
	private RadioButton mBtnNoRecoder;
	private RadioButton mBtnManual;
	private RadioGroup mRadioGroup2;
	private String num;
	private CheckBox mCheckBox;
	private boolean isShowPup;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_stanger_set_layout);
		// mContext must be assigned here, because getPreferesPopuFile reads its preferences
		// through it.
		mContext = this;
		// 读取本地偏好文件中设置好的值
		getPreferesFile();
		// Both preference reads must come before initData, which needs num and isShowPup already
		// loaded.
		getPreferesPopuFile();
		initView();
		// initData runs after the listeners are attached, so its setChecked calls fire them and
		// write the loaded values back to both preference files.
		initData();
	}

	private void initView() {
		mRadioGroup = (RadioGroup) this.findViewById(R.id.rg_radio_model);

		mBtnLocal = (RadioButton) this
				.findViewById(R.id.btn_radio_automatic_sence);
		mBtnAutomatic = (RadioButton) this
				.findViewById(R.id.btn_radio_automatic_up);
		mBtnNoRecoder = (RadioButton) this
				.findViewById(R.id.btn_radio_no_recorder);
		mBtnManual = (RadioButton) this.findViewById(R.id.btn_radio_manual);

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked button's tag string becomes the stored mode, which initData
						// later compares with the Constants mode values.
						num = group.findViewById(checkedId).getTag().toString();
						Editor data = getSharedPreferences("callrecorder",
								Activity.MODE_PRIVATE).edit();
						data.putString("set_up_value", num);
						data.commit();
					}
				});

		// All four click handlers set the same set_up_value_click flag to true, so the flag shows
		// that some mode button was clicked, not which one.
		mBtnLocal.setOnClickListener(new View.OnClickListener() {
			// 本地模式点击

			@Override
			public void onClick(View v) {
				Editor data = getSharedPreferences("callrecorder",
						Activity.MODE_PRIVATE).edit();
				data.putBoolean("set_up_value_click", true);
				data.commit();
			}
		});

		mBtnManual.setOnClickListener(new View.OnClickListener() {
			// 手动模式点击

			@Override
			public void onClick(View v) {
				Editor data = getSharedPreferences("callrecorder",
						Activity.MODE_PRIVATE).edit();
				data.putBoolean("set_up_value_click", true);
				data.commit();
			}
		});

		mBtnNoRecoder.setOnClickListener(new View.OnClickListener() {
			// 不录音模式点击

			@Override
			public void onClick(View v) {
				Editor data = getSharedPreferences("callrecorder",
						Activity.MODE_PRIVATE).edit();
				data.putBoolean("set_up_value_click", true);
				data.commit();
			}
		});

		mBtnAutomatic.setOnClickListener(new View.OnClickListener() {
			// 自动上传模式点击

			@Override
			public void onClick(View v) {
				Editor data = getSharedPreferences("callrecorder",
						Activity.MODE_PRIVATE).edit();
				data.putBoolean("set_up_value_click", true);
				data.commit();
			}
		});

		mCheckBox = (CheckBox) this.findViewById(R.id.lv_pup_checkbox);
		// Saves the checkbox state as contacts_is_show_f in "contacts_flag", the key that
		// getPreferesPopuFile reads back.
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Editor data = getSharedPreferences(
									"contacts_flag",
									Activity.MODE_PRIVATE).edit();
							data.putBoolean("contacts_is_show_f", true);
							data.commit();
						} else {
							Editor data = getSharedPreferences(
									"contacts_flag",
									Activity.MODE_PRIVATE).edit();
							data.putBoolean("contacts_is_show_f", false);
							data.commit();
						}
					}
				});
	}

	/** 初始化数据 */
	private void initData() {
		// Only the button whose constant equals num is checked. If num matches none of the four
		// constants, no button is changed and the layout's initial state remains.
		if (num.equals(Constants.RECORD_SELECT_AUTO_LOCAL)) {
			mBtnLocal.setChecked(true);
			mBtnAutomatic.setChecked(false);
			mBtnNoRecoder.setChecked(false);
			mBtnManual.setChecked(false);
		} else if (num.equals(Constants.RECORD_SELECT_AUTO_UP)) {
			mBtnLocal.setChecked(false);
			mBtnAutomatic.setChecked(true);
			mBtnNoRecoder.setChecked(false);
			mBtnManual.setChecked(false);
		} else if (num.equals(Constants.RECORD_SELECT_NO)) {
			mBtnLocal.setChecked(false);
			mBtnAutomatic.setChecked(false);
			mBtnNoRecoder.setChecked(true);
			mBtnManual.setChecked(false);
		} else if (num.equals(Constants.RECORD_SELECT_MANUAL)) {
			mBtnLocal.setChecked(false);
			mBtnAutomatic.setChecked(false);
			mBtnNoRecoder.setChecked(false);
			mBtnManual.setChecked(true);
		}
		// Mirrors the loaded flag onto the checkbox; the resulting listener call stores the same
		// value again.
		if (isShowPup) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}
	}

	/**
	 * 读取本地偏好文件中选择的值
	 */
	private void getPreferesFile() {
		SharedPreferences sp = getSharedPreferences("callrecorder",
				Activity.MODE_PRIVATE);
		// Falls back to Constants.RECORD_SELECT_DEFAULT when no mode has been saved yet.
		num = sp.getString("set_up_value", Constants.RECORD_SELECT_DEFAULT);
	}

	private void getPreferesPopuFile() {
		SharedPreferences sp = mContext.getSharedPreferences(
				"contacts_flag", Activity.MODE_PRIVATE);
		// Defaults to false, so the checkbox starts unchecked until the user has changed it.
		isShowPup = sp.getBoolean("contacts_is_show_f", false);
	}

}
