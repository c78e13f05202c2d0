/*
 * Shows the signed-in user's service plan and offers a route to buy or upgrade one. onCreate reads
 * the login state from the "callrecorder" preferences, binds the views with the progress bar
 * showing, then starts InitDataThread. That thread either shows a not-logged-in state or sends a
 * userinfo request whose reply reaches mHandlerGetUserInfo on the main thread. The handler fills
 * the plan views from the reply's "feetype" and dates and keeps that type in myFeetType. The buy
 * button then passes myFeetType to PayHomeActivity.
 */
package com.garrezo.callrecorder.pay.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrezo.callrecorder.register.ui.RegisterActivity;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.LoginActivity;
import com.garrezo.callrecorder.ui.R;

public class AccountInfoActivity extends BaseActivity{
	
	/**
	 * When true, any "feetype" not matched by an earlier branch is shown as a monthly VIP plan.
	 * When false, only "month" reaches that branch.
	 */
	private static final boolean DEBUG_MONTH_VIP = false; 
	
	
	private ProgressBar mProgressBar;
	private Context mContext;
	private RelativeLayout mInfoLinearLayout;
	private Button mHomeBtn;
	private Button mSetUpBtn;
	private TextView mTile;
	private TextView mText;
	private String mUserName;
	private TextView mPhoneNum;
	private Button mGoToBuy;
	
