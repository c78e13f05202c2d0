/*
 * Drives a screen that records audio through SceneRecorderService, shows elapsed time as four
 * digit images, and lets the user play back or delete the last saved file. The record button
 * toggles through BTN_CODE between starting (service started, one-second handler tick begun) and
 * stopping (tick cancelled, service stopped, digits frozen). Broadcasts from the recorder deliver
 * the saved path and save state into fileNameString and isSaveEd, and the path is also kept in the
 * "listener_operate_filename_up" preferences, where the listen button reads it. isPause and
 * isSaveEd gate playback, delete and restart, while finishRecrdong zeroes the digits and clears
 * the stored path.
 */
package com.garrezo.callrecorder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.service.SceneRecorderService;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;

import java.io.File;

public class HomeUpRecording extends Activity {
	private LinearLayout mLinearLayout;
	private Context mContext;

	/**
	 * Next action of the record button: START_CODE before a start, incremented to END_CODE after a
	 * start, and set back to START_CODE by a stop or setBeginStatu.
	 */
	private int BTN_CODE = 1;

	private static final int START_CODE = 1;

	private static final int END_CODE = 2;

	private static final int SAVE_END = 3;

	private Button mBtn_Recording, nBtn_listener;

	private Button mBtn_save;

	private Button mBtn_delete;

	private ImageView mSec2_image;

	private ImageView mSec1_image;

	private ImageView mMin2_image;

	private ImageView mMin1_image;

	/**
	 * Indexed by a single digit; the tick logic keeps every counter within 0 to 9 (seconds tens
	 * within 0 to 5), so the index stays in range.
	 */
	private int[] array_image = { R.drawable.num_0, R.drawable.num_1,
			R.drawable.num_2, R.drawable.num_3, R.drawable.num_4,
			R.drawable.num_5, R.drawable.num_6, R.drawable.num_7,
			R.drawable.num_8, R.drawable.num_9, };

	/**
	 * mSec1 is the seconds units digit and mSec2 the seconds tens; note mSec1 is drawn into
	 * mSec2_image and mSec2 into mSec1_image.
	 */
	private int mSec1, mSec2;

	private int mMin1, mMin2;

	/**
	 * True whenever no recording is running: set false on start, true on stop and after a delete.
	 */
	private boolean isPause = true;

	private BroadcastReceiver mReceiver;

	/**
	 * Set in onCreate and handed out by getInstance.
	 */
	private static HomeUpRecording mhomeHomeLocalRecording = null;

	private String mListenerFileName = null;

