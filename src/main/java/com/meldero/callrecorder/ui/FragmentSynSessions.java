/*
 * Session list in remote mode: it reuses FragmentSessions but switches the list to remote data,
 * hides the bottom caller, safe header and empty view, listens for its own deleted action and
 * opens the sync record list for a tapped session. A loading indicator is shown once the first
 * load has started and is dismissed whenever loading finishes.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;

import com.meldero.callrecorder.ui.adapter.SessionArrayAdapter.ItemSession;

public class FragmentSynSessions extends FragmentSessions {
    @Override
    void initSessionList() {
        // Must come before super.initSessionList, whose reloadData starts the load.
        sessionList.setRemoteMode(true);
        super.initSessionList();
        showLoading();
    }

    @Override
    protected String getDeletedAction() {
        return "com.meldero.action.sync_record_deleted";
    }


    @Override
    protected boolean showBottomCaller() {
        return false;
    }

    @Override
    protected boolean showSafeHeader() {
        return false;
    }

    @Override
    protected boolean isCheckable() {
        return false;
    }

    @Override
    Intent createRecordIntent(ItemSession itemSession, int position) {
        // Unlike the parent, no "extra_safe" extra is added.
        Intent recordsIntent = ActivitySyncRecordList_.intentBuilder(getActivity()).build();
        recordsIntent.putExtra("extra_session_postion", position);
        recordsIntent.putExtra("extra_number", itemSession.getSession().getNumber());
        recordsIntent.putExtra("extra_name", itemSession.getSession().getContactName());
        recordsIntent.putExtra("extra_source", 1);
        return recordsIntent;
    }

    @Override
    public void onDataFinished() {
        super.onDataFinished();
        dismissLoading();
    }
}
