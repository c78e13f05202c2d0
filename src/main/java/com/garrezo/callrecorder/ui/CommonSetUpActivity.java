package com.garrezo.callrecorder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrezo.callrecorder.alsa.Utils;
import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;

public class CommonSetUpActivity extends Activity {
	private RadioGroup mRadioGroup;
	private RadioButton mBtnUploadFile, mBtnUploadTime;
	private String upload_type;

	private RadioGroup mRadioGroup2;
	private RadioButton mRBKernel, mRBPcm, mRBApi, mRBAlsa, mRBSpeaker;
	private CheckBox mDelayCheck, mChannelChangeBtn;
	private Button mHomeBtn, mSetUpBtn;
	private String num, val;
	private String apiAudioSource;
	private String apiVal;
	private String defualtVal;
	private static boolean isShowDelay = true;
	private boolean isChannelChange;// single or differ
	private static Context mContext;
	private static Integer[] apiCheckArray = { 6, 7, 8, 9, 10, 11, 12 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences must be read before initView and initData, because initData reads
		// upload_type, val, apiAudioSource and the two flags. mContext is set first because
		// getPreferesPopuFile reads through it.
		setContentView(R.layout.setting_layout);
		mContext = this;
		// Loads the recording path, API audio source, upload type, default path and channel flag
		// from the "callrecorder" preferences, falling back to the constants shown when a key is
		// missing.
		getPreferesFile();
		getPreferesPopuFile();
		initView();
		initData();

	}

