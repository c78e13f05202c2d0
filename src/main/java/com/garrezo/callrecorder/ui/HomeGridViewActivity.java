/*
 * Home screen of a call recorder: a grid whose first seven positions open the app's screens, a
 * login button that shows a masked account name, and a dial button. On creation it seeds recorder
 * defaults in the shared "callrecorder" preferences. These come from a recorder type saved earlier
 * or, if none is saved, from a bundled XML list of phone models parsed on a worker thread. It then
 * queues a tip dialog, shown while the "lead" flag is true, whose text is also stored as message
 * records. One main-thread Handler receives these dialog requests and also runs delayed jobs:
 * statistics and channel upload broadcasts and a database backup.
 */
package com.garrezo.callrecorder.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrezo.callrecorder.adapter.HomeGridViewAdapter;
import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.backup.DBbackupThread;
import com.garrezo.callrecorder.channel.service.ChannelUploadReceiver;
import com.garrezo.callrecorder.contacts.ui.ContactsActivity;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.more.ui.MoreActivity;
import com.garrezo.callrecorder.pay.ui.AccountInfoActivity;
import com.garrezo.callrecorder.service.PullingService;
import com.garrezo.callrecorder.stat.service.StatInfoReceiver;
import com.garrezo.callrecorder.umeng.ActivityUmengExchange;
import com.garrezo.callrecorder.util.AlarmManagerUtil;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;
import com.garrezo.callrecorder.util.XmlParser;
import com.garrezo.callrecorder.vo.MessageInfo;
import com.garrezo.callrecorder.vo.MobileTypeInfo;
import com.umeng.update.UmengUpdateAgent;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Registers itself with RecorderApplication in onCreate, so the exit path in dispatchKeyEvent can
 * finish it along with the other tracked activities.
 */
public class HomeGridViewActivity extends BaseActivity {

	/**
	 * Boxed constants compared against the grid position in GridItemClickListener; == unboxes
	 * them, so position 3 matches NUM_THREE.
	 */
	private static Integer NUM_ZERO = 0;
	private static Integer NUM_ONE = 1;
	private static Integer NUM_TWO = 2;
	private static Integer NUM_THREE = 3;
	private static Integer NUM_FOUR = 4;
	private static Integer NUM_FIVE = 5;
	private static Integer NUM_SIX = 6;

	private GridView mGridView;
	private Context mContext;
	private HomeGridViewAdapter homeGridViewAdapter;
	private Button loginRegisterBtn, callPhoneBtn;
	private boolean mAutoLogin; // 是否自动登录
	private String mUserName;
	private String mModel; // 手机型号
	private String mMobileType; // 手机类别
	/**
	 * Recorder type saved under "is_recorder_type_no_login"; an empty value sends getRecorderModel
	 * to the XML lookup instead.
	 */
	private String recorderModelFromLogin;
	private TextView titleText;
	/**
	 * Asset opened by XMLParserThread and parsed into MobileTypeInfo entries.
	 */
	private String xmlPath = "mobilerecorderinfo.xml";
	// 手机型号是否在机型列表中,默认是false
	private boolean inNoinList = false;
	private Button wangzhiBtn;
	/**
	 * Copy of the "is_login" intent extra, set by getRecorderType and
	 * getUserInfoFromSharedPreferences; stays false when the intent has no extras.
	 */
	private boolean isLoginFlag = false;

