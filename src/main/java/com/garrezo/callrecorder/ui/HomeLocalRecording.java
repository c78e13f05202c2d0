/*
 * Runs a local voice-recording screen. A single button alternates between starting and stopping
 * SceneRecorderService, while a Handler ticks a four-digit mm:ss counter drawn with digit images.
 * When a broadcast reports a saved file inside the local recordings folder, its path is stored in
 * the private preferences file listener_operate_filename. The listen button later reads that path
 * into fileNameString for playback and deletion. isPause gates listen and delete, so they act only
 * while no recording is running. finishRecrdong resets both the counter and the stored path
 * whenever a recording starts, a file is deleted, or the screen is restarted or destroyed while
 * paused.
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

public class HomeLocalRecording extends Activity {
	private final static int START_CODE = 1;
	private final static int END_CODE = 2;

	/**
	 * Holds which action the record button performs next: START_CODE starts a recording and moves
	 * it to END_CODE, and END_CODE stops the recording and moves it back.
	 */
	private int BTN_CODE = 1;

	private static HomeLocalRecording mHomeLocalActivity = null;

	private LinearLayout mLinearLayout;

	private Context mContext;

	private Button mBtn_Recording, mBtn_delete, nBtn_listener, mBtn_save;

	private ImageView mMin1_image, mMin2_image, mSec1_image, mSec2_image,
			mImageView;
	private BroadcastReceiver mReceiver;

	private String mListenerFileName = null;

	/**
	 * True while no recording is running; it starts true, is set false on start and true on stop,
	 * and gates the listen and delete buttons.
	 */
	private boolean isPause = true;

	/**
	 * Counter digits: mSec1 is the seconds units, mSec2 the seconds tens (0 to 5), mMin1 the
	 * minutes units and mMin2 the minutes tens, so 07:42 is mMin2=0, mMin1=7, mSec2=4, mSec1=2.
	 */
	private int mMin1, mMin2, mSec1, mSec2;

	/**
	 * Indexed directly by a digit value, so every counter digit must stay within 0 to 9 to keep
	 * the index in range.
	 */
	private int[] array_image = { R.drawable.num_0, R.drawable.num_1,
			R.drawable.num_2, R.drawable.num_3, R.drawable.num_4,
			R.drawable.num_5, R.drawable.num_6, R.drawable.num_7,
			R.drawable.num_8, R.drawable.num_9 };

	/**
	 * Path of the recording that playback and delete act on; it is set from the broadcast or from
	 * preferences and cleared after a delete.
	 */
	private String fileNameString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHomeLocalActivity = this;

		initView();
		getScreenPix();
	}

	private void initView() {
		setContentView(R.layout.home_local_recording);
		mImageView = (ImageView) findViewById(R.id.imageView1);

		mContext = this;

		mLinearLayout = (LinearLayout) findViewById(R.id.ly_home_local);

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
					// Reads back the path the receiver saved; an empty string means no accepted
					// recording has arrived since the last reset.
					SharedPreferences settings = getSharedPreferences(
							"listener_operate_filename", Activity.MODE_PRIVATE);
					mListenerFileName = settings.getString(
							"listener_operate_filename_key", "");
					// Copying the path into fileNameString is what makes the delete button target
					// this same file.
					fileNameString = mListenerFileName;

					System.out.println("我的试听  mListenerFileName = "
							+ mListenerFileName);
					if (mListenerFileName != null
							&& !"".equals(mListenerFileName) && isPause)
						playRecording();
					else
						SystemDialog.showCueDialog(mContext, "暂无录音文件!");
				}
			}
		});

		mBtn_Recording = (Button) findViewById(R.id.btn_home_recording);
		mBtn_Recording.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Constants.IS_UP_RECORDING) {
					// Each tap flips between start and stop, so two taps take BTN_CODE from
					// START_CODE to END_CODE and back to START_CODE.
					switch (BTN_CODE) {
					case START_CODE:
						startRecording();
						BTN_CODE++;
						isPause = false;
						mBtn_Recording
								.setBackgroundResource(R.drawable.btn_home_stop_recording_on);
						mBtn_Recording.setEnabled(true);
						break;
					case END_CODE:
						// fileNameString is not set here; a new path only comes from the broadcast
						// receiver.
						stopRecording();
						BTN_CODE = START_CODE;
						isPause = true;
						mBtn_Recording
								.setBackgroundResource(R.drawable.btn_recording);

						break;
					case 3:
						playRecording();
						mBtn_Recording.setEnabled(true);
						break;

					default:
						break;
					}
				}
			}
		});

		mBtn_delete = (Button) findViewById(R.id.btn_home_delete);
		mBtn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog appears only when no recording is running and a path is
				// known.
				if (isPause && fileNameString != null
						&& !"".equals(fileNameString)) {

					mBtn_Recording.setEnabled(true);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeLocalRecording.this);
					builder.setMessage("您确定删除这一项？").setTitle("友情提示")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface arg0,
												final int arg1) {
											arg0.cancel();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												int id) {

											File file = new File(
													fileNameString);
											if (file.exists()) {
												file.delete();
											}

											// The database row is removed by the same path string
											// even when the file was already missing on disk.
											RecorderApplication application = (RecorderApplication) mContext
													.getApplicationContext();
											DBMethodUtil dbMethodUtil = application
													.getDBMethodUtil();
											dbMethodUtil
													.removeCallRecorder(file
															.toString());

											SystemDialog.showCueDialog(
													mContext, "删除成功");
											mBtn_Recording
													.setBackgroundResource(R.drawable.btn_home_recorder_on);

											// Resets the counter to 00:00 and clears the stored
											// path, so the listen button then reports no file.
											finishRecrdong();
											isPause = true;
											fileNameString = null;
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
				if (!isPause) {
					SystemDialog.showCueDialog(mContext, "请先暂停录音再进行操!");
				}
				if (isPause && fileNameString == null
						|| "".equals(fileNameString)) {
					SystemDialog.showCueDialog(mContext, "暂无录音文件!");
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The receiver is created and registered on every onStart and unregistered in onStop, so a
		// broadcast arriving while the screen is stopped is not received.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				fileNameString = intent.getStringExtra("filename");
				// Only a file in the local recordings folder is taken as the recording.
				if (fileNameString != null && !new File(Environment.getExternalStorageDirectory(),
						getString(R.string.sdcard_dir_sencelocal)).equals(new File(fileNameString).getParentFile())) {
					// The parent check uses File.equals, which compares abstract paths without
					// resolving them, so a path written in another form than the external storage
					// directory plus the folder name is rejected.
					fileNameString = null;
				}
				// The toast is shown even when the path was missing or rejected.
				SystemDialog.showSystemToast(mContext, "录音文件保存成功!");
				// Only an accepted path is persisted, and it overwrites any earlier one.
				if (fileNameString != null) {
					SharedPreferences sp = HomeLocalRecording.this
							.getSharedPreferences(
									"listener_operate_filename",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("listener_operate_filename_key",
							fileNameString);
					editor.commit();
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter();
		// Both actions are handled identically by the same receiver.
		myIntentFilter.addAction("com.example.action.RECORDER_OVER");
		myIntentFilter.addAction("listener_operate_flagl");
		registerReceiver(mReceiver, myIntentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Plays whatever fileNameString holds; the listen button checks that the path is non-empty
	 * before calling this.
	 */
	public void playRecording() {
		SystemTools.PlayMusic(this, new File(fileNameString));
	}

	/**
	 * Clears the previous counter and stored path, schedules the first tick one second out, then
	 * starts the service with type 3.
	 */
	private void startRecording() {
		Constants.IS_LOCAL_RECORDING = true;
		finishRecrdong();

		// Message 1 is the tick handled by handler, which re-posts it every second.
		handler.sendEmptyMessageDelayed(1, 1000);
		initializeAudio();
	}

	public void stopRecording() {
		// START_CODE equals the tick message value 1, so this drops the pending tick and halts the
		// counter.
		handler.removeMessages(START_CODE);
		pauseRecorder();
		Constants.IS_LOCAL_RECORDING = false;
		finishAudio();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mReceiver);

	}

	/**
	 * Writing an empty string, rather than removing the key, is what the listen button treats as
	 * having no file.
	 */
	public void finishRecrdong() {
		mSec1 = 0;
		mSec2 = 0;
		mMin1 = 0;
		mMin2 = 0;
		mSec2_image.setBackgroundResource(array_image[0]);
		mSec1_image.setBackgroundResource(array_image[0]);
		mMin2_image.setBackgroundResource(array_image[0]);
		mMin1_image.setBackgroundResource(array_image[0]);

		SharedPreferences sp = getSharedPreferences(
				"listener_operate_filename", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("listener_operate_filename_key", "");
		editor.commit();
	}

	/**
	 * Redraws the digits as they currently stand, using the same digit-to-image mapping as the
	 * tick handler.
	 */
	private void pauseRecorder() {
		mSec2_image.setBackgroundResource(array_image[mSec1]);
		mSec1_image.setBackgroundResource(array_image[mSec2]);
		mMin2_image.setBackgroundResource(array_image[mMin1]);
		mMin1_image.setBackgroundResource(array_image[mMin2]);

	}

	/**
	 * The service is started with extra type set to 3; finishAudio stops it through stopService
	 * with the same component.
	 */
	private void initializeAudio() {
		Intent mIntent = new Intent(HomeLocalRecording.this,
				SceneRecorderService.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("type", 3);
		startService(mIntent);
	}

	public void finishAudio() {
		Intent mIntent = new Intent(HomeLocalRecording.this,
				SceneRecorderService.class);
		stopService(mIntent);
	}

	public static HomeLocalRecording getInstance(Context c) {
		if (mHomeLocalActivity == null) {
			mHomeLocalActivity = new HomeLocalRecording();
		}
		return mHomeLocalActivity;
	}

	public void setBeginStatu() {
		BTN_CODE = START_CODE;
		isPause = false;
		mBtn_Recording.setBackgroundResource(R.drawable.btn_home_recorder_on);
	}

	/**
	 * The larger background is chosen only when both checks pass strictly: a 960×540 screen gets
	 * it, while an 800×480 screen does not.
	 */
	private void getScreenPix() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float w = dm.widthPixels;
		float h = dm.heightPixels;
		if (h > 800 && w > 480) {
			mLinearLayout
					.setBackgroundResource(R.drawable.home_local_bg_repeat_960_540);
		} else {
			mLinearLayout.setBackgroundResource(R.drawable.home_up_bg_repeat_3);
		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
			case START_CODE:
				System.out.println("paramMessage.what " + paramMessage.what);

				mImageView
						.setBackgroundResource(R.drawable.btn_check_off_holo_light);
				myHandler.sendEmptyMessageDelayed(END_CODE, 1000);
				break;
			case END_CODE:
				System.out.println("paramMessage.what " + paramMessage.what);

				mImageView
						.setBackgroundResource(R.drawable.btn_check_on_holo_light);
				myHandler.sendEmptyMessageDelayed(START_CODE, 1000);

				break;
			default:
				break;
			}
		}
	};

	// Advances the mm:ss display once a second, stopping at 99:59.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The seconds units only advance below 99:59; at 99:59 every condition fails, so
				// the digits stay frozen even though ticks keep being posted.
				if (mMin2 != 9 || mMin1 != 9 || mSec2 != 5 || mSec1 != 9)
					mSec1++;

				// Carries ripple upward: from 09:59 the seconds units become 10 and reset to 0,
				// making the seconds tens 6, which resets and makes the minutes units 10, which
				// resets and makes the minutes tens 1, giving 10:00.
				if (mSec1 == 10
						&& (mMin2 != 9 || mMin1 != 9 || mSec2 != 5)) {
					mSec1 = 0;
					mSec2++;
				}

				if (mSec2 == 6 && (mMin2 != 9 || mMin1 != 9)) {
					mSec2 = 0;
					mMin1++;
				}

				if (mMin1 == 10 && mMin2 != 9) {
					mMin1 = 0;
					mMin2++;
				}

				mSec2_image.setBackgroundResource(array_image[mSec1]);
				mSec1_image.setBackgroundResource(array_image[mSec2]);
				mMin2_image.setBackgroundResource(array_image[mMin1]);
				mMin1_image.setBackgroundResource(array_image[mMin2]);
				// Re-posting is what keeps the counter running; stopRecording removes this message
				// to halt it.
				handler.sendEmptyMessageDelayed(START_CODE, 1000);
				break;
			case 2:
				finishRecrdong();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		// When paused, only the display and stored path are reset; if a local recording is still
		// running, it is stopped, which also stops the service.
		if (isPause) {
			finishRecrdong();
		} else if (Constants.IS_LOCAL_RECORDING) {
			stopRecording();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// Returning to a paused screen starts again from 00:00 with no stored file.
		if (isPause) {
			finishRecrdong();
		}
		super.onRestart();
	}
}
