/*
 * Lets a user reset their password in two network steps: requesting an SMS code, then submitting
 * the code with a new password. Tapping the send button validates only the phone number, sends an
 * "act=sendcode_r" request and starts a countdown on that button; its handler stores the returned
 * session id. Tapping the reset button validates every field, sends "act=resetpwd" with that
 * session id, the code and the transformed password, and shows a progress dialog that the reset
 * handler dismisses. Both actions check connectivity first and offer either network settings or
 * the home screen, finishing this activity either way.
 */
package com.garrezo.callrecorder.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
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
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;

public class ResetPwdActivity extends BaseActivity {
	private static String TAG = "ResetPwdActivity";

	private EditText mResetPhone;
	private EditText mResetPwd;
	private EditText mResetPwdRe;
	private EditText mResetCode;
	private Button sendCodeBtn;
	private Button resetBtn;
	private Button mHomeBtn;
	private Button mHeadBtn;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * Shared result of validatorParamReset, which only ever sets it to false; the reset click
	 * handler restores it to true afterwards so the next tap is validated from a clean state.
	 */
	private boolean valFlag = true;
	private TextView titleText;
	/**
	 * Filled by the send-code handler on a successful reply and read by the reset request, so the
	 * code must be requested before resetting; it is cleared after each reset submission.
	 */
	private String mSessionid = null;

	private String moblieIMSI;
	private SendCodeCountDownTimer mTimer;
	private long sec;
	private SharedPreferencesHelper sh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecorderApplication.add(this);
		setContentView(R.layout.reset_pwd_layout);
		mContext = ResetPwdActivity.this;
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		mResetPhone = (EditText) findViewById(R.id.reset_phone);
		mResetPwd = (EditText) findViewById(R.id.reset_pwd);
		mResetPwdRe = (EditText) findViewById(R.id.reset_pwd_re);
		mResetCode = (EditText) findViewById(R.id.reset_code);
		resetBtn = (Button) findViewById(R.id.reset_to_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.head_reset_pwd);
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 验证输入参数
				validatorParamReset();

