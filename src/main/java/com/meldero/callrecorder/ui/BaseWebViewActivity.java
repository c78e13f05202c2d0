/*
 * Activity hosting a CGProgressWebView. initWebView reads the address, title and two flags from
 * intent extras. When login is required it adds the account's uid as a query parameter, first
 * starting login as request 1 if no account is stored. The back key walks web history before
 * leaving. With needWebResult set, leaving returns the last loaded URL. The package-private hooks
 * at the end are what BaseWebViewActivity_ calls to forward results, callbacks and refreshes.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushActivity;
import com.garrezo.lib.callrecorder.SolutionConfig;

public class BaseWebViewActivity
	extends ActivityBase
{

	public CGProgressWebView	webView;

	/**
	 * Evaluated when the activity object is constructed, so AppDelegate's instance must exist by
	 * then.
	 */
	private CGSharedPreferenceImpl	prefs	= AppDelegate.getInstance().getPreferences();
	private PncAccountInfo			account;

	/**
	 * Starts as extra_url and gains a uid parameter when login is required and an account is
	 * available.
	 */
	private String					pageUrl;
	private String					pageTitle;
	/**
	 * When true, onBackPressed returns the loaded URL as the result instead of a plain back.
	 */
	private boolean					needWebResult;
	private boolean					needLogin;

	@Override
	public boolean onPushActivity(PushActivity activityMessage, boolean networkPosted) {
		prefs.savePushActivity(activityMessage.getId());

		return true;
	}

	// ---------------- 错误页面刷新按钮 -------------------
	@Override
	boolean setupButton(Button button)
	{
		super.setupButton(button);
		button.setBackgroundResource(2130837522);
		return true;
	}

	@Override
	void setupRightButton(Button button)
	{
		// The page reloads right when the right button is set up, not on a later click.
		super.setupRightButton(button);
		reloadWebView();
	}

	// ---------------- 接口处理 -------------------
	protected String getTargetUrl()
	{
		return pageUrl;
	}

	// ---------------- 生命周期 -------------------
	void initWebView()
	{
		// JavaScript and the download listener are set before any page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setDownloadListener(new DownloadListenerImpl(this));

		pageUrl = getIntent().getStringExtra("extra_url");
		pageTitle = getIntent().getStringExtra("extra_title");
		needWebResult = getIntent().getBooleanExtra("extra_need_web_result",
				false);
		needLogin = getIntent().getBooleanExtra("extra_need_login", false);
		if (needLogin)
		{
			account = prefs.getAccountInfo();
			if (account == null)
			{
				// Nothing loads yet; onLoginResult loads the page once request 1 returns.
				startActivityForResult(new Intent("com.meldero.action.LOGIN"), 1);
				return;
			}
			// Example: "page?a=1" becomes "page?a=1&uid=42", and "page" becomes "page?uid=42".
			if (pageUrl.contains("?"))
			{
				pageUrl += "&uid=" + account.getUid();
			}
			else
			{
				pageUrl += "?uid=" + account.getUid();
			}
		}
		webView.loadUrl(getTargetUrl());
	}

	private void reloadWebView()
	{
		webView.reload();
	}

	/**
	 * Result of request 1. RESULT_OK reads the account again, appends its uid the same way
	 * initWebView does, and loads the page.
	 */
	void onLoginResult(int result)
	{
		if (result == RESULT_OK)
		{
			account = prefs.getAccountInfo();
			if (pageUrl.contains("?"))
			{
				pageUrl += "&uid=" + account.getUid();
			}
			else
			{
				pageUrl += "?uid=" + account.getUid();
			}
			webView.loadUrl(getTargetUrl());
		}
		else
		{ // 用户按返回按钮，或登录失败的情况下，返回原来的页面
			finish();
		}
	}

	// =====================
	// 基类功能
	// =====================

	@Override
	void clearDrawables(TextView tvTitle)
	{
		super.clearDrawables(tvTitle);
		// The bar title becomes the extra_title text, after the base method has cleared the
		// drawables.
		tvTitle.setText(pageTitle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every path except a step back in history returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{ // 尝试返回前一个网页，如果不能才返回上层Activity
			if (webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
			else
			{
				onBackPressed();
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Example: with needWebResult set and a loaded URL, the caller gets RESULT_OK with
		// extra_url holding that URL. With no loaded URL, or the flag off, the default back
		// handling runs.
		if (needWebResult) {
			if (webView.getLoadedUrl() != null) {
				Intent intent = new Intent();
				intent.putExtra("extra_url",
						webView.getLoadedUrl());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	// ---------------- hooks of BaseWebViewActivity_ and ActivityUserGuide_ -------------------
	void onViewsBound() {
		// Called by BaseWebViewActivity_.bindViews after initWebView.
		initCustomButtons();
	}

	void afterViews() {
		initCustomButtons();
	}

	/**
	 * These three forward to the base display methods; BaseWebViewActivity_ overrides the first
	 * two to post them to its handler.
	 */
	void onRecordingResult(CGRecordingMonitor monitor, IRecordingResult result) {
		showRecordingResult(monitor, result);
	}

	void onCallInfoChanged(SolutionConfig oldRecord, SolutionConfig newRecord) {
		onCallStateChanged(oldRecord, newRecord);
	}

	void onRecordingEvent(SolutionConfig oldRecord, SolutionConfig newRecord) {
		onCallStateChanged(oldRecord, newRecord);
	}

	/**
	 * These four do nothing here.
	 */
	void refreshState() {
	}

	void refreshBalance() {
	}

	void onAccountUpdated() {
	}

	void onPurchaseUpdated() {
	}

	/** The login's answer to request 1 is taken by onLoginResult. */
	void onLoginActivityResult(Intent data, int resultCode) {
	}

	void onAdvancedSettingsResult(int resultCode) {
		// Request 10086's result goes to finishIfCancelled.
		finishIfCancelled(resultCode);
	}

	/** A download link is handed to an app that can open it. */
	static class DownloadListenerImpl implements android.webkit.DownloadListener {
		private final BaseWebViewActivity activity;

		DownloadListenerImpl(BaseWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			// Only the URL is passed on; the user agent, disposition, type and length go unused.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/**
	 * Runnable that BaseWebViewActivity_.onRecordingResult posts, so showRecordingResult runs on
	 * the handler's thread.
	 */
	static class RecordingResultWebTask implements Runnable {
		private final BaseWebViewActivity activity;
		private final CGRecordingMonitor monitor;
		private final IRecordingResult result;

		RecordingResultWebTask(BaseWebViewActivity activity, CGRecordingMonitor monitor, IRecordingResult result) {
			this.activity = activity;
			this.monitor = monitor;
			this.result = result;
		}

		@Override
		public void run() {
			activity.showRecordingResult(monitor, result);
		}
	}

	/**
	 * Runnable that BaseWebViewActivity_.onCallInfoChanged posts, carrying both records to
	 * onCallStateChanged.
	 */
	static class CallInfoChangedWebTask implements Runnable {
		private final BaseWebViewActivity activity;
		private final SolutionConfig oldRecord;
		private final SolutionConfig newRecord;

		CallInfoChangedWebTask(BaseWebViewActivity activity, SolutionConfig oldRecord, SolutionConfig newRecord) {
			this.activity = activity;
			this.oldRecord = oldRecord;
			this.newRecord = newRecord;
		}

		@Override
		public void run() {
			activity.onCallStateChanged(oldRecord, newRecord);
		}
	}

	/**
	 * Both refresh tasks have empty run bodies.
	 */
	static class RefreshStateWebTask implements Runnable {
		RefreshStateWebTask(BaseWebViewActivity activity) {
		}

		@Override
		public void run() {
		}
	}

	static class RefreshBalanceWebTask implements Runnable {
		RefreshBalanceWebTask(BaseWebViewActivity activity) {
		}

		@Override
		public void run() {
		}
	}
}
