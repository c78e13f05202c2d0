/*
 * Extends FragmentRecordList to bind its views once the view exists and to move record loading off
 * the UI thread. onViewCreated binds the list and the record button, then runs setupListView,
 * which ends in the first load. loadRecords hands the base loading to BackgroundExecutor, and
 * showRecords posts the base display step to a Handler, so database work runs in the background
 * and adapter changes happen on the handler's thread. Results with request code 1001 go to
 * onNoteResult.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.meldero.callrecorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public final class FragmentRecordList_
    extends FragmentRecordList
{

    private View rootView;
    /**
     * Created with the fragment, so it posts to the thread that constructs the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Must run before setupListView, which uses both views.
     */
    private void bindViews() {
        recordListView = (PullToRefreshListView) findViewById(R.id.record_list_view);
        liveCaller = (LiveRecordCaller) findViewById(R.id.live_caller);
        setupListView();
    }

    private void injectExtras(Bundle bundle) {
    }

    /**
     * Returns null until onCreateView has set rootView.
     */
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void loadRecords() {
        // load on a background thread
        BackgroundExecutor.execute(new LoadRecordsRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // A view from the base class wins; otherwise the fragment's own layout is inflated without
        // being attached to the container.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            rootView = layoutinflater.inflate(2130903095, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1001:
            onNoteResult(resultCode, data);
            break;
        default:
            break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews();
    }

    @Override
    public void showRecords(List list) {
        // show the result on the UI thread
        handler.post(new ShowRecordsRunnable(this, list));
    }

    @Override
    public void onCreate(Bundle bundle) {
        injectExtras(bundle);
        super.onCreate(bundle);
    }

    /**
     * Bridge that lets the runnable reach the base loader instead of this class's override, which
     * would only queue the work again.
     */
    void callSuperLoadRecords() {
        super.loadRecords();
    }

    void callSuperShowRecords(List list) {
        super.showRecords(list);
    }

    /**
     * Example: loadRecords queues this runnable, which runs super.loadRecords on the executor; its
     * showRecords call lands in the override and is posted back to the handler.
     */
    static class LoadRecordsRunnable implements Runnable {
        private final FragmentRecordList_ fragment;

        LoadRecordsRunnable(FragmentRecordList_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.callSuperLoadRecords();
        }
    }

    static class ShowRecordsRunnable implements Runnable {
        private final FragmentRecordList_ fragment;
        private final List list;

        ShowRecordsRunnable(FragmentRecordList_ fragment, List list) {
            this.fragment = fragment;
            this.list = list;
        }

        @Override
        public void run() {
            fragment.callSuperShowRecords(list);
        }
    }
}
