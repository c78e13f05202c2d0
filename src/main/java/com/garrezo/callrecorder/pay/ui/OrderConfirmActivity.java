/*
 * Confirms a plan purchase using the "feetype" and "price" extras sent by the previous screen. A
 * "month" plan is paid through MMPuchaseScript, and every other type opens PayWebViewActivty.
 * After a successful script run, notifyPurchaseSuccess sends the uid and price to the pay endpoint
 * through AsynRequest. parseResultFromJsonString shows success or calls promptServerError. The
 * error dialog's retry button calls notifyPurchaseSuccess again without rerunning the purchase
 * script.
 */
package com.garrezo.callrecorder.pay.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldero.callrecorder.mm.MMPuchaseScript;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.share.AsynRequest;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends BaseActivity{
	
	public static final String PARAM_PRICE = "price";
	public static final String PARAM_UID = "uid";
	public static final String URL_NOTIFY_PURCHASE = "http://mobileapi.recorder-service.example/mobileapi/mobileapi.php?act=pay";
	
	/**
	 * When true, every server reply is treated as a failure, to exercise the error dialog.
	 */
	private boolean DEBUG_ERROR_RESPONSE = false;
	
	private static String  PAY_MTH_ONE = "1";
	private static String PAY_MTH_TWO = "2";
	private String mmfeetype;
	private TextView mTextView;
	private Button mHomeBtn;
	private Button mSetUpBtn;
	private TextView mTile;
	private String mPrice;
	private RadioGroup rgBtn;
	private String payMeth;
	private Button toPayBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order);
		initView();
		initData();
	}
	
	private void initData() {
		if (getIntent().getExtras() != null) {
			mmfeetype = getIntent().getExtras().getString("feetype");
			mPrice = getIntent().getExtras().getString("price");
			// Any type other than "year" or "halfyear" is labelled as the monthly plan.
			if ("year".equals(mmfeetype)) {
				mTextView.setText("一年支付(" + mPrice + "元)");
			} else if ("halfyear".equals(mmfeetype)) {
				mTextView.setText("半年支付(" + mPrice + "元)");
			} else {
				mTextView.setText("包月套餐(" + mPrice + "元)");
			}
		}
	}

	private void initView(){
		mTextView = (TextView)findViewById(R.id.m_feetype);
		mHomeBtn = (Button)findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(OrderConfirmActivity.this, PayHomeActivity.class);	
				startActivity(it);	
				finish();
			}
		});
		mSetUpBtn = (Button)findViewById(R.id.lv_setup_set);
		mSetUpBtn.setVisibility(View.GONE);
		mTile = (TextView)findViewById(R.id.title_text);
		mTile.setText("确认订单");
		toPayBtn = (Button)findViewById(R.id.pay_money_btn);
		toPayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact string "month" takes the phone-bill route; every other type,
				// including "year" and "halfyear", goes to the web payment screen.
				if (mmfeetype.equals("month")) {
					mmpay();
				} else {
					alipay();
				}
			}
		});
		rgBtn = (RadioGroup)findViewById(R.id.radioGroup_pay);
		rgBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps the checked button's tag as text; the buttons in the layout need tags, or
				// getTag() returns null here.
				payMeth = group.findViewById(checkedId).getTag().toString();
			}
		});
		
		// 如果是包月用户，通信行采取话费支付，修改支付方式一的文本
		mmfeetype = getIntent().getExtras().getString("feetype");
		RadioButton rdb = (RadioButton)findViewById(R.id.radio1);
		if (mmfeetype.equals("month")) {
			rdb.setText("手机话费自动扣除");
		} 
	}
	
	
	private void alipay() {
		Intent mIntent = new Intent(this, PayWebViewActivty.class);
		mIntent.putExtra("feetype", mmfeetype);
		startActivity(mIntent);		
		finish();
	}
	
	private void mmpay(){
		MMPuchaseScript mmPurchase = new MMPuchaseScript(this);
		mmPurchase.runScript(new MMPuchaseScript.IPurchaseCallback() {
			@Override
			public void onPurchaseSuccess() {
				notifyPurchaseSuccess();
			}
		});
	}

	
	/**
	 * 向会员中心通知支付结果
	 */
	private void notifyPurchaseSuccess(){
		
		//弹出提示
		showProgress(R.string.title_loading, R.string.title_upgrading_vip);
		
		//取出用户名和价格
	    SharedPreferences prefs = getSharedPreferences("callrecorder",
                Context.MODE_PRIVATE);
		// The price comes from this activity's intent, and the uid comes from the preferences that
		// store the login.
		String uid = prefs.getString("uid", null);
		String price = getIntent().getExtras().getString("price");
		// The price is checked before the uid, so only one message dialog shows even when both are
		// missing.
		if (TextUtils.isEmpty(price)){
			new AlertDialog.Builder(this)
				.setMessage("套餐价格无效:无法获取实际的套餐价格,请退出后重新登录然后重试.如有问题,请报答我们的客服电话.")
				.create()
				.show();
		}//账户名无效
		else if (TextUtils.isEmpty(uid)){
			new AlertDialog.Builder(this)
				.setMessage("用户名无效:匿名用户无法购买任何套餐.请退出后重新登录然后重试.如有问题,请拨打我们的克服电话.")
				.create()
				.show();
		} 
		else{
			// For uid "42" and price "10", the URL ends with "&uid=42&price=10".
			StringBuilder url = new StringBuilder(WebClient.local(URL_NOTIFY_PURCHASE));
			url.append("&").append(PARAM_UID).append("=").append(uid);
			url.append("&").append(PARAM_PRICE).append("=").append(price);
			Log.d("MMPurchase", url.toString());
			AsynRequest areq = new AsynRequest(url.toString(),0);
			areq.setRequestCallback(new AsynRequest.IRequestCallback() {
				@Override
				public void onResponseStringCallback(String responseString) {
					
					//关闭进度窗口
					runOnUiThread(
						new Runnable(){
							@Override
							public void run() {
								hideProgress();
							}
						}
					);
					
					if (DEBUG_ERROR_RESPONSE || TextUtils.isEmpty(responseString)){
						promptServerError();
					}
					else{
						parseResultFromJsonString(responseString);
					}
				}
			});
			areq.startAsync();
		}
	}
	
	private void parseResultFromJsonString(String jsonString){
		Log.d("MMPurchase", jsonString);
		try {
			JSONObject resultObj = new JSONObject(jsonString);
			// A reply without a "result" key throws JSONException here and ends in
			// promptServerError.
			String result = resultObj.getString("result");
			if (result.equals("success")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("套餐购买成功,您已经成功升级为VIP.");
				builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Closes the confirmation screen and returns to the previous activity.
						finish();
					}
				});
				builder.create().show();
			}
			else{
				promptServerError();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			promptServerError();
		}
	}
	
	private void promptServerError(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("升级VIP失败,请稍后重试...\n如果一直不成功,请拨打我们的客服电话寻求帮助.");
		builder.setNegativeButton("拨打客服电话", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_DIAL opens the dialer with the number filled in, without placing the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:057100000000"));
				startActivity(intent);
				finish();
			}
		});
		builder.setNeutralButton("重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Resends the same uid and price and shows the progress dialog again.
				notifyPurchaseSuccess();
			}
		});
		builder.create().show();
	}
}