	/**
	 * Registered for "listener_file_save_flagl"; it only marks the save as finished, without
	 * touching the path.
	 */
	private BroadcastReceiver mReceiverSaveEnd = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("保存完成广播已经收到..................");
			isSaveEd = true;
			
		}
	};

	/**
	 * Path of the last saved recording used by play and delete; cleared when a new recording
	 * starts and after a delete.
	 */
	private String fileNameString = null;

	// 录音文件是否已保存完成
	private boolean isSaveEd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mhomeHomeLocalRecording = this;
		initView();
		// Must follow initView, because it sets the background on mLinearLayout, which initView
		// looks up.
		getScreenPix();
	}

	private void initView() {
		setContentView(R.layout.home_local_recording);
		
		mLinearLayout = (LinearLayout)findViewById(R.id.ly_home_local);
		mContext = this;
		mMin1_image = (ImageView) findViewById(R.id.home_imageview01);
		mMin2_image = (ImageView) findViewById(R.id.home_imageview02);
		mSec1_image = (ImageView) findViewById(R.id.home_imageview04);
		mSec2_image = (ImageView) findViewById(R.id.home_imageview05);
		nBtn_listener = (Button) findViewById(R.id.btn_home_save);
		nBtn_listener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isPause) {
					SystemDialog.showCueDialog(mContext, "请先暂停再试听!");
				} else {
					// Playback uses the path persisted by the recorder broadcast, and copies it
					// into fileNameString so delete acts on the same file.
					SharedPreferences settings = getSharedPreferences(
							"listener_operate_filename_up", 0);
					mListenerFileName = settings.getString(
							"listener_operate_filename_key_up", "");
					fileNameString = mListenerFileName;
					System.out.println("我的试听  mListenerFileName = " + mListenerFileName);
					if (mListenerFileName == null || "".equals(mListenerFileName)
							|| !isPause) {
						SystemDialog.showCueDialog(mContext, "暂无录音文件!");
					} else {
						playRecording();
					}
				}
			}
		});

		mBtn_Recording = (Button) findViewById(R.id.btn_home_recording);
		mBtn_Recording.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login flags are reread on every tap; either one being true allows recording.
				getPreferesFile();
				if(is_save || is_login){
					// A running local recording blocks this screen's recorder entirely.
					if(!Constants.IS_LOCAL_RECORDING){
					switch (BTN_CODE) {
					case START_CODE:
						// A start is refused until the previous file's save has been reported by a
						// broadcast or reset by onResume.
						if (!isSaveEd) {
							SystemDialog.showCueDialog(mContext, "录音文件正在保存，请稍后！");
						} else {
							startRecording();
							BTN_CODE++;
							isPause = false;
							mBtn_Recording.setBackgroundResource(R.drawable.btn_home_stop_recording_on);
							mBtn_Recording.setEnabled(true);
						}
						break;
					case END_CODE:
						// Cleared before stopping so start and delete wait for the save-finished
						// broadcast.
						isSaveEd = false;
						stopRecording();
						BTN_CODE = START_CODE;
						isPause = true;
						mBtn_Recording.setBackgroundResource(R.drawable.btn_recording);
						
						break;
					case SAVE_END:
						playRecording();
						mBtn_Recording.setEnabled(true);
						break;
					default:
						break;
					}
					}else{
						SystemDialog.showCueDialog(mContext, "正在进行本地录音，请结束后再进行证保录音。");
					}
				}else{
					// Without login, opens LoginActivity with the unlogin_cue extra; during a
					// local recording the tap does nothing.
					if(!Constants.IS_LOCAL_RECORDING){
						Intent it = new Intent(mContext, LoginActivity.class);
					    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    it.putExtra("unlogin_cue", 1);
						mContext.startActivity(it);
					}
				}
				
			
			}
		});
		mBtn_delete = (Button) findViewById(R.id.btn_home_delete);
		mBtn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete needs all three: not recording, a known path and a finished save;
				// confirming removes the file if it exists and the database entry keyed by the
				// same path string.
				if (isPause && fileNameString != null && !"".equals(fileNameString) && isSaveEd) {
					mBtn_Recording.setEnabled(true);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeUpRecording.this);
					builder.setMessage("您确定删除这一项？").setTitle("友情提示").setNegativeButton(
							"取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									File file = new File(fileNameString);
									if (file.exists()) {
										file.delete();
									}
									RecorderApplication application = (RecorderApplication) mContext
											.getApplicationContext();
									DBMethodUtil dbMethodUtil = application
											.getDBMethodUtil();
									dbMethodUtil.removeCallRecorder(file
											.toString());
									SystemDialog.showCueDialog(mContext, "删除成功");
									mBtn_Recording
											.setBackgroundResource(R.drawable.btn_home_recorder_on);
									finishRecrdong();
									isPause = true;
									isSaveEd = true;
									fileNameString = null;
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
				// Each failed precondition shows its own cue; when the confirm dialog opened, none
				// of these conditions hold.
				if (!isPause) {
					SystemDialog.showCueDialog(mContext, "请先暂停录音再进行操!");
				}
				if(!isSaveEd){
					SystemDialog.showCueDialog(mContext, "录音文件正在保存，请稍后再试!");
				}
				// Fires when paused with no path, or when the path is empty whatever isPause is.
				if ((isPause && fileNameString == null) || "".equals(fileNameString)) {
					SystemDialog.showCueDialog(mContext, "暂无录音文件!");
				}

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A fresh receiver is built on every onStart and unregistered in onStop, so registrations
		// stay paired.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				fileNameString = intent.getStringExtra("filename");
				// Only a file in the upload recordings folder is taken as the recording.
				if (fileNameString != null && !new File(Environment.getExternalStorageDirectory(),
						getString(R.string.sdcard_dir_senceup)).equals(new File(fileNameString).getParentFile())) {
					fileNameString = null;
				}
				// Save state comes from the broadcast, and is false when the extra is absent.
				isSaveEd = intent.getBooleanExtra("isSaveEnd", false);
				// Only an accepted path is persisted, overwriting the one the listen button will
				// play.
				if (fileNameString != null) {
					System.out.println("保存  \tisSaveEd = " + isSaveEd + "  fileNameString = " + fileNameString);
					SharedPreferences sp = getSharedPreferences(
							"listener_operate_filename_up", 0);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("listener_operate_filename_key_up",
							fileNameString);
					editor.commit();
				}

			}
		};
		IntentFilter myIntentFilter = new IntentFilter();
		// Both actions are handled by this receiver in the same way.
		myIntentFilter.addAction("com.liuxian.action.RECORDER_OVER");
		myIntentFilter.addAction("listener_operate_flagl");
		registerReceiver(mReceiver, myIntentFilter);
		IntentFilter myIntentFilter2 = new IntentFilter();
		myIntentFilter2.addAction("listener_file_save_flagl");
		registerReceiver(mReceiverSaveEnd, myIntentFilter2);

	}

	@Override
	protected void onResume() {
		// Returning to the screen forces the save state to finished, so start and delete are
		// allowed again even if no save broadcast arrived.
		isSaveEd = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void playRecording() {
		SystemTools.PlayMusic(this, new File(fileNameString));
	}

	/**
	 * Message 1 is the one-second tick that advances the clock; message 2 zeroes the display and
	 * the stored path.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 每秒计时一次，计到99:59后不再递增
				if(!(mMin2 == 9 && mMin1 == 9 && mSec2 == 5 && mSec1 == 9)){
					mSec1++;
				}
				if (mSec1 == 10) {
					if (mMin2 != 9 || mMin1 != 9 || mSec2 != 5) {
						mSec1 = 0;
						mSec2++;
					}
				}
				if (mSec2 == 6) {
					if (mMin2 != 9 || mMin1 != 9) {
					mSec2 = 0;
						mMin1++;
					}
				}
				if (mMin1 == 10) {
					if (mMin2 != 9) {
						mMin1 = 0;
						mMin2++;
					}
				}

				mSec2_image.setBackgroundResource(array_image[mSec1]);
				mSec1_image.setBackgroundResource(array_image[mSec2]);
				mMin2_image.setBackgroundResource(array_image[mMin1]);
				mMin1_image.setBackgroundResource(array_image[mMin2]);

				// The tick reschedules itself, so it runs until removeMessages(1) in stopRecording
				// or onDestroy.
				handler.sendEmptyMessageDelayed(1, 1000);
				break;
			case 2:
				// 调用结束录音的方法
				finishRecrdong();

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Clears the previous display and path, then schedules the first tick, so 00:01 shows one
	 * second after the service is started.
	 */
	public void startRecording() {
		finishRecrdong();
		fileNameString = null;
		Constants.IS_UP_RECORDING = true;
		handler.sendEmptyMessageDelayed(1, 1000);
		initializeAudio();
	}

	public void stopRecording() {
		// Ticking stops before the service does; pauseRecorder then redraws the current digits, so
		// the elapsed time stays visible after stopping.
		handler.removeMessages(1);
		Constants.IS_UP_RECORDING = false;
		finishAudio();
		pauseRecorder();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mReceiver);
		unregisterReceiver(mReceiverSaveEnd);
	}

	/**
	 * Returns the activity stored by onCreate; if none exists yet, it builds one with new.
	 */
	public static HomeUpRecording getInstance(Context c) {
		if (mhomeHomeLocalRecording == null) {
			mhomeHomeLocalRecording = new HomeUpRecording();
		}
		return mhomeHomeLocalRecording;
	}

	/**
	 * Touches mBtn_Recording, so it is only usable after initView has run.
	 */
	public void setBeginStatu() {
		BTN_CODE = START_CODE;
		mBtn_Recording.setBackgroundResource(R.drawable.btn_home_recorder_on);
	}

	/**
	 * 结束录音方法
	 * */
	public void finishRecrdong() {
		// Only the display and the stored path are reset; the recorder service is stopped
		// separately by finishAudio.
		mSec1 = 0;
		mSec2 = 0;
		mMin1 = 0;
		mMin2 = 0;

		mSec2_image.setBackgroundResource(array_image[0]);
		mSec1_image.setBackgroundResource(array_image[0]);
		mMin2_image.setBackgroundResource(array_image[0]);
		mMin1_image.setBackgroundResource(array_image[0]);
		SharedPreferences sp = getSharedPreferences(
				"listener_operate_filename_up", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("listener_operate_filename_key_up", "");
		editor.commit();
	}

	/**
	 * 开启录音服务
	 * */
	private void initializeAudio() {
		Intent service = new Intent(this, SceneRecorderService.class);
		service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The service reads the type extra; this screen always sends 2.
		service.putExtra("type", 2);
		startService(service);

	}

	public void finishAudio() {
		Intent service = new Intent(this, SceneRecorderService.class);
		stopService(service);
	}

	private void pauseRecorder() {
		mSec2_image.setBackgroundResource(array_image[mSec1]);
		mSec1_image.setBackgroundResource(array_image[mSec2]);
		mMin2_image.setBackgroundResource(array_image[mMin1]);
		mMin1_image.setBackgroundResource(array_image[mMin2]);
	}

	/**
	 * Refreshed by getPreferesFile on each record tap; is_save comes from the "auto_loginin" key.
	 */
	private boolean is_save = false;
	private boolean is_login = false;
	private void getPreferesFile(){
		SharedPreferences sp = getSharedPreferences(
				"callrecorder", 0);
		is_save = sp.getBoolean("auto_loginin", false);
		is_login = sp.getBoolean("is_login", false);
	}
	
	private void writePreferesFile() {
		SharedPreferences sp = getSharedPreferences(
				"callrecorder", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_sence_recording", Constants.IS_UP_RECORDING);
		editor.commit();
	}

	private void getScreenPix() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float w = dm.widthPixels;
		float h = dm.heightPixels;
		// Example: a 960x540 screen gets the 960_540 background, while 800x480 gets the default
		// one, because its height is not above 800.
		if(h > 800 && w > 480 ){
			mLinearLayout.setBackgroundResource(R.drawable.home_up_bg_repeat_960_540);
		}else{
			mLinearLayout.setBackgroundResource(R.drawable.home_up_bg_repeat);
		}
		
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are dropped so the handler does not redraw views after destroy; the
		// display and path are cleared only when not recording.
		handler.removeMessages(1);
		if (isPause) {
			finishRecrdong();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// Coming back while not recording clears the previous elapsed time and the stored path
		// before the screen shows again.
		if (isPause) {
			finishRecrdong();
		}
		super.onRestart();
	}

}
