/*
 * Shows a paged list of call records, either every record or those of one number, in the normal or
 * the safe view, and lets the user play, annotate, change the safe state of and delete them.
 * setupListView reads the host intent, wires the list and call-state listeners, and ends in
 * configure, which stores the settings and calls loadRecords. loadRecords fetches one page and
 * passes it to showRecords, which builds the adapter on the first page and appends later ones.
 * Item operation adapters built by createItemAdapter have this fragment as handler, and
 * onOperationSelected dispatches by operation id, while edit mode shows a CGOperationPanel that
 * acts on the checked items. Any change to records ends in resetList, which drops the adapter and
 * reloads from page 0; onDestroyView undoes the registrations.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.data.access.RecordCounter;
import com.meldero.data.access.TaskQueue;
import com.meldero.data.access.UploadStore;
import com.meldero.data.access.UploadTask;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.callrecorder.module.impl.CGSafeManager;
import com.meldero.callrecorder.module.impl.CGSafeManager.SafeChangeCallback;
import com.meldero.callrecorder.tools.CGContactsHelperEx;
import com.meldero.callrecorder.tools.CGFileUtil;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.ui.adapter.ItemRecordOperatAdapter;
import com.meldero.callrecorder.ui.adapter.ItemRecordOperatAdapter.IOperationHandler;
import com.meldero.callrecorder.ui.adapter.ItemRecordOperatAdapter.IRecordItemChangeListener;
import com.meldero.callrecorder.ui.adapter.ItemRecrodInfo;
import com.meldero.callrecorder.ui.adapter.RecordAdapter;
import com.meldero.callrecorder.ui.adapter.RecordAdapter.IItemOperationHandler;
import com.garrezo.common.android.util.ManifestMetaReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FragmentRecordList extends FragmentBase implements OnItemClickListener, SafeChangeCallback, IOperationHandler, IRecordItemChangeListener, IItemOperationHandler {
    
    PullToRefreshListView recordListView;
    
    /**
     * Hidden whenever isRecordButtonShown is false, and also while the operation panel is shown.
     */
    LiveRecordCaller liveCaller;
    
    /**
     * Non-null only while a footer is attached; setFooterVisible relies on this to add it at most
     * once.
     */
    View footerView;
    
    /**
     * Non-null only between showOperationPanel and hideOperationPanel.
     */
    CGOperationPanel operationPanel;
    
    /**
     * Null until the first page reaches showRecords; resetList sets it back to null so the next
     * page builds a fresh adapter instead of appending to the old one.
     */
    RecordAdapter recordAdapter;
    
    /**
     * True when the last page loaded held exactly 20 records; ListRefreshListener loads more only
     * while it is true.
     */
    boolean hasMorePages;
    
    /**
     * Chooses where a note result goes: 1 after the panel opened the editor (every checked record
     * gets the note), 0 after a single item's note operation (pendingInfo only).
     */
    int operationType = 0;
    
    protected String phoneNumber;
    
    /**
     * Only echoed in the deletion broadcast.
     */
    protected int sessionPosition;
    
    /**
     * Index of the next page to fetch: loadRecords uses it and then increments it, and resetList
     * returns it to 0. Example: after two loads it is 2, so a third load asks for page 2.
     */
    protected int pageOffset = 0;
    
    /**
     * 1 means a single number's records (phoneNumber required, deletions broadcast, change
     * receiver registered); any other value, including the intent default -1, lists all records.
     */
    protected int recordSource;
    
    /**
     * Selects safe records, and changes both the operation list and which notification
     * deleteRecords sends.
     */
    protected boolean isSafe;
    
    protected boolean showRecordButton;
    
    protected String contactName;
    
    /** 记录数量 */
    private int recordCount = 0;
    
    /**
     * Limits showOptionDialog to one showing per fragment instance, even when later pages also
     * pass the record-count check.
     */
    private boolean promptShown = false;
    
    /** 当前选中的记录 */
    private ItemRecrodInfo pendingInfo;
    
    /**
     * App-wide preferences, read here for the delete mode, the player mode and whether the record
     * prompt may show.
     */
    CGSharedPreferenceImpl preferences = AppDelegate.getInstance().getPreferences();
    
    /**
     * Registered by listenPhoneState and switched to LISTEN_NONE in onDestroyView.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateHandler(this);
    
    /**
     * Set only for a single number's list (source 1); it stays null otherwise, so onDestroyView
     * skips unregistering.
     */
    private BroadcastReceiver callRecordReceiver = null;
    
    /**
     * Adds the footer at most once while visible and removes it when hidden; clearing the field
     * means the next visible call inflates and attaches a new footer.
     */
    void setFooterVisible(boolean visible) {
        if (visible) {
            if (footerView == null) {
                // add footer
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                footerView = mInflater.inflate(2130903152, null);
                footerView.setOnClickListener(new FooterClickListener2(this));
                ((ListView) recordListView.i()).addFooterView(footerView);
            }
        } else {
            ((ListView) recordListView.i()).removeFooterView(footerView);
            this.footerView = null;
        }
    }
    
    /**
     * Result of the note editor opened with request 1001, with the text in the "extra_note" extra.
     * A non-OK result changes nothing and leaves pendingInfo as it was.
     */
    void onNoteResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (this.operationType == 1) {
                this.updateNotes(recordAdapter.getSelectedItems(), data.getStringExtra("extra_note"));
            } else {
                saveNote(pendingInfo, data.getStringExtra("extra_note"));
                pendingInfo = null;
            }
        }
    }
    
    /**
     * Writes one note to several records in one call. Their local ids are joined with "," between
     * them and "(" ")" around, the same shape saveNote builds by hand for one id. The in-memory
     * notes are updated whatever the result; only the hint depends on ok.
     */
    private void updateNotes(List<ItemRecrodInfo> records, String note) {
        List<String> recordIds = new ArrayList<String>();
        for (ItemRecrodInfo record : records) {
            recordIds.add(String.valueOf(record.getRecordInfo().getLocalId()));
        }
        RecordCounter recordCounter = AppDelegate.getInstance().getRecordCounter();
        boolean ok = recordCounter.updateNotes(CGUtil.join(",", "(", ")", recordIds), note);
        for (ItemRecrodInfo record : records) {
            record.getRecordInfo().setNote(note);
        }
        recordAdapter.notifyDataSetChanged();
        this.showHint(ok ? 2131165325 : 2131165326);
    }
    
    /**
     * Shows the prompt dialog at most once per fragment. Its check box turns later prompts off
     * through the preferences, and both buttons only close it.
     */
    private void showOptionDialog() {
        
        if (promptShown) {
            return;
        }
        
        promptShown = true;
        
        View optionView = LayoutInflater.from(getActivity()).inflate(2130903135, null);
        CheckBox noMoreCheckBox = (CheckBox) optionView.findViewById(R.id.check_no_more);
        noMoreCheckBox.setOnCheckedChangeListener(new SkipPromptCheckListener(this));
        new CGCustomDialog$Builder(getActivity()).setTitle(2131165602).setView(optionView).setPositiveButton(android.R.string.ok, new ConfirmOkListener(this)).setNegativeButton(2131165592, new ConfirmCancelListener(this)).create().show();
    }
    
    /**
     * Counts this source's records for phoneNumber in the database; the number only feeds the
     * prompt threshold in showRecords.
     */
    private int countRecordsForNumber() {
        return CGDatabaseHelper.getInstance(getActivity()).queryRecordCountByType(recordSource, phoneNumber);
    }
    
    /**
     * True only when the manifest's channel meta-data value equals "syj". A missing value compares
     * unequal, so long-press edit mode stays off.
     */
    private boolean isSyjChannel() {
        String channel = ManifestMetaReader.getMetaValue(getActivity(), "UMENG_CHANNEL");
        return TextUtils.equals("syj", channel);
    }
    
    /**
     * Wraps each record in list order; the list is presized to the input, and an empty page gives
     * an empty list.
     */
    private List<ItemRecrodInfo> wrapRecords(List<CGRecordInfo> records) {
        List<ItemRecrodInfo> infos = new ArrayList<ItemRecrodInfo>(records.size());
        for (CGRecordInfo record : records) {
            infos.add(new ItemRecrodInfo(record));
        }
        return infos;
    }
    
    private void updateRecordNote(ItemRecrodInfo itemInfo, String note) {
        RecordCounter recordCounter = AppDelegate.getInstance().getRecordCounter();
        CGRecordInfo info = itemInfo.getRecordInfo();
        info.setNote(note);
        long id = info.getLocalId();
        if (recordCounter.updateById(info.getLocalId(), info) == 1) {
            showHint(2131165753);
            // 重置对应的上传信息
            if (info.getCount() == 1) {
                UploadStore uploadStore = AppDelegate.getInstance().getUploadStore();
                CGUploadInfo uploadInfo = uploadStore.findByRecordId(id);
                uploadInfo.setPosition(0L);
                uploadInfo.setStatus(0);
                uploadInfo.setFid(null);
                if (uploadStore.update(uploadInfo.getId(), uploadInfo) == 1) {
                    showHint(2131165753);
                } else {
                    showHint(2131165754);
                }
            }
        } else {
            showHint(2131165754);
        }
    }
    
    /**
     * The single-item safe operation. A record with call type 0 goes straight to deleteRecords
     * with type 1; any other call type asks first and then uses type 0.
     */
    private void removeRecord(ItemRecrodInfo info) {
        int safeState = info.getRecordInfo().getCallType();
        List<ItemRecrodInfo> records = new ArrayList<ItemRecrodInfo>(1);
        records.add(info);
        if (safeState == 0) {
            deleteRecords(records, 1);
        } else {
            confirmDeleteRecords(records, true);
        }
    }
    
    /**
     * Hook used by the receiver, the phone-state handler and the pull listeners; it restarts from
     * page 0.
     */
    protected void reloadList() {
        resetList();
    }
    
    /**
     * Leaves edit mode: it turns the adapter's edit mode off, removes the panel and answers true.
     * recordAdapter must already exist.
     */
    @Override
    protected boolean isNetworkRequired() {
        recordAdapter.setEditMode(false);
        hideOperationPanel();
        return true;
    }
    
    /**
     * Builds a new panel each time from createOperations(true), so play is left out, and attaches
     * it to the list's parent, which must be a LinearLayout. Panel clicks reach
     * OperationPanelListener by menu id, and the record button stays hidden while the panel is
     * shown.
     */
    void showOperationPanel() {
        operationPanel = new CGOperationPanel(getActivity(), new ItemRecordOperatAdapter(getActivity(), createOperations(true)));
        operationPanel.setOnPanelItemClickListener(new OperationPanelListener(this));
        operationPanel.attachTo((LinearLayout) this.recordListView.getParent());
        if (isRecordButtonShown()) {
            this.liveCaller.setVisibility(View.GONE);
        }
    }
    
    /**
     * Works with no panel shown. It always clears the field and brings the record button back when
     * that button applies.
     */
    void hideOperationPanel() {
        if (operationPanel != null) {
            operationPanel.removeFromParent();
        }
        operationPanel = null;
        if (isRecordButtonShown()) {
            this.liveCaller.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Deletes the audio file at the record's source path. A false from File.delete is turned into
     * FileNotFoundException, so both kinds of failure reach the same catch. Delete mode 0 drops
     * the row; other modes keep it and only refresh it.
     */
    @Override
    public void onRecordDeleteRequested(ItemRecrodInfo recordInfo) {
        try {
            File recordFile = new File(recordInfo.getRecordInfo().getSourceId());
            if (!recordFile.delete()) {
                throw new FileNotFoundException(recordFile.getPath());
            }
            if (preferences.getDeleteMode() == 0) {
                recordAdapter.removeItem(recordInfo);
            } else {
                recordAdapter.refreshItem(recordInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failure dialog: the negative button retries through EditFailureRetryListener, and
            // the positive one only closes the dialog.
            new CGCustomDialog$Builder(getActivity()).setTitle(2131165628).setMessage(2131165552).setPositiveButton(2131165553, null).setNegativeButton(2131165554, new EditFailureRetryListener(this, recordInfo)).create().show();
        }
    }
    
    /**
     * Deletes one record with the file-prompt flag on and without asking first.
     */
    protected void deleteRecord(ItemRecrodInfo info) {
        List<ItemRecrodInfo> records = new ArrayList<ItemRecrodInfo>(1);
        records.add(info);
        removeRecordsByIds(records, true, true);
    }
    
    /**
     * Deletes the given records from the store in one call, with their ids joined as in
     * updateNotes, and hands promptToRemoveFile to RecordCounter. Any exception is reported
     * through handleDeleteResult with a count of 0.
     */
    protected void removeRecordsByIds(List<ItemRecrodInfo> records, boolean showMessage, boolean promptToRemoveFile) {
        String ids = CGUtil.join(",", "(", ")", records);
        try {
            RecordCounter recordCounter = AppDelegate.getInstance().getRecordCounter();
            int count = recordCounter.deleteRecordById(ids, promptToRemoveFile);
            handleDeleteResult(count, null);
        } catch (Exception e) {
            e.printStackTrace();
            handleDeleteResult(0, e);
        }
    }
    
    /**
     * On success it toasts the count, broadcasts it for a single number's list, reloads from page
     * 0 and tells the app that call records changed. On failure only the exception message is
     * shown and the list stays as it was.
     */
    protected void handleDeleteResult(int count, Exception e) {
        if (e != null) {
            this.showToast(e.getMessage());
        } else {
            this.showToast(getString(2131165351, count));
            if (recordSource == 1) {
                broadcastDeleted(count);
            }
            resetList();
            AppDelegate.getInstance().sendCallRecordChanged();
        }
    }
    
    protected void editNote(ItemRecrodInfo info) {
        this.openNoteEditor(info);
    }
    
    /**
     * With confirm, the user sees getConfirmTitle's text and OK leads to deleteRecord through
     * SingleDeleteListener; without confirm, the record is deleted at once.
     */
    protected void removeRecord(ItemRecrodInfo info, boolean confirm) {
        if (confirm) {
            new CGCustomDialog$Builder(getActivity()).setMessageText(getConfirmTitle()).setTitle(2131165602).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new SingleDeleteListener(this, info)).create().show();
        } else {
            deleteRecord(info);
        }
    }
    
    /**
     * Item menu dispatch by operation id: 0 note, 1 safe change, 2 play, 3 delete after
     * confirming. Other ids are ignored.
     */
    @Override
    public void onOperationSelected(ItemRecordOperatAdapter adapter, ItemRecrodInfo data, ItemRecordOperatAdapter.ItemRecordOperat operation) {
        switch (operation.getId()) {
            case 0: {
                editNote(data);
                // Marks the coming note result as a single-record edit. The editor's result
                // arrives later, so setting this after editNote is still in time.
                operationType = 0;
            }
                break;
            case 1: {
                removeRecord(data);
            }
                break;
            case 2: {
                playRecord(data);
            }
                break;
            case 3: {
                removeRecord(data, true);
            }
                break;
            default:
                break;
        }
    }
    
    /**
     * Remembers the record for onNoteResult and opens the note editor with its id and current
     * note. Request code 1001 is what FragmentRecordList_ routes back to onNoteResult.
     */
    public void openNoteEditor(ItemRecrodInfo itemInfo) {
        pendingInfo = itemInfo;
        Intent intent = ActivityPromptNote_.createIntent(getActivity()).get();
        intent.putExtra("extra_record_id", itemInfo.getRecordInfo().getLocalId());
        intent.putExtra("extra_note", itemInfo.getRecordInfo().getNote());
        startActivityForResult(intent, 1001);
    }
    
    /**
     * The in-memory note changes even when ok is false; only the hint differs.
     */
    protected void saveNote(ItemRecrodInfo itemInfo, String note) {
        boolean ok = AppDelegate.getInstance().getRecordCounter().updateNotes("(" + itemInfo.getRecordInfo().getLocalId() + ")", note);
        itemInfo.getRecordInfo().setNote(note);
        recordAdapter.notifyDataSetChanged();
        showHint(ok ? 2131165325 : 2131165326);
    }
    
    /**
     * Overridable text for the single-delete confirmation; it is set as the dialog's message, not
     * its title.
     */
    protected String getConfirmTitle() {
        return getString(2131165528);
    }
    
    @Override
    public boolean canSelectItem(ItemRecordOperatAdapter adapter, ItemRecrodInfo data) {
        return true;
    }
    
    /**
     * Stores the list settings, hides the record button when it should not show, registers for
     * this source's safe changes, then loads the first page. liveCaller must already be bound.
     */
    public void configure(String phoneNumber, String name, int recordSource, int sessionPosition, boolean isSafe, boolean showRecordButton) {
        
        this.contactName = name;
        this.phoneNumber = phoneNumber;
        this.recordSource = recordSource;
        this.sessionPosition = sessionPosition;
        this.isSafe = isSafe;
        this.showRecordButton = showRecordButton;
        
        if (!isRecordButtonShown()) {
            liveCaller.setVisibility(View.GONE);
        }
        
        // Matched by removeSafeChangeCallback in onDestroyView; onSafe and onUnsafe then reload
        // the list.
        CGSafeManager.getInstance().addSafeChangeCallback(this.recordSource, this);
        
        loadRecords();
    }
    
    /**
     * The footer shows only when the page held exactly 20 records: 20 shows it and 7 hides it. The
     * first page creates the adapter and binds it to the list. Later pages are added with change
     * notices paused and one notify at the end, so the list redraws once.
     */
    void showRecords(List<ItemRecrodInfo> result) {
        dismissLoading();
        
        setFooterVisible(result.size() == 20);
        
        if (recordAdapter == null) {
            recordAdapter = new RecordAdapter(getActivity(), result);
            recordAdapter.setItemOperationHandler(this);
            recordAdapter.setRecordSource(recordSource);
            recordListView.setAdapter(recordAdapter);
        } else {
            recordAdapter.setNotifyOnChange(false);
            for (ItemRecrodInfo info : result) {
                recordAdapter.add(info);
            }
            recordAdapter.setNotifyOnChange(true);
            recordAdapter.notifyDataSetChanged();
        }
        recordListView.o();
        
        // The prompt needs more than 5 records for this number (6 qualifies, 5 does not) and the
        // preference must still allow it. recordCount stays 0 when there is no number.
        if (recordCount > 5) {
            if (preferences.shouldShowRecordPrompt()) {
                showOptionDialog();
            }
        }
    }
    
    /**
     * Runs once after the views are bound. It registers listeners on the list and for the call
     * state, reads the list settings from the host intent, and ends with configure, which starts
     * the first load. The header is added before that load, so it is in place before the adapter
     * is set.
     */
    void setupListView() {
        
        listenPhoneState();
        
        ((ListView) recordListView.i()).setOnCreateContextMenuListener(this);
        ((ListView) recordListView.i()).setSelection(0);
        
        // Optional list features come from the overridable flags below; by default pull-down is on
        // and pull-up paging is off.
        if (isPullDownEnabled()) {
            recordListView.a(new PullDownRefreshListener(this));
        }
        
        ((ListView) recordListView.i()).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        if (allowsPullUp()) {
            recordListView.a(new PullUpLoadListener(this));
        }
        
        recordListView.a(new ListRefreshListener(this));
        
        // Long press into edit mode is wired only for that one channel.
        if (isSyjChannel()) {
            ((ListView) recordListView.i()).setOnItemLongClickListener(new ItemLongClickListener(this));
        }
        
        ((ListView) recordListView.i()).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        String contactName, number;
        int source, position;
        boolean isSafe, showRecordButton;
        
        // Missing extras fall back to null, -1 and false; a source of -1 is treated as the
        // all-records list.
        contactName = getHostIntent().getStringExtra("extra_name");
        number = getHostIntent().getStringExtra("extra_number");
        source = getHostIntent().getIntExtra("extra_source", -1);
        position = getHostIntent().getIntExtra("extra_session_postion", -1);
        isSafe = getHostIntent().getBooleanExtra("extra_safe", false);
        showRecordButton = getHostIntent().getBooleanExtra("extra_show_record_button", false);
        
        if (hasSafeHeader()) {
            ((ListView) recordListView.i()).addHeaderView(new HeaderViewForSafe(getActivity(), 0));
        }
        
        // Only a single number's list listens for record changes; the receiver is unregistered in
        // onDestroyView.
        if (source == 1) {
            callRecordReceiver = new CallRecordChangedReceiver(this);
            getActivity().registerReceiver(callRecordReceiver, new IntentFilter("com.meldero.action.CALL_RECORD_CHANGED"));
        }
        
        configure(number, contactName, source, position, isSafe, showRecordButton);
    }
    
    protected boolean hasSafeHeader() {
        return false;
    }
    
    protected Intent getHostIntent() {
        return getActivity().getIntent();
    }
    
    protected boolean isPullDownEnabled() {
        return true;
    }
    
    /**
     * Depends only on isSafe and recordSource: the button shows for the normal all-records list
     * and is hidden in the safe or for a single number.
     */
    protected boolean isRecordButtonShown() {
        return !isSafe && recordSource != 1;
    }
    
    protected boolean allowsPullUp() {
        return false;
    }
    
    /**
     * Fetches the page at pageOffset and advances it, so each call returns the next page until
     * resetList. For source 1 an empty phoneNumber throws, and a missing contact name is looked up
     * from the contacts. A page of exactly 20 sets hasMorePages, while a shorter one marks the
     * end: 13 records stop further loads on scroll. In FragmentRecordList_ this runs on a
     * background thread, and showRecords is posted back.
     */
    protected void loadRecords() {
        
        List<ItemRecrodInfo> recordInfos;
        RecordCounter recorder = AppDelegate.getInstance().getRecordCounter();
        if (recordSource == 1) {
            if (TextUtils.isEmpty(phoneNumber)) {
                throw new RuntimeException("EXTRA_NAME \ufffd\ufffd EXTRA_NUMBER \u03b4\ufffd\ufffdIntent\ufffd\ufffd\ufffd\ufffd\u0237\u05b8\ufffd\ufffd");
            }
            if (TextUtils.isEmpty(contactName)) {
                contactName = CGContactsHelperEx.getInstance(getActivity()).getContactName(phoneNumber);
            }
            recordInfos = wrapRecords(recorder.listPage(pageOffset++, phoneNumber, isSafe));
        } else {
            recordInfos = wrapRecords(recorder.listPageAll(pageOffset++, isSafe));
        }
        
        if (recordInfos.size() == 20) {
            hasMorePages = true;
        } else {
            hasMorePages = false;
        }
        
        if (phoneNumber != null) {
            recordCount = countRecordsForNumber();
        }
        
        showRecords(recordInfos);
    }
    
    /**
     * Listens for call-state changes only; undone with LISTEN_NONE in onDestroyView.
     */
    void listenPhoneState() {
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    protected boolean allowsDeleteAll() {
        return false;
    }
    
    /**
     * A safe-state change for this source reloads from page 0, as onUnsafe does.
     */
    @Override
    public void onSafe() {
        resetList();
    }
    
    /**
     * Restarts paging. Leaving the adapter null makes the next showRecords build a new one instead
     * of appending, and pageOffset 0 refetches the first page. In edit mode the action bar is
     * refreshed first. recordAdapter must be non-null here, since hasSelectedItems reads it.
     */
    protected void resetList() {
        if (hasSelectedItems()) {
            tryRefreshActionBar();
        }
        recordAdapter = null;
        pageOffset = 0;
        loadRecords();
    }
    
    @Override
    public void onUnsafe() {
        resetList();
    }
    
    /**
     * Operation list for one item, including play; this fragment handles both the chosen operation
     * and item changes.
     */
    protected ItemRecordOperatAdapter createOperationAdapter() {
        List<ItemRecordOperatAdapter.ItemRecordOperat> operations = createOperations(false);
        ItemRecordOperatAdapter operatAdapter = new ItemRecordOperatAdapter(getActivity(), operations);
        operatAdapter.setOperationHandler(this);
        operatAdapter.setRecordItemChangeListener(this);
        return operatAdapter;
    }
    
    protected RecordAdapter getRecordAdapter() {
        return recordAdapter;
    }
    
    /**
     * Checks or unchecks every item to match the menu state; it always returns true.
     */
    @Override
    protected boolean isCacheEnabled(boolean menuChecked) {
        recordAdapter.setAllChecked(menuChecked);
        return true;
    }
    
    /**
     * Each item gets its own operation adapter, bound to its record.
     */
    @Override
    public ListAdapter createItemAdapter(ItemRecrodInfo info) {
        ItemRecordOperatAdapter adapter = createOperationAdapter();
        adapter.setRecordInfo(info);
        return adapter;
    }
    
    /**
     * Clicks come from an item's operation list, whose adapter is an ItemRecordOperatAdapter; the
     * click runs the operation at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemRecordOperatAdapter adapter = (ItemRecordOperatAdapter) parent.getAdapter();
        adapter.performOperation(position);
    }
    
    @Override
    public OnItemClickListener getItemClickListener() {
        return this;
    }
    
    /**
     * Builds the operations in id order. 0 and 1 are always present (1's icon depends on isSafe),
     * 2 appears only without showOpenTag, and 3 only outside the safe. Example: the item menu
     * outside the safe has 0,1,2,3, and the panel in the safe has 0,1, which matches the ids
     * OperationPanelListener handles.
     */
    protected List<ItemRecordOperatAdapter.ItemRecordOperat> createOperations(boolean showOpenTag) {
        List<ItemRecordOperatAdapter.ItemRecordOperat> operations = new ArrayList<ItemRecordOperatAdapter.ItemRecordOperat>(4);
        operations.add(new ItemRecordOperatAdapter.ItemRecordOperat(0, 2131165437, 2130837557));
        operations.add(new ItemRecordOperatAdapter.ItemRecordOperat(1, 2131165436, isSafe ? 2130837559 : 2130837556));
        if (!showOpenTag) {
            operations.add(new ItemRecordOperatAdapter.ItemRecordOperat(2, 2131165438, 2130837558));
        }
        if (!isSafe) {
            operations.add(new ItemRecordOperatAdapter.ItemRecordOperat(3, 2131165435, 2130837554));
        }
        return operations;
    }
    
    /**
     * Asks with a dialog whose check box state becomes RecordCounter's promptToRemoveFile. Without
     * confirm, the records are deleted at once and fromAllRecords is used as that flag instead.
     */
    protected void confirmDeleteWithOptions(final List<ItemRecrodInfo> infos, boolean confirm, final boolean fromAllRecords) {
        if (confirm) {
            View layout = View.inflate(getActivity(), 2130903132, null);
            TextView message = (TextView) layout.findViewById(R.id.label_message);
            message.setText(2131165525);
            final CheckBox promptRecordFileRemoval = (CheckBox) layout.findViewById(R.id.check_prompt);
            // the layout's other box is the sessions dialog's
            promptRecordFileRemoval.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.checkbox).setVisibility(View.GONE);
            new CGCustomDialog$Builder(getActivity()).setTitle(2131165602).setView(layout).setPositiveButton(android.R.string.ok, new RemoveRecordsListener(this, infos, promptRecordFileRemoval)).setNegativeButton(android.R.string.cancel, null).create().show();
        } else {
            removeRecordsByIds(infos, false, fromAllRecords);
        }
    }
    
    /**
     * Always makes the button visible before deferring to the base class for the result.
     */
    @Override
    boolean hideButton(Button button) {
        button.setVisibility(View.VISIBLE);
        return super.hideButton(button);
    }
    
    /**
     * Player mode 0 plays in the built-in player. Otherwise the system player opens a copy named
     * with the record's format, or ".mp3" if none; the copy is made and an upload task queued only
     * when it does not exist yet.
     */
    protected void playRecord(ItemRecrodInfo info) {
        String path = info.getRecordInfo().getSourceId();
        File recFile = new File(path);
        // 检查录音文件是否存在
        if (!recFile.exists()) {
            showHint(2131165310);
        } else if (preferences.getPlayerMode() == 0) {
            // the built-in player
            Intent intent = new Intent(getActivity(), ActivityRecordPlayer_.class);
            intent.putExtra("file", path);
            intent.putExtra("duration", info.getRecordInfo().getDuration());
            startActivity(intent);
        } else {
            String ext = info.getRecordInfo().getExtension();
            String filename;
            // Example: the path /r/a with extension amr opens /r/a.amr.
            if (ext != null) {
                filename = path + "." + ext;
            } else {
                filename = path + ".mp3";
            }
            File targetFile = new File(filename);
            if (!targetFile.exists()) {
                targetFile = CGFileUtil.copyFile(path, filename);
                TaskQueue taskQueue = AppDelegate.getInstance().getTaskQueue();
                UploadTask task = new UploadTask();
                task.setFile(filename);
                task.setType("record");
                task.setFlag("pending");
                taskQueue.enqueue(task);
            }
            // An open failure shows the same hint as a missing file.
            try {
                CGFileUtil.openFile(getActivity(), targetFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showHint(2131165310);
            }
        }
    }
    
    /**
     * A negative count from updateKinglockById means failure; otherwise the matching safe or normal
     * listeners are told that records changed.
     */
    protected void deleteRecords(List<ItemRecrodInfo> records, int type) {
        // The ids are joined as in updateNotes, and type picks the success message.
        String ids = CGUtil.join(",", "(", ")", records);
        int count = AppDelegate.getInstance().getRecordCounter().updateKinglockById(type, ids);
        if (count >= 0) {
            showToast(getString(type == 1 ? 2131165352 : 2131165353, count));
            // The safe list reports unsafe and the normal list reports safe for this source;
            // registered callbacks, this fragment included, then reload through onSafe or
            // onUnsafe.
            if (isSafe) {
                CGSafeManager.getInstance().notifyTagUnsafe(recordSource);
            } else {
                CGSafeManager.getInstance().notifyTagSafe(recordSource);
            }
        } else {
            showHint(2131165451);
        }
    }
    
    /**
     * Confirmation leads to deleteRecords with type 0 through ListDeleteListener; without it, type
     * 0 is applied at once.
     */
    protected void confirmDeleteRecords(List<ItemRecrodInfo> records, boolean confirm) {
        if (confirm) {
            new CGCustomDialog$Builder(getActivity()).setTitle(2131165602).setMessage(2131165357).setPositiveButton(android.R.string.ok, new ListDeleteListener(this, records)).setNegativeButton(android.R.string.cancel, null).create().show();
        } else {
            deleteRecords(records, 0);
        }
    }
    
    /**
     * Reports the adapter's edit mode, not whether any item is checked.
     */
    protected boolean hasSelectedItems() {
        return recordAdapter.isEditMode();
    }
    
    /**
     * Enters edit mode only with a non-empty adapter; otherwise it shows a hint and returns false.
     * The long-press listener relies on this result.
     */
    @Override
    protected boolean isTitleBarEnabled() {
        if (recordAdapter == null || recordAdapter.getCount() == 0) {
            showHint(2131165578);
            return false;
        }
        recordAdapter.setEditMode(true);
        showOperationPanel();
        return true;
    }
    
    /**
     * Final; subclasses can change only the action, through getDeleteAction. The intent carries
     * the deleted count, the session position and the safe flag.
     */
    protected final void broadcastDeleted(int deleted) {
        Intent intentDeleted = new Intent(getDeleteAction());
        intentDeleted.putExtra("extra_deleted_count", deleted);
        intentDeleted.putExtra("extra_session_position", sessionPosition);
        intentDeleted.putExtra("extra_session_issafe", isSafe);
        getActivity().sendBroadcast(intentDeleted);
    }
    
    protected String getDeleteAction() {
        return "com.meldero.action.CALL_RECORD_DELETED";
    }
    
    /**
     * Undoes what setupListView and configure registered; the receiver exists only for source 1.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CGSafeManager.getInstance().removeSafeChangeCallback(this);
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (callRecordReceiver != null) {
            getActivity().unregisterReceiver(callRecordReceiver);
        }
    }

    /**
     * Reads the list again, unless a reload is already under way (no adapter until it shows).
     */
    static class CallRecordChangedReceiver extends BroadcastReceiver {
        private final FragmentRecordList fragment;

        CallRecordChangedReceiver(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragment.recordAdapter != null) {
                fragment.reloadList();
            }
        }
    }

    /**
     * Buttons of the first-run option dialog: both just close it; the check box decides whether
     * it comes again.
     */
    static class ConfirmOkListener implements DialogInterface.OnClickListener {
        private final FragmentRecordList fragment;

        ConfirmOkListener(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class ConfirmCancelListener implements DialogInterface.OnClickListener {
        private final FragmentRecordList fragment;

        ConfirmCancelListener(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * A checked box turns later prompts off by storing the inverse of its state.
     */
    static class SkipPromptCheckListener implements CompoundButton.OnCheckedChangeListener {
        private final FragmentRecordList fragment;

        SkipPromptCheckListener(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            fragment.preferences.setShowRecordPrompt(!isChecked);
        }
    }

    /**
     * Retries deleting the file of a record.
     */
    static class EditFailureRetryListener implements DialogInterface.OnClickListener {
        private final FragmentRecordList fragment;
        private final ItemRecrodInfo info;

        EditFailureRetryListener(FragmentRecordList fragment, ItemRecrodInfo info) {
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The retry goes through the same path, so a second failure shows this dialog again.
            dialog.dismiss();
            fragment.onRecordDeleteRequested(info);
        }
    }

    /**
     * The "more" footer loads the next page.
     */
    static class FooterClickListener2 implements View.OnClickListener {
        private final FragmentRecordList fragment;

        FooterClickListener2(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The footer is attached only after a page of exactly 20, so this fetches the page at
            // pageOffset.
            fragment.loadRecords();
        }
    }

    /**
     * A long press enters edit mode.
     */
    static class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private final FragmentRecordList fragment;

        ItemLongClickListener(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returns false when there is no adapter or edit mode is already on, leaving the press
            // unconsumed; otherwise the action bar is refreshed whatever the result.
            if (fragment.recordAdapter == null || fragment.recordAdapter.isEditMode()) {
                return false;
            }
            boolean entered = fragment.isTitleBarEnabled();
            fragment.tryRefreshActionBar();
            return entered;
        }
    }

    /**
     * Moves the records out of the safe once confirmed.
     */
    static class ListDeleteListener implements DialogInterface.OnClickListener {
        private final FragmentRecordList fragment;
        private final List<ItemRecrodInfo> records;

        ListDeleteListener(FragmentRecordList fragment, List<ItemRecrodInfo> records) {
            this.fragment = fragment;
            this.records = records;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            fragment.deleteRecords(records, 0);
        }
    }

    /**
     * Deletes the checked records; the check box also deletes those not uploaded yet.
     */
    static class RemoveRecordsListener implements DialogInterface.OnClickListener {
        private final FragmentRecordList fragment;
        private final List<ItemRecrodInfo> records;
        private final CheckBox checkBox;

        RemoveRecordsListener(FragmentRecordList fragment, List<ItemRecrodInfo> records, CheckBox checkBox) {
            this.fragment = fragment;
            this.records = records;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The check box is read at click time, not when the dialog was built.
            fragment.removeRecordsByIds(records, true, checkBox.isChecked());
        }
    }

    /**
     * OK in the single-delete confirmation deletes that one record.
     */
    static class SingleDeleteListener implements DialogInterface.OnClickListener {
        private final FragmentRecordList fragment;
        private final ItemRecrodInfo info;

        SingleDeleteListener(FragmentRecordList fragment, ItemRecrodInfo info) {
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            fragment.deleteRecord(info);
        }
    }

    /**
     * The panel over the checked records: 0 note for all, 1 move into or out of the safe, 3 delete.
     */
    static class OperationPanelListener implements CGOperationPanel$OnPanelItemClickListener {
        private final FragmentRecordList fragment;

        OperationPanelListener(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPanelItemClick(CGOperationPanel panel, int menuId) {
            List<ItemRecrodInfo> selected = fragment.recordAdapter.getSelectedItems();
            // Nothing checked means no action.
            if (selected.isEmpty()) {
                return;
            }
            switch (menuId) {
            case 0:
                // The note result will go to every checked record; the editor opens with the first
                // one's note.
                fragment.operationType = 1;
                fragment.openNoteEditor(selected.get(0));
                break;
            case 1:
                // The safe list asks first and uses type 0; the normal list changes at once with
                // type 1.
                if (fragment.isSafe) {
                    fragment.confirmDeleteRecords(selected, true);
                } else {
                    fragment.deleteRecords(selected, 1);
                }
                break;
            case 3:
                // Deletion from the panel always asks, with the file check box shown.
                fragment.confirmDeleteWithOptions(selected, true, false);
                break;
            default:
                break;
            }
        }
    }

    /**
     * When a call ends the list is read again, since the call may have left a record.
     */
    static class PhoneStateHandler extends PhoneStateListener {
        private final FragmentRecordList fragment;
        /**
         * Starts idle, so only a change from a non-idle state back to idle reloads; repeated idle
         * reports do not.
         */
        private int lastState = TelephonyManager.CALL_STATE_IDLE;

        PhoneStateHandler(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE && lastState != TelephonyManager.CALL_STATE_IDLE) {
                fragment.reloadList();
            }
            lastState = state;
        }
    }

    /**
     * Pull-down restarts the list from page 0.
     */
    static class PullDownRefreshListener implements PullToRefreshListView.OnRefreshListener {
        private final FragmentRecordList fragment;

        PullDownRefreshListener(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(PullToRefreshListView refreshView) {
            fragment.reloadList();
        }
    }

    /**
     * Two-way pull, registered only when allowsPullUp: down reloads from page 0, up fetches the
     * next page.
     */
    static class PullUpLoadListener implements PullToRefreshListView.OnRefreshListener2 {
        private final FragmentRecordList fragment;

        PullUpLoadListener(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshListView refreshView) {
            fragment.reloadList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshListView refreshView) {
            fragment.loadRecords();
        }
    }

    /**
     * Scrolling to the end loads the next page, as the footer does.
     */
    static class ListRefreshListener implements PullToRefreshListView.OnLastItemVisibleListener {
        private final FragmentRecordList fragment;

        ListRefreshListener(FragmentRecordList fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLastItemVisible() {
            // Loads only after a full page of 20. Once a shorter page has come back, reaching the
            // end does nothing until resetList.
            if (fragment.hasMorePages) {
                fragment.loadRecords();
            }
        }
    }
}
