/*
 * Lists call sessions, either all of them or only the favorites, depending on the "extra_safe"
 * flag of the hosting activity's intent, and runs a multi-select edit mode over that list.
 * initSessionList must run after sessionList and bottomCaller are bound, because it sets safeMode,
 * which every later choice reads: header, bottom caller, panel items, dialog texts and the
 * direction of a move. In edit mode an operation panel offers moving the selected sessions into or
 * out of the safe, or deleting them, and each choice is confirmed through a dialog whose listener
 * calls back into this fragment. Counting and deleting report their totals through notifyDeleted
 * and showDeleteResult, which refresh the action bar or reload the list. A broadcast receiver and
 * the safe-change callbacks also reload the list when records change elsewhere.
 */
package com.meldero.callrecorder.ui;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.meldero.data.access.RecordCounter;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.impl.CGSafeManager;
import com.meldero.callrecorder.ui.adapter.EditModeAdapter;
import com.meldero.callrecorder.ui.adapter.ItemRecordOperatAdapter;
import com.meldero.callrecorder.ui.adapter.ItemRecordOperatAdapter.ItemRecordOperat;
import com.meldero.callrecorder.ui.adapter.SessionArrayAdapter.ItemSession;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentSessions: Show all call sessions, depend on mode: safe or unsafe
 */
public class FragmentSessions extends FragmentBase implements CGSafeManager.SafeChangeCallback, CGSessionListView.OnLoadDataFinishListener {
    /**
     * Bound from the layout before initSessionList runs; the list methods here use it without a
     * null check.
     */
    CGSessionListView sessionList;

    /**
     * Bound together with sessionList; it is only shown or hidden when showBottomCaller() returns
     * true.
     */
    BottomCaller bottomCaller;

    /**
     * Read from the activity intent in initSessionList, so it is false until the views have been
     * bound.
     */
    private boolean safeMode;

    /**
     * Non-null only while edit mode is on; hideOperationPanel clears it, so a second hide does
     * nothing.
     */
    private CGOperationPanel operationPanel;

    private void showOperationPanel() {
        // A new panel is built each time edit mode starts, so its items follow safeMode at that
        // moment; it is attached to the list's parent, which must be a LinearLayout for the cast
        // to succeed.
        operationPanel = new CGOperationPanel(getActivity(), new ItemRecordOperatAdapter(getActivity(), createOperatItems()));
        operationPanel.setOnPanelItemClickListener(new OperationPanelCallback(this));
        operationPanel.attachTo((LinearLayout) sessionList.getParent());
    }

    private void hideOperationPanel() {
        if (operationPanel != null) {
            operationPanel.removeFromParent();
            operationPanel = null;
        }
    }

    /**
     * One receiver per fragment, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new SessionsReceiver(this);

    /**
     * Listens for the actions returned by getDeletedAction and getChangedAction, which subclasses
     * can override; a null action is left out of the filter.
     */
    private void registerDeleteReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        if (getDeletedAction() != null) {
            intentFilter.addAction(getDeletedAction());
        }

        if (getChangedAction() != null) {
            intentFilter.addAction(getChangedAction());
        }

        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void deleteRecords(int sessionPosition, int recordCount) {
        if (sessionPosition == -1) {
            throw new RuntimeException("wrong session position");
        }

        if (recordCount == 0) {
            return;
        }

        // drop the session once all of its records are gone, otherwise just lower its count
        ItemSession session = (ItemSession)sessionList.getItemAtPosition(sessionPosition);
        int count = session.getSession().getCallCount();

        if (count == recordCount) {
            sessionList.removeSession(session);
        } else {
            session.getSession().setCallCount(count - recordCount);
            sessionList.refreshAdapter();
        }
    }

    /**
     * With shouldConfirm, it shows a non-cancelable dialog, and the state of the dialog's check
     * box replaces localAndSv when the user confirms. Without it, the current selection is deleted
     * at once with the given flag.
     */
    private void confirmDelete(boolean shouldConfirm, boolean localAndSv) {
        if (shouldConfirm) {
            View confirmView = View.inflate(getActivity(), 2130903132, null);
            final CheckBox checkBox = (CheckBox) confirmView.findViewById(R.id.checkbox);
            new CGCustomDialog$Builder(getActivity())
                    .setView(confirmView)
                    .setPositiveButton(2131165461, new ConfirmDeleteWithCheckListener(this,checkBox))
                    .setNegativeButton(2131165186, null)
                    .setCancelable(false)
                    .create().show();
        } else {
            deleteSessions(sessionList.getSelectedItems(), localAndSv);
        }
    }


    /**
     * Shows the confirmation for a move into or out of the safe, with a message chosen by
     * safeMode; confirming runs countSelectedRecords through ConfirmDeleteListener. Nothing
     * happens when shouldDelete is false.
     */
    private void showDeleteDialog(boolean shouldDelete) {
        if (shouldDelete) {
            new CGCustomDialog$Builder(getActivity())
                    .setMessage(!safeMode ? 2131165354 : 2131165355)
                    .setPositiveButton(2131165461, new ConfirmDeleteListener(this))
                    .setNegativeButton(2131165186, null)
                    .create().show();
        }
    }

