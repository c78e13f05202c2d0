/*
 * Extends BaseWebViewActivity. onCreate sets a fixed layout, and each setContentView overload then
 * binds webView, runs initWebView and calls onViewsBound in that order. Results for requests 1 and
 * 10086 go to the base handlers. Recording and call-state callbacks are posted to a Handler, and
 * the refresh hooks go to BackgroundExecutor.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class BaseWebViewActivity_ extends BaseWebViewActivity
{

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle bundle)
    {
        injectExtras(bundle);
        super.onCreate(bundle);
        // This passes through the int overload, so bindViews runs here.
        setContentView(2130903046);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        bindViews();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        bindViews();
    }

    private void injectExtras(Bundle bundle)
    {
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only request 1, the login from initWebView, and request 10086 are handled; other codes
        // are ignored.
        switch (i)
        {
            case 1:
                onLoginResult(j);
                // Request code 1 is the login started in initWebView; onLoginResult handles it.
                onLoginActivityResult(intent, j);
                break;
            case 10086:
                onAdvancedSettingsResult(j);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // On SDK levels below 5, which lack onBackPressed, the first press of key 4 (back) calls
        // it. Then super, BaseWebViewActivity.onKeyDown, also sees the key.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void onRecordingResult(CGRecordingMonitor cgrecordingmonitor, CGRecordingMonitor.IRecordingResult irecordingresult)
    {
        // The task calls showRecordingResult on the thread bound to this handler.
        handler.post(new RecordingResultWebTask(this, cgrecordingmonitor, irecordingresult));
    }

    @Override
    public void onCallInfoChanged(SolutionConfig callInfo, SolutionConfig callInfo1)
    {
        handler.post(new CallInfoChangedWebTask(this, callInfo, callInfo1));
    }

    @Override
    public void refreshState()
    {
        // RefreshStateWebTask's run body is empty, so the executor thread does no work here.
        BackgroundExecutor.execute(new RefreshStateWebTask(this));
    }

    @Override
    public void refreshBalance()
    {
        // RefreshBalanceWebTask's run body is empty as well.
        BackgroundExecutor.execute(new RefreshBalanceWebTask(this));
    }

    private void bindViews()
    {
        // webView must be set before initWebView, which configures and loads it. onViewsBound then
        // sets up the custom buttons.
        webView = (CGProgressWebView)findViewById(2131624001);
        initWebView();
        onViewsBound();
    }

}