	/**
	 * Wires every control to write its choice straight into the "callrecorder" preferences, so
	 * each change is saved immediately rather than on exit.
	 */
	private void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mBtnUploadFile = (RadioButton) findViewById(R.id.radio_upload_type_file);
		mBtnUploadTime = (RadioButton) findViewById(R.id.radio_upload_type_time);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's tag is the value stored. A button in this group without a
				// tag would fail here.
				upload_type = group.findViewById(checkedId).getTag().toString();
				SharedPreferences.Editor data = getSharedPreferences(
						"callrecorder", Context.MODE_PRIVATE).edit();
				data.putString("set_upload_type_value",
						upload_type);
				data.commit();
			}
		});
		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(CommonSetUpActivity.this,
						HomeGridViewActivity.class);
				startActivity(it);
				// The activity is finished after opening the home screen, so Back does not return
				// to this settings page.
				CommonSetUpActivity.this.finish();
			}
		});
		mSetUpBtn = (Button) findViewById(R.id.lv_setup_set);
		mSetUpBtn.setVisibility(View.GONE);
		mRadioGroup2 = (RadioGroup) findViewById(R.id.radiogroup2);

		mRBKernel = (RadioButton) findViewById(R.id.radio_kernel);
		mRBKernel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tip is shown only when the phone's default path is not this one. The radio
				// itself is still checked and saved by the group listener.
				if (!defualtVal
						.equals(Constants.RECORD_PASS_KERNEL)) {
					showDialogTips();
				}

			}
		});

		mRBPcm = (RadioButton) findViewById(R.id.radio_pcm);

		// api
		mRBApi = (RadioButton) findViewById(R.id.radio_api);
		// Choosing API opens the audio-source dialog. The source picked there is saved separately
		// under "set_up_api_audiosource".
		mRBApi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showApiSet();
			}
		});

		mRBAlsa = (RadioButton) findViewById(R.id.radio_alsa);
		mRBAlsa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!defualtVal
						.equals(Constants.RECORD_PASS_ALSA)) {
					showDialogTips();
				}

			}
		});

		mRBSpeaker = (RadioButton) findViewById(R.id.radio_speaker);
		mRBSpeaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		mRadioGroup2
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// This also fires when initData checks a radio programmatically, so
						// opening the screen can re-save the value and start a root request.
						val = group.findViewById(checkedId).getTag().toString();
						// root tips
						if (val.equals(Constants.RECORD_PASS_ALSA) || val.equals(Constants.RECORD_PASS_KERNEL)) {
							// The root result may arrive off the main thread, so failure goes
							// through mHandler, which shows the toast on the thread that created
							// it.
							Utils.tryGetRoot(new Utils.IRootCallback() {

								@Override
								public void onRootCallback(boolean result) {
									if (!result) {
										mHandler.sendEmptyMessage(1);
									}
								}
							});
						}

						if (val.equals("3")) {
							SharedPreferences.Editor data = getSharedPreferences(
									"callrecorder",
									Context.MODE_PRIVATE).edit();
							data.putString(
									"set_up_recording",
									val);
							data.commit();
						} else {
							SharedPreferences.Editor data = getSharedPreferences(
									"callrecorder",
									Context.MODE_PRIVATE).edit();
							data.putString(
									"set_up_recording",
									val);
							data.commit();
						}
					}
				});

		// The programmatic setChecked in initData triggers this listener too, so opening the
		// screen writes both delay keys. "is_delay_or_not_TWO" is set to "1" in both branches.
		mDelayCheck = (CheckBox) findViewById(R.id.lv_time_checkbox);
		mDelayCheck
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							SharedPreferences.Editor data = getSharedPreferences(
									"callrecorder",
									Context.MODE_PRIVATE).edit();
							data.putBoolean(
									"is_delay_or_not",
									true);
							data.putString(
									"is_delay_or_not_TWO",
									"1");
							data.commit();
						} else {
							SharedPreferences.Editor data = getSharedPreferences(
									"callrecorder",
									Context.MODE_PRIVATE).edit();
							data.putBoolean(
									"is_delay_or_not",
									false);
							data.putString(
									"is_delay_or_not_TWO",
									"1");
							data.commit();
						}
					}
				});
		// The warning dialog appears on every tap, including after the state has already changed.
		mDelayCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemDialog
						.showCueDialog(
								CommonSetUpActivity.this,
								"如果您不能确定该按钮的功能，请不要随意操作 ，否则可能无法进行录音");
			}
		});

		mChannelChangeBtn = (CheckBox) findViewById(R.id.lv_channel_change_checkbox);
		mChannelChangeBtn
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							saveShareValue(true);
						} else {
							saveShareValue(false);
						}
					}
				});
		mChannelChangeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemDialog
						.showCueDialog(
								CommonSetUpActivity.this,
								"如果您不能确定该按钮的功能，请不要随意操作 ，否则可能无法进行录音");
			}
		});
	}

	/**
	 * Restores controls from the loaded preferences. If a value matches no branch, no button in
	 * that group is checked. The API label names the channel for the saved audio source.
	 */
	private void initData() {
		if (upload_type.equals(Constants.UPLOAD_FILE_TYPE_FILE)) {
			mBtnUploadFile.setChecked(true);
			mBtnUploadTime.setChecked(false);
		} else if (upload_type.equals(Constants.UPLOAD_FILE_TYPE_TIME)) {
			mBtnUploadFile.setChecked(false);
			mBtnUploadTime.setChecked(true);
		}

		if (val.equals(Constants.RECORD_PASS_KERNEL)) {
			mRBKernel.setChecked(true);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(false);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
		} else if (val.equals(Constants.RECORD_PASS_PCM)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(true);
			mRBApi.setChecked(false);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
		} else if (val.equals(Constants.RECORD_PASS_API)
				&& apiAudioSource
						.equals(Constants.RECORD_PASS_API_UP_DOWN)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(true);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
			mRBApi.setText("标准API(录音通道1)");
		} else if (val.equals(Constants.RECORD_PASS_API)
				&& apiAudioSource.equals(Constants.RECORD_PASS_API_UP)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(true);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
			mRBApi.setText("标准API(录音通道3)");
		} else if (val.equals(Constants.RECORD_PASS_API)
				&& apiAudioSource.equals(Constants.RECORD_PASS_API_DOWN)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(true);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
			mRBApi.setText("标准API(录音通道2)");
		} else if (val.equals(Constants.RECORD_PASS_API)
				&& apiAudioSource.equals(Constants.RECORD_PASS_API_MIC)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(true);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
			mRBApi.setText("标准API(录音通道4)");
		} else if (val.equals(Constants.RECORD_PASS_API)
				&& apiAudioSource
						.equals(Constants.RECORD_PASS_API_DEFAULT)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(true);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
			mRBApi.setText("标准API(录音通道5)");
		} else if (val.equals(Constants.RECORD_PASS_API)
				&& apiAudioSource
						.equals(Constants.RECORD_PASS_API_VOICE)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(true);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
			mRBApi.setText("标准API(录音通道6)");
		}
		else if (val.equals(Constants.RECORD_PASS_API)
				&& apiAudioSource
						.equals(Constants.RECORD_PASS_API_CAMCORDER)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(true);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(false);
			mRBApi.setText("标准API(录音通道7)");
		} else if (val.equals(Constants.RECORD_PASS_ALSA)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(false);
			mRBAlsa.setChecked(true);
			mRBSpeaker.setChecked(false);
		} else if (val.equals(Constants.RECORD_PASS_SPEAKER)) {
			mRBKernel.setChecked(false);
			mRBPcm.setChecked(false);
			mRBApi.setChecked(false);
			mRBAlsa.setChecked(false);
			mRBSpeaker.setChecked(true);
		}
		// Checking the box here also runs its change listener and saves the same value back.
		if (isShowDelay) {
			mDelayCheck.setChecked(true);
		} else {
			mDelayCheck.setChecked(false);
		}
		// Same for the channel box: setChecked here triggers saveShareValue with the loaded value.
		if (isChannelChange) {
			mChannelChangeBtn.setChecked(true);
		} else {
			mChannelChangeBtn.setChecked(false);
		}
	}

	/**
	 * Stores the channel-change flag that getPreferesFile reads back into isChannelChange.
	 */
	private void saveShareValue(boolean val) {
		SharedPreferences.Editor data = getSharedPreferences(
				"callrecorder", Context.MODE_PRIVATE).edit();
		data.putBoolean(
				"is_sepcCallRecorder_or_not",
				val);
		data.commit();
	}

	private void getPreferesFile() {
		SharedPreferences sp = getSharedPreferences("callrecorder",
				Context.MODE_PRIVATE);
		num = sp.getString("set_up_value",
				Constants.RECORD_SELECT_DEFAULT);
		val = sp.getString("set_up_recording",
				Constants.RECORD_PASS_API);
		apiAudioSource = sp.getString(
				"set_up_api_audiosource",
				Constants.RECORD_PASS_API_MIC);
		apiVal = apiAudioSource;
		upload_type = sp.getString(
				"set_upload_type_value",
				Constants.UPLOAD_FILE_TYPE_FILE);

		defualtVal = sp.getString(
				"set_up_recording_defualt_gol",
				Constants.RECORD_PASS_API_MIC);
		isChannelChange = sp.getBoolean(
				"is_sepcCallRecorder_or_not",
				false);
	}

	/**
	 * isShowDelay is static, so it outlives this activity. Each onCreate reloads it, and it
	 * defaults to false when the key is absent.
	 */
	private void getPreferesPopuFile() {
		SharedPreferences sp = mContext.getSharedPreferences(
				"callrecorder", Context.MODE_PRIVATE);
		isShowDelay = sp.getBoolean(
				"is_delay_or_not", false);
	}

	// recording tips
	private void showDialogTips() {
		String tips = "您的手机型号是："
				+ SystemTools.getTelModel();
		if (defualtVal.equals(Constants.RECORD_PASS_KERNEL)) {
			SystemDialog.showCueDialog(mContext, tips
					+ getResources().getString(R.string.defualt_set_up_kernel));
		} else if (defualtVal
				.equals(Constants.RECORD_PASS_API_UP_DOWN)) {
			SystemDialog
					.showCueDialog(
							mContext,
							tips
									+ getResources().getString(
											R.string.defualt_set_up_api_up_down));
		} else if (defualtVal.equals(Constants.RECORD_PASS_API_UP)) {
			SystemDialog
					.showCueDialog(
							mContext,
							tips
									+ getResources().getString(
											R.string.defualt_set_up_api_up));
		} else if (defualtVal.equals(Constants.RECORD_PASS_API_DOWN)) {
			SystemDialog
					.showCueDialog(
							mContext,
							tips
									+ getResources().getString(
											R.string.defualt_set_up_api_down));
		} else if (defualtVal.equals(Constants.RECORD_PASS_API_MIC)) {
			SystemDialog
					.showCueDialog(
							mContext,
							tips
									+ getResources().getString(
											R.string.defualt_set_up_api_mic));
		} else if (defualtVal
				.equals(Constants.RECORD_PASS_API_VOICE)) {
			SystemDialog
					.showCueDialog(
							mContext,
							tips
									+ getResources().getString(
											R.string.defualt_set_up_api_voice));
		} else if (defualtVal
				.equals(Constants.RECORD_PASS_API_CAMCORDER)) {
			SystemDialog
					.showCueDialog(
							mContext,
							tips
									+ getResources().getString(
											R.string.defualt_set_up_api_cam));
		} else if (defualtVal
				.equals(Constants.RECORD_PASS_API_DEFAULT)) {
			SystemDialog
					.showCueDialog(
							mContext,
							tips
									+ getResources().getString(
											R.string.defualt_set_up_api_default));
		} else if (defualtVal.equals(Constants.RECORD_PASS_ALSA)) {
			SystemDialog.showCueDialog(mContext, tips
					+ getResources().getString(R.string.defualt_set_up_alsa));
		}
	}

	/**
	 * Calls onCreateDialog directly, so a new dialog is built on every tap, preselected from the
	 * current apiVal. It is not shown once the activity is finishing, since the window may no
	 * longer accept it.
	 */
	private void showApiSet() {
		Dialog mDaDialog = onCreateDialog(SING_CHOICE_DIALOG);
		if (!CommonSetUpActivity.this.isFinishing()) {
			mDaDialog.show();
		}
	}

	/**
	 * Holds the last dialog built so the choice listener can close it after a selection.
	 */
	private Dialog dialog = null;

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case SING_CHOICE_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
			builder.setTitle("标准API音频设置"); // 设置标题

			com.garrezo.callrecorder.ui.CommonSetUpActivity.ChoiceOnClickListener choiceListener = new com.garrezo.callrecorder.ui.CommonSetUpActivity.ChoiceOnClickListener();
			// The preselected index comes from apiVal, and the choice listener stores a selection
			// as "3" plus its index. These two mappings must stay in step, or reopening the dialog
			// marks a different item. Any unknown value falls back to index 3.
			if (apiVal.equals(Constants.RECORD_PASS_API_UP_DOWN)) {
				builder.setSingleChoiceItems(R.array.hobby, 0, choiceListener);
			} else if (apiVal.equals(Constants.RECORD_PASS_API_DOWN)) {
				builder.setSingleChoiceItems(R.array.hobby, 1, choiceListener);
			} else if (apiVal.equals(Constants.RECORD_PASS_API_UP)) {
				builder.setSingleChoiceItems(R.array.hobby, 2, choiceListener);
			} else if (apiVal.equals(Constants.RECORD_PASS_API_MIC)) {
				builder.setSingleChoiceItems(R.array.hobby, 3, choiceListener);
			} else if (apiVal
					.equals(Constants.RECORD_PASS_API_DEFAULT)) {
				builder.setSingleChoiceItems(R.array.hobby, 4, choiceListener);
			} else if (apiVal.equals(Constants.RECORD_PASS_API_VOICE)) {
				builder.setSingleChoiceItems(R.array.hobby, 5, choiceListener);
			} else if (apiVal
					.equals(Constants.RECORD_PASS_API_CAMCORDER)) {
				builder.setSingleChoiceItems(R.array.hobby, 6, choiceListener);
			}else{
				builder.setSingleChoiceItems(R.array.hobby, 3, choiceListener);
			}
			dialog = builder.create(); // 创建对话框
			break;
		}
		return dialog;
	}

	/**
	 * Handles a pick in the API audio-source dialog. It saves both the API path and the chosen
	 * source, updates the radio label, and closes the dialog.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which;

		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;
			String[] hobbyStrings = getResources().getStringArray(R.array.hobby);
			System.out.println("你选择了  " + hobbyStrings[which] + "  which = " + which);

			mRBApi.setText("标准API(" + hobbyStrings[which] + ")");
			// For example, picking item 2 gives the tag "32". This tag becomes both the saved
			// audio source and the new apiVal.
			String intTag = "3" + which;
			apiVal = intTag;

			SharedPreferences.Editor data = getSharedPreferences("callrecorder", Context.MODE_PRIVATE)
					.edit();
			// The recording path is forced to API here, since a source can only be picked through
			// the API radio.
			data.putString("set_up_recording", Constants.RECORD_PASS_API);
			data.putString("set_up_api_audiosource", intTag);
			data.commit();

			if (!intTag.equals(defualtVal)
					&& !defualtVal.equals(Constants.RECORD_PASS_API_UP_DOWN)) {
				showDialogTips();// tips
			} else if (!intTag.equals(defualtVal) && !defualtVal.equals(Constants.RECORD_PASS_API_UP)) {
				showDialogTips();
			} else if (!intTag.equals(defualtVal) && !defualtVal.equals(Constants.RECORD_PASS_API_DOWN)) {
				showDialogTips();
			} else if (!intTag.equals(defualtVal) && !defualtVal.equals(Constants.RECORD_PASS_API_MIC)) {
				showDialogTips();
			} else if (!intTag.equals(defualtVal) && !defualtVal.equals(Constants.RECORD_PASS_API_DEFAULT)) {
				showDialogTips();
			} else if (!intTag.equals(defualtVal) && !defualtVal.equals(Constants.RECORD_PASS_API_VOICE)) {
				showDialogTips();
			} else if (!intTag.equals(defualtVal) && !defualtVal.equals(Constants.RECORD_PASS_API_CAMCORDER)) {
				showDialogTips();
			}

			// dialog is the field set in onCreateDialog, so this closes the most recently built
			// dialog.
			if (dialog != null) {
				dialog.cancel();
			}
		}

		public int getWhich() {
			return which;
		}
	}

	private final int SING_CHOICE_DIALOG = 1;

	/**
	 * Created with the activity on the main thread, so messages run there. It is used to show UI
	 * feedback from callbacks on other threads. Message 1 means root was not granted.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				SystemDialog.showSystemToast(mContext, R.string.root_get_cue);
				break;

			default:
				break;
			}
		}
	};
}