    /**
     * Starts edit mode. With an empty list it only shows a hint and returns false. Otherwise it
     * hides the bottom caller (normal mode only), attaches the operation panel, switches the list
     * to edit mode and returns true.
     */
    @Override
    protected boolean isTitleBarEnabled() {
        if (sessionList.getAdapter().isEmpty()) {
            showHint(2131165578);
            return false;
        }
        if (showBottomCaller()) {
            bottomCaller.hide();
        }
        showOperationPanel();
        sessionList.enterEditMode();
        return true;
    }

    /**
     * Leaves edit mode by undoing the steps of isTitleBarEnabled: the panel is removed, the bottom
     * caller is shown again when allowed, and the list exits edit mode; it always returns true.
     */
    @Override
    protected boolean isNetworkRequired() {
        hideOperationPanel();
        if (showBottomCaller()) {
            bottomCaller.show();
        }
        sessionList.exitEditMode();
        return true;
    }

    @Override
    public boolean isAutoRefresh() {
        return true;
    }

    void initSessionList() {
        // safeMode is read first because every following call depends on it; the extra defaults to
        // false when it is absent.
        safeMode = getActivity().getIntent().getBooleanExtra("extra_safe", false);
        sessionList.setFavoritesOnly(safeMode);
        // In normal mode a HeaderViewForSafe is added, which makes the list wrap its adapter (see
        // onDataFinished).
        if (showSafeHeader()) {
            sessionList.addHeaderView(new HeaderViewForSafe(getActivity(), 1));
        }
        sessionList.setEmptyViewShown(isCheckable());
        sessionList.reloadData();
        sessionList.setOnLoadDataFinishListener(this);
        sessionList.setOnPrepareItemClickIntent(new SessionListCallback(this));

        // The bottom caller is hidden through the activity's view lookup, not through the
        // bottomCaller field.
        if (!showBottomCaller()) {
            getActivity().findViewById(R.id.bottom_caller).setVisibility(View.GONE);
        }
    }

    /**
     * Item 0 (move) is always present, with an icon chosen by mode; item 1 (delete) is added only
     * in normal mode, so safe mode yields one item and normal mode two. These ids must match the
     * menuId test in OperationPanelCallback.
     */
    protected List createOperatItems() {
        List<ItemRecordOperat> items = new ArrayList<ItemRecordOperat>(2);
        items.add(new ItemRecordOperat(0, 2131165436, safeMode ? 2130837559 : 2130837556));
        if (!safeMode) {
            items.add(new ItemRecordOperat(1, 2131165435, 2130837554));
        }
        return items;
    }

    /**
     * Called by SessionsReceiver for every matching broadcast.
     */
    void refreshList() {
        sessionList.reloadData();
    }

    /**
     * The sync subclass overrides only this action and inherits the changed action.
     */
    protected String getDeletedAction() {
        return "com.meldero.action.CALL_RECORD_DELETED";
    }

    protected String getChangedAction() {
        return "com.meldero.action.CALL_RECORD_CHANGED";
    }

    /**
     * showBottomCaller and showSafeHeader both follow safeMode here; the sync subclass returns
     * false for both.
     */
    protected boolean showBottomCaller() {
        return !safeMode;
    }

    protected boolean showSafeHeader() {
        return !safeMode;
    }

    /**
     * Sums what secureRecords returns for each selected session's number, passing !safeMode, so
     * normal mode moves into the safe and safe mode moves out; results of 3 and 2, for example,
     * give a toast count of 5 through notifyDeleted. In the concrete subclasses this body runs on
     * a background thread, and notifyDeleted is posted back through their Handler.
     */
    protected void countSelectedRecords() {
        RecordCounter counter = AppDelegate.getInstance().getRecordCounter();
        int count = 0;
        for (ItemSession session : (List<ItemSession>) sessionList.getSelectedItems()) {
            count += counter.secureRecords(session.getSession().getNumber(), !safeMode);
        }
        notifyDeleted(count);
    }

    /**
     * Decides whether the list shows its empty view; the sync subclass turns it off.
     */
    protected boolean isCheckable() {
        return true;
    }

    /**
     * Builds the intent that opens one session's record list. The extra keys, including the
     * spelling "extra_session_postion", must stay in step with the keys that screen reads. The
     * safe flag is passed on so that the screen opens in the same mode.
     */
    Intent createRecordIntent(ItemSession itemSession, int position) {
        Intent recordsIntent = ActivityRecordList_.intent(getActivity()).build();
        recordsIntent.putExtra("extra_session_postion", position);
        recordsIntent.putExtra("extra_number", itemSession.getSession().getNumber());
        recordsIntent.putExtra("extra_name", itemSession.getSession().getContactName());
        recordsIntent.putExtra("extra_source", 1);
        recordsIntent.putExtra("extra_safe", safeMode);
        return recordsIntent;
    }

