/*
 * Registers an account by sending an SMS with the device IMSI to a number taken from the analytics
 * online config, then posting a verify request with the mail and DES-encrypted password. The
 * register button validates the form and checks the network. After the user accepts the SMS
 * charge, it calls startSendMsgOperator and shows a progress dialog. The verify request fires 5
 * seconds after the delivery broadcast, or from a 45-second fallback in mHandlerActivateTimeOut;
 * either path also starts a 55-second timeout. mHandlerRedister handles the server reply and sets
 * isReturn and isRegisterRet, which the delayed runnables read to skip the timeout toast and the
 * fallback request.
 */
package com.garrezo.callrecorder.register.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.SendCodeCountDownTimer;
import com.garrezo.callrecorder.register.util.SharedPreferencesHelper;
import com.garrezo.callrecorder.register.util.ValidatorUtil;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.LoginActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.DesECBUtil;
import com.garrezo.callrecorder.util.LogUtils;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Both SMS receivers are created and registered from initView during onCreate and unregistered in
 * onDestroy, so each instance registers them once.
 */
public class RegisterActivity extends BaseActivity {
	private static  String TAG = "callrec_register"; 
	/**
	 * These action strings tie the PendingIntents built in startSendMsgOperator to the receivers
	 * registered in registerBoradcastReceiver, so both sides must use the same string.
	 */
	private static  String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private static  String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	private Button mHomeBtn;
	private Button mHeadBtn;
	private TextView mReadRegisterMsg;
	private EditText mRegisterPwd;
	private EditText mRegisterPwdRe;
	private EditText mRegisterMail;
	private Button registerBtn;
	private CheckBox mCheckBox;
	private ProgressDialog mProgressDialog;
	private WebView mWebView;
	/**
	 * Holds the result of validatorParam: each failed check sets it to false, and the click
	 * handler resets it to true afterwards so the next click starts valid.
	 */
	private boolean valFlag = true;
	
	private String moblieIMSI; // 手机IMSI号
	private SendCodeCountDownTimer mTimer; // 定时器
	private long sec;
	/**
	 * Destination number for the registration SMS, read from the online config; when it is null or
	 * empty no SMS is sent.
	 */
	private String sendToNum;
	/**
	 * Stays true while a registration reply is awaited; failure replies clear it so the 55-second
	 * timeout runnable does not show its toast.
	 */
	private boolean isReturn = true;
	/**
	 * Set once any registration reply has been handled, success or failure; the 45-second fallback
	 * checks it when it runs and skips its request when true.
	 */
	private boolean isRegisterRet = false;
	
	private SharedPreferencesHelper sh;
	/**
	 * Session id from a successful send-code reply in mHandlerSendCode; it is cleared after each
	 * delivery-triggered verify request.
	 */
	private String mSessionid = null;
	private TextView titleText;
	private Context mContext;
	
	/**
	 * Set when the delivery report arrives; message 1 of mHandlerActivateTimeOut reads it to
	 * decide whether to schedule the fallback request.
	 */
	private boolean msgIsReturn = false;

	private BroadcastReceiver mBroadcastReceiverRegisterDeliverPI;
	private BroadcastReceiver mBroadcastReceiverRegisterSentPI;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        RecorderApplication.add(this);// 将Activity压入栈中
		setContentView(R.layout.register_layout);
		mContext = this;
		initView();
		// Both the SMS body and every verify request embed this value.
		moblieIMSI = SystemTools.getDeviceIMSI(mContext);
		
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDefaultReportPolicy(this, 1);
		
