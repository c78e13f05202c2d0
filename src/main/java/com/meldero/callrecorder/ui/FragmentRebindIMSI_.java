/*
 * Supplies the layout, view binding and threading for FragmentRebindIMSI. The lifecycle runs
 * onCreate, then onCreateView, which inflates frame_rebind_imsi when the superclass returns no
 * view, then onViewCreated, which binds the fields. The verifyImsi and rebindImsi overrides move
 * the base network calls onto BackgroundExecutor. The handleError and onRebindResult overrides
 * post their base versions through handler_. Because the base network methods call handleError and
 * onRebindResult, virtual dispatch reaches these overrides, so each network reply is carried back
 * to handler_'s thread before any hint or dialog is shown.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.meldero.callrecorder.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentRebindIMSI_
    extends FragmentRebindIMSI
{

    private View contentView_;
    /**
     * Created at field initialization. A Handler built with no arguments uses the Looper of the
     * thread that constructs the fragment, so posted runnables run on that thread.
     */
    private final Handler handler_ = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frame_rebind_imsi, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    // Binds the views of the inflated layout and wires up the submit button.
    private void initViews() {
        smsButton = ((SmsIdentifyingCodeButton) findViewOrNull(R.id.btn_get_identifying_code));
        submitButton = ((Button) findViewOrNull(R.id.btn_submit));
        codeInput = ((EditText) findViewOrNull(R.id.et_identifying_code));
        imsiInput = ((EditText) findViewOrNull(R.id.et_imsi));
        // The submit listener is attached only when the button exists in the layout.
        View view_ = findViewOrNull(R.id.btn_submit);
        if (view_!= null) {
            view_.setOnClickListener(new RebindSubmitClickListener(this));
        }
        // Called last because it uses smsButton, which was assigned a few lines above.
        initSmsButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initState is empty but runs before super.onCreate, keeping the same order as
        // FragmentPersonCenter_.
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void initState(Bundle state) {
    }

    public View findViewOrNull(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_ .findViewById(id);
    }

    // Network calls run on a background thread; results are posted back to the UI thread.
    @Override
    public void verifyImsi() {
        // The runnable calls superVerifyImsi rather than verifyImsi, since calling verifyImsi
        // would reach this override again and queue a new task without ever making the request.
        BackgroundExecutor.execute(new ImsiVerifyCallback(this));
    }

    @Override
    public void rebindImsi() {
        BackgroundExecutor.execute(new RebindCallback(this));
    }

    @Override
    public void handleError(int errorCode) {
        // The base verifyImsi calls this from the background thread. Posting moves the hint or
        // dialog work onto handler_'s thread, and errorCode is copied into the runnable for later
        // use.
        handler_.post(new RebindErrorPostRunnable(this, errorCode));
    }

    @Override
    public void onRebindResult(int resultCode) {
        // Reached from the base rebindImsi on the background thread. The posted base method
        // dismisses loading, then either finishes the activity or shows error UI, all on
        // handler_'s thread.
        handler_.post(new RebindResultPostRunnable(this, resultCode));
    }

    // Let the posted runnables invoke the base implementations.
    void superVerifyImsi() {
        super.verifyImsi();
    }

    void superHandleError(int errorCode) {
        super.handleError(errorCode);
    }

    void superRebindImsi() {
        super.rebindImsi();
    }

    void superOnRebindResult(int resultCode) {
        super.onRebindResult(resultCode);
    }

    public static class FragmentBuilder_ {

        private Bundle args;

        private FragmentBuilder_() {
            args = new Bundle();
        }

    }


    /**
     * submitRebind runs on the click thread, so validation and showLoading happen there, and only
     * the call to rebindImsi moves to the background.
     */
    static class RebindSubmitClickListener implements View.OnClickListener {
        private final FragmentRebindIMSI_ fragment;

        RebindSubmitClickListener(FragmentRebindIMSI_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.submitRebind();
        }
    }

    static class ImsiVerifyCallback implements Runnable {
        private final FragmentRebindIMSI_ fragment;

        ImsiVerifyCallback(FragmentRebindIMSI_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.superVerifyImsi();
        }
    }

    static class RebindCallback implements Runnable {
        private final FragmentRebindIMSI_ fragment;

        RebindCallback(FragmentRebindIMSI_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.superRebindImsi();
        }
    }

    static class RebindErrorPostRunnable implements Runnable {
        private final FragmentRebindIMSI_ fragment;
        /**
         * Captured at post time, so the runnable passes on the code from the call that created it.
         */
        private final int errorCode;

        RebindErrorPostRunnable(FragmentRebindIMSI_ fragment, int errorCode) {
            this.fragment = fragment;
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            fragment.superHandleError(errorCode);
        }
    }

    static class RebindResultPostRunnable implements Runnable {
        private final FragmentRebindIMSI_ fragment;
        /**
         * Stored as final so the later base call receives exactly the result that was posted.
         */
        private final int resultCode;

        RebindResultPostRunnable(FragmentRebindIMSI_ fragment, int resultCode) {
            this.fragment = fragment;
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            fragment.superOnRebindResult(resultCode);
        }
    }

}