				// Validation shows its own dialog for the first failing field, so nothing more is
				// done here when valFlag is false.
				if (valFlag) {
					if (!SystemTools.isNetWorkConnected(mContext)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("提示");
						builder.setMessage("请检查您的网络状态...");
						builder.setPositiveButton("设置网络", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
								// Finishing here means the user returns from settings to whatever
								// lies below this activity, not to this form.
								finish();
							}
						});
						builder.setNegativeButton("暂不设置", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent it = new Intent(ResetPwdActivity.this, HomeGridViewActivity.class);
								startActivity(it);
								finish();
							}
						});
						builder.create().show();
					} else {
						// 组装数据 提交
						WebClient webClient = WebClient.getInstance();
						String mPwd = "";
						try {
							// Both passwords were checked equal by validation, so the confirmation
							// field gives the same value as the first field; if the call throws,
							// mPwd stays as the empty string.
							mPwd = DesECBUtil.encryptDES(mResetPwdRe.getText().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i(TAG, "resetBtn  Sessionid present : " + (mSessionid != null));
						// Concatenated as a query-style string without encoding, so the values are
						// sent exactly as typed or returned by encryptDES.
						String url = "act=resetpwd&sessionid=" + mSessionid + "&code=" + mResetCode.getText().toString().trim() + "&pwd=" + mPwd;
						webClient.doRequest(url, mHandlerRedister);

						// Shown after the request is issued; mHandlerRedister dismisses it on
						// failure or on any reply.
						mProgressDialog = SystemDialog.showProgressDialog(mContext, "系统正在提交...");
						mProgressDialog.show();
						// Clearing the id means a second reset attempt needs a new code request,
						// or it sends the literal text "null" as the session id.
						mSessionid = null;
					}
				}
				// Runs whether validation passed or failed, resetting the shared flag for the next
				// tap.
				valFlag = true;
			}
		});

		sendCodeBtn = (Button) findViewById(R.id.reset_to_send);
		sendCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 校验手机号
				boolean valFlag = validatorPhoneReset();
				if (valFlag) {
					if (!SystemTools.isNetWorkConnected(mContext)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("提示");
						builder.setMessage("请检查您的网络状态...");
						builder.setPositiveButton("设置网络", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
								finish();
							}
						});
						builder.setNegativeButton("暂不设置", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent it = new Intent(ResetPwdActivity.this, HomeGridViewActivity.class);
								startActivity(it);
								finish();
							}
						});
						builder.create().show();
					} else {
						// 组装数据 发送短信验证码
						WebClient webClient = WebClient.getInstance();
						// Only the phone number is sent; the session id needed for the reset comes
						// back in the reply handled by mHandlerSendCode.
						String url = "act=sendcode_r&to=" + mResetPhone.getText().toString();
						webClient.doRequest(url, mHandlerSendCode);

						// 添加倒计时逻辑
						sh = new SharedPreferencesHelper(mContext);
						// The countdown length comes from getSendMsgCodeTime using the preferences
						// helper created just above, rather than from a fixed value.
						sec = getSendMsgCodeTime(sh);
						// The button is handed to the timer, which starts right away, without
						// waiting for the server reply.
						mTimer = new SendCodeCountDownTimer(sec, 1 * 1000, sendCodeBtn, mContext);
						mTimer.start();
					}
				}
			}
		});

		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResetPwdActivity.this, HomeGridViewActivity.class);
				startActivity(intent);
				finish();
			}
		});

		mHeadBtn = (Button) findViewById(R.id.lv_setup_set);
		mHeadBtn.setVisibility(View.GONE);
	}

	/**
	 * 检查输入参数
	 */
	private void validatorParamReset() {
		// The checks run in a fixed order and stop at the first failure: empty phone, phone
		// format, empty password, password rule, empty confirmation, confirmation rule, mismatch,
		// empty code, non-numeric code. For example, a valid phone with passwords "abc123" and
		// "abc124" passes the per-field rules but fails at the mismatch check.
		if (mResetPhone.getText().toString() == null || "".equals(mResetPhone.getText().toString())) {
			SystemDialog.showCueDialog(mContext, R.string.register_phone_empty);
			valFlag = false;
		} else {
			if (!ValidatorUtil.checkPhone(mResetPhone.getText().toString())) {
				SystemDialog.showCueDialog(mContext, R.string.register_phone_error);
				valFlag = false;
			} else if (mResetPwd.getText().toString() == null || "".equals(mResetPwd.getText().toString())) {
				SystemDialog.showCueDialog(mContext, R.string.register_pwd_empty);
				valFlag = false;
			} else {
				if (!ValidatorUtil.validatPwd(mResetPwd.getText().toString())) {
					SystemDialog.showCueDialog(mContext, R.string.register_pwd_error);
					valFlag = false;
				} else if (mResetPwdRe.getText().toString() == null || "".equals(mResetPwdRe.getText().toString())) {
					SystemDialog.showCueDialog(mContext, R.string.register_pwd_re_empty);
					valFlag = false;
				} else {
					if (!ValidatorUtil.validatPwd(mResetPwdRe.getText().toString())) {
						SystemDialog.showCueDialog(mContext, R.string.register_pwd_re_error);
						valFlag = false;
					} else if (!mResetPwdRe.getText().toString().equals(mResetPwd.getText().toString())) {
						SystemDialog.showCueDialog(mContext, R.string.register_pwd_re_error_p);
						valFlag = false;
					} else if (mResetCode.getText().toString() == null || "".equals(mResetCode.getText().toString())) {
						SystemDialog.showCueDialog(mContext, R.string.register_code_empty);
						valFlag = false;
					} else if (!ValidatorUtil.isNum(mResetCode.getText().toString())) {
						SystemDialog.showCueDialog(mContext, R.string.register_code_error);
						valFlag = false;
					}
				}
			}
		}
	}

	/**
	 * 发送短信验证码 校验手机号规则
	 */
	private boolean validatorPhoneReset() {
		// Uses the same two phone checks as validatorParamReset but returns the result rather than
		// setting the field.
		boolean flag = true;
		if (mResetPhone.getText().toString() == null || "".equals(mResetPhone.getText().toString())) {
			SystemDialog.showCueDialog(mContext, R.string.register_phone_empty);
			flag = false;
		} else if (!ValidatorUtil.checkPhone(mResetPhone.getText().toString())) {
			SystemDialog.showCueDialog(mContext, R.string.register_phone_error);
			flag = false;
		}
		return flag;
	}

	/**
	 * 发送验证码 消息处理的handler
	 */
	private Handler mHandlerSendCode = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 系统异常
				SystemDialog.showSystemToastL(mContext, "验证码发送失败");
				break;
			case 1: // 返回状态
				String jsonString = (String) msg.obj;
				String result = JsonParser.getMsgFromJsonString(jsonString, "result");
				// The reply is read from the "result" key and compared to "success"; any other
				// value is treated as a failure and the text in the "resson" key is shown.
				if (result.equals("success")) {
					// This is the only place the session id is set, so a failed code request
					// leaves any earlier value in place.
					mSessionid = JsonParser.getMsgFromJsonString(jsonString, "sessionid");
					Log.i(TAG, "Sessionid received : " + (mSessionid != null));
					SystemDialog.showSystemToastL(mContext, "验证码已经发送，请查收您的手机短信 。");
				} else {
					String resson = JsonParser.getMsgFromJsonString(jsonString, "resson");
					// Skips the dialog while the activity is finishing, since a dialog cannot be
					// attached to a closing window.
					if (!isFinishing()) {
						SystemDialog.showCueDialog(mContext, "验证码发送失败: " + resson);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 重置密码 消息处理的handler
	 */
	private Handler mHandlerRedister = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 系统异常
				// The dialog is dismissed in each branch that ends the request, so a failure never
				// leaves the progress spinner on screen.
				dismissDialog();
				SystemDialog.showSystemToastL(mContext, "密码重置失败");
				break;
			case 1: // 返回状态
				String jsonString = (String) msg.obj;
				String result = JsonParser.getMsgFromJsonString(jsonString, "result");
				if (result.equals("success")) {
					dismissDialog();
					SystemDialog.showSystemToastL(mContext, "密码重置成功");
					// On success the user goes straight to the home screen and this form is
					// closed.
					Intent mIntent = new Intent(ResetPwdActivity.this, HomeGridViewActivity.class);
					mContext.startActivity(mIntent);
					finish();
				} else {
					dismissDialog();
					String resson = JsonParser.getMsgFromJsonString(jsonString, "resson");
					if (!isFinishing()) {
						SystemDialog.showCueDialog(mContext, "密码重置失败: " + resson);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 关闭进度对话框
	 */
	private void dismissDialog() {
		// Guards against a reply arriving before any progress dialog was created.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
