/*
 * Concrete ActivityAccountDetail subclass that binds the account layout and routes events.
 * onCreate sets activity_account_detail, and each setContentView overload then runs initViews.
 * initViews fills the view fields, attaches click listeners that call the superclass's navigation
 * methods, and calls initCustomButtons last. Recording callbacks are posted to handler_, while
 * showRecordingStatus and bindRecordingMonitor are queued on BackgroundExecutor; each runnable
 * reaches the superclass method through a static callSuper helper and a private wrapper.
 * onActivityResult maps request codes to the superclass's result handlers, matching the codes the
 * superclass uses when it starts activities.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityAccountDetail_ extends ActivityAccountDetail
{
    /**
     * The no-argument Handler posts to the Looper of the thread that constructs the activity.
     */
    private Handler handler_ = new Handler();

    /**
     * Each call returns a new builder with its own Intent.
     */
    public static ActivityAccountDetail_$IntentBuilder_ createIntentBuilder(Context context) {
        return new ActivityAccountDetail_$IntentBuilder_(context);
    }

    private void beforeCreate(Bundle savedInstanceState) {
    }

    // Let the posted runnables reach the superclass implementations.
    static void callSuperReloadData(ActivityAccountDetail_ activity) {
        // This calls the private wrapper, not activity.showRecordingStatus(). That call would hit
        // this class's override and queue the work on BackgroundExecutor again.
        activity.superReloadData();
    }

    static void callSuperOnRecordingResult(ActivityAccountDetail_ activity, CGRecordingMonitor recordingMonitor,
            IRecordingResult result) {
        activity.superOnRecordingResult(recordingMonitor, result);
    }

    static void callSuperOnRecordEvent(ActivityAccountDetail_ activity, SolutionConfig recordFile,
            SolutionConfig recordFile2) {
        activity.superOnRecordEvent(recordFile, recordFile2);
    }

    static void callSuperLoadData(ActivityAccountDetail_ activity) {
        activity.superLoadData();
    }

    /**
     * Runs after every setContentView overload. Fields are bound before initCustomButtons, which is
     * called last. A view absent from the layout gets no listener.
     */
    private void initViews() {
        // Each cast fails with ClassCastException if the layout view has another type. A missing
        // id leaves the field null, and refreshAccountInfo then throws NullPointerException when
        // it writes to that field.
        infoLayout = (RelativeLayout)findViewById(R.id.vipInfoLayout);
        statusIcon = (ImageView)findViewById(R.id.accountPhoto);
        expireText = (TextView)findViewById(R.id.expireValue);
        statusText = (TextView)findViewById(R.id.statusValue_0);
        renewVipButton = (Button)findViewById(R.id.btnRenewVip);
        balanceText = (TextView)findViewById(R.id.balanceValue_0);
        renewButton = (Button)findViewById(R.id.btnRenew);
        nameView = (TextView)findViewById(R.id.accountName);
        pointsText = (TextView)findViewById(R.id.pointsValue_0);
        vipButton = (Button)findViewById(R.id.btnVip);
        exchangeButton = (Button)findViewById(R.id.btnExchange);
        {
            // Each listener maps one view to one superclass method. For example, btnRenew opens
            // the become-VIP screen with request code 65532, and btnPrivilegeDesc calls
            // resetRecordingMonitor.
            View view = findViewById(R.id.btnRenew);
            if (view != null) {
                view.setOnClickListener(new AccountRenewClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnPrivilegeDesc);
            if (view != null) {
                view.setOnClickListener(new AccountPrivilegeDescClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnLogout);
            if (view != null) {
                view.setOnClickListener(new AccountLogoutClickListener(this));
            }
        }
        {
            // Tapping the account name and tapping btnExchange both open coin exchange.
            View view = findViewById(R.id.accountName);
            if (view != null) {
                view.setOnClickListener(new AccountNameClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnVip);
            if (view != null) {
                view.setOnClickListener(new AccountVipClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnClearRecordingCacheAccountDetail);
            if (view != null) {
                view.setOnClickListener(new AccountClearRecordingCacheClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnChangePassword);
            if (view != null) {
                view.setOnClickListener(new AccountChangePasswordClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnExchange);
            if (view != null) {
                view.setOnClickListener(new AccountExchangeClickListener(this));
            }
        }
        // This runs after every field and listener is set, so it can rely on them.
        initCustomButtons();
    }
    
    @Override
    public void showRecordingResult(final CGRecordingMonitor recordingMonitor, final IRecordingResult result) {
        // This returns at once; the superclass's showRecordingResult runs later on the handler's
        // thread.
        handler_.post(new AccountRecordingResultRunnable(this, recordingMonitor, result));
    }

    @Override
    public void onCallStateChanged(final SolutionConfig recordFile, final SolutionConfig recordFile2) {
        // Both configs are passed on in the order received, recordFile then recordFile2.
        handler_.post(new AccountRecordEventRunnable(this, recordFile, recordFile2));
    }

    @Override
    public void showRecordingStatus() {
        // Handed to BackgroundExecutor.execute instead of running inline.
        BackgroundExecutor.execute(new AccountReloadDataRunnable(this));
    }

    @Override
    public void bindRecordingMonitor() {
        // This uses the same background path as showRecordingStatus, so the superclass's
        // bindRecordingMonitor runs on an executor thread.
        BackgroundExecutor.execute(new AccountLoadDataRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, openBecomeVip starts with 65533, so its OK result reaches
        // onBecomeVipSuccess and refreshes the screen. openCoinExchange starts with 0, so its
        // return goes to onPayReturn and triggers a VIP check. Unlisted codes reach only
        // super.onActivityResult.
        switch (requestCode) {
            case 0: {
                onPayReturn(resultCode);
                break;
            }
            case 65534: {
                // onPayUrlResult checks the returned URL and may start a VIP check.
                onPayUrlResult(resultCode, data);
                break;
            }
            case 65532: {
                onPaymentSuccess(resultCode);
                break;
            }
            case 65533: {
                onBecomeVipSuccess(resultCode, data);
                break;
            }
            case 10086: {
                finishIfCancelled(resultCode);
                break;
            }
            case 1: {
                handlePatternResult(data, resultCode);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From SDK level 5 upward the event reaches super.onKeyDown unchanged.
        if (SdkVersionHelper.getSdkInt() >= 5) return super.onKeyDown(keyCode, event);
        // Key code 4 is KEYCODE_BACK. Only the first press, and only when SdkVersionHelper.getSdkInt() is below
        // 5, calls onBackPressed. The event still goes to super afterwards.
        if (keyCode != 4 || event.getRepeatCount() != 0) return super.onKeyDown(keyCode, event);
        onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    private void superReloadData() {
        // Only an instance method of this class can call super, so the static helpers need these
        // wrappers. Each wrapper's name differs from the superclass method it calls; for example,
        // superReloadData calls showRecordingStatus.
        super.showRecordingStatus();
    }

    private void superOnRecordingResult(CGRecordingMonitor recordingMonitor, IRecordingResult result) {
        super.showRecordingResult(recordingMonitor, result);
    }

    private void superOnRecordEvent(SolutionConfig recordFile, SolutionConfig recordFile2) {
        super.onCallStateChanged(recordFile, recordFile2);
    }

    private void superLoadData() {
        super.bindRecordingMonitor();
    }

    /**
     * Each listener class keeps a strong reference to the activity for as long as its view holds
     * the listener.
     */
    static class AccountRenewClickListener implements View.OnClickListener {
        private final ActivityAccountDetail_ activity;

        AccountRenewClickListener(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.openBecomeVipForResult();
        }
    }

    static class AccountPrivilegeDescClickListener implements View.OnClickListener {
        private final ActivityAccountDetail_ activity;

        AccountPrivilegeDescClickListener(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.resetRecordingMonitor();
        }
    }

    static class AccountLogoutClickListener implements View.OnClickListener {
        private final ActivityAccountDetail_ activity;

        AccountLogoutClickListener(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Logout is handed entirely to AppDelegate; no confirmation is asked here.
            activity.logout();
        }
    }

    static class AccountNameClickListener implements View.OnClickListener {
        private final ActivityAccountDetail_ activity;

        AccountNameClickListener(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.openCoinExchange();
        }
    }

    static class AccountExchangeClickListener implements View.OnClickListener {
        private final ActivityAccountDetail_ activity;

        AccountExchangeClickListener(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.openCoinExchange();
        }
    }

    static class AccountVipClickListener implements View.OnClickListener {
        private final ActivityAccountDetail_ activity;

        AccountVipClickListener(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Unlike btnRenew, this path adds extra_need_vip_guide and uses request code 65533.
            activity.openBecomeVip();
        }
    }

    static class AccountClearRecordingCacheClickListener implements View.OnClickListener {
        private final ActivityAccountDetail_ activity;

        AccountClearRecordingCacheClickListener(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // This shows the reset-cache dialog, whose OK button only dismisses it.
            activity.showConfirmDialog2();
        }
    }

    static class AccountChangePasswordClickListener implements View.OnClickListener {
        private final ActivityAccountDetail_ activity;

        AccountChangePasswordClickListener(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.openLoginOrModifyPassword();
        }
    }

    /**
     * The monitor and result are captured when the callback arrives, so the later run passes the
     * same values on.
     */
    static class AccountRecordingResultRunnable implements Runnable {
        private final ActivityAccountDetail_ activity;
        private final CGRecordingMonitor monitor;
        private final IRecordingResult result;

        AccountRecordingResultRunnable(ActivityAccountDetail_ activity, CGRecordingMonitor monitor,
                IRecordingResult result) {
            this.activity = activity;
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public void run() {
            callSuperOnRecordingResult(activity, monitor, result);
        }
    }

    static class AccountRecordEventRunnable implements Runnable {
        private final ActivityAccountDetail_ activity;
        private final SolutionConfig oldConfig;
        private final SolutionConfig newConfig;

        AccountRecordEventRunnable(ActivityAccountDetail_ activity, SolutionConfig oldConfig,
                SolutionConfig newConfig) {
            this.activity = activity;
            this.oldConfig = oldConfig;
            this.newConfig = newConfig;
        }

        @Override
        public void run() {
            callSuperOnRecordEvent(activity, oldConfig, newConfig);
        }
    }

    /**
     * showRecordingStatus queues this on BackgroundExecutor; run then calls the superclass method
     * on the executor thread.
     */
    static class AccountReloadDataRunnable implements Runnable {
        private final ActivityAccountDetail_ activity;

        AccountReloadDataRunnable(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            callSuperReloadData(activity);
        }
    }

    static class AccountLoadDataRunnable implements Runnable {
        private final ActivityAccountDetail_ activity;

        AccountLoadDataRunnable(ActivityAccountDetail_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            callSuperLoadData(activity);
        }
    }
}
