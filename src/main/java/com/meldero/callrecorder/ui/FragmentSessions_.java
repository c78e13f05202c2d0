/*
 * Concrete FragmentSessions that binds its views and moves work between threads. deleteSessions
 * and countSelectedRecords run their inherited bodies on BackgroundExecutor. Those bodies end by
 * calling showDeleteResult or notifyDeleted on this object, so the overrides of those two post the
 * inherited bodies through handler_ to the thread that created the fragment. The views exist only
 * after onViewCreated, where bindViews fills sessionList and bottomCaller and then calls
 * initSessionList.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.meldero.callrecorder.R;

import java.util.List;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentSessions_
    extends com.meldero.callrecorder.ui.FragmentSessions
{

    private android.view.View rootView_;
    /**
     * Created together with the fragment, so it posts to the Looper of the thread that constructed
     * it.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The argument step does nothing, but it still runs before super.onCreate.
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(
        android.view.LayoutInflater inflater,
        android.view.ViewGroup container,
        android.os.Bundle savedInstanceState) {
        // A view from the superclass is used if there is one; otherwise the layout is inflated
        // without attaching it, since the fragment manager adds it to the container.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(2130903097, container, false);
        }
        return rootView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * Both fields must be set before initSessionList uses them.
     */
    private void bindViews() {
        sessionList = ((CGSessionListView) findViewById2(R.id.session_list));
        bottomCaller = ((BottomCaller) findViewById2(R.id.bottom_caller));
        initSessionList();
    }

    private void injectArguments(Bundle savedInstanceState) {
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
        // Returns at once; the deletion and its showDeleteResult call happen later on a background
        // thread, using the list passed in.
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
        // Returns at once; the count runs on a background thread and ends in notifyDeleted, which
        // hops back through handler_.
        BackgroundExecutor.execute(new java.lang.Runnable() {


            @Override
            public void run() {
                superCountSelectedRecords();
            }

        }
        );
    }

    @Override
    public void notifyDeleted(final int count) {
        // Posting rather than calling directly moves the toast and the action-bar refresh off the
        // background thread that calls this.
        handler_.post(new java.lang.Runnable() {


            @Override
            public void run() {
                superNotifyDeleted(count);
            }

        }
        );
    }

    public View findViewById2(int id) {
        // Returns null until onCreateView has stored the root view.
        return ((rootView_ == null)?null:rootView_.findViewById(id));
    }

    /**
     * These helpers let the anonymous Runnables reach the inherited bodies, since super inside a
     * Runnable refers to the Runnable's own superclass.
     */
    private void superCountSelectedRecords() {
        super.countSelectedRecords();
    }

    private void superNotifyDeleted(int count) {
        super.notifyDeleted(count);
    }

    private void superDeleteSessions(List selectedItems, boolean localAndSv) {
        super.deleteSessions(selectedItems, localAndSv);
    }

    private void superShowDeleteResult(int count) {
        super.showDeleteResult(count);
    }
}