	/**
	 * Order matters here. initView must run before getUserInfoFromSharedPreferences, which sets
	 * the text of loginRegisterBtn. The phone type and model must be read before getRecorderModel,
	 * whose worker thread compares them with the XML entries.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecorderApplication.add(this);
		setContentView(R.layout.grid_layout);
		mContext = this;

		// Asks the update agent to check for a new version and show its own prompt.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.update(mContext);

		initView();
		getUserInfoFromSharedPreferences();

		mMobileType = SystemTools.getTelType();
		mModel = SystemTools.getTelModel();

		// 是否存在配置文件
		getRecorderModel();

		getRecorderType();

		// Message 4 fires after 3 minutes: it broadcasts the statistics upload and then queues
		// message 7 for the channel upload 3 seconds later. Message 6, queued next, starts the
		// database backup after one minute.
		mHandle.sendEmptyMessageDelayed(4, 180000L);

		// 数据库备份
		mHandle.sendEmptyMessageDelayed(6, 60000L);

		// Both conditions must hold, so a uid stored from an earlier session does not start the
		// pulling service unless this launch says the user is logged in.
		boolean isLogin = getIntent().getBooleanExtra("is_login", false);
		String uid = getSharedPreferences("callrecorder",
				Context.MODE_PRIVATE).getString("uid", null);

		if (isLogin && uid != null) {
			Intent pulling = new Intent(this, PullingService.class);
			pulling.putExtra("extra_pulling_category", 1);
			startService(pulling);
		}

		RecorderApplication.setLoginFlag(isLogin);
		AlarmManagerUtil.setAlarmFor3DaysNoRegIfFristLaunch(this);
	}

	/**
	 * Seeds "set_up_value" only when the intent carries extras and the user has never picked a
	 * value ("set_up_value_click" false). A logged-in launch always writes RECORD_SELECT_AUTO_UP,
	 * even over an existing value. A launch without login writes RECORD_SELECT_AUTO_LOCAL only
	 * when nothing is stored yet. Example: logged out, not clicked, AUTO_UP already stored: the
	 * value is left as is.
	 */
	private void getRecorderType(){
		if (getIntent().getExtras() != null) {
			isLoginFlag = getIntent().getExtras().getBoolean(
					"is_login", false);
			SharedPreferences sp = this.getSharedPreferences(
					"callrecorder",
					Context.MODE_PRIVATE);
			
			String num = sp.getString("set_up_value", "");
			boolean isClick = sp.getBoolean("set_up_value_click", false);
			if(isLoginFlag&&isClick==false){
				//默认跟随系统
				SharedPreferences.Editor data = getSharedPreferences(
						"callrecorder",
						Context.MODE_PRIVATE).edit();
				data.putString("set_up_value", Constants.RECORD_SELECT_AUTO_UP);
				// Keeping the click flag false lets later launches keep rewriting this default
				// until something sets the flag true.
				data.putBoolean("set_up_value_click", false);
				data.commit();
			}else if(isLoginFlag == false && isClick ==false && (num.equals("") || ""==num)){
				SharedPreferences.Editor data = getSharedPreferences(
						"callrecorder",
						Context.MODE_PRIVATE).edit();
				data.putString("set_up_value", Constants.RECORD_SELECT_AUTO_LOCAL);
				data.putBoolean("set_up_value_click", false);
				data.commit();
			}
		}
	}
	/**
	 * 获取本地保存的录音机配置类型和延时录音类型，如果存在则直接获取数据而不需要解析 xml文件了。
	 */
	private void getRecorderModel() {
		// A non-empty saved recorder type skips the XML parse: delay and recorder defaults are
		// written from it and message 3 requests the tip after 2 seconds. Otherwise
		// XMLParserThread does the lookup and posts message 2 and/or 1.
		SharedPreferences sp = getSharedPreferences(
				"callrecorder", Context.MODE_PRIVATE);
		recorderModelFromLogin = sp.getString(
				"is_recorder_type_no_login", "");

		boolean isDelay = sp.getBoolean("is_delay_or_not", false);
		// 如果本地已经存在了数据
		if (recorderModelFromLogin != null
				&& !"".equals(recorderModelFromLogin)) {
			// The flag read from "is_delay_or_not" is written back to the same key, so the only
			// visible effect is storing false when the flag was absent and "is_delay_or_not_TWO"
			// is empty.
			setDefaultDelayValue(isDelay);
			if (recorderModelFromLogin
					.equals(Constants.RECORD_PASS_API_UP_DOWN)) {
				setDefaultRecorderType(Constants.RECORD_PASS_API_UP_DOWN);
			} else if (recorderModelFromLogin.equals(Constants.RECORD_PASS_API_UP)) {
				setDefaultRecorderType(Constants.RECORD_PASS_API_UP);
			} else if (recorderModelFromLogin
					.equals(Constants.RECORD_PASS_API_DOWN)) {
				setDefaultRecorderType(Constants.RECORD_PASS_API_DOWN);
			} else if (recorderModelFromLogin.equals(Constants.RECORD_PASS_API_MIC)) {
				setDefaultRecorderType(Constants.RECORD_PASS_API_MIC);
			} else if (recorderModelFromLogin.equals(Constants.RECORD_PASS_API_DEFAULT)) {
				setDefaultRecorderType(Constants.RECORD_PASS_API_DEFAULT);
			} else if (recorderModelFromLogin.equals(Constants.RECORD_PASS_API_VOICE)) {
				setDefaultRecorderType(Constants.RECORD_PASS_API_VOICE);
			} else if (recorderModelFromLogin
					.equals(Constants.RECORD_PASS_API_CAMCORDER)) {
				setDefaultRecorderType(Constants.RECORD_PASS_API_CAMCORDER);
			} else if (recorderModelFromLogin.equals(Constants.RECORD_PASS_ALSA)) {
				setDefaultRecorderType(Constants.RECORD_PASS_ALSA);
			} else if (recorderModelFromLogin.equals(Constants.RECORD_PASS_KERNEL)){
				setDefaultRecorderType(Constants.RECORD_PASS_KERNEL);
			} else {
				// Any saved value not matched by the chain above falls back to
				// RECORD_PASS_SPEAKER.
				setDefaultRecorderType(Constants.RECORD_PASS_SPEAKER);
			}
			// The message carries the raw saved string rather than the mapped type. For a value
			// matching no branch in showDialogMobelType, no dialog is shown and only the model
			// prefix is stored.
			Message msg = new Message();
			msg.what = 3;
			msg.obj = recorderModelFromLogin;
			mHandle.sendMessageDelayed(msg, 2000);
		} else {// 如果本地没有保存具体机型的配置
			// The parse runs off the main thread; its results reach the UI only through mHandle
			// messages.
			new Thread(new XMLParserThread()).start();
		}
	}

