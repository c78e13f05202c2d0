/*
 * Adds the wiring to the privilege screen. onCreate sets the layout, and each setContentView
 * overload binds the three views, hooks the action button to becomeVip and then calls
 * initCustomButtons. onActivityResult routes by request code, with 65533 going to onPayResult.
 * Results and call-state changes are posted to a Handler, and bindRecordingMonitor and
 * showRecordingStatus run on BackgroundExecutor. The nested static Runnables reach the superclass
 * versions through the static invokeSuper helpers and the private superOn methods.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityPrivileageDesc_
  extends ActivityPrivileageDesc
{


  /**
   * Returns a new builder on each call; its Intent targets this class.
   */
  public static ActivityPrivileageDesc_$IntentBuilder_ createIntent(Context context) {
    return new ActivityPrivileageDesc_$IntentBuilder_(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // restoreState is empty here. The layout is set after super.onCreate, and the setContentView
    // override below binds the views from it.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(2130903062);
  }

  private void restoreState(Bundle savedInstanceState) {
  }

  @Override
  public void setContentView(int layoutResID) {
    // Every overload binds after the content is set, so replacing the content reassigns the fields
    // and attaches listeners to the new views.
    super.setContentView(layoutResID);
    bindViews4();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    bindViews4();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    bindViews4();
  }

  @Override
  public void showRecordingResult(final CGRecordingMonitor monitor, final CGRecordingMonitor.IRecordingResult result) {
    // The Runnable is posted rather than run, so super.showRecordingResult executes later on the
    // Handler's thread, after this method returns.
    handler.post(new PrivileageDescRecordingResultRunnable(this, monitor, result));
  }

  @Override
  public void onCallStateChanged(final SolutionConfig oldStatus, final SolutionConfig newStatus) {
    // The call-state change is likewise deferred to the Handler, carrying both statuses.
    handler.post(new PrivileageDescRecordingEventRunnable(this, oldStatus, newStatus));
  }

  /**
   * The Handler is created while the activity is constructed, so it posts to the Looper of the
   * thread that constructs the activity.
   */
  private Handler handler = new Handler();

  /**
   * The fields are assigned before initCustomButtons, so it runs with them bound. findViewById
   * returns null for an absent view, and a layout without actionButton gets no click listener.
   */
  private void bindViews4() {
    statusText = ((TextView) findViewById(R.id.statusText));
    actionButton = ((Button) findViewById(R.id.actionButton));
    privilegeGrid = ((GridView) findViewById(R.id.privilegeGrid));
    {
      View view = findViewById(R.id.actionButton);
      if (view != null) {
        view.setOnClickListener(new PrivileageDescActionClickListener(this));
      }
    }
    initCustomButtons();
  }

  @Override
  public void bindRecordingMonitor() {
    // The superclass bindRecordingMonitor runs on a BackgroundExecutor thread, not on the caller's
    // thread.
    BackgroundExecutor.execute(new PrivileageDescDataLoadedTask(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes other than 1, 10086 and 65533 are passed only to super.
    switch (requestCode) {
      case 1:
        handlePatternResult(data, resultCode);
        break;
      case 10086:
        finishIfCancelled(resultCode);
        break;
      case 65533:
        onPayResult(resultCode);
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only a non-repeated event of key code 4 calls onBackPressed, and only while SdkVersionHelper.getSdkInt()
    // is below 5. Super receives the event either way.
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
    BackgroundExecutor.execute(new PrivileageDescProfileChangedTask(this));
  }

  // Accessors that let the posted tasks reach the superclass implementations.
  static void invokeSuperOnProfileChanged(ActivityPrivileageDesc_ activity) {
    activity.superOnProfileChanged();
  }

  static void invokeSuperOnRecordingResult(ActivityPrivileageDesc_ activity, CGRecordingMonitor monitor,
      CGRecordingMonitor.IRecordingResult result) {
    activity.superOnRecordingResult(monitor, result);
  }

  static void invokeSuperOnRecordingEvent(ActivityPrivileageDesc_ activity, SolutionConfig oldStatus,
      SolutionConfig newStatus) {
    activity.superOnRecordingEvent(oldStatus, newStatus);
  }

  static void invokeSuperOnDataLoaded(ActivityPrivileageDesc_ activity) {
    activity.superOnDataLoaded();
  }

  /**
   * Each private superOn method exists so the static helpers can reach a super implementation,
   * which only code inside this class can call.
   */
  private void superOnProfileChanged() {
    super.showRecordingStatus();
  }

  private void superOnRecordingResult(CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result) {
    super.showRecordingResult(monitor, result);
  }

  private void superOnRecordingEvent(SolutionConfig oldStatus, SolutionConfig newStatus) {
    super.onCallStateChanged(oldStatus, newStatus);
  }

  private void superOnDataLoaded() {
    super.bindRecordingMonitor();
  }

  /**
   * Forwards any click on actionButton to becomeVip.
   */
  static class PrivileageDescActionClickListener implements View.OnClickListener {
    private final ActivityPrivileageDesc_ activity;

    PrivileageDescActionClickListener(ActivityPrivileageDesc_ activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      activity.becomeVip();
    }
  }

  /**
   * Holds only the activity and calls the super method when the executor runs it.
   */
  static class PrivileageDescDataLoadedTask implements Runnable {
    private final ActivityPrivileageDesc_ activity;

    PrivileageDescDataLoadedTask(ActivityPrivileageDesc_ activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      invokeSuperOnDataLoaded(activity);
    }
  }

  static class PrivileageDescProfileChangedTask implements Runnable {
    private final ActivityPrivileageDesc_ activity;

    PrivileageDescProfileChangedTask(ActivityPrivileageDesc_ activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      invokeSuperOnProfileChanged(activity);
    }
  }

  /**
   * Captures monitor and result at post time, so the deferred call sees the values from the
   * original callback.
   */
  static class PrivileageDescRecordingResultRunnable implements Runnable {
    private final ActivityPrivileageDesc_ activity;
    private final CGRecordingMonitor monitor;
    private final CGRecordingMonitor.IRecordingResult result;

    PrivileageDescRecordingResultRunnable(ActivityPrivileageDesc_ activity, CGRecordingMonitor monitor,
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
   * Keeps both statuses so the posted call passes them to super in their original order.
   */
  static class PrivileageDescRecordingEventRunnable implements Runnable {
    private final ActivityPrivileageDesc_ activity;
    private final SolutionConfig oldStatus;
    private final SolutionConfig newStatus;

    PrivileageDescRecordingEventRunnable(ActivityPrivileageDesc_ activity, SolutionConfig oldStatus,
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
