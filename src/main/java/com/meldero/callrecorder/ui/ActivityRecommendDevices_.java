/*
 * Adds the wiring to the recommended-devices screen. onCreate sets the layout, and each
 * setContentView overload binds deviceList and calls initCustomButtons. onRecordingResult and
 * onRecordingEvent post Runnables to a Handler, and onDataLoaded and onProfileChanged hand tasks
 * to BackgroundExecutor. The static invokeSuper helpers and the private superOn methods let those
 * tasks reach the superclass versions. onActivityResult handles request codes 1 and 10086.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRecommendDevices_
  extends ActivityRecommendDevices
{


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // restoreState is empty; the setContentView override binds deviceList once the layout is set.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(2130903064);
  }

  private void restoreState(Bundle savedInstanceState) {
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    bindViews();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    bindViews();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    bindViews();
  }

  @Override
  public void onRecordingResult(final CGRecordingMonitor monitor, final CGRecordingMonitor.IRecordingResult result) {
    // Posting defers super.onRecordingResult to the Handler's thread, after this method returns.
    handler.post(new RecommendDevicesRecordingResultRunnable(this, monitor, result));
  }

  @Override
  public void onRecordingEvent(final SolutionConfig oldStatus, final SolutionConfig newStatus) {
    // The event is deferred the same way, with old and new status captured.
    handler.post(new RecommendDevicesRecordingEventRunnable(this, oldStatus, newStatus));
  }

  /**
   * Created during construction, so it posts to the Looper of the constructing thread.
   */
  private Handler handler = new Handler();

  private void bindViews() {
    // deviceList is null when the layout has no such view; it is assigned before initCustomButtons
    // runs.
    deviceList = ((TextView) findViewById(R.id.deviceList));
    initCustomButtons();
  }

  @Override
  public void onDataLoaded() {
    // The superclass onDataLoaded runs on a BackgroundExecutor thread, not on the caller's thread.
    BackgroundExecutor.execute(new RecommendDevicesDataLoadedTask(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only codes 1 and 10086 are handled; any other code reaches only super.
    switch (requestCode) {
      case 1:
        handlePatternResult(data, resultCode);
        break;
      case 10086:
        finishIfCancelled(resultCode);
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first event of key code 4 calls onBackPressed, and only while SdkVersionHelper.getSdkInt() is
    // below 5. Super always receives the event.
    if (SdkVersionHelper.getSdkInt() < 5) {
      if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }


  @Override
  public void onProfileChanged() {
    // The superclass onProfileChanged also runs on a BackgroundExecutor thread.
    BackgroundExecutor.execute(new RecommendDevicesProfileChangedTask(this));
  }

  // Accessors that let the posted tasks reach the superclass implementations.
  static void invokeSuperOnProfileChanged(ActivityRecommendDevices_ activity) {
    activity.superOnProfileChanged();
  }

  static void invokeSuperOnRecordingResult(ActivityRecommendDevices_ activity, CGRecordingMonitor monitor,
      CGRecordingMonitor.IRecordingResult result) {
    activity.superOnRecordingResult(monitor, result);
  }

  static void invokeSuperOnRecordingEvent(ActivityRecommendDevices_ activity, SolutionConfig oldStatus,
      SolutionConfig newStatus) {
    activity.superOnRecordingEvent(oldStatus, newStatus);
  }

  static void invokeSuperOnDataLoaded(ActivityRecommendDevices_ activity) {
    activity.superOnDataLoaded();
  }

  /**
   * These private methods give the static helpers access to the super implementations, which only
   * code inside this class can call.
   */
  private void superOnProfileChanged() {
    super.onProfileChanged();
  }

  private void superOnRecordingResult(CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result) {
    super.onRecordingResult(monitor, result);
  }

  private void superOnRecordingEvent(SolutionConfig oldStatus, SolutionConfig newStatus) {
    super.onRecordingEvent(oldStatus, newStatus);
  }

  private void superOnDataLoaded() {
    super.onDataLoaded();
  }

}
