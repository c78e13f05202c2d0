/*
 * Lists the call recordings stored in the local database, filtered by 0 and an optional search
 * string, and lets the user play, delete, lock or unlock and share them. Records are loaded into
 * mBaseRecorderList, bound to a VideoAdapter, and each reload goes through refreshUI, which also
 * rebuilds the static Constants.mCheck_Call_Up flags that line up by index with the list. Taps
 * play a recording until some row is checked; after that they toggle checks, and the checked rows
 * are deleted in bulk through the bottom buttons or the options menu. Deleting always removes the
 * database row first and then the file, and a deleted file triggers a full reload. A broadcast
 * receiver registered in onCreate and removed in onDestroy can open the options menu, but only
 * while the activity is resumed.
 */
package com.garrezo.callrecorder.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrezo.callrecorder.adapter.VideoAdapter;
import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.newLeader.ui.FoldLeadActivity;
import com.garrezo.callrecorder.share.ActivityEditComment;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;
import com.garrezo.callrecorder.view.VideoItemView;
import com.garrezo.callrecorder.vo.BaseRecorder;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class FolderCallUp extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Created in initData and bound to the list view in initView, so initData must run first.
     */
    private VideoAdapter mVideoAdapter;

    private ListView mListView;

    private List<BaseRecorder> mBaseRecorderList;// 显示给用户的录音

    private List<BaseRecorder> mDeleteBaseRecorderList;// 记录选中删除的录音

    /**
     * Filled with every loaded record in initMapData; bulk deletes remove the deleted rows from
     * it.
     */
    private List<BaseRecorder> mTempBaseRecorderList;// 记录全部录音方便进行多选和撤销

    private LinearLayout mLinearLayout;

    private Button mBtnMoreDel;

    private Button mBtnMoreCancel;

    private Button mOperateBtn;

    private Button mBtnTimeSearch;

    private EditText mAutoSearch;

    private Context mContext;

    private boolean isLeaded = false;// 是不是显示过滑动监听

    // 日期选择控件
    private TextView mStartTime;
    private TextView mEndTime;

    DateFormat fmtDateAndTime = DateFormat.getDateTimeInstance();

    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

    Calendar mSettime = Calendar.getInstance();

    /**
     * Start and end of the time range, first set to the earliest and latest record times from the
     * database and then overwritten by the date picker listeners.
     */
    long mBeginTime;
    long mOverTime;

    String starttime;
    String endtime;

    /**
     * Set when a tap starts playback, so that the next onResume skips its refresh; date picks
     * clear it again.
     */
    private  boolean isBack = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before anything else, and mContext is set before initData
        // because getRecorderFiles uses it to reach the application.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folderlocal);
        registerBoradcastReceiver();
        mContext = this;
        // initView must follow initData because it calls setType on the adapter that initData
        // creates.
        showLead();
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver is held for the whole life of
        // the activity.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("is_flag");
        myIntentFilter.addAction("fold_operate_flagl");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only between onResume and onPause, which limits when the receiver may
        // open the options menu.
        broadcastFlag = true;
        if(!isBack){
        // When the activity comes back from a stopped state, onRestart has already refreshed, so
        // this skip only drops the second refresh.
        refreshUI(mBaseRecorderList);
        }
        isBack = false;
    }

    @Override
    protected void onPause() {
        broadcastFlag = false;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // refreshUI rebuilds the flags from each row's own check, so selections kept on the rows
        // survive this reload.
        refreshUI(mBaseRecorderList);
    }

    private void initView() {
        mAutoSearch = (EditText) findViewById(R.id.folder_edittext);

        RecorderApplication application = (RecorderApplication) mContext
                .getApplicationContext();
        DBMethodUtil dbMethodUtil = application.getDBMethodUtil();

        // The same 0 passed to every query in this class picks the set of records shown here.
        mBeginTime = dbMethodUtil.searchMinTime(0);
        mOverTime = dbMethodUtil.searchMaxTime(0);

        mAutoSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s是最终输入栏中的内容
                String mText = s.toString();
                // With an empty query, the search below runs with "" rather than null.
                String query = "";
                // 输入栏为提示文字时清空输入栏并隐藏键盘
                if (mText.equals(getString(R.string.enter_search_content_empty))) {
                    // Setting the text to "" runs this watcher again with an empty string, which
                    // falls through to the query with an empty query.
                    mAutoSearch.setText("");
                    mAutoSearch.setCursorVisible(false);
                    new Thread(new hideInputKeboradThread(mAutoSearch)).start();
                    return;
                }
                // Text shorter than 7 characters is treated as no filter; for example, "abc" has
                // length 3 and sends "", while "  1234567  " has length 11 and sends "1234567".
                if (mText.length() >= 7) {
                    // 去掉首尾空格
                    query = mText.trim();
                }
                // Each edit replaces the shown list, and refreshUI rebuilds the check flags to the
                // new size.
                mBaseRecorderList = dbMethodUtil
                        .queryRecordList2(0, query);
                refreshUI(mBaseRecorderList);
            }
        });
        // 在文本框中设置开始语句
        mAutoSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mAl = mAutoSearch.getText().toString();
                // Only text of 8 characters or fewer is swapped for the hint resource; longer
                // search text is left as it is.
                if (mAl.length() <= 8) {
                    mAutoSearch.setText(R.string.enter_search_content_empty);
                    // 设置光标位置
                    mAutoSearch.setSelection(6);
                    // 把光标设为可见
                    mAutoSearch.setCursorVisible(true);
                }
            }
        });

        mListView = (ListView) findViewById(R.id.base_list_view);
        mListView.setOnItemClickListener(this);
        // The adapter and VideoItemView are both given type 0, matching the 0 used in the database
        // queries.
        mVideoAdapter.setType(0);
        mListView.setAdapter(mVideoAdapter);
        refreshUI(mBaseRecorderList);

        // Item ids 4 to 7 chosen here are matched by the switch in onContextItemSelected.
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(R.string.select_options);
                menu.add(0, 4, 0, R.string.delete);
                menu.add(0, 5, 0, R.string.play);
                menu.add(0, 6, 0, R.string.add_lock);
                // The share entry is added only when the installed app version is at least
                // MIN_APPVERSION_FOR_SHARE.
                if (SystemTools.getAppVersion(FolderCallUp.this) >= MIN_APPVERSION_FOR_SHARE) {
                    menu.add(0, 7, 0, R.string.share_to_sina_trim);
                }
            }
            
        });
        
        mLinearLayout = (LinearLayout) findViewById(R.id.linear4);

        mBtnMoreDel = (Button) findViewById(R.id.folder_btn_moredel);

        mBtnMoreCancel = (Button) findViewById(R.id.folder_btn_morecancel);

        mBtnMoreDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean bool = false;
                // The dialog is shown only if at least one row is checked; otherwise a prompt asks
                // the user to select files first.
                for (BaseRecorder baseRecorder : mBaseRecorderList) {

                    if (baseRecorder.isCheck()) {
                        bool = true;
                    }
                }
                if (bool) {
                    // The rows to delete are taken from the index-aligned flags, not from isCheck;
                    // for rows [A, B, C] with flags [false, true, true], the list becomes [B, C].
                    mDeleteBaseRecorderList.clear();
                    int N = mBaseRecorderList.size();
                    for (int i = 0; i < N; i++) {
                        if (Constants.mCheck_Call_Up.get(i)) {
                            mDeleteBaseRecorderList.add(mBaseRecorderList
                                    .get(i));
                        }
                    }

                    // 检查选中的录音中是否有未上传成功的，有则换用提示语，但不影响删除
                    boolean isUp = false;
                    // If any selected row has an upload status of 0, the warning message is used
                    // instead, but deletion still goes ahead on confirm.
                    for (int j = 0; j < mDeleteBaseRecorderList.size(); j++) {
                        int num = mDeleteBaseRecorderList.get(j)
                                .getUploadSuccess();
                        if (0 == num) {
                            isUp = true;
                            break;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            mContext);
                    if (isUp) {
                        builder.setMessage("您要删除的文件中包含证保未完成的文件，是否继续？");
                    } else {
                        builder.setMessage("您确定删除这些文件？");
                    }
                    builder.setTitle("友情提示")
                            .setNegativeButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface arg0, int arg1) {
                                            arg0.cancel();
                                        }
                                    })
                            .setPositiveButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            // The delete list is built again at confirm time from
                                            // the current flags, so it matches the selection when
                                            // the user presses OK.
                                            mDeleteBaseRecorderList.clear();
                                            int N = mBaseRecorderList.size();
                                            for (int i = 0; i < N; i++) {
                                                if (Constants.mCheck_Call_Up
                                                        .get(i)) {
                                                    mDeleteBaseRecorderList
                                                            .add(mBaseRecorderList
                                                                    .get(i));
                                                }
                                            }
                                            // The deleted rows are dropped from the full copy
                                            // first, so that copy no longer holds rows that are
                                            // about to leave the database.
                                            mTempBaseRecorderList
                                                    .removeAll(mDeleteBaseRecorderList);
                                            // Iterating mDeleteBaseRecorderList is unaffected by
                                            // delete() reloading mBaseRecorderList, because the
                                            // two are separate lists.
                                            for (int i = 0; i < mDeleteBaseRecorderList
                                                    .size(); i++) {
                                                long id2 = mDeleteBaseRecorderList
                                                        .get(i).getID();

                                                RecorderApplication application = (RecorderApplication) mContext
                                                        .getApplicationContext();
                                                DBMethodUtil dbMethodUtil = application
                                                        .getDBMethodUtil();
                                                dbMethodUtil
                                                        .removeCallRecorder(id2);

                                                String file = mDeleteBaseRecorderList
                                                        .get(i).getFilePath()
                                                        .toString();
                                                // The database row is removed before the file;
                                                // delete() reloads and refreshes the list only when
                                                // the file is removed.
                                                delete(file);
                                            }
                                        }
                                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    SystemDialog.showCueDialog(mContext,
                            "请选择文件后进行删除");
                }
            }

        });
        mBtnMoreCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unchecking every row and then calling refreshUI sets every flag to false, which
                // brings taps back to playing.
                for (BaseRecorder baseRecorder : mBaseRecorderList) {
                    baseRecorder.setCheck(false);
                }
                refreshUI(mBaseRecorderList);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items 1 to 3 repeat the bottom buttons: delete the checked rows, clear the checks, and
        // check every row.
        menu.add(0, 1, 1, "删除选中项");
        menu.add(0, 2, 2, "取消操作");
        menu.add(0, 3, 3, "全选操作");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            boolean bool = false;
            // Case 1 follows the same steps as the bulk delete button: collect the flagged rows,
            // choose the warning text by upload status, then delete the rows and files on confirm.
            for (BaseRecorder baseRecorder : mBaseRecorderList) {

                if (baseRecorder.isCheck()) {
                    bool = true;
                }
            }
            if (bool) {
                mDeleteBaseRecorderList.clear();
                int N = mBaseRecorderList.size();
                for (int i = 0; i < N; i++) {
                    if (Constants.mCheck_Call_Up.get(i)) {
                        mDeleteBaseRecorderList.add(mBaseRecorderList.get(i));
                    }
                }

                // 检查选中的录音中是否有未上传成功的，有则换用提示语，但不影响删除
                boolean isUp = false;
                for (int j = 0; j < mDeleteBaseRecorderList.size(); j++) {
                    int num = mDeleteBaseRecorderList.get(j).getUploadSuccess();
                    if (0 == num) {
                        isUp = true;
                        break;
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                if (isUp) {
                    builder.setMessage("您要删除的文件中包含证保未完成的文件，是否继续？");
                } else {
                    builder.setMessage("您确定删除这些文件？");
                }
                builder.setTitle("友情提示")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                            int arg1) {
                                        arg0.cancel();
                                    }
                                })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        mDeleteBaseRecorderList.clear();
                                        int N = mBaseRecorderList.size();
                                        for (int i = 0; i < N; i++) {
                                            if (Constants.mCheck_Call_Up.get(i)) {
                                                mDeleteBaseRecorderList
                                                        .add(mBaseRecorderList
                                                                .get(i));
                                            }
                                        }
                                        mTempBaseRecorderList
                                                .removeAll(mDeleteBaseRecorderList);
                                        for (int i = 0; i < mDeleteBaseRecorderList
                                                .size(); i++) {
                                            long id2 = mDeleteBaseRecorderList
                                                    .get(i).getID();

                                            RecorderApplication application = (RecorderApplication) mContext
                                                    .getApplicationContext();
                                            DBMethodUtil dbMethodUtil = application
                                                    .getDBMethodUtil();
                                            dbMethodUtil.removeCallRecorder(id2);

                                            String file = mDeleteBaseRecorderList
                                                    .get(i).getFilePath()
                                                    .toString();
                                            delete(file);
                                        }
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                SystemDialog.showCueDialog(mContext,
                        "请选择文件后进行删除");
            }
            break;

        case 2:
            for (BaseRecorder baseRecorder : mBaseRecorderList) {
                baseRecorder.setCheck(false);
            }
            refreshUI(mBaseRecorderList);
            break;

        case 3:
            // Each row is checked before the flags are rebuilt, so the rows and the flags agree.
            for (BaseRecorder baseRecorder : mBaseRecorderList) {
                baseRecorder.setCheck(true);
            }
            // refreshUIAllCheck sets every flag to true without reading the rows' checks.
            refreshUIAllCheck(mBaseRecorderList);
            break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        final int index = menuInfo.position;

        switch (item.getItemId()) {

        case 4://删除
            RecorderApplication application = (RecorderApplication) mContext
                    .getApplicationContext();
            final DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
            // The record id is read from the adapter at the long-pressed position and captured for
            // the confirm handler.
            final long id2 = ((BaseRecorder) mVideoAdapter.getItem(index))
                    .getID();
            

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The record is fetched again from the database by id, and its upload status picks the
            // warning message.
            BaseRecorder base = dbMethodUtil
                    .queryRecorder(id2);
            if (0 == base.getUploadSuccess()) {
                builder.setMessage("你的删除操作中包含证保续传尚未成功的文件，是否继续？");
            } else {
                builder.setMessage("您确定删除这一项？");
            }

            builder.setTitle("友情提示")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                        int arg1) {
                                    arg0.cancel();
                                }
                            })
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    // The file path must be read before removeItem, because after
                                    // the removal the index no longer points at this row.
                                    String file = ((BaseRecorder) mVideoAdapter
                                            .getItem(index)).getFilePath()
                                            .toString();

                                    // The database row goes first and the adapter drops the row at
                                    // once; delete() then reloads the whole list only if the file
                                    // is removed.
                                    dbMethodUtil.removeCallRecorder(id2);
                                    mVideoAdapter.removeItem(index);
                                    mVideoAdapter.notifyDataSetChanged();

                                    delete(file);
                                }
                            });

            builder.create().show();
            break;

        
        case 5://播放
            play(index);
            break;
        case 6://加锁/解锁

            RecorderApplication application3 = (RecorderApplication) mContext
                    .getApplicationContext();
            final DBMethodUtil dbMethodUtil3 = application3.getDBMethodUtil();
            final long id3 = ((BaseRecorder) mVideoAdapter.getItem(index))
                    .getID();

            int isLock = ((BaseRecorder) mVideoAdapter
                    .getItem(index)).getIsLock();
            // This toggles the lock: a locked row is written as NO_LOCK, and any other value is
            // written as IS_LOCK, in the recorder_local column keyed by _id.
            if (Constants.IS_LOCK == isLock) {
                // 解锁
                ContentValues cv = new ContentValues();
                cv.put("_id", id3);
                cv.put("recorder_local", Constants.NO_LOCK);
                dbMethodUtil3.updateCallRecordersToLocak(cv);
            } else {
                // 加锁
                ContentValues cv = new ContentValues();
                cv.put("_id", id3);
                cv.put("recorder_local", Constants.IS_LOCK);
                dbMethodUtil3.updateCallRecordersToLocak(cv);
            }
            // The list is reloaded from the database so that the row shows its new lock state, and
            // the check flags are rebuilt.
            mBaseRecorderList = getRecorderFiles();
            refreshUI(mBaseRecorderList);
            break;
        case 7://分享
            BaseRecorder r = (BaseRecorder) mVideoAdapter.getItem(index);
            // Only a recording whose upload status is 1 can be shared; any other value shows a
            // toast.
            if (r.getUploadSuccess() == 1) {
                SharedPreferences sp = getSharedPreferences(
                        "callrecorder",
                        Context.MODE_PRIVATE);
                String uid = sp.getString("uid", null);
                // Sharing needs both a non-empty uid in the "callrecorder" preferences and a
                // logged-in application; if either is missing, the login screen opens instead.
                if (TextUtils.isEmpty(uid)
                        || (!RecorderApplication.isLogined())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    submitRecordingToReview(r.getRecorderFid());
                }
            } else {
                Toast.makeText(this, "您不能分享没有上传到服务器上的录音内容",
                        Toast.LENGTH_LONG).show();
            }
            break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Asks for confirmation and then opens the comment screen for the given fid; cancel just
     * closes the dialog.
     */
    private void promptToShareRecording(final String fid) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(R.string.msg_prompt_share_recording);
        adb.setTitle(R.string.title_prompt);
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitRecordingToReview(fid);
            }
        });
        adb.setNegativeButton(R.string.cancel, null);
        adb.create().show();
    }

    /**
     * Opens ActivityEditComment with the recording's fid under the key "extra_fid".
     */
    private void submitRecordingToReview(final String fid) {
        Intent itt = new Intent(this, ActivityEditComment.class);
        itt.putExtra("extra_fid", fid);
        startActivity(itt);
    }

    /**
     * 播放选定录音
     * @param index 序号
     */
    private void play(int index) {
        // The file comes from the adapter's item at the index, the same source the context menu
        // uses for this position.
        SystemTools.PlayMusic(this, new File(((BaseRecorder) mVideoAdapter
                .getItem(index)).getFilePath()));
    }

    /**
     * 删除指定录音文件
     * @param file 文件路径
     */
    private void delete(String file) {
        // The list is reloaded from the database only when the file was removed; callers have
        // already removed the database row either way.
        if (SystemTools.deleteFile(file)) {
            mBaseRecorderList = getRecorderFiles();
            refreshUI(mBaseRecorderList);
        }
    }

    /**
     * 初始化变量
     */
    private void initData() {
        // Both lists must exist before initMapData, which copies the loaded records into the full
        // list.
        mDeleteBaseRecorderList = new ArrayList<BaseRecorder>();
        mTempBaseRecorderList = new ArrayList<BaseRecorder>();

        // The adapter is created empty here and given its data by the first refreshUI in initView.
        initMapData();
        mVideoAdapter = new VideoAdapter(this);

    }

    /**
     * 查询数据库中通话记录
     */
    private void initMapData() {
        // Loads every record of type 0 with a null query and keeps a second copy in
        // mTempBaseRecorderList.
        mBaseRecorderList = getRecorderFiles();
        mTempBaseRecorderList.addAll(mBaseRecorderList);
    }

    /**
     * This binds the list and rebuilds the index-aligned check flags from the rows' own checks,
     * sized to match the list. Every caller that replaces the list must go through here or
     * refreshUIAllCheck, or later index reads can go out of bounds.
     */
    private void refreshUI(List<BaseRecorder> list) {
        mVideoAdapter.setData(list);
        // The old flag list is emptied before the reference is replaced, so any code still holding
        // it sees an empty list.
        if (Constants.mCheck_Call_Up != null) {
            Constants.mCheck_Call_Up.clear();
        }
        // For example, rows whose checks are false, true, false give the flags [false, true,
        // false].
        Constants.mCheck_Call_Up = new ArrayList<Boolean>();
        for (int i = 0; i < list.size(); i++) {
            Constants.mCheck_Call_Up.add(list.get(i).isCheck());
        }
        // This static type is reset on each refresh, together with the adapter's data.
        VideoItemView.setType(0);
        mVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Works like refreshUI except that every flag is set to true; callers check each row first so
     * that the rows and the flags agree.
     */
    private void refreshUIAllCheck(List<BaseRecorder> list) {
        mVideoAdapter.setData(list);
        if (Constants.mCheck_Call_Up != null) {
            Constants.mCheck_Call_Up.clear();
        }
        Constants.mCheck_Call_Up = new ArrayList<Boolean>();
        for (int i = 0; i < list.size(); i++) {
            Constants.mCheck_Call_Up.add(true);
        }
        VideoItemView.setType(0);
        mVideoAdapter.notifyDataSetChanged();
    }

    /**
     * 获取本地全部录音文件
     * @return 系统录音文件列表
     */
    private List<BaseRecorder> getRecorderFiles() {
        // Gets the database helper from the application; mContext must already be set, which
        // onCreate ensures before initData.
        RecorderApplication app = (RecorderApplication) mContext.getApplicationContext();
        DBMethodUtil dbmu = app.getDBMethodUtil();
        return dbmu.queryRecordList2(0, null);
    }

    /**
     * Runs the inherited hideInputKeyBoard on a new thread for the given field; the search watcher
     * uses it after clearing the hint text.
     */
    private class hideInputKeboradThread implements Runnable {
        EditText ex;

        public hideInputKeboradThread(EditText ex) {
            this.ex = ex;
        }

        @Override
        public void run() {
            hideInputKeyBoard(ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Only clicks on the recordings list are handled; clicks from other views fall through.
        switch (arg0.getId()) {
        case R.id.base_list_view:
            boolean isFlag = false;
            for (BaseRecorder baseRecorder : mBaseRecorderList) {
                if (baseRecorder.isCheck()) {
                    isFlag = true;
                    break;
                }
            }
            // With no row checked, a tap plays the file; once any row is checked, taps toggle
            // selection instead.
            if (!isFlag) {
                SystemTools.PlayMusic(this, new File(
                        ((BaseRecorder) mVideoAdapter.getItem(arg2))
                                .getFilePath()));
                // Returning from playback then skips the refresh in onResume.
                isBack = true;
            } else {
                // The row and its flag are toggled at the same index; removing and then inserting
                // at arg2 keeps the flag list the same size as the rows.
                mBaseRecorderList.get(arg2).setCheck(
                        !mBaseRecorderList.get(arg2).isCheck());
                Constants.mCheck_Call_Up.remove(arg2);
                Constants.mCheck_Call_Up.add(arg2, mBaseRecorderList
                        .get(arg2).isCheck());

                for (BaseRecorder baseRecorder : mBaseRecorderList) {
                    if (baseRecorder.isCheck()) {
                        break;
                    }
                }
                mVideoAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    // DatePickerShow
    final GregorianCalendar cal = new GregorianCalendar();
    final GregorianCalendar cal2 = new GregorianCalendar();

    DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {

            // The start of the range is midnight of the chosen day; monthOfYear is 0-based, as
            // Calendar expects.
            mSettime.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

            mBeginTime = mSettime.getTimeInMillis();

            Date dd = new Date(mBeginTime);

            new SimpleDateFormat("yyyy-MM-dd").format(dd);

            cal.setTime(dd);
            
            isBack = false;
        }

    };

    DatePickerDialog.OnDateSetListener EndDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {

            // The end of the range is 23:59:59 of the chosen day, so the whole day is covered;
            // mSettime is shared with the start listener, and each pick overwrites it.
            mSettime.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

            mOverTime = mSettime.getTimeInMillis();

            Date dd = new Date(mOverTime);
            new SimpleDateFormat("yyyy-MM-dd").format(dd);

            // cal and cal2 keep the chosen start and end days apart from the shared mSettime.
            cal2.setTime(dd);
            isBack = false;

        }
    };
    /**
     * Compared with SystemTools.getAppVersion when the context menu is built, to decide whether to
     * offer sharing.
     */
    private static final int MIN_APPVERSION_FOR_SHARE = 12;

    /**
     * 是否显示过滑动监听
     * 
     */
    private void showLead() {
        // The lead screen opens each time "is_show_fold_lead_key" in "is_show_lead" reads false,
        // its default when the key is absent.
        SharedPreferences mSb = mContext.getSharedPreferences(
                "is_show_lead", Context.MODE_PRIVATE);
        isLeaded = mSb.getBoolean("is_show_fold_lead_key", false);
        if (!isLeaded) {
            Intent toLeadIntent = new Intent(this, FoldLeadActivity.class);
            startActivity(toLeadIntent);
        }
    }

    /**
     * True only between onResume and onPause; the receiver reads it before opening the options
     * menu.
     */
    private boolean broadcastFlag = false;

    /**
     * Handles the two actions registered in registerBoradcastReceiver; it is registered in
     * onCreate, so it can receive them while paused.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("is_flag")) {
                for (BaseRecorder baseRecorder : mBaseRecorderList) {
                    if (baseRecorder.isCheck()) {
                        break;
                    }
                }
            } else if (action.equals("fold_operate_flagl")) {
                // Opening the options menu is skipped unless the activity is resumed, so a
                // broadcast received in the background does nothing.
                if (broadcastFlag) {
                    openOptionsMenu();
                }
            }
        }
    };
}
