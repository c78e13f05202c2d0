package com.garrezo.callrecorder.ui;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.SendCodeCountDownTimer;
import com.garrezo.callrecorder.register.util.SharedPreferencesHelper;
import com.garrezo.callrecorder.register.util.ValidatorUtil;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.util.DesECBUtil;
import com.garrezo.callrecorder.util.LogUtils;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Two SMS broadcast receivers and two handlers drive activation: a bind request goes out after the
 * delivery report, or after a 45 s fallback, and a 55 s timeout follows each request.
 */
public class ActivatePhoneActivity extends BaseActivity {
	private EditText mActivatePhone,mActivatePwd;
	private String activatePhone,sendToNum,moblieIMSI;
	private Button activateBtn,mHomeBtn,mHeadBtn;
	private long sec;//验证码等待时间控制
	private boolean isActivateRet = false ;
	private Context mContext = null;
	private ProgressDialog mProgressDialog;
	private SharedPreferencesHelper sh;
	private SendCodeCountDownTimer mTimer;
	private boolean valFlag = true;//默认验证通过
	private String mSessionid = null;
	private TextView titleText;
	private static String TAG ="chenjh_activate";
	private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	private boolean isReturn=true;
	private boolean msgIsReturn =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecorderApplication.add(this);
		setContentView(R.layout.activate_phone_layout);
		mContext = this;
		// Read once here and sent both in the SMS body and in the bind request.
		moblieIMSI = SystemTools.getDeviceIMSI(mContext);
		initView();
		MobclickAgent.updateOnlineConfig( this ) ;
		MobclickAgent.setDefaultReportPolicy(this, 1) ;
		// May still be empty at this point; startSendMsgOperator asks for it again before sending.
		sendToNum = MobclickAgent.getConfigParams( mContext, "sendToNum" ) ;
		System.out.println("sendToNum = " + sendToNum) ;
	}

	private void isNetWork() {
		if(!SystemTools.isNetWorkConnected(mContext)){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("请检查您的网络状态...");
			// Both choices finish this activity, so the user never comes back to this screen from
			// the dialog.
			builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					finish();
				}
			});
			builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent it = new Intent(ActivatePhoneActivity.this, HomeGridViewActivity.class);
					startActivity(it);
					finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		
		}
	}
	
	private void initView() {
		// Registered before any SMS can be sent; onDestroy unregisters both, so the two calls must
		// stay paired.
		registerBoradcastReceiver();
		mActivatePhone = (EditText) findViewById(R.id.activate_phone);
		if(getIntent().getExtras()!=null)
		{
			activatePhone = getIntent().getExtras().getString("login_phone");
			mActivatePhone.setText(activatePhone);
		}
		mActivatePwd = (EditText) findViewById(R.id.activate_pwd);
		activateBtn= (Button) findViewById(R.id.activate_to_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.head_activate);
		activateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activatePhone = mActivatePhone.getText().toString();
				validatorParamReset();
				if(valFlag){//验证通过
					//弹出短信发送费用提示框
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivatePhoneActivity.this);
					 builder.setMessage("为了验证您的手机号码，系统将向服务器发送一条验证短信，资费将由您的运营商收取(0.1元/条)。")
						   .setTitle("友情提示")
						   .setNegativeButton("取消", new DialogInterface.OnClickListener(){
					                public void onClick(DialogInterface arg0, int arg1){
					                    arg0.cancel();
					                }
					            })
						   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   if(SystemTools.isNetWorkConnected(mContext)){
						        		   //自动发送短信激活
						        		   isReturn = true;
						        		   isActivateRet = false;
						        		   msgIsReturn = false;
						        		   startSendMsgOperator();
						        		   mProgressDialog=SystemDialog.showProgressDialog(mContext, "系统正在提交...");
						   				   mProgressDialog.show();
									   }else{
										   SystemDialog.showSystemToast(mContext, "请设置你的网络!");
									   }
						           }
						    });		
				 AlertDialog alert = builder.create();
				 alert.show();
				}
				valFlag = true;//默认
			}
		});	
		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivatePhoneActivity.this,HomeGridViewActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		mHeadBtn = (Button) findViewById(R.id.lv_setup_set);
		mHeadBtn.setVisibility(View.GONE);	
	}
	
	//注册短信接收器
	 private void registerBoradcastReceiver(){  
		 IntentFilter myIntentFilter = new IntentFilter();
		 myIntentFilter.addAction(DELIVERED_SMS_ACTION);
		 //注册广播        
		 registerReceiver(mBroadcastReceiverDeliverPI, myIntentFilter);
		 
		 IntentFilter myIntentFilter2 = new IntentFilter();
		 myIntentFilter2.addAction(SENT_SMS_ACTION);
		 //注册广播        
		 registerReceiver(mBroadcastReceiverSentPI, myIntentFilter2);
	}
	 
	 private BroadcastReceiver mBroadcastReceiverDeliverPI  = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) { 
		    	SystemDialog.showSystemToastL(mContext,"短信已经送达成功...");
		    	msgIsReturn = true;
		    	LogUtils.write(TAG, "短信已经收到，开始执行请求...", true);
		    	// A bind request goes out 2 s after the delivery report, and the 55 s timeout
		    	// starts at once.
		    	if(msgIsReturn ){//请求激活
		    		LogUtils.write(TAG, "收到短信返回状态 ...", true);
		    		Handler handler = new Handler();
		    		handler.postDelayed(new Runnable(){
						public void run() {
							  //进行接口访问  
							  WebClient webClient = WebClient.getInstance(); 
							  String url ;
							  String mPwd = "";
							// If encryption throws, the request is sent with an empty pwd value.
							try {
								mPwd = DesECBUtil.encryptDES(mActivatePwd.getText().toString());
							} catch (Exception e) {
								e.printStackTrace();
							} 
							  url = "act=bind&pwd=" + mPwd
				           		   +"&mobile="+activatePhone+"&imsi="+moblieIMSI;
							  webClient.doRequest(url, mHandlerActivate);	
							  LogUtils.write(TAG, "请求已经发出 ...", true);
							  mSessionid =null;
						}
		    		}, 2000);
		    		mHandlerActivateTimeOut.sendEmptyMessage(0);
		    	}
		        
		    } 
		};
 
		private Handler mHandlerActivateTimeOut = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 0 starts the request timeout; what 1 arms the fallback request for when no
				// delivery report comes.
				switch (msg.what) {
				case 0: {
					LogUtils.write(TAG, "开始计算超时...", true);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							dismissDialog();
							// isReturn is cleared by a failure response, so after a failure only
							// the progress dialog is dismissed and no timeout toast shows.
							if (!ActivatePhoneActivity.this.isFinishing()
									&& isReturn) {
								SystemDialog.showSystemToastL(mContext,
										"抱歉，请求超时，请稍后重试！");
							}
						}

					}, 55000);
					break;
				}
				case 1:
					// msgIsReturn is checked when this message is handled, not when the 45 s
					// runnable runs; the runnable only checks isActivateRet.
					if (!msgIsReturn) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								WebClient webClient = WebClient.getInstance();
								String url;
								String mPwd = "";
								try {
									mPwd = DesECBUtil
											.encryptDES(mActivatePwd.getText()
													.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
								url = "act=bind&pwd="
										+ mPwd
										+ "&mobile="
										+ activatePhone
										+ "&imsi="+moblieIMSI;
								if (!isActivateRet) {
									webClient
											.doRequest(url, mHandlerActivate);
									mHandlerActivateTimeOut
											.sendEmptyMessage(0);
									LogUtils.write(
											TAG,
											" 短信状态没有返回的请求   请求已经发出 ...",
											true);
								}
							}
						}, 45000);
					}
					break;
				default:
					break;
				}
			}

		};


		
		private BroadcastReceiver mBroadcastReceiverSentPI = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) { 
		        // Only these error codes end the attempt here; on success the delivery report or
		        // the fallback goes on with activation.
		        switch (getResultCode()){ 
		            case SmsManager.RESULT_ERROR_GENERIC_FAILURE: 
		                dismissDialog();
		                SystemDialog.showSystemToastL(mContext,"短信发送失败，请重试!1");
		                break;
		            case SmsManager.RESULT_ERROR_RADIO_OFF: 
		            	dismissDialog();
		            	SystemDialog.showSystemToastL(mContext,"短信发送失败，请重试!2");
		                break; 
		                
		           case SmsManager.RESULT_ERROR_NULL_PDU: 
		        	   dismissDialog();
		        	   SystemDialog.showSystemToastL(mContext,"短信发送失败，请重试!3");
		                break; 
		            
		            default: 
		                break; 
		        } 
		    } 
		}; 
	 
	private Handler mHandlerActivate = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Both failure paths set isActivateRet to stop the fallback request and clear isReturn
			// to silence the timeout toast.
			case 0://failed返回的错误
				isReturn = false;
				isActivateRet = true;
				dismissDialog();
				if(!ActivatePhoneActivity.this.isFinishing()){
					SystemDialog.showCueDialog(mContext, "账号激活失败");
				}
				
				break;
			case 1:
				String jsonString = (String)msg.obj;
				// The error text is read from the key "resson", spelled as here.
				String result = JsonParser.getMsgFromJsonString(jsonString, "result");
				if(result.equals("success"))
				{
					dismissDialog();
					SystemDialog.showSystemToastL(mContext, "账号激活成功");
					//激活成功，转入登录页面
					Intent mIntent = new Intent(ActivatePhoneActivity.this,LoginActivity.class); 
					mIntent.putExtra("login_user_phone", activatePhone);
					mContext.startActivity(mIntent);
					isActivateRet = true;
					finish();
				}else
				{
						dismissDialog();
						String mReturnReason = JsonParser.getMsgFromJsonString(jsonString, "resson");
						if(!ActivatePhoneActivity.this.isFinishing()){
							SystemDialog.showCueDialog(mContext, "账号激活失败: "+mReturnReason);
						}
						isReturn = false;
						isActivateRet = true;
						
				}
				break;
			}
		}
	};
	
	private Handler mHandlerSendCode = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://failed返回的错误
				SystemDialog.showSystemToastL(mContext, "验证码发送失败");
				break;
				
			case 1:
				
				String jsonString = (String)msg.obj;
				String result = JsonParser.getMsgFromJsonString(jsonString, "result");
				if(result.equals("success"))
				{
					// The session id is kept until a bind request is sent, which sets it back to
					// null.
					mSessionid = JsonParser.getMsgFromJsonString(jsonString, "sessionid");
					SystemDialog.showSystemToastL(mContext, "验证码已经发送，请查收您的手机短信 。");
				
				}else
				{
					String mReturnReason = JsonParser.getMsgFromJsonString(jsonString, "resson");
					SystemDialog.showCueDialog(mContext, "验证码发送失败: "+mReturnReason);
				}
				break;
			}
		}
	};
	
	private void startSendMsgOperator() {
		SmsManager smsManager = SmsManager.getDefault();	
		String msgContent = "激活：imsi号:"+moblieIMSI ;
		System.out.println("激活：imsi号:"+moblieIMSI) ;
		
		// Each part is sent with the same two PendingIntents, so the receivers run once per part.
		ArrayList<String> divideContents = smsManager.divideMessage(msgContent);
		//判断消息发送状态
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
        // Request code 0 and a fixed action mean every send reuses the same PendingIntents.
        PendingIntent deliverPI = PendingIntent.getBroadcast(mContext,0, deliverIntent,PendingIntent.FLAG_IMMUTABLE);      
        //判断消息发送成功
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        PendingIntent sentPI = PendingIntent.getBroadcast( mContext, 0,sentIntent,PendingIntent.FLAG_IMMUTABLE);
        if ( sendToNum == null || "".equals(sendToNum) ) {
        	sendToNum = MobclickAgent.getConfigParams( mContext, "sendToNum" ) ;
        }
        // With no number configured, no SMS goes out, but the fallback below still sends the bind
        // request after 45 s.
        if ( sendToNum != null && !"".equals(sendToNum) ) { 
        	for(String text : divideContents){
				smsManager.sendTextMessage(sendToNum,null,text,sentPI,deliverPI);
			}
        	LogUtils.write(TAG, "短信已经发送...", true);
        }
      mHandlerActivateTimeOut.sendEmptyMessage(1);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiverDeliverPI);
		unregisterReceiver(mBroadcastReceiverSentPI);
		super.onDestroy();
	}
	
	//登录验证
	private void validatorParamReset(){
		   //判断用户密码长度
		   if(null == mActivatePwd.getText().toString() || "".equals(mActivatePwd.getText().toString())){
			   SystemDialog.showCueDialog(mContext, R.string.register_pwd_empty);
			   valFlag = false;
		   }else if(!ValidatorUtil.validatPwd(mActivatePwd.getText().toString())){
			   SystemDialog.showCueDialog(mContext, R.string.register_pwd_error);
			   valFlag = false;
		   }
	}
	
	/**
	 * Null-safe because the progress dialog exists only once a send has started.
	 */
	private void dismissDialog(){
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}
}