    /**
     * Adds up deleteByNumber for each selected session number and reports the total through
     * showDeleteResult, where a negative total is shown as a failure. In the concrete subclasses
     * this runs on a background thread.
     */
    protected void deleteSessions(List selectedItems, boolean localAndSv) {
        RecordCounter finder = AppDelegate.getInstance().getRecordCounter();
        int count = 0;
        for (ItemSession item : (List<ItemSession>) selectedItems) {
            count += finder.deleteByNumber(item.getSession().getNumber(), localAndSv);
        }
        showDeleteResult(count);
    }

    @Override
    public void onSafe() {
        sessionList.reloadData();
    }

    @Override
    public void onUnsafe() {
        sessionList.reloadData();
    }

    /**
     * When a reload finishes while the list is still in edit mode and now empty, for example after
     * every session was deleted, the action bar is refreshed. The adapter is unwrapped first,
     * because the safe header makes the list wrap it in a HeaderViewListAdapter, which is not an
     * EditModeAdapter.
     */
    @Override
    public void onDataFinished() {
        ListAdapter adapter = sessionList.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        if (adapter instanceof EditModeAdapter) {
            if (((EditModeAdapter)adapter).isEditMode() && adapter.isEmpty()) {
                tryRefreshActionBar();
            }
        }
    }

    /**
     * Sets every item's checked state to the argument, selecting all or none, and always returns
     * true.
     */
    @Override
    public boolean isCacheEnabled(boolean enabledIfExpired) {
        sessionList.setAllChecked(enabledIfExpired);
        return true;
    }

    /**
     * A negative count shows an error hint; otherwise a toast with the count appears and
     * AppDelegate sends its call-record-changed notice. In both cases the loading indicator is
     * dismissed and the list is reloaded.
     */
    protected void showDeleteResult(int count) {
        if (count < 0) {
            showHint(2131165451);
        } else {
            showToast(getActivity().getString(2131165351, count));
            AppDelegate.getInstance().sendCallRecordChanged();
        }
        dismissLoading();
        sessionList.reloadData();
    }

    protected void notifyDeleted(int count) {
        // The toast text and the safe-manager call follow the direction of the move: in safe mode
        // the sessions left the safe, so tag 1 is notified unsafe; otherwise it is notified safe.
        showToast(getString(safeMode ?  2131165353 : 2131165352, count));
        if (safeMode) {
            CGSafeManager.getInstance().notifyTagUnsafe(1);
        } else {
            CGSafeManager.getInstance().notifyTagSafe(1);
        }

        tryRefreshActionBar();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the receiver and the safe callback are set up here; the list is loaded later, once
        // the views have been bound.
        registerDeleteReceiver();
        CGSafeManager.getInstance().addSafeChangeCallback(1, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        receiver = null;
        CGSafeManager.getInstance().removeSafeChangeCallback(this);
    }

    /**
     * Static nested class with an explicit reference to the fragment; any intent it receives
     * reloads the list, whatever its action.
     */
    static class SessionsReceiver extends BroadcastReceiver {
        private final FragmentSessions fragment;

        SessionsReceiver(FragmentSessions fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            fragment.refreshList();
        }
    }

    /**
     * Confirms the move of the selected sessions into or out of the safe.
     */
    static class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        private final FragmentSessions fragment;

        ConfirmDeleteListener(FragmentSessions fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The button index is ignored, because this listener is set only on the positive
            // button.
            fragment.countSelectedRecords();
        }
    }

    /**
     * Deletes the selected sessions; the check box also deletes the cloud copies.
     */
    static class ConfirmDeleteWithCheckListener implements DialogInterface.OnClickListener {
        private final FragmentSessions fragment;
        private final CheckBox checkBox;

        ConfirmDeleteWithCheckListener(FragmentSessions fragment, CheckBox checkBox) {
            this.fragment = fragment;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The loading indicator is shown before the background delete, and showDeleteResult
            // dismisses it. The check box is read when the button is clicked, not when the dialog
            // was built.
            fragment.showLoading();
            fragment.deleteSessions(fragment.sessionList.getSelectedItems(), checkBox.isChecked());
        }
    }

    /**
     * Operation 0 moves the selected sessions (into or out of the safe), 1 deletes them.
     */
    static class OperationPanelCallback implements CGOperationPanel$OnPanelItemClickListener {
        private final FragmentSessions fragment;

        OperationPanelCallback(FragmentSessions fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPanelItemClick(CGOperationPanel panel, int menuId) {
            // With nothing selected, a panel click opens no dialog.
            if (fragment.sessionList.getSelectedItems().isEmpty()) {
                return;
            }
            if (menuId == 0) {
                fragment.showDeleteDialog(true);
            } else {
                // The false argument has no effect on this path, because confirmDelete(true, ...)
                // takes the flag from the dialog's check box.
                fragment.confirmDelete(true, false);
            }
        }
    }

    /**
     * Supplies the intent for a tapped session by delegating to createRecordIntent, so a subclass
     * changes the target screen by overriding that method.
     */
    static class SessionListCallback implements CGSessionListView.OnPrepareItemClickIntent {
        private final FragmentSessions fragment;

        SessionListCallback(FragmentSessions fragment) {
            this.fragment = fragment;
        }

        @Override
        public Intent prepareIntent(ItemSession item, int position) {
            return fragment.createRecordIntent(item, position);
        }
    }
}
