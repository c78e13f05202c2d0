/*
 * Adds the wiring to the recharge hotline screen. onCreate sets the layout, and each
 * setContentView overload binds viewHotlineNumber, makes a click on it call callHotline, and then
 * calls initCustomButtons. onActivityResult handles request codes 1 and 10086. Results and
 * call-state changes are posted to a Handler, while bindRecordingMonitor and showRecordingStatus
 * run on BackgroundExecutor. The nested static Runnables reach the superclass versions through the
 * static invokeSuper helpers and private superOn methods.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRechargeHotLine_
  extends ActivityRechargeHotLine
{


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // restoreState is empty. The layout is set after super.onCreate, and the override below binds
    // views from it.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(2130903063);
  }

  private void restoreState(Bundle savedInstanceState) {
  }

  @Override
  public void setContentView(int layoutResID) {
    // Every overload rebinds, so replacing the content attaches a new listener to the new view.
    super.setContentView(layoutResID);
    injectViews();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectViews();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectViews();
  }

  @Override
  public void showRecordingResult(final CGRecordingMonitor monitor, final CGRecordingMonitor.IRecordingResult result) {
    // Posting defers super.showRecordingResult to the Handler's thread; this method returns before
    // that call runs.
    handler.post(new RechargeHotLineRecordingResultRunnable(this, monitor, result));
  }

  @Override
  public void onCallStateChanged(final SolutionConfig oldStatus, final SolutionConfig newStatus) {
    // The call-state change is deferred the same way, with both statuses captured.
    handler.post(new RechargeHotLineRecordingEventRunnable(this, oldStatus, newStatus));
  }

  /**
   * Created during construction, so it posts to the Looper of the constructing thread.
   */
  private Handler handler = new Handler();

  private void injectViews() {
    // The field and the listener come from separate lookups of the same id. When the layout lacks
    // that view, the field is null and no listener is set.
    viewHotlineNumber = ((Button) findViewById(R.id.viewHotlineNumber));
    {
      View view = findViewById(R.id.viewHotlineNumber);
      if (view != null) {
        view.setOnClickListener(new RechargeHotLineClickListener(this));
      }
    }
    initCustomButtons();
  }

  @Override
  public void bindRecordingMonitor() {
    // The superclass bindRecordingMonitor runs on a BackgroundExecutor thread.
    BackgroundExecutor.execute(new RechargeHotLineDataLoadedTask(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only codes 1 and 10086 are handled here; any other code reaches only super.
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
    // Key code 4 without repeats calls onBackPressed only while SdkVersionHelper.getSdkInt() is below 5. Super
    // still receives the event.
    if (SdkVersionHelper.getSdkInt() < 5) {
      if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }


  @Override
  public void showRecordingStatus() {
    // The superclass showRecordingStatus also runs on a BackgroundExecutor thread.
    BackgroundExecutor.execute(new RechargeHotLineProfileChangedTask(this));
  }

  // Accessors that let the posted tasks reach the superclass implementations.
  static void invokeSuperOnDataLoaded(ActivityRechargeHotLine_ activity) {
    activity.superOnDataLoaded();
  }

  static void invokeSuperOnRecordingResult(ActivityRechargeHotLine_ activity, CGRecordingMonitor monitor,
      CGRecordingMonitor.IRecordingResult result) {
    activity.superOnRecordingResult(monitor, result);
  }

  static void invokeSuperOnRecordingEvent(ActivityRechargeHotLine_ activity, SolutionConfig oldStatus,
      SolutionConfig newStatus) {
    activity.superOnRecordingEvent(oldStatus, newStatus);
  }

  static void invokeSuperOnProfileChanged(ActivityRechargeHotLine_ activity) {
    activity.superOnProfileChanged();
  }

  /**
   * These private methods let the static helpers call super implementations, which only code
   * inside this class can do.
   */
  private void superOnDataLoaded() {
    super.bindRecordingMonitor();
  }

  private void superOnRecordingResult(CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result) {
    super.showRecordingResult(monitor, result);
  }

  private void superOnRecordingEvent(SolutionConfig oldStatus, SolutionConfig newStatus) {
    super.onCallStateChanged(oldStatus, newStatus);
  }

  private void superOnProfileChanged() {
    super.showRecordingStatus();
  }


  /**
   * Forwards any click on the hotline button to callHotline.
   */
  static class RechargeHotLineClickListener implements View.OnClickListener {
    private final ActivityRechargeHotLine_ activity;

    RechargeHotLineClickListener(ActivityRechargeHotLine_ activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      activity.callHotline();
    }
  }

  /**
   * Holds only the activity and calls the super method when the executor runs it.
   */
  static class RechargeHotLineDataLoadedTask implements Runnable {
    private final ActivityRechargeHotLine_ activity;

    RechargeHotLineDataLoadedTask(ActivityRechargeHotLine_ activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      invokeSuperOnDataLoaded(activity);
    }
  }

  static class RechargeHotLineProfileChangedTask implements Runnable {
    private final ActivityRechargeHotLine_ activity;

    RechargeHotLineProfileChangedTask(ActivityRechargeHotLine_ activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      invokeSuperOnProfileChanged(activity);
    }
  }

  /**
   * Captures monitor and result at post time for the deferred super call.
   */
  static class RechargeHotLineRecordingResultRunnable implements Runnable {
    private final ActivityRechargeHotLine_ activity;
    private final CGRecordingMonitor monitor;
    private final CGRecordingMonitor.IRecordingResult result;

    RechargeHotLineRecordingResultRunnable(ActivityRechargeHotLine_ activity, CGRecordingMonitor monitor,
        CGRecordingMonitor.IRecordingResult result) {
      this.activity = activity;
      this.monitor = monitor;
      this.result = result;
    }

    @Override
    public void run() {
      invokeSuperOnRecordingResult(activity, monitor, result);
    }
  }

  /**
   * Keeps both statuses so the posted call passes them in their original order.
   */
  static class RechargeHotLineRecordingEventRunnable implements Runnable {
    private final ActivityRechargeHotLine_ activity;
    private final SolutionConfig oldStatus;
    private final SolutionConfig newStatus;

    RechargeHotLineRecordingEventRunnable(ActivityRechargeHotLine_ activity, SolutionConfig oldStatus,
        SolutionConfig newStatus) {
      this.activity = activity;
      this.oldStatus = oldStatus;
      this.newStatus = newStatus;
    }

    @Override
    public void run() {
      invokeSuperOnRecordingEvent(activity, oldStatus, newStatus);
    }
  }
}
