/*
 * Runs the login screen: it reads the typed account and password, checks the network, then makes a
 * two-step request through the shared HttpClient, driven by messages to an inner Handler. Message
 * 0 sends command type 1 with the credentials. When that succeeds, message 1 sends command type 2.
 * When the second step succeeds, the user's details are saved to the "callrecorder" preferences
 * and the home screen opens. Each failure posts message 5, 6 or 7, which shows a dialog. The
 * fields mUserName, mPswd and isAutoLogin are filled when the button is clicked and are read later
 * by the handler and the preference writers.
 */
package com.garrezo.callrecorder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.net.HttpClient;
import com.garrezo.callrecorder.net.HttpResult;
import com.garrezo.callrecorder.net.IHttpClientListener;
import com.garrezo.callrecorder.register.ui.RegisterActivity;
import com.garrezo.callrecorder.util.AlarmManagerUtil;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends Activity 
{
	/**
	 * Mirrors the save-info checkbox; its value at login time decides whether the password is
	 * stored.
	 */
	private boolean isAutoLogin = false;
	private EditText etUserName;
	private EditText etPswd;
	private SharedPreferences sp = null;
	private Button mHomeBtn;
	private Button mRegisterHeadBtn;
	private Button mLoginBtn;
	private CheckBox cb_Saveinfo;
	private TextView titleText;
	private TextView mResetPwd;
	private ProgressDialog mProgressDialog;
	/**
	 * Holds the most recent failure dialog built by the handler; each new failure replaces it.
	 */
	private Dialog mFailedDialog = null;
	private String mUserName;
	private String mPswd;
	private HttpClient httpClient = null;
	private Context mContext;
	/**
	 * Intent extra key whose value is USE_UPLOAD or USE_SETTING; onCreate uses it to pick which
	 * cue, if any, is shown on entry.
	 */
	public static final String INTENT_UNLOGIN = "unlogin_cue";
	public static final int USE_UPLOAD = 1;
	public static final int USE_SETTING = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		
		mContext = this;

		RecorderApplication.add(this);
		
		// A missing extra gives 0, which falls to the default branch and shows no cue.
		int iIntent = getIntent().getIntExtra(INTENT_UNLOGIN, 0);
		switch (iIntent) 
		{
		case USE_UPLOAD:
			showTestDialog(mContext, R.string.cue_unlogin_test);
			break;
		case USE_SETTING:
			SystemDialog.showSystemToastL(mContext, R.string.cue_unlogin_2);
			break;
		default:
			break;
		}

		// init must run before clickBtn, because clickBtn attaches its listener to mLoginBtn,
		// which init looks up.
		init();
		
		// 获取HttpClient单例
		httpClient = HttpClient.getInstance(mContext);

		clickBtn();
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(mContext);
	}
	
    @Override
    protected void onPause() 
    {  
        super.onPause();
        MobclickAgent.onPause(mContext);  
    }

	/**
	 * Built during activity construction, so this Handler is bound to the main thread. Messages
	 * posted from the HTTP callbacks therefore run their dialog and activity work on the UI
	 * thread.
	 */
	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0:
				// 通过单例请求认证
				httpClient.setCmdType(1);
				httpClient.setArgHello(mUserName, mPswd);
				httpClient.setHttpClinetListener(new IHttpClientListener() 
				{
					@Override
					public boolean OnHttpDataLoaderResult(int type, boolean bError, Object object) 
					{
						// A true bError is handled as success here: the result is written and the
						// second step is queued. The progress dialog stays open across both steps.
						if (bError)
						{
							// 认证通过，再请求登录
							// 将httpResult写入到配置文件内
							HttpResult mHttpResult = (HttpResult) object;
							// 在HttpClient中写入HttpResult
							// 写入配置文件
							httpClient.writeHttpInfo(mContext, mHttpResult);
							handler.sendEmptyMessage(1);
						}
						else 
						{
							if(mProgressDialog != null)
								mProgressDialog.dismiss();
							
							handler.sendEmptyMessage(5);
						}
						return false;
					}
				});
				httpClient.start();
				break;
			// Sets only the command type and listener; it does not pass the credentials again.
			case 1:
				// 通过单例请求登录
				httpClient.setCmdType(2);
				httpClient.setHttpClinetListener(new IHttpClientListener() 
				{
					@Override
					public boolean OnHttpDataLoaderResult(int type, boolean bError, Object object) 
					{
						// Callbacks for any other command type are ignored and leave the progress
						// dialog open.
						if(type == 2)
						{
							if (bError)
							{
								// 将各种信息写入到配置文件
								writeUserInfo();
								writeLeadFalse();
								
								// 在HttpClient中写入HttpResult
								// 写入配置文件
								httpClient.writeHttpInfo(mContext, (HttpResult)object);
								
								// 跳转到主界面
								Intent it=new Intent(LoginActivity.this,HomeGridViewActivity.class);
								// The home screen gets the recorder model from the result, plus a
								// flag saying it was opened by a login.
								it.putExtra("login_recorder_model", ((HttpResult) object).getRecorderModel());
								it.putExtra("is_login", true);
								startActivity(it);
								// 结束登录界面
								finish();
								// 取消三天不注册的通知
								AlarmManagerUtil.cancelAlarmFor3DaysNoReg(LoginActivity.this);
							}
							else if(((HttpResult)object).getResult().equals("not_bind"))
							{
								handler.sendEmptyMessage(6);
							}
							else if(((HttpResult)object).getResult().equals("bind_err"))
							{
								handler.sendEmptyMessage(7);
							}
							else
								handler.sendEmptyMessage(5);
							
							if(mProgressDialog != null)
								mProgressDialog.dismiss();
						}
						return false;
					}
				});
				httpClient.start();
				break;
			// Offline case. The positive button opens wireless settings and the negative button
			// opens the home screen without logging in. Both close the login screen.
			case 4:
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage("请检查您的网络状态...");
				builder.setPositiveButton("设置网络",
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which) 
							{
								startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));
								finish();
							}
						});
				builder.setNegativeButton("暂不设置",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent it=new Intent(LoginActivity.this,HomeGridViewActivity.class);
						startActivity(it);						
						finish();
					}
				});
				builder.create().show();
				break;
			case 5:
				AlertDialog.Builder bd5 = new AlertDialog.Builder(mContext);
				bd5.setTitle("提示");
				bd5.setMessage("登录失败,用户名或密码错误...");
				// AlertDialog buttons dismiss the dialog by themselves, so the empty handler just
				// closes it.
				bd5.setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int which) 
					{
						
					}
				});
				mFailedDialog = bd5.create();
				// Skips showing the dialog while the activity is finishing, so it does not appear
				// on a window that is going away.
				if (isFinishing() == false)
				{
					mFailedDialog.show();
				}
				break;
			case 6:
				AlertDialog.Builder bd6 = new AlertDialog.Builder(mContext);
				bd6.setTitle("提示");
				bd6.setMessage("登录失败,该账号未激活");
				bd6.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
					}}
				);
				bd6.setPositiveButton("去激活", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// Passes the account as typed, read from the field at button-press time,
						// to the activation screen. The login screen stays open underneath.
						Intent actIntent = new Intent(LoginActivity.this, ActivatePhoneActivity.class);
						actIntent.putExtra("login_phone", etUserName.getText().toString());
						startActivity(actIntent);
					}
				});
				mFailedDialog = bd6.create();
				if (isFinishing() == false)
				{
					mFailedDialog.show();
				}
				break;
			case 7:
				AlertDialog.Builder bd7 = new AlertDialog.Builder(mContext);
				bd7.setTitle("提示");
				bd7.setMessage("登录账号与手机绑定账号不一致，请用本机号码登录！");
				bd7.setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int which) 
					{
						dialog.cancel();
					}
				});
				mFailedDialog = bd7.create();
				if (isFinishing() == false)
				{
					mFailedDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};

	private void clickBtn() 
	{
		mLoginBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				// getUserinfo also captures mUserName, mPswd and isAutoLogin, which later handler
				// steps depend on.
				if(getUserinfo())
				{
					if (!SystemTools.isNetWorkConnected(mContext)) 
					{
						handler.sendEmptyMessage(4);
					} else 
					{
						// The progress dialog is dismissed only by the HTTP callbacks, not when
						// the offline branch is taken.
						mProgressDialog = SystemDialog.showProgressDialog(mContext, "正在登录，请稍后...");
						mProgressDialog.show();
						
						handler.sendEmptyMessage(0);
					}
				}
				else
				{
					if (isFinishing()==false) 
					{
						SystemDialog.showCueDialog(mContext, "请输入正确的账号和密码");
					}			
				}				
			}

		});

	}

	// 基本的加载
	private void init() 
	{
		etUserName = (EditText) findViewById(R.id.lv_login_username);
		// Prefills the account from the "login_user_phone" extra whenever the intent carries any
		// extras.
		if(this.getIntent().getExtras() != null)
		{
			String mPhone = this.getIntent().getExtras().getString("login_user_phone");
			etUserName.setText(mPhone);
		}
		etPswd = (EditText) findViewById(R.id.lv_login_password);
		mLoginBtn = (Button) findViewById(R.id.lv_login_login);
		cb_Saveinfo = (CheckBox) findViewById(R.id.lv_login_checkbox);
		titleText	=	(TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.head_login);
		sp = getSharedPreferences("callrecorder", MODE_PRIVATE);
		isAutoLogin = sp.getBoolean("auto_loginin", false);
		// The listener is attached before setChecked(true), so restoring the saved state also runs
		// through it.
		cb_Saveinfo.setOnCheckedChangeListener(changeListener);
		if (isAutoLogin) 
		{
			cb_Saveinfo.setChecked(true);
			fillExt();
		}

		// 重置密码
		mResetPwd = (TextView) findViewById(R.id.reset_pwd);
		mResetPwd.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mResetPwd.setLinkTextColor(R.color.olive);
				Intent	toResetIntent	=	new Intent(LoginActivity.this,ResetPwdActivity.class);
				startActivity(toResetIntent);
			}
		});
		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(LoginActivity.this,HomeGridViewActivity.class);
				startActivity(intent);	
			}
		});
		mRegisterHeadBtn = (Button) findViewById(R.id.lv_setup_set);
		mRegisterHeadBtn.setText(R.string.head_register);
		mRegisterHeadBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intentRegestier=new Intent(LoginActivity.this,RegisterActivity.class); 
				startActivity(intentRegestier);
			}			
		});
		// 没网络提示设置网络
		if (!SystemTools.isNetWorkConnected(mContext)) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("请检查您的网络状态...");
			builder.setPositiveButton("设置网络",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
							finish();
						}
					});
			builder.setNegativeButton("暂不设置",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Intent it=new Intent(LoginActivity.this,HomeGridViewActivity.class);
							startActivity(it);
							finish();
						}
					});
			builder.create().show();
		}
		SharedPreferences sharedPreferences = getSharedPreferences(
				"callrecorder", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		// Reset on every creation of the login screen.
		editor.putBoolean("set_up_value_click", false);// 是否点击过启动按钮改为false
		editor.commit();// 提交修改
	}
	
	/**
	 * Shows a cue with two buttons: one dismisses it, the other opens registration without closing
	 * the login screen.
	 */
	public void showTestDialog(Context context, int iResID) 
	{
		AlertDialog.Builder b = new AlertDialog.Builder(context);
 		b.setTitle("提示").setMessage(iResID);
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
			}
		});
		b.setNegativeButton(R.string.cue_go_register, new DialogInterface.OnClickListener() 
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent	=	new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
		b.show();
	}
	
	CompoundButton.OnCheckedChangeListener changeListener = 
		new CompoundButton.OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) 
		{
			if (isChecked) 
			{
				isAutoLogin = true;
			} 
			else 
			{
				isAutoLogin = false;
			}
		}
	};

	/**
	 * Restores the saved account and password into the fields. Missing entries fall back to the
	 * empty default, which getUserinfo then rejects.
	 */
	private void fillExt() 
	{
		mUserName = sp.getString("username", "");
		mPswd = sp.getString("pswd", "");
		etUserName.setText(mUserName);
		etPswd.setText(mPswd);
	}

	/**
	 * Returns true only when both fields are non-empty. For example, a lone space counts as
	 * entered, but a blank password returns false and shows the prompt dialog.
	 */
	private boolean getUserinfo() 
	{
		boolean bHave = false;
		isAutoLogin = cb_Saveinfo.isChecked();
		mUserName = etUserName.getText().toString();
		mPswd = etPswd.getText().toString();
		if (!mUserName.equals("") && !mPswd.equals("")) 
		{
			bHave = true;
		}
		return bHave;
	}

	/**
	 * Called only after a successful second step. It records the checkbox state, a logged-in flag,
	 * the account and the device IMSI in the shared "callrecorder" file.
	 */
	private void writeUserInfo() 
	{
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("callrecorder",Context.MODE_PRIVATE);
		SharedPreferences.Editor data = sharedPreferences.edit();// 获取编辑器
		data.putBoolean("auto_loginin", isAutoLogin);
		data.putBoolean("is_login", true);
		data.putString("username", mUserName);
		// The password is kept only when the user ticks the box that saves it.
		data.putString("pswd", isAutoLogin ? mPswd : "");
		data.putString("imsi", SystemTools.getDeviceIMSI(mContext));
		data.commit();// 提交修改
	}
	
	/**
	 * Clears the "lead" flag in the same preferences file after a successful login.
	 */
	private void writeLeadFalse() 
	{
		SharedPreferences sp = getSharedPreferences("callrecorder", MODE_PRIVATE);   
        SharedPreferences.Editor ed = sp.edit(); 
		ed.putBoolean("lead", false);
		ed.commit();
	}	
}