	/**
	 * Created in a field initializer on the activity's thread, so handleMessage runs on the main
	 * thread and may show dialogs. Codes: 1 model not listed, 2 model found in XML, 3 saved type,
	 * 4 statistics broadcast, 7 channel broadcast, 6 database backup.
	 */
	private Handler mHandle = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// When XMLParserThread already found a match, message 2 arrives first and clears
				// "lead", so this call shows nothing.
				showDialogMobelType("no");
				break;
			case 7:
				Intent startUploadChannel = new Intent(HomeGridViewActivity.this, ChannelUploadReceiver.class);
				mContext.sendBroadcast(startUploadChannel);
				break;
			case 4:
				Intent statUploadChannel = new Intent(HomeGridViewActivity.this, StatInfoReceiver.class);
				mContext.sendBroadcast(statUploadChannel);
				
				// Message 7 is queued only here, so the channel upload always follows a statistics
				// upload.
				mHandle.sendEmptyMessageDelayed(7, 3000L);

				break;
			case 2:// 获取、设置手动录音机类型
				String type = (String) msg.obj;
				showDialogMobelType(type);
				break;
			case 3:// 获取手机录音机型号
				String type3 = (String) msg.obj;
				showDialogMobelType(type3);
				break;
			case 6:
				// Also queued from onRestart, so each restart adds another backup run.
				DBbackupThread.startRun(mContext, DBbackupThread.DB_TABLE_BACKUP);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Acts only while "lead" is true. It shows a tip for the given recorder type, prefixed with
	 * the phone model, and saves that text plus the conflict tip as read message records. "lead"
	 * is written false at the end of every call, so later requests of any kind do nothing but
	 * clear it again.
	 */
	private void showDialogMobelType(String recorderModel) {
		boolean mLead = getSharedPreferences("callrecorder", MODE_PRIVATE).getBoolean("lead",true);
		if(mLead){
			String tips = "您的手机型号是：" + SystemTools.getTelModel();
	
			if (recorderModel.equals(Constants.RECORD_PASS_KERNEL)) {
				tips = SystemDialog.showCueDialog(mContext,tips + getResources().getString(R.string.homeGrid_set_kernel));
			} else if (recorderModel.equals(Constants.RECORD_PASS_API)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_api));
			} else if (recorderModel.equals(Constants.RECORD_PASS_API_UP_DOWN)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_api_up_down));
			} else if (recorderModel.equals(Constants.RECORD_PASS_API_DOWN)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_api_down));
			} else if (recorderModel.equals(Constants.RECORD_PASS_API_UP)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_api_up));
			} else if (recorderModel.equals(Constants.RECORD_PASS_API_DEFAULT)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_api_default));
			} else if (recorderModel.equals(Constants.RECORD_PASS_API_MIC)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_api_mic));
			} else if (recorderModel.equals(Constants.RECORD_PASS_API_VOICE)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_api_voice));
			} else if (recorderModel.equals(Constants.RECORD_PASS_API_CAMCORDER)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_api_cam));
			} else if (recorderModel.equals(Constants.RECORD_PASS_ALSA)) {
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_alsa));
			} else if (!inNoinList && "no".equals(recorderModel)) {
				SharedPreferences sp2 = getSharedPreferences(
						"callrecorder", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp2.edit();
				ed.putBoolean("mobel_not_in_list", false);
				ed.commit();
				tips = SystemDialog.showCueDialog(mContext,
						tips + getResources().getString(R.string.homeGrid_set_noin_list),
						new DialogInterface.OnCancelListener() {
	
							// Cancelling the not-in-list dialog chains a second dialog with the
							// conflict tip.
							@Override
							public void onCancel(DialogInterface dialog) {
								SystemDialog.showCueDialog(mContext,
										R.string.tip_conflict_360);
							}
						});
			}
			// If no branch matched above, tips is still just the model prefix, and that text is
			// stored anyway. Records are saved as already read, with operator "0".
			DBMethodUtil db = ((RecorderApplication) getApplication())
					.getDBMethodUtil();
			MessageInfo msgInfo = new MessageInfo();
			msgInfo.setContext(tips);
			msgInfo.setIsread(1);
			msgInfo.setOperator("0");
			if (db.insertMessageInfo(msgInfo) > 0) {
				Log.d("dai", "insert message info completed");
			} else {
				Log.d("dai", "insert message info failed");
			}
	
			// The same MessageInfo object is reused for a second insert with the conflict tip
			// text; that result is not checked.
			msgInfo.setContext(getString(R.string.tip_conflict_360));
			db.insertMessageInfo(msgInfo);
		}
		writeLeadFalse();
	}
	
	private void writeLeadFalse(){
		SharedPreferences sp = getSharedPreferences("callrecorder",Context.MODE_PRIVATE);
  		SharedPreferences.Editor ed = sp.edit();        
  		ed.putBoolean("lead", false);
  		ed.commit();
	}
	
	

	/**
	 * The transparent selector (ColorDrawable(0)) hides the default highlight, leaving the hover
	 * image set in GridItemClickListener as the tap feedback.
	 */
	private void initView() {
		mGridView = (GridView) findViewById(R.id.main_activity_grid);
		mGridView.setSelector(new ColorDrawable(0));
		loginRegisterBtn = (Button) findViewById(R.id.login_register_btn);
		titleText = (TextView) findViewById(R.id.title_text_grid);

		titleText.setText(R.string.head_homepage);
		loginRegisterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login state is read afresh on each tap rather than from the fields set in
				// onCreate, so a login completed in LoginActivity is seen here.
				SharedPreferences sp = getSharedPreferences(
						"callrecorder",
						Context.MODE_PRIVATE);
				String mmUserName = sp.getString("username", "");
				mAutoLogin = sp.getBoolean("auto_loginin", false);
				boolean isLogin = sp.getBoolean("is_login", false);
				String mPhone = "";
				if (mmUserName != null && !"".equals(mmUserName)) {
					// Masks the name as its first three characters, "**", then everything from
					// index 9. An 11-character name "abcdefghijk" becomes "abc**jk". The name must
					// be at least 9 characters long for substring(9) to succeed.
					mPhone = mmUserName.substring(0, 3)
							+ "**"
							+ mmUserName.substring(9,
									mmUserName.length());
				}
				// 如果账号存在并且已登录，就显示隐去部分号码的账号;否则跳转到登录界面
				if (mmUserName != null && !"".equals(mmUserName) && isLogin) {
					loginRegisterBtn.setText(mPhone);
					// Once masked, the button stops taking clicks and no longer opens the login
					// screen.
					loginRegisterBtn.setClickable(false);
				} else {

					Intent it = new Intent(HomeGridViewActivity.this,
							LoginActivity.class);
					startActivity(it);
				}

			}
		});

		homeGridViewAdapter = new HomeGridViewAdapter(this);
		mGridView.setAdapter(homeGridViewAdapter);
		mGridView.setOnItemClickListener(new GridItemClickListener(this));

		// 呼叫客服
		callPhoneBtn = (Button) findViewById(R.id.btmore_MainActivity);
		
		callPhoneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
				startActivity(intent);
			}
		});
	}

	/**
	 * 从SharedPreferences中获取用户信息
	 * */
	private void getUserInfoFromSharedPreferences() {
		// With intent extras, login state comes from the "is_login" extra (false when absent);
		// without extras it comes from the stored "is_login" preference. In both cases a non-empty
		// stored name is masked the same way as in the login button handler.
		SharedPreferences sp = getSharedPreferences(
				"callrecorder", Context.MODE_PRIVATE);
		// 获取是否自动登录
		mAutoLogin = sp.getBoolean("auto_loginin", false);
		mUserName = sp.getString("username", "");
		if (getIntent().getExtras() != null) {
			isLoginFlag = getIntent().getExtras()
					.getBoolean("is_login");
			// 如果账号存在并且已登录，就显示隐去部分号码的账号
			if (mUserName != null && !"".equals(mUserName) && isLoginFlag) {
				String mUserNmae = mUserName.toString();
				String mPhone = mUserNmae.substring(0, 3)
						+ "**"
						+ mUserNmae.substring(9,
								mUserNmae.length());
				loginRegisterBtn.setText(mPhone);
				loginRegisterBtn.setClickable(false);
			}
		} else {
			boolean isLogin = sp.getBoolean("is_login", false);
			// 如果账号存在并且已登录，就显示隐去部分号码的账号
			if (mUserName != null && !"".equals(mUserName) && isLogin) {
				String mUserNmae = mUserName.toString();
				String mPhone = mUserNmae.substring(0, 3)
						+ "**"
						+ mUserNmae.substring(9,
								mUserNmae.length());
				loginRegisterBtn.setText(mPhone);
				loginRegisterBtn.setClickable(false);
			}
		}
	}

	/**
	 * Maps positions 0 to 6 to HomeActivity, FolderActivity, ContactsActivity,
	 * CommonSetUpActivity, AccountInfoActivity, MoreActivity and a recommendation screen; any
	 * other position does nothing. Each tap first swaps that cell's image to its hover drawable.
	 */
	class GridItemClickListener implements AdapterView.OnItemClickListener {
		private Context mContext;

		public GridItemClickListener(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked cell view is used directly, so the image always belongs to the tapped
			// position.
			ImageView vo = (ImageView) view.findViewById(
					R.id.main_activity_image);
			Intent it;
			if (position == NUM_ZERO) {
				vo.setImageResource(R.drawable.local_recorder_hover);
				it = new Intent(HomeGridViewActivity.this, HomeActivity.class);
				startActivity(it);

			} else if (position == NUM_ONE) {
				vo.setImageResource(R.drawable.fold_hover);
				it = new Intent(HomeGridViewActivity.this, FolderActivity.class);
				startActivity(it);
			} else if (position == NUM_TWO) {
				vo.setImageResource(R.drawable.contacts_hover);
				it = new Intent(HomeGridViewActivity.this,
						ContactsActivity.class);
				startActivity(it);
			} else if (position == NUM_THREE) {
				vo.setImageResource(R.drawable.set_hover);

				Intent intent = new Intent();
				intent.setClass(HomeGridViewActivity.this,
						CommonSetUpActivity.class);
				startActivity(intent);

			} else if (position == NUM_FOUR) {
				vo.setImageResource(R.drawable.cz_hover);
				Intent intent = new Intent();
				intent.setClass(HomeGridViewActivity.this,
						AccountInfoActivity.class);
				startActivity(intent);
			} else if (position == NUM_FIVE) {
				vo.setImageResource(R.drawable.more_hover);
				Intent intent = new Intent();
				intent.setClass(HomeGridViewActivity.this, MoreActivity.class);
				startActivity(intent);
			} else if (position == NUM_SIX) {
				vo.setImageResource(R.drawable.recommend_app_hover);
				// RecommendActivity opens when SystemTools.isNoADsForAZ91 returns true,
				// ActivityUmengExchange otherwise.
				boolean noAdsForAZ91 = SystemTools.isNoADsForAZ91(HomeGridViewActivity.this); 
				Intent intent = new Intent(HomeGridViewActivity.this, noAdsForAZ91 ? RecommendActivity.class :
					ActivityUmengExchange.class);
				startActivity(intent);
			}

		}
	}

	/**
	 * 退出程序
	 * */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only back key-down is intercepted. It builds an exit confirmation whose message depends
		// on the recording flags, with IS_UP_RECORDING checked before IS_LOCAL_RECORDING. Back
		// key-up and all other keys take the default dispatch.
		int action = event.getAction();
		int keyCode = event.getKeyCode();

		if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (Constants.IS_UP_RECORDING) {
				builder.setMessage("正在进行证保本地录音，您确定退出吗？退出会自动结束录音并保存录音文件");
			} else if (Constants.IS_LOCAL_RECORDING) {
				builder.setMessage("正在进行本地录音，您确定退出吗？退出会自动结束录音并保存录音文件");
			} else {
				builder.setMessage("您确定退出吗？");
			}
			builder.setTitle("友情提示")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.cancel();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// While recording, confirming first resets the net type to -1
									// and stores is_login false. It then calls stopRecording,
									// finishRecrdong and finishAudio on the active recorder's
									// singleton. Last, it finishes every activity registered with
									// RecorderApplication, this one included.
									if (Constants.IS_UP_RECORDING
											|| Constants.IS_LOCAL_RECORDING) {

										((RecorderApplication) getApplication())
												.setNetType(-1);
										SharedPreferences.Editor data = mContext
												.getSharedPreferences(
														"callrecorder",
														Context.MODE_PRIVATE)
												.edit();
										data.putBoolean("is_login", false);
										data.commit();
										if (Constants.IS_UP_RECORDING) {
											HomeUpRecording.getInstance(mContext)
													.stopRecording();
											HomeUpRecording.getInstance(mContext)
													.finishRecrdong();
											HomeUpRecording.getInstance(mContext)
													.finishAudio();
											for (int i = 0; i < RecorderApplication.mActivities
													.size(); i++) {
												RecorderApplication.mActivities
														.get(i).finish();
											}
										} else {
											HomeLocalRecording.getInstance(mContext)
													.stopRecording();
											HomeLocalRecording.getInstance(mContext)
													.finishRecrdong();
											HomeLocalRecording.getInstance(mContext)
													.finishAudio();
											for (int i = 0; i < RecorderApplication.mActivities
													.size(); i++) {
												RecorderApplication.mActivities
														.get(i).finish();
											}
										}
									} else {
										if (Constants.IS_UP_RECORDING
												|| Constants.IS_LOCAL_RECORDING) {
											((RecorderApplication) getApplication())
													.setNetType(-1);
											SharedPreferences.Editor data = mContext
													.getSharedPreferences(
															"callrecorder",
															Context.MODE_PRIVATE)
													.edit();
											data.putBoolean("is_login", false);
											data.commit();
											for (int i = 0; i < RecorderApplication.mActivities
													.size(); i++) {
												RecorderApplication.mActivities
														.get(i).finish();
											}
										} else {
											// With no recording running, confirming finishes
											// nothing; launching the home screen as a new task
											// just moves the app to the background.
											Intent it = new Intent(
													"android.intent.action.MAIN");
											it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											it.addCategory(Intent.CATEGORY_HOME);
											startActivity(it);
										}
									}
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			// Back key-down is consumed here, so the default back handling never finishes this
			// activity. Every other event goes to the default dispatch.
			return false;
		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * Redraws the grid cells from the adapter each time the screen comes back, for example after a
	 * tap opened another screen.
	 */
	protected void onResume() {
		if (homeGridViewAdapter != null) {
			homeGridViewAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * 设置是否延时录音的默认值
	 * */
	private void setDefaultDelayValue(boolean delay) {
		// Writes the boolean "is_delay_or_not" only while the string "is_delay_or_not_TWO" is
		// empty or absent; once that key holds any value, the default is left alone.
		String isHasDelayVal = getSharedPreferences(
				"callrecorder", Context.MODE_PRIVATE)
				.getString("is_delay_or_not_TWO", "");

		// 如果设置值为空，则写入默认的延时录音设置
		if (isHasDelayVal == null || "".equals(isHasDelayVal)) {
			
			SharedPreferences.Editor data = getSharedPreferences(
					"callrecorder", Context.MODE_PRIVATE)
					.edit();
			data.putBoolean("is_delay_or_not", delay);
			data.commit();
			
		}
	}

	private void setDefaultRecorderType(String val) {
		// Writes only the first time. Once "set_up_recording" holds a value, later calls from
		// getRecorderModel or XMLParserThread change nothing.
		SharedPreferences sp = getSharedPreferences(
				"callrecorder", Context.MODE_PRIVATE);
		String isHasVal = sp
				.getString("set_up_recording", "");

		// 如果设置值为空，说明尚未设置过录音机类型
		if ("".equals(isHasVal)) {
			// 存储默认录音机类型到SharedPreferences中
			if(val.startsWith("3")){
				//API类的录音方式统一存为RECORD_PASS_API，具体音源另行保存
				String temp = Constants.RECORD_PASS_API;
				String i = val.substring(1,2);
				// Types starting with "3" get the generic RECORD_PASS_API in "set_up_recording",
				// while the full value goes to both the global-default and audio-source keys, so
				// the specific source is kept.
				SharedPreferences.Editor data = sp.edit();
				data.putString("set_up_recording", temp);
				data.putString("set_up_recording_defualt_gol", val); 
				data.putString("set_up_api_audiosource", val); 
				data.commit();
			}else {
				// 存储默认录音机类型到SharedPreferences中
				SharedPreferences.Editor data = sp.edit();
				// Other types are stored as given in "set_up_recording" and the global-default
				// key; the audio-source key is left untouched.
				data.putString("set_up_recording", val);
				data.putString("set_up_recording_defualt_gol", val); 
				data.commit();
			}
			
		}
	}

	/**
	 * Looks up the phone in the bundled model list off the main thread. The first entry whose
	 * phone type and model both match, ignoring case, sets the recorder type, delay and
	 * special-recorder defaults and marks the model as listed. Dialogs are requested through
	 * mHandle and never shown from this thread.
	 */
	class XMLParserThread implements Runnable {

		public XMLParserThread() {
			super();
		}

		@Override
		public void run() {
			try {
				/** 得到SAX解析器的工厂的实例 */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// XmlParser matches element names on localName, which only a namespace-aware parser fills in
				spf.setNamespaceAware(true);
				/** 得到SAX解析器的实例 */
				SAXParser saxParser = spf.newSAXParser();
				/** 创建一个处理器 */
				XmlParser handler = new XmlParser();
				/** 得到一个输入流 */
				AssetManager am = HomeGridViewActivity.this.getAssets();
				InputStream inStream = am.open(xmlPath);
				/** 开始解析 */
				saxParser.parse(inStream, handler);
				/** 关闭输入流 */
				inStream.close();
				List<MobileTypeInfo> mMobileTypeList = handler
						.getObjectListFromXML();// 静态的机型识别

				for (MobileTypeInfo mobileTypeInfo : mMobileTypeList) {
					if (mMobileType
							.equalsIgnoreCase(mobileTypeInfo.getMobileType())) {

						if (mModel.equalsIgnoreCase(mobileTypeInfo.getModel())) { // 说明包括在这个数据中
							setDefaultRecorderType(mobileTypeInfo
									.getRecorderType());
							setDefaultDelayValue(mobileTypeInfo.isDelay());
							SharedPreferences.Editor data = getSharedPreferences(
									"callrecorder",
									Context.MODE_PRIVATE).edit();
							data.putBoolean("is_sepcCallRecorder_or_not",
									mobileTypeInfo.isSpecCallRecorder());
							data.commit();
							// Makes the later message 1 skip the not-in-list branch of
							// showDialogMobelType.
							inNoinList = true;// 说明手机型号包括在xml中
							Message msg = new Message();
							msg.what = 2;
							msg.obj = mobileTypeInfo.getRecorderType();
							// On a match, messages 2 and then 1 are both queued with a 2-second
							// delay, so they arrive in that order. Message 2 shows the type tip
							// and clears "lead", and message 1 then shows nothing.
							mHandle.sendMessageDelayed(msg, 2000);
							break;
						}

					}

				}
				// Sent whether or not a match was found. When parsing throws, neither message is
				// sent, so no tip appears and "lead" stays true.
				mHandle.sendEmptyMessageDelayed(1, 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	protected void onStop() {
		super.onStop();
	}

	protected void onRestart() {
		// Each restart queues another database backup 10 minutes later, in addition to the one
		// queued in onCreate.
		mHandle.sendEmptyMessageDelayed(6, 600000L);
		super.onRestart();
	}
}