		// May still be null or empty here; startSendMsgOperator reads the parameter again in that
		// case before sending.
		sendToNum = MobclickAgent.getConfigParams(mContext, "sendToNum");
	}

	
	private void initView() {
		mReadRegisterMsg = (TextView) findViewById(R.id.register_text_msg);
		// Opens the help page in an external viewer; any failure to start it, such as no app
		// handling the intent, is swallowed.
		mReadRegisterMsg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW");
                try {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse("http://www.recorder.example/help_xy.php");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception exception) {
                }
            }
        });
		// 注册
		registerBtn = (Button) findViewById(R.id.register_btn);
		if (registerBtn != null) {
			registerBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		            // If the mail field holds the fixed keyword, the channel dialog is shown and
		            // the click ends before any validation.
		            ShowMeTheChannelScript smtcs = new ShowMeTheChannelScript(RegisterActivity.this);
		            if (smtcs.runScript(mRegisterMail)) return;

					validatorParam(); // 校检参数
					// validatorParam reports only through valFlag and its own dialog, so the
					// network check and SMS prompt run only when every check passed.
					if (valFlag) {
						// 检测网络是否可行
						if (!SystemTools.isNetWorkConnected(mContext)) {
							// Without a network, both choices leave this screen: one opens the
							// wireless settings, the other goes to the home grid.
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);// 系统提示对话框
							builder.setTitle("提示");
							builder.setMessage("请检查您的网络状态...");
							builder.setPositiveButton("设置网络",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
											finish();
										}
									});
							builder.setNegativeButton("暂不设置",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent(RegisterActivity.this, HomeGridViewActivity.class);
											startActivity(it);
											finish();
										}
									});
							builder.create().show();
						} else {
							String titleName = "友情提示";
							String msg = "为了验证您的手机号码，系统将向服务器发送一条验证短信，资费将由您的运营商收取(0.1元/条)。";
							AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
							builder.setMessage(msg).setTitle(titleName)
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									})
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													// The three flags are reset before sending, so state
													// left by an earlier attempt does not skip this
													// attempt's timeout or fallback.
													isReturn = true;
													isRegisterRet = false;
													msgIsReturn = false;
													startSendMsgOperator(); // 开始发送验证短信
													// The progress dialog is shown after the send call
													// returns; dismissDialog closes it on SMS failure,
													// on a reply, or on timeout.
													mProgressDialog = SystemDialog.showProgressDialog(mContext, "系统正在提交...");
													mProgressDialog.show();
												}
											});
							AlertDialog alert = builder.create();
							alert.show();
						}
					}
					// Reset here, after the branch, because validatorParam only ever sets the flag
					// to false.
					valFlag = true;
				}
			});
		}

		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage); // 返回按钮
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHeadBtn = (Button) findViewById(R.id.lv_setup_set); // 右侧按钮
		mHeadBtn.setVisibility(View.GONE); // 设置为不可见
		mRegisterPwd = (EditText) findViewById(R.id.register_pwd_edit);
		mRegisterPwdRe = (EditText) findViewById(R.id.register_pwd_re_edit);
		mRegisterMail = (EditText) findViewById(R.id.register_mail_edit);
		mCheckBox = (CheckBox) findViewById(R.id.check_register);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.register_title_text);
		
		// The receivers are registered once per onCreate and paired with the unregister calls in
		// onDestroy.
		registerBoradcastReceiver();
	}

    /**
     * 注册短信发送及送达状态的广播
     */
    private void registerBoradcastReceiver() {
        // On delivery, a 55-second timeout starts at once and the verify request is posted 5
        // seconds later. For example, delivery at t=10s gives a request at t=15s and a timeout
        // check at t=65s.
        mBroadcastReceiverRegisterDeliverPI = new BroadcastReceiver() {
            @Override
            public void onReceive(Context _context, Intent _intent) {
                SystemDialog.showSystemToastL(mContext, "短信已经送达成功...");
                LogUtils.write(TAG, "短信已经收到，开始执行请求...", true);
                
                msgIsReturn = true;
                if (msgIsReturn) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WebClient webClient = WebClient.getInstance();
                            String mPwd = "";
                            try {
                                // The confirmation field matched the password field when
                                // validated, but it is read again here when the runnable fires. If
                                // encryption throws, mPwd stays empty and the request is still
                                // sent.
                                mPwd = DesECBUtil.encryptDES(mRegisterPwdRe.getText().toString());
                            } catch (Exception e) {
                                Log.i(TAG, "密码加密出错...");
                            }
                            // The mail text is appended as entered; since mail is optional, an
                            // empty field yields an empty mail parameter.
                            String url = "act=verify&imsi=" + moblieIMSI + "&mail="
                                    + mRegisterMail.getText() + "&pwd="
                                    + mPwd;
                            webClient.doRequest(url, mHandlerRedister);
                            LogUtils.write(TAG, "请求已经发出 ...", true);
                            // The send-code session id is discarded once the verify request is
                            // issued.
                            mSessionid = null;
                        }
                    }, 5000);
                }

                mHandlerActivateTimeOut.sendEmptyMessage(0);
            }
        };
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(DELIVERED_SMS_ACTION);
        registerReceiver(mBroadcastReceiverRegisterDeliverPI, myIntentFilter);
        
        mBroadcastReceiverRegisterSentPI = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context _context, Intent _intent)
            {
                // Only the three listed error codes react. Any other result, including success,
                // leaves the dialog open to wait for the delivery report or fallback. The trailing
                // digit in each toast tells the causes apart, and with a multi-part message this
                // receiver runs once per part.
                switch (getResultCode())
                {
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        dismissDialog();
                        SystemDialog.showSystemToastL(mContext, "短信发送失败，请重试!1");
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        dismissDialog();
                        SystemDialog.showSystemToastL(mContext, "短信发送失败，请重试!2");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        dismissDialog();
                        SystemDialog.showSystemToastL(mContext, "短信发送失败，请重试!3");
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter myIntentFilter2 = new IntentFilter();
        myIntentFilter2.addAction(SENT_SMS_ACTION);
        registerReceiver(mBroadcastReceiverRegisterSentPI, myIntentFilter2);       
    }
	
    private void startSendMsgOperator() 
    {
        SmsManager smsManager = SmsManager.getDefault();
        // The body carries only the IMSI; divideMessage splits it into parts if it exceeds one
        // SMS.
        String msgContent = "注册：imsi号:" + moblieIMSI;
        ArrayList<String> divideContents = smsManager.divideMessage(msgContent);

        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // Both PendingIntents use request code 0 but stay distinct because their actions differ;
        // the same pair is reused for every part sent below.
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);
        Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
        PendingIntent deliverPI = PendingIntent.getBroadcast(mContext, 0, deliverIntent, PendingIntent.FLAG_IMMUTABLE);
        
        // The online config lookup is retried here, since the value read in onCreate may have been
        // empty.
        if (sendToNum == null || "".equals(sendToNum)) {
            sendToNum = MobclickAgent.getConfigParams(mContext, "sendToNum");
        }
        
        if (sendToNum != null && !"".equals(sendToNum)) {
            for (String text : divideContents) {
                smsManager.sendTextMessage(sendToNum, null, text, sentPI, deliverPI);
            }
            LogUtils.write(TAG, "短信已经发送...", true);
        }
        
        // This message is sent even when no SMS went out, so the 45-second fallback request can
        // still run when no delivery report has been handled.
        mHandlerActivateTimeOut.sendEmptyMessage(1);
    }
    
	/**
	 * 验证注册参数
	 */
	private void validatorParam() {
		// The checks run in order and stop at the first failure, each with its own dialog:
		// password empty, password format, confirmation empty, confirmation format, mismatch, mail
		// format, agreement box. Mail is optional and is checked only when non-empty.
		if (!(mRegisterPwd.getText() != null && !"".equals(mRegisterPwd.getText().toString()))) {
			// 注册密码为空
			SystemDialog.showCueDialog(mContext, R.string.register_pwd_empty);
			valFlag = false;
		} else if (!ValidatorUtil.validatPwd(String.valueOf(mRegisterPwd.getText()))) {
			// 注册密码错误
			SystemDialog.showCueDialog(mContext, R.string.register_pwd_error);
			valFlag = false;
		} else if (!(mRegisterPwdRe.getText() != null && !"".equals(mRegisterPwdRe.getText().toString()))) {
			// 确认密码为空
			SystemDialog.showCueDialog(mContext, R.string.register_pwd_re_empty);
			valFlag = false;
		} else if (!ValidatorUtil.validatPwd(String.valueOf(mRegisterPwdRe.getText()))) {
			// 确认密码错误
			SystemDialog.showCueDialog(mContext, R.string.register_pwd_re_error);
			valFlag = false;
		} else if (!mRegisterPwdRe.getText().toString().equals(mRegisterPwd.getText().toString())) {
			// 两次密码不一致
			SystemDialog.showCueDialog(mContext, R.string.register_pwd_re_error_p);
			valFlag = false;
		} else if (mRegisterMail.getText() != null && !"".equals("" + mRegisterMail.getText()) && !ValidatorUtil.checkEmail("" + mRegisterMail.getText())) {
			// 邮箱格式错误
			SystemDialog.showCueDialog(mContext, R.string.register_mail_error);
			valFlag = false;
		} else if (!mCheckBox.isChecked()) {
			// 未勾选协议
			SystemDialog.showCueDialog(mContext, R.string.register_check_error);
			valFlag = false;
		}
	}

    @Override
    protected void onDestroy() {
        // Both receivers were registered in initView; unregistering them here keeps them from
        // outliving the activity.
        unregisterReceiver(mBroadcastReceiverRegisterDeliverPI);
        unregisterReceiver(mBroadcastReceiverRegisterSentPI);
        super.onDestroy();
    }
    
    private void dismissDialog() {
        // Guards paths that run before any progress dialog was created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Message 0 starts the 55-second timeout check; message 1, sent right after the SMS, schedules
     * a 45-second fallback verify request. For example, with a confirm at t=0 and no delivery
     * report, the fallback request goes out at t=45s and its timeout check runs at t=100s.
     */
    private Handler mHandlerActivateTimeOut = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LogUtils.write(TAG, "开始计算超时...", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The timeout shows only if the activity is still open and no failure
                            // reply cleared isReturn; a success reply finishes the activity, so
                            // isFinishing covers that case.
                            if (!isFinishing()) {
                                if (isReturn) {
                                    dismissDialog();
                                    SystemDialog.showSystemToastL(mContext, "抱歉，请求超时，请稍后重试！");
                                }
                            }
                        }

                    }, 1000 * 55);
                break;
                case 1:
                    // msgIsReturn is checked now, when the message is handled; since it was reset
                    // just before sending, the fallback is scheduled unless a delivery report has
                    // already been handled.
                    if (!msgIsReturn) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WebClient webClient = WebClient.getInstance();
                                String mPwd = "";
                                try {
                                    mPwd = DesECBUtil.encryptDES(mRegisterPwdRe.getText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String url = "act=verify&imsi=" + moblieIMSI + "&mail="
                                        + mRegisterMail.getText() + "&pwd="
                                        + mPwd;
                                // isRegisterRet is checked when the runnable fires, so a reply
                                // handled within the 45 seconds cancels the fallback; a
                                // delivery-triggered request that is still pending does not.
                                if (!isRegisterRet) {
                                    webClient.doRequest(url, mHandlerRedister);
                                    mHandlerActivateTimeOut.sendEmptyMessage(0);
                                    LogUtils.write(TAG, " 短信状态没有返回的请求   请求已经发出 ...", true);
                                }
                            }
                        }, 45000);
                    }
                break;
            default:
                break;
            }
            
        };
    };

    /**
     * Handles a send-code reply: on result success it stores the session id, otherwise it shows
     * the reason from the resson key. Message 0 means the request itself failed.
     */
    private Handler mHandlerSendCode = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                String jsonString = (String) msg.obj;
                // 接受返回数据
                String mReturnCodeSend = JsonParser.getMsgFromJsonString(jsonString, "result");
                if (mReturnCodeSend.equals("success")) {
                    mSessionid = JsonParser.getMsgFromJsonString(jsonString, "sessionid");
                    // 更新UI线程
                    SystemDialog.showSystemToastL(mContext, "验证码已经发送，请查收您的手机短信 。");
                } else {
                    String mReturnReasonSend = JsonParser
                            .getMsgFromJsonString(jsonString, "resson");
                    // 更新UI线程
                    if (!isFinishing()) {
                        SystemDialog.showCueDialog(mContext, "验证码发送失败: " + mReturnReasonSend);
                    }
                }
                break;
            case 0:
                SystemDialog.showSystemToastL(mContext, "验证码发送失败");
                break;
            default:
                break;
            }
            
        };
    };

    /**
     * Handles the verify reply: message 1 carries the response text in obj, and message 0 marks a
     * failed request. Every outcome dismisses the progress dialog. Each failure also sets isReturn
     * false and isRegisterRet true, so the pending timeout toast and fallback request are skipped.
     */
    private Handler mHandlerRedister = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 解析返回的信息
                    String jsonString = (String) msg.obj;
                    // A blank body is treated as a failed request rather than parsed.
                    if (jsonString.trim() != null && !"".equals(jsonString.trim())) {
                        // 接受返回数据
                        String mReturnCode = JsonParser.getMsgFromJsonString(jsonString, "result");
                        System.out.println("jsonString = " + jsonString);
                        LogUtils.write(TAG, "注册成功  jsonString = " + jsonString, true);
                        if (mReturnCode.equals("success")) {
                            dismissDialog();
                            SystemDialog.showSystemToastL(mContext, "注册成功");
                            // The mobile number from the reply is passed to the login screen as
                            // login_user_phone.
                            String phone = JsonParser.getMsgFromJsonString(jsonString, "mobile");
                            // 注册成功 进入登陆界面
                            Intent mIntent = new Intent(RegisterActivity.this,
                                    LoginActivity.class);
                            mIntent.putExtra("login_user_phone", phone);
                            mContext.startActivity(mIntent);
                            // Set before finish so a pending fallback runnable sees the reply and
                            // does not send again.
                            isRegisterRet = true;
                            finish();
                        } else {
                            isReturn = false;
                            isRegisterRet = true;
                            dismissDialog();
                            String mReturnReason = JsonParser.getMsgFromJsonString(jsonString,
                                    "resson");
                            if (!isFinishing()) {
                                SystemDialog.showCueDialog(mContext, "注册失败: " + mReturnReason);
                            }
                        }
                    } else {
                        isReturn = false;
                        isRegisterRet = true;
                        dismissDialog();
                        if (!isFinishing()) {
                            SystemDialog.showCueDialog(mContext, "注册失败: 请求失败，请重试！");
                        }
                    }
                    break;
                case 0:
                    isReturn = false;
                    isRegisterRet = true;
                    dismissDialog();
                    if (!isFinishing()) {
                        SystemDialog.showCueDialog(mContext, "注册失败");
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Backs the register button: it recognizes the fixed keyword in the mail field and shows the
     * app's channel from SystemTools.getAppChannel, or a notice when that is null.
     */
    class ShowMeTheChannelScript {
        private Activity mActivity = null;
        
        public ShowMeTheChannelScript(Activity activity) {
            mActivity = activity;
        }
        
        public boolean runScript(EditText edit)
        {
            String text = edit.getText().toString();
            
            // Any other text returns false, so normal registration proceeds.
            if (text == null || !text.equals("showmethechannel")) return false;

            String channelName = SystemTools.getAppChannel(mActivity );
            if (channelName == null) {
                new AlertDialog.Builder(mActivity)
                    .setMessage("我也不知道这个APK的渠道信息......(AndroidManifest.xml中找不到\"UMENG_CHANNEL\"的值)")
                    .setNeutralButton( "不知道就算啦!", null)
                    .create().show();
            } else {
                new AlertDialog.Builder(mActivity)
                    .setMessage("这个APK的渠道是:" + channelName)
                    .setNeutralButton( "谢谢啊!", null)
                    .create().show();
            }
            
            // Returning true tells the click handler that the keyword was consumed.
            return true;
        }
    }
}