	private TextView serviceType;
	private TextView serviceTime;
	private TextView leftDate;
	private TextView serivceInfo;
	private TextView serviceFilad;
	private TextView textTime;
	/**
	 * Stays null until a successful userinfo reply arrives, so a buy click before then forwards a
	 * null "feetType".
	 */
	private String myFeetType; //传递到支付页面判断用户的包月类型。
	
	
	private AlertDialog.Builder mBuilder;
	private String uId;
	private boolean userIsLogin = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_account_info);
		super.onCreate(savedInstanceState);
		mContext = this;
		// mContext must be set first because getLoginInfo reads preferences through it. initView
		// must run before initData because the background request ends in handler code that
		// touches the views.
		getLoginInfo();
		initView();
		initData();
		
	}
	
	private void initData() {
		new Thread(new InitDataThread()).start();
	}

	private void initView(){		
		mHomeBtn = (Button)findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AccountInfoActivity.this, HomeGridViewActivity.class);	
				startActivity(it);	
				finish();
			}
		});
		mSetUpBtn = (Button)findViewById(R.id.lv_setup_set);
		mSetUpBtn.setVisibility(View.GONE);
		mTile = (TextView)findViewById(R.id.title_text);
		mTile.setText(R.string.pay_for_vip);
		mText = (TextView)findViewById(R.id.textView_buy);
		mPhoneNum = (TextView)findViewById(R.id.pay_phone_txt);
		if (mPhoneNum != null && !"".equals(mPhoneNum)) {
			// The account line is filled only for a logged-in user; otherwise it keeps its layout
			// text.
			if (userIsLogin) { //注册用户已经登录
				mPhoneNum.setText("账号：" + mUserName);
			}
		}
		
		mGoToBuy = (Button)findViewById(R.id.buy_now_btn);
		// Hidden until a successful userinfo reply; a "month" plan hides it again.
		mGoToBuy.setVisibility(View.GONE);
		mGoToBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(AccountInfoActivity.this, PayHomeActivity.class);
				mIntent.putExtra("feetType", myFeetType);
				startActivity(mIntent);
				finish();
			}
		});
		
		mProgressBar = (ProgressBar)findViewById(R.id.wait_bar);
		// The spinner stays up and the info layout stays hidden until closeProgressBar runs after
		// a "success" result.
		mProgressBar.setVisibility(View.VISIBLE);
		mInfoLinearLayout = (RelativeLayout)findViewById(R.id.info_layout);
		mInfoLinearLayout.setVisibility(View.GONE);
		
		serviceType = (TextView)findViewById(R.id.service_type);
		serviceTime = (TextView)findViewById(R.id.service_time);
		leftDate = (TextView)findViewById(R.id.service_date);
		// This binds the same view id as mText, so the handler's later mText.setText call replaces
		// whatever serivceInfo was just given.
		serivceInfo = (TextView)findViewById(R.id.textView_buy);
		serviceFilad = (TextView)findViewById(R.id.no_service_txt);
		serviceFilad.setVisibility(View.GONE);
		textTime = (TextView)findViewById(R.id.textView3);

	}
	
	
	/**
	 * The dialog opens when the login flag is false or the uid or username is empty. Both of its
	 * buttons start another screen and finish this one. Without a click, onCreate still goes on,
	 * and the empty uid leads InitDataThread to showNoLoginInfo.
	 */
	private boolean getLoginInfo() {
		SharedPreferences data = mContext.getSharedPreferences("callrecorder", Context.MODE_PRIVATE);
		userIsLogin = data.getBoolean("is_login", false);
		mUserName = data.getString("username", "");
		uId = data.getString("uid", "");
		if (!userIsLogin  || "".equals(uId) || "".equals(mUserName)) {
			//弹出对话框，请先登录
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			mBuilder.setMessage("请先登录，再查看用户信息。")
					.setTitle("提示")
					.setNegativeButton("去登录", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(AccountInfoActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					})
				.setPositiveButton("去注册", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
							// 跳转到会员注册页面
							Intent intentRegestier = new Intent(AccountInfoActivity.this, RegisterActivity.class);
							startActivity(intentRegestier);
							finish();
					}
				});
			
			AlertDialog alert = mBuilder.create();
			alert.show();
			
		}
		
		return userIsLogin;
	}
	
	/**
	 * Runs off the main thread so the network call in WebClient.doRequest does not block the UI.
	 */
	private class InitDataThread implements Runnable {

		@Override
		public void run() {
			WebClient webClient = WebClient.getInstance();
			if (uId == null || "".equals(uId)) {
				// 视图只能在主线程中修改
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showNoLoginInfo();
					}
				});
			} else {
				// For example, uid "42" gives the query "act=userinfo&uid=42".
				String url = "act=userinfo" + "&" + "uid=" + uId;
				webClient.doRequest(url, mHandlerGetUserInfo);
			}
		}
	}
	
	/**
	 * Created on the main thread with the default constructor, so its messages are handled on the
	 * main thread's looper. It expects what 0 for a failed request and what 1 with the response
	 * string in obj.
	 */
	private Handler mHandlerGetUserInfo = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Shows the failure text, but the progress bar stays visible and the info
                    // layout stays hidden.
                    serviceFilad.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    String jsonString = (String) msg.obj;
                    System.out.println("成功：jsonString =  " + jsonString);
                    // A blank or whitespace-only reply changes nothing, so the spinner keeps
                    // showing.
                    if (jsonString.trim() != null && !"".equals(jsonString.trim())) {
                    	String result = JsonParser.getMsgFromJsonString(jsonString, "result");
                    	if (result.equals("success")) {
                    		closeProgressBar();
                        	String freeType = JsonParser.getMsgFromJsonString(jsonString, "feetype");
                        	// Keeps the first ten characters of each time field; a value shorter
                        	// than ten characters makes substring throw.
                        	String beginTime = JsonParser.getMsgFromJsonString(jsonString, "svcbegintime").substring(0,10);
                        	String endTime = JsonParser.getMsgFromJsonString(jsonString, "svcendtime").substring(0,10);
                        	mGoToBuy.setVisibility(View.VISIBLE);
                        	// A "free" or empty type shows the free-tier texts, and the date range
                        	// row stays at its layout visibility.
                        	if ("free".equals(freeType) || "".equals(freeType) || freeType == null) { //用户未交纳服务费
                        		serviceType.setText("普通用户（免费）");
                        		serivceInfo.setText(R.string.pay_text_free);
                        		leftDate.setText("60 天");
                        		mText.setText("购买服务套餐升级为VIP会员可在线保存文件24个月（730天），给重要通话加锁，随时防范纠纷风险。");
                        	} else if ("halfyear".equals(freeType)) {
                        		serviceType.setText("VIP用户");
                        		serivceInfo.setText(R.string.pay_text_half);
                        		serviceTime.setVisibility(View.VISIBLE);
                        		textTime.setVisibility(View.VISIBLE);
                        		leftDate.setText("730 天");
                        		serviceTime.setText(beginTime + " 至 " + endTime);
                        		mText.setText("VIP会员，文件可以储存730天。");
                        	} else if ("year".equals(freeType)) {
                        		serviceType.setText("VIP用户");
                        		serivceInfo.setText(R.string.pay_text_one_year);
                        		serviceTime.setVisibility(View.VISIBLE);
                        		textTime.setVisibility(View.VISIBLE);
                        		leftDate.setText("730 天");
                        		serviceTime.setText(beginTime + " 至 " + endTime);
                        		mText.setText("VIP会员，文件可以储存730天。");
                        	} else if(DEBUG_MONTH_VIP || "month".equals(freeType)) {
                        		// Monthly subscribers get no buy button, unlike the free,
                        		// half-year and one-year cases.
                        		mGoToBuy.setVisibility(View.GONE);
                        		serviceType.setText("VIP用户");
                        		serivceInfo.setText(R.string.pay_text_one_month);
                        		serviceTime.setVisibility(View.VISIBLE);
                        		textTime.setVisibility(View.VISIBLE);
                        		leftDate.setText("730 天");
                        		serviceTime.setText(beginTime + " 至 " + endTime);
                        		mText.setText("VIP会员，文件可以储存730天。");
                        	}
                        	// Stored for every successful reply, including types that matched no
                        	// branch above, which leave the views unchanged.
                        	myFeetType = freeType;
                    	} else {
                    		// Any result other than "success" shows the failure text and leaves
                    		// the spinner up.
                    		serviceFilad.setVisibility(View.VISIBLE);
                    	}
                    }
                    break;
            }
        }
    };

	/**
	 * Swaps the spinner for the info layout; the null check covers a reply that arrives before
	 * initView has bound both views.
	 */
	private void closeProgressBar(){
		if (mProgressBar != null && mInfoLinearLayout != null) {
			mProgressBar.setVisibility(View.GONE);
			mInfoLinearLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Replaces the failure text with a login prompt. It also disables the buy button, which is
	 * already hidden at this point.
	 */
	private void showNoLoginInfo(){
		mInfoLinearLayout.setVisibility(View.GONE);
		serviceFilad.setVisibility(View.VISIBLE);
		mPhoneNum.setVisibility(View.GONE);
		serviceFilad.setText("请先登录，再购买套餐。");
		mGoToBuy.setEnabled(false);
	}
}
