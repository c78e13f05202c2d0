/*
 * Extends ActivityVipFunction. It sets a fixed layout, assigns the view fields after each
 * setContentView, and maps activity-result request codes to the superclass handlers. Four
 * callbacks are rerouted. Recording results and call-state changes are posted to a Handler, and
 * bindRecordingMonitor and showRecordingStatus run on BackgroundExecutor. Each task then calls the
 * superclass version of the same method.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityVipFunction_ extends ActivityVipFunction
{

    /**
     * new Handler() binds to the looper of the thread that constructs the activity, normally the
     * main thread, so posted tasks run there.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle bundle)
    {
        injectExtras(bundle);
        super.onCreate(bundle);
        // This passes through the int overload, which calls injectViews.
        setContentView(2130903078);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injectViews();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injectViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injectViews();
    }

    private void injectExtras(Bundle bundle)
    {
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        // super runs first. Request 0 disables the pattern, 1 saves a new one, 2 follows creation,
        // 4 and 5 follow payment for menu and toggle, 8 and 9 follow login for menu and toggle,
        // and 10086 finishes on cancel. Other codes are ignored.
        super.onActivityResult(i, j, intent);
        switch (i)
        {
            case 0:
                onPatternDisabled(j);
                break;
            case 1:
                // Request 1 goes to two handlers in turn: onPatternResult stores the pattern, then
                // handlePatternResult gets the same intent and result.
                onPatternResult(j, intent);
                handlePatternResult(intent, j);
                break;
            case 2:
                onPatternCreated(j);
                break;
            case 4:
                onPayMenuResult(j);
                break;
            case 5:
                onPayToggleResult(j);
                break;
            case 8:
                onLoginResult(j);
                break;
            case 9:
                onLoginToggleResult(j);
                break;
            case 10086:
                finishIfCancelled(j);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // onBackPressed first appeared at SDK level 5, so on older levels the first, non-repeated
        // press of key 4 (back) calls it here. The event is still passed to super either way.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void showRecordingResult(CGRecordingMonitor cgrecordingmonitor, CGRecordingMonitor.IRecordingResult irecordingresult)
    {
        // The superclass method runs later on the handler's thread, whatever thread called this.
        handler.post(new RecordingResultTask(this, cgrecordingmonitor, irecordingresult));
    }

    @Override
    public void onCallStateChanged(SolutionConfig callInfo, SolutionConfig callInfo1)
    {
        handler.post(new CallInfoChangedTask(this, callInfo, callInfo1));
    }

    @Override
    public void bindRecordingMonitor()
    {
        // The superclass bindRecordingMonitor runs on a BackgroundExecutor thread, not on the
        // caller's.
        BackgroundExecutor.execute(new RefreshStateTask(this));
    }

    @Override
    public void showRecordingStatus()
    {
        BackgroundExecutor.execute(new RefreshBalanceTask(this));
    }

    private void injectViews()
    {
        // The casts throw ClassCastException if a view with that id has another type, and
        // findViewById returns null for an id the layout lacks. All seven fields are set before
        // initCustomButtons runs.
        vipItemTwo = (CGVipFunctionItem)findViewById(2131624130);
        passwordMenu = (MenuView)findViewById(2131624304);
        payMenu = (MenuView)findViewById(2131624302);
        vipItemOne = (CGVipFunctionItem)findViewById(2131624129);
        vipItemFour = (CGVipFunctionItem)findViewById(2131624132);
        lockToggle = (ToggleButton)findViewById(2131624303);
        vipItemThree = (CGVipFunctionItem)findViewById(2131624131);
        initCustomButtons();
    }


    /**
     * An inner, non-static class, so ActivityVipFunction_.super can reach the superclass method.
     * Calling the override instead would post another task.
     */
    class RecordingResultTask implements Runnable
    {
        private final CGRecordingMonitor monitor;
        private final CGRecordingMonitor.IRecordingResult result;

        RecordingResultTask(ActivityVipFunction_ activity, CGRecordingMonitor monitor,
                CGRecordingMonitor.IRecordingResult result)
        {
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public void run()
        {
            ActivityVipFunction_.super.showRecordingResult(monitor, result);
        }
    }

    /**
     * Carries both call-info snapshots to the main-thread call of the superclass
     * onCallStateChanged.
     */
    class CallInfoChangedTask implements Runnable
    {
        private final SolutionConfig oldInfo;
        private final SolutionConfig newInfo;

        CallInfoChangedTask(ActivityVipFunction_ activity, SolutionConfig oldInfo, SolutionConfig newInfo)
        {
            this.oldInfo = oldInfo;
            this.newInfo = newInfo;
        }

        @Override
        public void run()
        {
            ActivityVipFunction_.super.onCallStateChanged(oldInfo, newInfo);
        }
    }

    /**
     * Runs the superclass bindRecordingMonitor on the executor thread, skipping this class's
     * override.
     */
    class RefreshStateTask implements Runnable
    {
        RefreshStateTask(ActivityVipFunction_ activity)
        {
        }

        @Override
        public void run()
        {
            ActivityVipFunction_.super.bindRecordingMonitor();
        }
    }

    /**
     * Runs the superclass showRecordingStatus on the executor thread, skipping this class's
     * override.
     */
    class RefreshBalanceTask implements Runnable
    {
        RefreshBalanceTask(ActivityVipFunction_ activity)
        {
        }

        @Override
        public void run()
        {
            ActivityVipFunction_.super.showRecordingStatus();
        }
    }
}
