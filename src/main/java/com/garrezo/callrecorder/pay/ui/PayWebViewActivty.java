/*
 * Shows the payment page in a WebView for the fee type passed in the intent, keeping navigation
 * inside the app until the user chooses to leave. initData builds the page address from the stored
 * uid and the "feetype" extra. MyWebViewClient shows and hides mProgBtn as a busy indicator around
 * each page load. The home button and the back key both go through the same confirmation dialog
 * before moving to AccountInfoActivity.
 */
package com.garrezo.callrecorder.pay.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class PayWebViewActivty extends BaseActivity {
	private Context mContext;

	private WebView mWebView;

	private TextView mTile;

	private Button mHomeBtn, mProgBtn;// mProgBtn 为进度显示控件
	
	/** 是否是半年或一年或包月 */
	private String feetype2;

	private String mUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_pay_second);

		mContext = PayWebViewActivty.this;

		initView();

		initData();
	}

	private void initData() {
		// The indicator stays visible if nothing gets loaded, since only MyWebViewClient's finish
		// and error callbacks hide it.
		showMProgressDialog();//显示进度
		
		if (getIntent().getExtras() != null) {
			feetype2 = getIntent().getExtras().getString("feetype");//获取支付方式

			mUid = mContext.getSharedPreferences("callrecorder",
					Context.MODE_PRIVATE).getString("uid", "");

			// Without a uid stored under "uid" in the "callrecorder" preferences nothing is
			// loaded, leaving an empty view with the indicator still showing.
			if (mUid != null && !"".equals(mUid)) {
				// WebClient.local is applied only to the base address; the uid and then the fee
				// type as subject are appended after its result.
				mWebView.loadUrl(WebClient.local("http://www.pay-service.example/wappay/alipayto.php?uid=") + mUid + "&subject="+ feetype2);

				// Cleared after use, so from here on the fee type exists only in the loaded URL.
				feetype2 = null;
			}

		}

		MyWebViewClient myWebView = new MyWebViewClient();
		mWebView.setWebViewClient(myWebView);
	}

	private void initView() {
		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 弹出对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(PayWebViewActivty.this);
				builder.setMessage("请先等待支付完成再返回，否则有可能购买失败！")
						.setTitle("友情提示")
						.setNegativeButton("取消继续",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
									}
								})
						.setPositiveButton("确定返回",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// 跳转到账户信息界面
										Intent it = new Intent(PayWebViewActivty.this, AccountInfoActivity.class);
										startActivity(it);
										finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		mProgBtn = (Button) findViewById(R.id.lv_setup_set);// 进度显示控件

		mTile = (TextView) findViewById(R.id.title_text);
		mTile.setText("购买支付");

		mWebView = (WebView) findViewById(R.id.webview_pay);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginsEnabled(true);
	}

	/**
	 * 显示进度对话框
	 */
	private void showMProgressDialog() {
		mProgBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏进度对话框
	 */
	private void dismissMProgressDialog() {
		mProgBtn.setVisibility(View.GONE);
	}
    
	
	/**
	 * 拦截返回键，提示用户等待支付完成
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is intercepted; returning without calling super keeps the
		// default back handling from running, so leaving happens only through the dialog's confirm
		// button.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 弹出对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(PayWebViewActivty.this);
			builder.setMessage("请先等待支付完成再返回，否则有可能购买失败！")
					.setTitle("友情提示")
					.setNegativeButton("取消继续",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.cancel();
								}
							})
					.setPositiveButton("确定返回",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// 跳转到账户信息界面
									Intent it = new Intent(PayWebViewActivty.this, AccountInfoActivity.class);
									startActivity(it);
									finish();
									
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			return false;
		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * 显示充值返回的页面，实现在WebView中充值
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link, redirects included, loads in this same WebView rather than an outside
			// browser, and returning true marks the load as handled here.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissMProgressDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showMProgressDialog();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// The indicator is hidden on errors as well as on a finished page, so a failed load
			// does not leave it showing.
			dismissMProgressDialog();
		}
	}


}
