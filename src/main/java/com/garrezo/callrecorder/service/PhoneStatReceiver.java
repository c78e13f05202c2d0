/*
 * Reacts to call broadcasts by deciding whether and how each call is recorded, and drives floating
 * overlay windows for prompts and recording status. A dialing or ringing broadcast goes through
 * isSenceRecord, which either asks whether to stop a scene recording in progress or passes
 * straight to receiveAndRecorder. receiveAndRecorder picks RECORD_UP, RECORD_LO or RECORD_NO from
 * the contact's own setting, the global preference or a manual prompt. START_RECORD and
 * STOP_RECORD intents go to CallRecorderService, and the idle state removes every overlay. Call
 * state that must span broadcasts lives in static fields, while preference values are reloaded on
 * every onReceive.
 */
package com.garrezo.callrecorder.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.autotest.AutoTestUtils;
import com.garrezo.callrecorder.business.RunLogThread;
import com.garrezo.callrecorder.channel.service.ChannelUploadReceiver;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.ui.HomeLocalRecording;
import com.garrezo.callrecorder.ui.HomeUpRecording;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.AlarmManagerUtil;
import com.garrezo.callrecorder.util.DeviceInfo;
import com.garrezo.callrecorder.util.LogUtils;
import com.garrezo.callrecorder.util.SystemTools;
import com.garrezo.callrecorder.vo.AutoTestInfo;
import com.garrezo.callrecorder.vo.ContactsInfo;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneStatReceiver extends BroadcastReceiver {
	public static final boolean DEBUG = true;
	public static final String TAG = "PhoneStatReceiver";

	/**
	 * Window manager used to add the recording or failure bubble; reassigned on each broadcast
	 * that shows it.
	 */
	private static WindowManager wm2;
	/**
	 * Choice for the current call, one of the RECORD_* values; static so that a choice made while
	 * dialing or ringing is still known to the later off-hook and idle broadcasts, and reset to
	 * RECORD_NO when the call ends.
	 */
	private static int recordType = -1;
	public static final int RECORD_NO = -1;
	public static final int RECORD_UP = 0;
	public static final int RECORD_LO = 1;

	/**
	 * Currently attached overlays, or null when not shown; the static close methods test for null,
	 * so closing one twice does nothing.
	 */
	public static View popView = null;
	public static View popViewRecording = null;
	public static View popSenceView = null;

	/**
	 * True after a dialing broadcast and false after ringing; decides at off-hook whether
	 * recording starts there, and at idle whether the log thread is stopped.
	 */
	private static boolean isCallOut = false;
	private static String incomingNumber = "";
	private String callOutNumber = "";
	/**
	 * Static so that a prompt button tapped later can reach the thread started when the call was
	 * dialed.
	 */
	private static RunLogThread mRunLogThread = null;
	/**
	 * Action this receiver treats as a recording-initialization failure: the recording bubble is
	 * replaced by the failure layout.
	 */
	public static final String STATU_CUE_ACTION_PHONE = "android.intent.action.recorder_faild_m";
	/**
	 * Set on dialing and at the first off-hook of an incoming call, cleared at idle; together with
	 * isCallOut it makes repeated off-hook broadcasts for an incoming call skip setup.
	 */
	private static boolean isCalling = false;
	/**
	 * One flag for all three overlays, so closing any one of them clears it even if another is
	 * still shown.
	 */
	private static boolean isPopViewShow = false;
	private Context mContext;

	private String RecordModel;
	private int uploadDataType = 1;
	private boolean recorderDelay = true;
	private boolean autoTest = false;
	private boolean isSpecCallRecorder;
	private String audioSource = "";

	/**
	 * 1 when a scene recording of the upload kind was running, 2 for the local kind, 0 for none;
	 * written by isSenceRecord and read by stopSenceRecord when the stop button is pressed.
	 */
	private int senceModel = 0;

	/**
	 * Finger offset inside the bubble at ACTION_DOWN and the latest raw touch position, written by
	 * the bubble's touch listener.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;

	/**
	 * Layout params shared by creatPopView, creatPopViewRecording and updatePopView; each assigns
	 * only the fields it lists, so values from an earlier call stay in place.
	 */
	private WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

	/**
	 * Per-contact recording choice; updated only when isPhoneInContact finds a match, otherwise it
	 * keeps its previous value.
	 */
	private String mContactRecorderType = "0";

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Preferences are read again on every broadcast, so a settings change applies from the
		// next call event on.
		getPreferences();

		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			isCalling = true;
			callOutNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			isCallOut = true;
			isSenceRecord(context, callOutNumber, true);

		} else if (intent.getAction().equals(STATU_CUE_ACTION_PHONE)) {
				Log.i(TAG, "录音初始化失败.......");
				  // The old bubble is removed first so the failure layout replaces it rather than
				  // adding a second window.
				  closePopViewRecording(context);
			   wm2 = (WindowManager) context
						.getSystemService(context.WINDOW_SERVICE);
				getPopwindowRecording(context, wm2, false);
				creatPopViewRecording(context, wm2);
			
		} else {
			// Any other action is resolved by asking TelephonyManager for the current call state
			// rather than reading the state from the intent.
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:// 手机空闲
				isCalling = false;
				closePopViewRecording(mContext);
				System.out.println("电话已经挂断.....................................");
				Log.i(TAG, "CALL_STATE_IDLE");
				// Only outgoing calls ever start the log thread, so only they stop it here.
				if (isCallOut) {
					stopRunLogThread();
				}
				closePopView(context);
				closePopSenceView(context);
				// Sent after every call ends, whether or not it was recorded.
				Intent startUploadChannel = new Intent(mContext, ChannelUploadReceiver.class);
				mContext.sendBroadcast(startUploadChannel);
				AlarmManagerUtil.pushIfFirstRecord(mContext);
				
				// RECORD_UP and RECORD_LO both send the same STOP_RECORD intent. recordType is then
				// reset, so its value does not carry over into the next call.
				switch (recordType) {
				case RECORD_NO:
					break;
				case RECORD_UP:
					stopRecord(context);
					break;
				case RECORD_LO:
					stopRecord(context);
					break;
				}
				recordType = RECORD_NO;
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 来电
				Log.i(TAG, "CALL_STATE_RINGING");
				incomingNumber = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				Log.e(TAG, "incomingNumber:" + incomingNumber);
				LogUtils.write(TAG,"incomingNumber:" + incomingNumber,true);
				// A missing number becomes an empty string, so the contact lookup and the prompt
				// always receive a non-null value.
				if(incomingNumber == null){
					incomingNumber = "";
				}
				isCallOut = false;	
				isSenceRecord(context, incomingNumber, false);
				closePopViewRecording(mContext);				
				System.out.println("电话已经挂断.CALL_STATE_RINGING....................................");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 电话接通
                // For an incoming call the first off-hook sets isCalling, and later off-hook
                // broadcasts in the same call are ignored so recording is not started twice;
                // outgoing calls always fall through.
                if(isCalling && !isCallOut){
                	Log.i(TAG, "isCalling。。。record continue。。。");
                	break;
                }else{
                	isCalling = true;
                	closePopViewRecording(context);
                 wm2 = (WindowManager) context
							.getSystemService(context.WINDOW_SERVICE);
            	getPopwindowRecording(context, wm2, true);
				creatPopViewRecording(context, wm2);

				Log.i(TAG, "CALL_STATE_OFFHOOK");
				if (isCallOut) {
					// On non-GSM phones the prompt and scene overlays are removed once, 15000 ms
					// after off-hook; on GSM they stay until a button or the idle state closes
					// them.
					if(!DeviceInfo.getPhoneType(mContext).equals("GSM")){
						 Timer timer = new Timer();  
					        TimerTask timerTask = new TimerTask(){  
					        @Override  
					        public void run() {  
					        	closePopSenceView(mContext);
								closePopView(mContext);
					        }  
					        };  
					        timer.schedule(timerTask, 15000);
					}
				} else {
					// Incoming call answered: prompts are closed and recording starts with the
					// type chosen while ringing; with RECORD_NO nothing starts.
					closePopSenceView(context);
					closePopView(context);
					switch (recordType) {
					case RECORD_NO:
						break;
					case RECORD_LO:
						startRecord(context, incomingNumber, RECORD_LO, false);
						break;
					case RECORD_UP:
						startRecord(context, incomingNumber, RECORD_UP, false);
						break;
					}
				}
				}
				System.out.println("电话已经接通.CALL_STATE_OFFHOOK....................................");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Asks any previous log thread to stop and drops it before starting a fresh one with this
	 * number and type.
	 */
	private void startRunLogThread(String phoneNum,int recordType){
		 if (mRunLogThread != null) {
			 mRunLogThread.requestKillRunLog();
			 mRunLogThread = null;
		 }
		 mRunLogThread = new RunLogThread();
		 mRunLogThread.setPhoneNumber(phoneNum, recordType);
		 mRunLogThread.start();		
	}
	/**
	 * Only requests the stop; the reference stays set, and the next start asks the same thread to
	 * stop again.
	 */
	private void stopRunLogThread(){
		if(mRunLogThread != null){
			mRunLogThread.requestKillRunLog();
		}
	}
	/**
	 * Removes the manual-choice prompt if it is attached and clears the shared flag.
	 */
	public static void closePopView(Context c) {
		if (popView != null) {
			WindowManager wm = (WindowManager) c
					.getSystemService(c.WINDOW_SERVICE);
			wm.removeView(popView);
			popView = null;
			isPopViewShow = false;
		}
	}
	public static void closePopViewRecording(Context c) {
		if (popViewRecording != null) {
			WindowManager wm = (WindowManager) c
					.getSystemService(c.WINDOW_SERVICE);
			wm.removeView(popViewRecording);
			popViewRecording = null;
			isPopViewShow = false;
		}
	}
	public static void closePopSenceView(Context c) {
		if (popSenceView != null) {
			WindowManager wm = (WindowManager) c
					.getSystemService(c.WINDOW_SERVICE);
			wm.removeView(popSenceView);
			popSenceView = null;
			isPopViewShow = false;
		}
	}
	/**
	 * Chooses the recording type for a number: a matching contact's own type wins; otherwise the
	 * global setting either shows the manual prompt or sets the type directly.
	 */
	private void receiveAndRecorder(Context context,String phoneNumber,boolean callOut){
		boolean isMatched = isPhoneInContact(mContext,phoneNumber);
		if(isMatched){
			System.out.println("通讯录中有这个号码........"+phoneNumber+" mContactRecorderType "+mContactRecorderType+" recordType = "+recordType);
		
			// If the contact's type matches none of the three constants, recordType keeps its
			// earlier value.
			if(mContactRecorderType.equals(Constants.RECORD_SELECT_AUTO_LOCAL)){
				recordType = RECORD_LO;
				Toast.makeText(mContext, "自动本地录", Toast.LENGTH_SHORT).show();
			}else if(mContactRecorderType.equals(Constants.RECORD_SELECT_AUTO_UP)){
				recordType = RECORD_UP;
				Toast.makeText(mContext, "自动存证录", Toast.LENGTH_SHORT).show();
			}else if(mContactRecorderType.equals(Constants.RECORD_SELECT_NO)){
				recordType = RECORD_NO;
				Toast.makeText(mContext, "自动全不录", Toast.LENGTH_SHORT).show();
			}
			// Only outgoing calls start here; incoming calls wait for off-hook. With the delay
			// setting the log thread receives the number and type, otherwise recording starts at
			// once.
			if(callOut && recordType != RECORD_NO){
	           if(recorderDelay){
					startRunLogThread(phoneNumber,recordType);	
				}else {
				   startRecord(mContext, phoneNumber, recordType, callOut);
			}
		   }
		}else {
			System.out.println("通讯录中没有这个号码........"+phoneNumber+" mContactRecorderType "+mContactRecorderType);
			
			// Manual mode: the prompt's buttons set recordType later.
			if(isManualRecord(context).equals(Constants.RECORD_SELECT_MANUAL)){
				WindowManager wm = (WindowManager) context
						.getSystemService(context.WINDOW_SERVICE);
				getPopwindow(context, phoneNumber, callOut, wm);
				creatPopView(context, wm);
				
				if(callOut){								
					if(recorderDelay){	
						// On GSM with delay, the log thread starts with RECORD_NO, and a prompt
						// button later hands it the chosen type through setPhoneNumber.
						if (DeviceInfo.getPhoneType(mContext).equals("GSM")) {													
							recordType = RECORD_NO;
							startRunLogThread(phoneNumber,recordType);
							}
					}
				}					
			}else {		
				if(isManualRecord(context).equals(Constants.RECORD_SELECT_AUTO_LOCAL)){
					recordType = RECORD_LO;
				}else if(isManualRecord(context).equals(Constants.RECORD_SELECT_AUTO_UP)){
					recordType = RECORD_UP;
				}else if(isManualRecord(context).equals(Constants.RECORD_SELECT_NO)){
					recordType = RECORD_NO;
				}
				if(callOut && recordType != RECORD_NO){
			           if(recorderDelay){		
							startRunLogThread(phoneNumber,recordType);	
						}else {
						   startRecord(mContext, phoneNumber, recordType, callOut);
					}
				   }				
			}
		}
	}
	/**
	 * Blocks the calling thread for DELAY_RECORD_TIME when delay is on, then sends START_RECORD
	 * with the number, type and all preference values; when the SD card check fails, no intent is
	 * sent.
	 */
	private void startRecord(Context context, String phoneNum, int type,boolean callOut) {
		if(recorderDelay){	
			SystemClock.sleep(Constants.DELAY_RECORD_TIME);//延迟录音
		}
		Log.e(TAG, "startRecord...");
		if(!checkSDCardSuccessed()){
			Log.e(TAG, "checkSDCard failed...");			
		}else {
		
		Intent service = new Intent(context, CallRecorderService.class);
		service.setAction("com.garrezo.callrecorder.service.START_RECORD");
		service.putExtra("phoneNum", phoneNum);
		service.putExtra("type", type);
		service.putExtra("RecordModel", RecordModel);
		service.putExtra("uploadDataType", uploadDataType);
		service.putExtra("audioSource", audioSource);
		service.putExtra("autoTest", autoTest);
		service.putExtra("callOut",callOut);
		service.putExtra("recorderDelay", recorderDelay);
		service.putExtra("isSpecCallRecorder", isSpecCallRecorder);
		context.startService(service);
		}
		
	}
	/**
	 * Sends STOP_RECORD to the same service that received START_RECORD.
	 */
	private void stopRecord(Context context) {
		Intent service = new Intent(context, CallRecorderService.class);
		service.setAction("com.garrezo.callrecorder.service.STOP_RECORD");
		context.startService(service);
	}
	/**
	 * Returns the global recording setting, or RECORD_SELECT_DEFAULT when none is stored; re-read
	 * on each comparison in receiveAndRecorder.
	 */
	private String isManualRecord(Context c) {		
		SharedPreferences sp = c.getSharedPreferences("callrecorder",
				c.MODE_PRIVATE);
		String manual = sp.getString("set_up_value", Constants.RECORD_SELECT_DEFAULT);
		return manual;
	}

	/**
	 * Checks whether a scene recording is already running; if so, it shows a prompt to stop it,
	 * otherwise it goes straight to the normal type choice.
	 */
	private void isSenceRecord(Context c,String phoneNumber,boolean callOut) {
		if (Constants.IS_UP_RECORDING) {
			senceModel = 1;
		} else if (Constants.IS_LOCAL_RECORDING) {
			senceModel = 2;		
		} else {
			senceModel = 0;
		}
		if (Constants.IS_UP_RECORDING || Constants.IS_LOCAL_RECORDING) {
			WindowManager wm = (WindowManager) c.getSystemService(c.WINDOW_SERVICE);
			getSencePopwindow(c,phoneNumber,callOut);
			popSenceView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));  
			
			// A local LayoutParams, separate from the wmlp field, so the scene prompt leaves the
			// bubble's position settings untouched.
			WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		    wmlp.type = WindowManager.LayoutParams.TYPE_PHONE;
		    wmlp.format = PixelFormat.RGBA_8888;
					
			 wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 控件的宽   
			 wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 控件的高  
		    wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			
			wm.addView(popSenceView, wmlp);
			
			// Same GSM-with-delay placeholder thread as in receiveAndRecorder, started now because
			// the type choice waits for the prompt.
			if(callOut){
				if(recorderDelay){	
					if (DeviceInfo.getPhoneType(mContext).equals("GSM")) {													
						recordType = RECORD_NO;
						startRunLogThread(phoneNumber,recordType);
						}
				}
			}
		} else {
			
			receiveAndRecorder(c, phoneNumber, callOut);
      }
    }
	/**
	 * Ends the scene recording named by senceModel with the same four calls for either recorder;
	 * with 0 it does nothing.
	 */
	private void stopSenceRecord(Context c){
		if (senceModel == 1) {
			HomeUpRecording.getInstance(c).stopRecording();
			HomeUpRecording.getInstance(c).finishRecrdong();
			HomeUpRecording.getInstance(c).finishAudio();
			HomeUpRecording.getInstance(c).setBeginStatu();
		}else if(senceModel == 2){
			HomeLocalRecording.getInstance(c).stopRecording();
			HomeLocalRecording.getInstance(c).finishRecrdong();
			HomeLocalRecording.getInstance(c).finishAudio();
			HomeLocalRecording.getInstance(c).setBeginStatu();
		}
	}
	/**
	 * Stop ends the scene recording, closes the prompt and then runs the normal type choice for
	 * the call; Continue only closes the prompt and leaves recordType as it was.
	 */
	private View getSencePopwindow(Context c, final String phoneNumber, final boolean callOut) {
		final Context context = c;
		final String phone = phoneNumber;
		final boolean call = callOut;
		popSenceView = LayoutInflater.from(c).inflate(R.layout.sence_popupwindow, null);
		Button btn1 = (Button) popSenceView.findViewById(R.id.popup_sence_stop);
		btn1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						stopSenceRecord(context);
						closePopSenceView(context);
						receiveAndRecorder(context, phone, call);
					}
				});
		Button btn2 = (Button) popSenceView.findViewById(R.id.popup_sence_continue);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopSenceView(context);
			}
		});
		isPopViewShow = true;
		return popSenceView;
	}

	/**
	 * Builds the manual-choice prompt showing the number and direction; each button closes the
	 * prompt and sets recordType, and for outgoing calls also starts recording or updates the log
	 * thread.
	 */
	private View getPopwindow(Context c, final String phoneNumber,
			final boolean callOut, WindowManager wm) {
		
		final Context contextF = c;
		final String phoneNumberF = phoneNumber;
		final boolean callOutF = callOut;
		popView = LayoutInflater.from(c).inflate(R.layout.call_popupwindow,
				null);
		TextView tv = (TextView) popView.findViewById(R.id.popup_tv);
		tv.setText(phoneNumber);
		TextView mCall = (TextView) popView.findViewById(R.id.popup_call_out);
		if (callOut){
			mCall.setText(R.string.txt_call_out);
		}else {
			mCall.setText(R.string.txt_call_in);
		}
		Button btn1 = (Button) popView.findViewById(R.id.popup_1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				closePopView(contextF);	
				recordType = RECORD_UP;				
				if(callOutF ){								
					if(recorderDelay){	
						if (DeviceInfo.getPhoneType(mContext).equals("GSM")) {													
							// Relies on mRunLogThread having been started by receiveAndRecorder
							// under the same GSM-and-delay condition.
							mRunLogThread.setPhoneNumber(phoneNumberF, recordType);
							}else {										
				        	startRecord(contextF, phoneNumberF, recordType,callOutF);
				        }
					}else {
						startRecord(contextF, phoneNumberF, recordType,callOutF);
					}
				}		
			}
		});

		Button btn2 = (Button) popView.findViewById(R.id.popup_2);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopView(contextF);	
				recordType = RECORD_LO;
				// Incoming calls only record the choice here; recording starts at off-hook.
				if(callOutF ){								
					if(recorderDelay){	
						if (DeviceInfo.getPhoneType(mContext).equals("GSM")) {													
							mRunLogThread.setPhoneNumber(phoneNumberF, recordType);			
							}else {										
				        	startRecord(contextF, phoneNumberF, recordType,callOutF);
				        }
					}else {
						startRecord(contextF, phoneNumberF, recordType,callOutF);
					}
				}				
			}
		});

		return popView;
	}

	/**
	 * Adds the prompt as a wrap-content phone-type window that neither takes focus nor blocks
	 * touches outside it.
	 */
	private void creatPopView(Context c, WindowManager wm) {
		isPopViewShow = true;
		wmlp.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmlp.format = PixelFormat.RGBA_8888;
		wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wm.addView(popView, wmlp);
	}
	private void creatPopViewRecording(Context ctx, WindowManager wm) {
		wmlp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmlp.format = PixelFormat.RGBA_8888;		
		DisplayMetrics metric = new DisplayMetrics();   
		wm.getDefaultDisplay().getMetrics(metric);
		int mWidth = metric.widthPixels; // 屏幕的宽
		// Places a 72 px square near the top-right corner: on a screen 1080 px wide x is 985, so
		// the bubble spans 985 to 1057 and leaves 23 px at the right edge.
		wmlp.x = mWidth - 95;
		wmlp.y = 75;
		wmlp.width = 72; // 控件的宽
		wmlp.height = 72; // 控件的高
		wmlp.gravity = Gravity.LEFT| Gravity.TOP; // 调整悬浮窗口至左上角
		 wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      
        wm.addView(popViewRecording, wmlp);
		isPopViewShow = true;
	}
	
	/**
	 * Moves a view so the touch point keeps its offset inside it: raw x 500 with start offset 30
	 * gives wmlp.x 470.
	 */
	private void updatePopView(float x,float y,float mTouchStartX,float mTouchStartY,Context c, WindowManager wm, View view){
    	if(wm !=null && wmlp != null){
		wmlp.x = (int) (x-mTouchStartX);
		wmlp.y = (int) (y-mTouchStartY);
		wm.updateViewLayout(view, wmlp);
    	}
	}
	/**
	 * flag false inflates the failure layout, true the recording layout; both get the same
	 * drag-tracking listener.
	 */
	private View getPopwindowRecording(Context c, WindowManager wm, boolean flag) {
	
		if(!flag){
			popViewRecording = LayoutInflater.from(c).inflate(
					R.layout.call_popupwindow_record_faild, null);
		}else {
			popViewRecording = LayoutInflater.from(c).inflate(
					R.layout.call_popupwindow_recording, null);
	}
		if (popViewRecording != null) {
			popViewRecording.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mTouchStartX = event.getX();
						mTouchStartY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						x = event.getRawX();
						// Raw coordinates are shifted up by 25 px before being stored.
						y = event.getRawY() - 25;
						break;
					case MotionEvent.ACTION_UP:
						x = event.getRawX();
						y = event.getRawY() - 25;

						mTouchStartX = mTouchStartY = 0;
						break;
					}
					// Returning true consumes every touch event on the bubble.
					return true;
				}
			});
		}

		return popViewRecording;
	}
	
	
	/**
	 * Looks the number up in contacts; a non-null contact name counts as a match, and the
	 * contact's type is then stored for receiveAndRecorder.
	 */
	private boolean isPhoneInContact(Context mContext,String phoneNum){
		boolean isContain = false;
		new ContactsDataFactory(mContext);
		ContactsInfo contactInfo = ContactsDataFactory.queryOneContactsByPhone(phoneNum);
		if(contactInfo.getContactName() != null){
			isContain = true;
			mContactRecorderType = contactInfo.getContactType().toString();
		}
		return isContain;
	}
	private void getPreferences() {
		SharedPreferences sp = mContext.getSharedPreferences("callrecorder",
				Context.MODE_PRIVATE);
		RecordModel = sp.getString("set_up_recording",Constants.RECORD_PASS_DEFAULT);
		// Upload type is stored as a string and parsed, so a non-numeric stored value makes
		// parseInt throw NumberFormatException.
		uploadDataType = Integer.parseInt(sp.getString("set_upload_type_value",Constants.UPLOAD_FILE_TYPE_FILE));
		recorderDelay = sp.getBoolean("is_delay_or_not", true);
		autoTest = sp.getBoolean("auto_test_switchers",false);
		audioSource = sp.getString("set_up_api_audiosource",Constants.RECORD_PASS_API_MIC);	
		isSpecCallRecorder = sp.getBoolean("is_sepcCallRecorder_or_not", false);
		Log.e(TAG, "audioSource:"+audioSource+"\trecorderDelay:"+recorderDelay+"\tautoTest:"+autoTest);
	}
	/**
	 * SDCard检测
	 */
	private boolean checkSDCardSuccessed() {
		// Returns true only when SystemTools reports a card; otherwise, with autoTest on, it
		// reports result 0 to AutoTestUtils with the user's mobile, the other party's number and a
		// timestamp in seconds.
		boolean issuccess = false;

		if (!SystemTools.sdCardIsExsit()) {
			if (autoTest) {
				AutoTestInfo tmp = new AutoTestInfo();
				tmp.setResult(0);
				tmp.setInfo("SD Card is not exsit!");
				tmp.setUser(((RecorderApplication) mContext
						.getApplicationContext()).getHttpArg().getMobile());
				tmp.setTo(isCallOut ? callOutNumber : incomingNumber);
				tmp.setTime(System.currentTimeMillis() / 1000L);
				AutoTestUtils.getInstance(mContext).setAutoTestInfo(tmp);
				AutoTestUtils.getInstance(mContext).start();
			}

		} else {
			issuccess = true;
		}
		return issuccess;
	}
}
