/*
 * Concrete FragmentSynSessions with the threading of the session list. deleteSessions and
 * countSelectedRecords run their inherited bodies on BackgroundExecutor. The showDeleteResult and
 * notifyDeleted they end with are posted through handler_ to the thread that created the fragment.
 * bindViews fills bottomCaller and sessionList from the root view and then calls initSessionList,
 * which switches to remote mode and hides the bottom caller.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.meldero.callrecorder.R;

import java.util.List;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentSynSessions_
    extends com.meldero.callrecorder.ui.FragmentSynSessions
{

    private android.view.View rootView_;
    /**
     * Created together with the fragment, so it posts to the Looper of the thread that constructed
     * it.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(
        android.view.LayoutInflater inflater,
        android.view.ViewGroup container,
        android.os.Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            // A view from the superclass is used if there is one; otherwise the session list
            // layout is inflated without attaching it, since the fragment manager adds it.
            rootView_ = inflater.inflate(2130903097, container, false);
        }
        return rootView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    private void bindViews() {
        // Both fields must be set before initSessionList uses them.
        bottomCaller = ((BottomCaller) findViewById3(R.id.bottom_caller));
        sessionList = ((CGSessionListView) findViewById3(R.id.session_list));
        initSessionList();
    }

    private void injectArguments(Bundle savedInstanceState) {
    }

    /**
     * Returns null until onCreateView has stored the root view.
     */
    public View findViewById3(int id) {
        return ((rootView_ == null)?null:rootView_.findViewById(id));
    }

    @Override
    public void notifyDeleted(final int count) {
        // Posting moves the toast and the action-bar refresh off the background thread that calls
        // this.
        handler_.post(new java.lang.Runnable() {


            @Override
            public void run() {
                superNotifyDeleted(count);
            }

        }
        );
    }

    @Override
    public void showDeleteResult(final int count) {
        handler_.post(new java.lang.Runnable() {


            @Override
            public void run() {
                superShowDeleteResult(count);
            }

        }
        );
    }

    @Override
    public void deleteSessions(final java.util.List selectedItems, final boolean localAndSv) {
        // Returns at once; the deletion runs on a background thread and reports back through
        // showDeleteResult.
        BackgroundExecutor.execute(new java.lang.Runnable() {


            @Override
            public void run() {
                superDeleteSessions(selectedItems, localAndSv);
            }

        }
        );
    }

    @Override
    public void countSelectedRecords() {
        BackgroundExecutor.execute(new java.lang.Runnable() {


            @Override
            public void run() {
                superCountSelectedRecords();
            }

        }
        );
    }

    /**
     * These helpers let the anonymous Runnables reach the inherited bodies, since super inside a
     * Runnable refers to the Runnable's own superclass.
     */
    private void superCountSelectedRecords() {
        super.countSelectedRecords();
    }

    private void superShowDeleteResult(int count) {
        super.showDeleteResult(count);
    }

    private void superDeleteSessions(List selectedItems, boolean localAndSv) {
        super.deleteSessions(selectedItems, localAndSv);
    }

    private void superNotifyDeleted(int count) {
        super.notifyDeleted(count);
    }
}
