/*
 * Extends FragmentSendLog to inflate its layout and connect four views to the send actions once
 * the view exists. onCreateView keeps any view from the base class and otherwise inflates the
 * fragment's own layout. onViewCreated then binds the click listeners, whose view lookups go
 * through rootView. Each listener holds the fragment and calls one action.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class FragmentSendLog_ extends FragmentSendLog {

    /**
     * Each of the four ids is bound only if the layout has that view, so a missing view is
     * skipped: 2131624177 opens the upload log, 2131624175 the record log, 2131624176 the database
     * and 2131624174 the fixed-path log.
     */
    private void bindClickListeners() {
        View view = findViewById(2131624177);
        if (view != null) {
            view.setOnClickListener(new SendUploadLogClickListener(this));
        }
        View view1 = findViewById(2131624175);
        if (view1 != null) {
            view1.setOnClickListener(new SendRecordLogClickListener(this));
        }
        View view2 = findViewById(2131624176);
        if (view2 != null) {
            view2.setOnClickListener(new SendDatabaseClickListener(this));
        }
        View view3 = findViewById(2131624174);
        if (view3 != null) {
            view3.setOnClickListener(new SendPncLogClickListener(this));
        }
    }

    private void injectExtras(Bundle bundle) {
    }

    /**
     * Returns null before onCreateView sets rootView, so listener binding must wait for
     * onViewCreated.
     */
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            // Inflated without being attached to the container; the caller adds it.
            rootView = layoutinflater.inflate(2130903096, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        injectExtras(bundle);
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindClickListeners();
    }

    /**
     * Set in onCreateView and read by findViewById.
     */
    private View rootView;


    static class SendUploadLogClickListener implements View.OnClickListener {
        private final FragmentSendLog_ fragment;

        SendUploadLogClickListener(FragmentSendLog_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.sendUploadLog();
        }
    }

    static class SendRecordLogClickListener implements View.OnClickListener {
        private final FragmentSendLog_ fragment;

        SendRecordLogClickListener(FragmentSendLog_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.sendRecordLog();
        }
    }

    static class SendDatabaseClickListener implements View.OnClickListener {
        private final FragmentSendLog_ fragment;

        SendDatabaseClickListener(FragmentSendLog_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.sendDatabase();
        }
    }

    static class SendPncLogClickListener implements View.OnClickListener {
        private final FragmentSendLog_ fragment;

        SendPncLogClickListener(FragmentSendLog_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.sendPncLog();
        }
    }

}
