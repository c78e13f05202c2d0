package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldero.callrecorder.R;
import com.garrezo.lib.cloud.CloudException;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that inflates the modify-password layout and moves the request off the UI thread.
 */
public final class FragmentModifyPwd_
    extends FragmentModifyPwd
{

    private View contentView_;
    /**
     * Created when the fragment is constructed, on the UI thread, so posts run there.
     */
    private final Handler handler_ = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frame_modify_pwd, container, false);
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
        oldPassword = ((EditText) findViewOrNull(R.id.oldPassword));
        newPassword = ((EditText) findViewOrNull(R.id.newPassword));
        confirmPassword = ((EditText) findViewOrNull(R.id.confirmPassword));
        View view_ = findViewOrNull(R.id.btn_submit);
        if (view_!= null) {
            view_.setOnClickListener(new ModifySubmitClickListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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

    @Override
    public void modifyPassword(String oldPwd, String newPwd) {
        // The base modifyPassword makes the network call and then calls onModifyResult.
        BackgroundExecutor.execute(new ModifyCallback(this, oldPwd, newPwd));
    }

    @Override
    public void onModifyResult(CloudException e) {
        // Reached from the background thread; the base version shows hints and finishes.
        handler_.post(new ModifyResultPostRunnable(this, e));
    }

    // Let the posted runnables invoke the base implementations.
    void superModifyPassword(String oldPwd, String newPwd) {
        super.modifyPassword(oldPwd, newPwd);
    }

    void superOnModifyResult(CloudException e) {
        super.onModifyResult(e);
    }

    static class ModifySubmitClickListener implements View.OnClickListener {
        private final FragmentModifyPwd_ fragment;

        ModifySubmitClickListener(FragmentModifyPwd_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.submitModify();
        }
    }

    static class ModifyCallback implements Runnable {
        private final FragmentModifyPwd_ fragment;
        private final String oldPwd;
        private final String newPwd;

        ModifyCallback(FragmentModifyPwd_ fragment, String oldPwd, String newPwd) {
            this.fragment = fragment;
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
        }

        @Override
        public void run() {
            fragment.superModifyPassword(oldPwd, newPwd);
        }
    }

    static class ModifyResultPostRunnable implements Runnable {
        private final FragmentModifyPwd_ fragment;
        private final CloudException e;

        ModifyResultPostRunnable(FragmentModifyPwd_ fragment, CloudException e) {
            this.fragment = fragment;
            this.e = e;
        }

        @Override
        public void run() {
            fragment.superOnModifyResult(e);
        }
    }

}
