/*
 * Binds the views and extras of ActivityBecomeVip and moves some of its methods between threads.
 * loadVipInfo, startAlipayPay, showRecordingStatus and bindRecordingMonitor hand the base version
 * to BackgroundExecutor. onFeeTypesLoaded, onPayUrlReady, onPayError, showRecordingResult and
 * onCallStateChanged post the base version to handler3 on the main thread. Each hop stores its
 * arguments in a small Runnable, which calls a static callSuper method, then a private super
 * method, then the base class. onCreate reads extras first, and each setContentView then runs
 * injectViews, which fills the view fields, attaches listeners and calls initCustomButtons.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.alipay.AlipayClient;
import com.meldero.callrecorder.module.impl.Feetype;
import com.meldero.callrecorder.ui.adapter.FeeTypeAdapter;
import com.garrezo.lib.callrecorder.SolutionConfig;

import java.util.List;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityBecomeVip_ extends ActivityBecomeVip
{

    /**
     * The builder's Intent names this subclass, so the bindings here are the ones that run.
     */
    public static ActivityBecomeVip_$IntentBuilder_ createIntentBuilder(Context context)
    {
        ActivityBecomeVip_$IntentBuilder_ builder;
        builder = new ActivityBecomeVip_$IntentBuilder_(context);
        return builder;
    }

    /**
     * The saved-state bundle is ignored; extras always come from getIntent().
     */
    private void injectExtras(Bundle bundle)
    {
        readExtras();
    }

    /**
     * The super methods call the base class directly. Calling the public method instead would land
     * back on the override here and schedule the work again, endlessly.
     */
    static void callSuperLoadVipInfo(ActivityBecomeVip_ activity)
    {
        activity.superLoadVipInfo();
    }

    static void callSuperShowRecordingResult(ActivityBecomeVip_ activity, CGRecordingMonitor monitor,
            CGRecordingMonitor.IRecordingResult result)
    {
        activity.superShowRecordingResult(monitor, result);
    }

    static void callSuperStartAlipayPay(ActivityBecomeVip_ activity, AlipayClient.Product product, Feetype feetype)
    {
        activity.superStartAlipayPay(product, feetype);
    }

    static void callSuperOnCallStateChanged(ActivityBecomeVip_ activity, SolutionConfig callrecord,
            SolutionConfig callrecord1)
    {
        activity.superOnCallStateChanged(callrecord, callrecord1);
    }

    static void callSuperOnPayError(ActivityBecomeVip_ activity, Exception exception)
    {
        activity.superOnPayError(exception);
    }

    static void callSuperOnPayUrlReady(ActivityBecomeVip_ activity, String s)
    {
        activity.superOnPayUrlReady(s);
    }

    static void callSuperOnFeeTypesLoaded(ActivityBecomeVip_ activity, List list)
    {
        activity.superOnFeeTypesLoaded(list);
    }

    static void callSuperBindRecordingMonitor(ActivityBecomeVip_ activity)
    {
        activity.superBindRecordingMonitor();
    }

    static void callSuperShowRecordingStatus(ActivityBecomeVip_ activity)
    {
        activity.superShowRecordingStatus();
    }

    @Override
    public void showRecordingResult(CGRecordingMonitor cgrecordingmonitor,
            CGRecordingMonitor.IRecordingResult irecordingresult)
    {
        // Posting makes the base version run on the main thread whatever thread calls this.
        handler3.post(new RecordingResultRunnable2(this, cgrecordingmonitor, irecordingresult));
    }

    @Override
    public void startAlipayPay(AlipayClient.Product product, Feetype feetype)
    {
        // The base version waits for the HTTP reply and for the SDK's result string, so it runs
        // off the main thread.
        BackgroundExecutor.execute(new AlipayPayTask(this, product, feetype));
    }

    @Override
    public void onCallStateChanged(SolutionConfig callrecord, SolutionConfig callrecord1)
    {
        handler3.post(new AmountChangedRunnable(this, callrecord, callrecord1));
    }

    @Override
    public void onPayError(Exception exception)
    {
        handler3.post(new PayErrorRunnable(this, exception));
    }

    @Override
    public void onFeeTypesLoaded(List list)
    {
        // The base loadVipInfo calls this from a background thread, and the base version updates
        // views, hence the post.
        handler3.post(new FeeTypesLoadedRunnable(this, list));
    }

    @Override
    public void onPayUrlReady(String s)
    {
        handler3.post(new PayResultRunnable(this, s));
    }

    @Override
    public void loadVipInfo()
    {
        // Runs the base loadVipInfo off the main thread through LoginCheckTask.
        BackgroundExecutor.execute(new LoginCheckTask(this));
    }

    @Override
    public void showRecordingStatus()
    {
        BackgroundExecutor.execute(new RefreshFeeTypesTask(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 8 is the login started by openLoginOrChooser, 100 is its payment chooser, and 4
        // is the submit-payment screen of pay type 2. Codes 1 and 10086 go to handlePatternResult
        // and finishIfCancelled, and other codes are ignored.
        switch (requestCode) {
            default:
                break;

            case 8:
                onLoginResult(resultCode);
                break;

            case 1:
                handlePatternResult(intent, resultCode);
                break;

            case 10086:
                finishIfCancelled(resultCode);
                break;

            case 100:
                onAlipayChooserResult(resultCode, intent);
                break;

            case 4:
                onWapPayResult(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Extras are read before super.onCreate, so needVipGuide is already set when the base
        // class runs. The setContentView override then binds the views.
        injectExtras(bundle);
        super.onCreate(bundle);
        setContentView(2130903047);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Below API level 5 the framework does not route the back key to onBackPressed. A first,
        // non-repeated press calls it here, and the key still goes on to super.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void bindRecordingMonitor()
    {
        BackgroundExecutor.execute(new PayCancelTask(this));
    }

    /**
     * All three setContentView forms rebind the view fields right after, so the base fields follow
     * the current layout.
     */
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

    @Override
    public void setIntent(Intent intent)
    {
        // A replaced Intent is read again, so needVipGuide follows it.
        super.setIntent(intent);
        readExtras();
    }

    /**
     * Created during construction on the main thread, so the Runnables posted to it run there.
     */
    private Handler handler3 = new Handler();

    /**
     * Fills the base class's view fields first. The pay click and fee-type item click are attached
     * only when those views exist, and initCustomButtons comes last, once the fields are set.
     */
    private void injectViews()
    {
        integralToggle = (ToggleButton) findViewById(R.id.toggleButtonIntegral);
        vipFeatureListView = (ListView) findViewById(R.id.listViewFeature);
        payButton = (Button) findViewById(R.id.payBtn);
        memberListView = (ListView) findViewById(R.id.listViewMember);
        feeTypeListView = (ListView) findViewById(R.id.listViewFeettypes);
        priceText = (TextView) findViewById(R.id.textViewPrice);
        View view = findViewById(R.id.payBtn);
        if (view != null) {
            view.setOnClickListener(new PayClickListener(this));
        }
        AdapterView adapterview = (AdapterView) findViewById(R.id.listViewFeettypes);
        if (adapterview != null) {
            adapterview.setOnItemClickListener(new FeeTypeItemClickListener(this));
        }
        initCustomButtons();
    }

    /**
     * A missing bundle or key leaves needVipGuide at its current value.
     */
    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("extra_need_vip_guide")) {
                try {
                    needVipGuide = ((Boolean) bundle.get("extra_need_vip_guide")).booleanValue();
                } catch (ClassCastException classcastexception) {
                    Log.e("ActivityBecomeVip_", "Could not cast extra to expected type, the field is left to its default value", classcastexception);
                }
            }
        }
    }

    private void superLoadVipInfo()
    {
        super.loadVipInfo();
    }

    private void superShowRecordingResult(CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result)
    {
        super.showRecordingResult(monitor, result);
    }

    private void superStartAlipayPay(AlipayClient.Product product, Feetype feetype)
    {
        super.startAlipayPay(product, feetype);
    }

    private void superOnCallStateChanged(SolutionConfig callrecord, SolutionConfig callrecord1)
    {
        super.onCallStateChanged(callrecord, callrecord1);
    }

    private void superOnPayError(Exception exception)
    {
        super.onPayError(exception);
    }

    private void superOnPayUrlReady(String s)
    {
        super.onPayUrlReady(s);
    }

    private void superOnFeeTypesLoaded(List list)
    {
        super.onFeeTypesLoaded(list);
    }

    private void superBindRecordingMonitor()
    {
        super.bindRecordingMonitor();
    }

    private void superShowRecordingStatus()
    {
        super.showRecordingStatus();
    }

    /**
     * This Runnable and the ones below only store their arguments and, when run, call the matching
     * callSuper method.
     */
    static class AlipayPayTask implements Runnable
    {
        private final ActivityBecomeVip_ activity;
        private final AlipayClient.Product product;
        private final Feetype feetype;

        AlipayPayTask(ActivityBecomeVip_ activity, AlipayClient.Product product, Feetype feetype)
        {
            this.activity = activity;
            this.product = product;
            this.feetype = feetype;
        }

        @Override
        public void run()
        {
            callSuperStartAlipayPay(activity, product, feetype);
        }
    }

    static class RecordingResultRunnable2 implements Runnable
    {
        private final ActivityBecomeVip_ activity;
        private final CGRecordingMonitor monitor;
        private final CGRecordingMonitor.IRecordingResult result;

        RecordingResultRunnable2(ActivityBecomeVip_ activity, CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result)
        {
            this.activity = activity;
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public void run()
        {
            callSuperShowRecordingResult(activity, monitor, result);
        }
    }

    static class AmountChangedRunnable implements Runnable
    {
        private final ActivityBecomeVip_ activity;
        private final SolutionConfig oldConfig;
        private final SolutionConfig newConfig;

        AmountChangedRunnable(ActivityBecomeVip_ activity, SolutionConfig oldConfig, SolutionConfig newConfig)
        {
            this.activity = activity;
            this.oldConfig = oldConfig;
            this.newConfig = newConfig;
        }

        @Override
        public void run()
        {
            callSuperOnCallStateChanged(activity, oldConfig, newConfig);
        }
    }

    static class PayErrorRunnable implements Runnable
    {
        private final ActivityBecomeVip_ activity;
        private final Exception exception;

        PayErrorRunnable(ActivityBecomeVip_ activity, Exception exception)
        {
            this.activity = activity;
            this.exception = exception;
        }

        @Override
        public void run()
        {
            callSuperOnPayError(activity, exception);
        }
    }

    static class FeeTypesLoadedRunnable implements Runnable
    {
        private final ActivityBecomeVip_ activity;
        private final List list;

        FeeTypesLoadedRunnable(ActivityBecomeVip_ activity, List list)
        {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void run()
        {
            callSuperOnFeeTypesLoaded(activity, list);
        }
    }

    static class PayResultRunnable implements Runnable
    {
        private final ActivityBecomeVip_ activity;
        private final String result;

        PayResultRunnable(ActivityBecomeVip_ activity, String result)
        {
            this.activity = activity;
            this.result = result;
        }

        @Override
        public void run()
        {
            callSuperOnPayUrlReady(activity, result);
        }
    }

    static class LoginCheckTask implements Runnable
    {
        private final ActivityBecomeVip_ activity;

        LoginCheckTask(ActivityBecomeVip_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            callSuperLoadVipInfo(activity);
        }
    }

    static class RefreshFeeTypesTask implements Runnable
    {
        private final ActivityBecomeVip_ activity;

        RefreshFeeTypesTask(ActivityBecomeVip_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            callSuperShowRecordingStatus(activity);
        }
    }

    static class PayCancelTask implements Runnable
    {
        private final ActivityBecomeVip_ activity;

        PayCancelTask(ActivityBecomeVip_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            callSuperBindRecordingMonitor(activity);
        }
    }

    /**
     * The pay button starts the login-or-chooser flow.
     */
    static class PayClickListener implements View.OnClickListener
    {
        private final ActivityBecomeVip_ activity;

        PayClickListener(ActivityBecomeVip_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.openLoginOrChooser();
        }
    }

    /**
     * Marks the clicked row's item as the selected fee type.
     */
    static class FeeTypeItemClickListener implements AdapterView.OnItemClickListener
    {
        private final ActivityBecomeVip_ activity;

        FeeTypeItemClickListener(ActivityBecomeVip_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            activity.selectFeeType((FeeTypeAdapter.ItemFeetype) parent.getItemAtPosition(position));
        }
    }
}
