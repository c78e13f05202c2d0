/*
 * Shows the recordings that DBMethodUtil returns for type 3 in a list, and lets the user search,
 * play, rename, lock, unlock and delete them, either one at a time from a long-press menu or in
 * bulk through checks. Each BaseRecorder carries its own check, and the static
 * Constants.mCheck_Sence_Local holds one flag per row in the same order. refreshUI or
 * refreshUIAllCheck rebuilds those flags whenever the list is swapped, and bulk delete reads them
 * by position. A plain tap plays the file while nothing is checked and toggles the row's check
 * once anything is. onCreate must build the adapter in initData before initView wires the views
 * that use it.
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
import android.os.Bundle;
import android.text.Editable;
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

import com.garrezo.callrecorder.adapter.VideoAdapter;
import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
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
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnItemClickListener itself. initView registers this instance as the list's click
 * handler, so onItemClick receives taps on base_list_view.
 */
public class FolderSenceLocal extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private EditText mAutoSearch;
	private ListView mListView;
	private VideoAdapter mVideoAdapter;
	private Context mContext;
	/**
	 * The list the view currently shows. Each search and each re-query replaces it, and it is
	 * indexed by position alongside the adapter and Constants.mCheck_Sence_Local.
	 */
	private List<BaseRecorder> mBaseRecorderList;
	/**
	 * Snapshot taken once in initMapData. Bulk delete removes deleted items from it, and nothing
	 * in this class reads it for display.
	 */
	private List<BaseRecorder> mTempBaseRecorderList;
	/**
	 * Scratch list reused by each bulk delete: it is cleared, filled from the checked positions,
	 * then walked to remove rows and files.
	 */
	private List<BaseRecorder> mDeleteBaseRecorderList;
	private LinearLayout mLinearLayout;
	private Button mBtnMoreDel;
	private Button mBtnMoreCancel;
	private TextView mStartTime;
	private TextView mEndTime;
	private Button mBtnTimeSearch;
	private Button mOperateBtn;
	DateFormat fmtDateAndTime = DateFormat.getDateTimeInstance();
	/** 搜索条件 开始和结束时间 */
	long mBeginTime;
	long mOverTime;
	String starttime;
	String endtime;
	Calendar mSettime = Calendar.getInstance();
	private boolean isBack = false; // 跳到其他页面回来后不重新获取当前列表

	/**
	 * True only between onResume and onPause, so the fold_operate_flagl broadcast opens the
	 * options menu only while this screen is in front.
	 */
	private boolean broadcastFlag = false;

	/*
	 * 广播接受者
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("is_flag")) {

				for (BaseRecorder b : mBaseRecorderList) {
					if (b.isCheck()) {

						return;
					}
				}

			} else if (action.equals("fold_operate_flagl")) {

				if (broadcastFlag) {
					openOptionsMenu();
				}

			}

		}
	};

	/**
	 * Hold the picked start and end dates; each date listener copies its result into one of them.
	 */
	final GregorianCalendar cal = new GregorianCalendar();
	final GregorianCalendar cal2 = new GregorianCalendar();

	/*
	 * 选择开始日期（当天 00:00:00）
	 */
	DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// mSettime is shared by both listeners, so each call sets the full date and time of
			// day before reading millis. monthOfYear is zero-based as Calendar expects, so it is
			// passed through unchanged.
			mSettime.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
			mBeginTime = mSettime.getTimeInMillis();
			Date date = new Date(mBeginTime);
			new SimpleDateFormat("yyyy-MM-dd ").format(date);
			cal.setTime(date);
			// Clears isBack so that a following onResume rebuilds the list.
			isBack = false;
		}
	};

	/*
	 * 选择结束日期（当天 23:59:59）
	 */
	DatePickerDialog.OnDateSetListener EndDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Ends the range at the last second of the chosen day, while startDate begins it at
			// midnight.
			mSettime.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
			mOverTime = mSettime.getTimeInMillis();
			Date date = new Date(mOverTime);
			new SimpleDateFormat("yyyy-MM-dd ").format(date);
			cal2.setTime(date);
			isBack = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folderlocal);

		mContext = this;

		// Order matters here: initData creates mVideoAdapter, and initView calls setType on it and
		// attaches it to the list.
		registerBoradcastReceiver(); // 注册广播接受者
		initData(); // 数据源
		initView(); // 初始化控件
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerBoradcastReceiver in onCreate, so the receiver stays registered
		// across pause and resume for the activity's whole life.
		unregisterReceiver(mBroadcastReceiver); // 反注册广播接受者
		super.onDestroy();
	}

	/**
	 * Subscribes only to the two actions that mBroadcastReceiver checks for.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("is_flag");
		myIntentFilter.addAction("fold_operate_flagl");

		registerReceiver(mBroadcastReceiver, myIntentFilter); // 注册broadcast
																// receiver
	}

	protected void onResume() {
		super.onResume();
		broadcastFlag = true;

		// isBack is set only after a tap starts playback, so returning from the player keeps the
		// current list and its checks. Any other resume rebuilds the view and its selection flags
		// from the rows' checks.
		if (!isBack) {
			refreshUI(mBaseRecorderList);
		}

		// Resetting the flag here means that only the one resume right after playback skips the
		// refresh.
		isBack = false;

	}

	protected void onPause() {
		broadcastFlag = false;
		super.onPause();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 搜索框
		mAutoSearch = (EditText) findViewById(R.id.folder_edittext);
		mAutoSearch.setHint(R.string.enter_search_content_fold);
	    
		final RecorderApplication application = (RecorderApplication) mContext
				.getApplicationContext();
		final DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
		// Replaces the list that initData loaded with a fresh query before the view is built.
		mBaseRecorderList = dbMethodUtil.queryRecordList2(3,null);

		// 获取List列表中数据的最大值和最小值
		mBeginTime = dbMethodUtil.searchMinTime(3);
		mOverTime = dbMethodUtil.searchMaxTime(3);
		// 设置TextEditText数据变化监听
		mAutoSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				String mText = s.toString();
				String query = "";
				// The prompt that a tap fills in is cleared and the keyboard hidden. setText("")
				// re-enters this watcher with empty text, which runs an unfiltered query and
				// refresh.
				if (mText.equals(getString(R.string.enter_search_content_empty))) {
					mAutoSearch.setText("");
					mAutoSearch.setCursorVisible(false); // 取消光标显示
					/*
					 * 用线程隐藏软键盘
					 */
					new Thread(new hideInputKeboradThread(mAutoSearch)).start();
					return;

				}
				// Text shorter than seven characters searches with an empty query rather than the
				// typed text. The length is checked before trimming, so " 123456" passes and
				// queries "123456".
				if (mText.length() >= 7) {
					query = mText.trim();
				}
				// Each edit runs a database query and swaps the shown list through refreshUI,
				// which rebuilds the selection flags for the new rows.
				mBaseRecorderList = dbMethodUtil.queryRecordList2(3, query);
				refreshUI(mBaseRecorderList);
			}
		});

		mAutoSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mAl = mAutoSearch.getText().toString();
				// A tap replaces the contents with the prompt only when they are eight characters
				// or fewer; longer search text is left for editing.
				if (mAl.length() <= 8) {
					mAutoSearch
							.setText(R.string.enter_search_content_empty);
					mAutoSearch.setSelection(6);
					mAutoSearch.setCursorVisible(true); // 设置光标显示
				}
			}
		});

		// 列表
		mListView = (ListView) findViewById(R.id.base_list_view);
		mListView.setOnItemClickListener(this);
		mVideoAdapter.setType(3);
		mListView.setAdapter(mVideoAdapter);
		refreshUI(mBaseRecorderList);

		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Item ids 4 to 7 are the ones onContextItemSelected switches on, so a change here
				// must be matched there.
				menu.setHeaderTitle(R.string.select_options);
				menu.add(0, 4, 0, R.string.rename);
				menu.add(0, 5, 0, R.string.delete);
				menu.add(0, 6, 0, R.string.play);
				menu.add(0, 7, 0, R.string.add_lock);
			}
		});

		mLinearLayout = (LinearLayout) findViewById(R.id.linear4);
		mBtnMoreDel = (Button) findViewById(R.id.folder_btn_moredel);
		mBtnMoreCancel = (Button) findViewById(R.id.folder_btn_morecancel);

		// 删除按钮
		mBtnMoreDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean bool = false;
				// 判断用户是否选择
				for (BaseRecorder b : mBaseRecorderList) {
					if (b.isCheck()) {
						bool = true;
					}
				}

				// When no row is checked, including when the list is empty, only the notice is
				// shown; the confirm dialog opens only when at least one row is checked.
				if (!bool) {
					SystemDialog.showCueDialog(mContext, "请选择文件后进行删除");
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setMessage("您确定删除这些文件？")
							.setTitle("友情提示")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											arg0.cancel();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											// 获取选中的List
											mDeleteBaseRecorderList.clear();
											// Checked items are found by position through
											// Constants.mCheck_Sence_Local, not through each
											// item's isCheck. refreshUI and onItemClick keep the
											// two in step, and the flags list must be at least as
											// long as mBaseRecorderList.
											int N = mBaseRecorderList.size();
											for (int i = 0; i < N; i++) {
												if (Constants.mCheck_Sence_Local
														.get(i)) {
													mDeleteBaseRecorderList
															.add(mBaseRecorderList
																	.get(i));
												}
											}
											// removeAll matches items through BaseRecorder.equals
											// against the initial snapshot.
											mTempBaseRecorderList
													.removeAll(mDeleteBaseRecorderList);
											// 删除数据库
											for (int i = 0; i < mDeleteBaseRecorderList
													.size(); i++) {
												// The loop walks mDeleteBaseRecorderList, so
												// delete() replacing mBaseRecorderList with a fresh
												// query in mid-loop does not disturb it. Each row
												// leaves the database before its file is deleted.
												long id2 = mDeleteBaseRecorderList
														.get(i).getID();
												final RecorderApplication application = (RecorderApplication) mContext
														.getApplicationContext();
												final DBMethodUtil dbMethodUtil = application
														.getDBMethodUtil();
												dbMethodUtil
														.removeCallRecorder(id2);
												String file = mDeleteBaseRecorderList
														.get(i).getFilePath()
														.toString();
												delete(file);
											}
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}

			}
		});

		// 取消按钮
		mBtnMoreCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing every check and then refreshing rebuilds every flag as false, which
				// returns taps to playback in onItemClick.
				for (Iterator<BaseRecorder> iterator = mBaseRecorderList
						.iterator(); iterator.hasNext();) {
					BaseRecorder recorder = (BaseRecorder) iterator.next();
					recorder.setCheck(false);
				}

				refreshUI(mBaseRecorderList);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 to 3 must match the cases in onMenuItemSelected.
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
			// 判断用户是否选择
			for (BaseRecorder b : mBaseRecorderList) {
				if (b.isCheck()) {
					bool = true;
				}
			}

			if (!bool) {
				SystemDialog.showCueDialog(mContext, "请选择文件后进行删除");
			} else {
				// Same confirm-and-delete path as the mBtnMoreDel button, again reading
				// Constants.mCheck_Sence_Local by position.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("您确定删除这些文件？")
						.setTitle("友情提示")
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
										// 获取选中的List
										mDeleteBaseRecorderList.clear();
										int N = mBaseRecorderList.size();
										for (int i = 0; i < N; i++) {
											if (Constants.mCheck_Sence_Local
													.get(i)) {
												mDeleteBaseRecorderList
														.add(mBaseRecorderList
																.get(i));
											}
										}
										mTempBaseRecorderList
												.removeAll(mDeleteBaseRecorderList);
										// 删除数据库
										for (int i = 0; i < mDeleteBaseRecorderList
												.size(); i++) {
											long id2 = mDeleteBaseRecorderList
													.get(i).getID();
											final RecorderApplication application = (RecorderApplication) mContext
													.getApplicationContext();
											final DBMethodUtil dbMethodUtil = application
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
			}
			break;
		case 2:
			for (BaseRecorder recorder : mBaseRecorderList) {
				recorder.setCheck(false);
			}
			refreshUI(mBaseRecorderList);
			break;
		case 3:
			// Select all sets each item's check before calling refreshUIAllCheck, so item checks
			// and flags agree and onItemClick then treats taps as toggles.
			for (BaseRecorder baseRecorder : mBaseRecorderList) {
				baseRecorder.setCheck(true);
			}
			refreshUIAllCheck(mBaseRecorderList);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Position of the long-pressed row; every case reads its item from mVideoAdapter at this
		// index.
		final int index = info.position;
		switch (item.getItemId()) {
		case 4:
			this.reName(index);
			break;
		case 5:
			// 提示删除的语句
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定删除这一项？")
					.setTitle("友情提示")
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

									// The path and id are read before removeItem, because removing
									// the row shifts later rows into this index.
									String file = ((BaseRecorder) mVideoAdapter.getItem(index))
											.getFilePath().toString();
									long id2 = ((BaseRecorder) mVideoAdapter.getItem(index))
											.getID();
									final RecorderApplication application = (RecorderApplication) mContext
											.getApplicationContext();
									final DBMethodUtil dbMethodUtil = application
											.getDBMethodUtil();

									dbMethodUtil.removeCallRecorder(id2);
									mVideoAdapter.removeItem(index);
									mVideoAdapter.notifyDataSetChanged();
									// delete() reloads only if the file was removed; otherwise the
									// view stays as removeItem left it.
									delete(file);

								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case 6:
			this.play(index);
			break;
		case 7:

			// 转换锁状态
			// 刷新UI
			RecorderApplication application3 = (RecorderApplication) mContext
					.getApplicationContext();
			DBMethodUtil dbMethodUtil3 = application3.getDBMethodUtil();
			long id3 = ((BaseRecorder) mVideoAdapter.getItem(index)).getID();

			BaseRecorder mBase = (BaseRecorder) mVideoAdapter.getItem(index);
			int isLock = mBase.getIsLock();

			// Toggles the lock: a row at Constants.IS_LOCK becomes NO_LOCK, and any other value
			// becomes IS_LOCK. The ContentValues carry _id and recorder_local for
			// updateCallRecordersToLocak.
			if (Constants.IS_LOCK == isLock) {
				// 已经加锁
				// 转换状态
				ContentValues cv = new ContentValues();
				cv.put("_id", id3);
				cv.put("recorder_local", Constants.NO_LOCK);

				dbMethodUtil3.updateCallRecordersToLocak(cv);
			} else {
				// 没有加锁
				// 转换状态
				ContentValues cv = new ContentValues();
				cv.put("_id", id3);
				cv.put("recorder_local", Constants.IS_LOCK);

				dbMethodUtil3.updateCallRecordersToLocak(cv);

			}
			// Reloads with getRecorderFiles' null query rather than the text in mAutoSearch.
			mBaseRecorderList = FolderSenceLocal.this.getRecorderFiles();
			FolderSenceLocal.this.refreshUI(mBaseRecorderList);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 播放功能
	 * 
	 * @param index
	 */
	private void play(int index) {
		// Builds a File from the adapter item's stored path and hands it to SystemTools for
		// playback.
		SystemTools.PlayMusic(this, new File(((BaseRecorder) mVideoAdapter.getItem(index))
				.getFilePath()));
	}

	/**
	 * 删除功能
	 * 
	 * @param file
	 */
	private void delete(String file) {
		// Each caller removes the database row before calling this method; the list is reloaded
		// only when SystemTools.deleteFile reports success.
		if (SystemTools.deleteFile(file)) {
			mBaseRecorderList = this.getRecorderFiles();
			this.refreshUI(mBaseRecorderList);
		}
	}

	/**
	 * 重命名-数据操作
	 * 
	 * @param index
	 * @param reName
	 */
	private void reNameData(int index, String reName) {
		// 根据索引值获取完整路径
		String filePath = ((BaseRecorder) mVideoAdapter.getItem(index)).getFilePath().toString();
		// 修改数据库内容列表
		RecorderApplication application = (RecorderApplication) mContext
				.getApplicationContext();
		DBMethodUtil dbMethodUtil = application.getDBMethodUtil();

		File file = new File(filePath);

		BaseRecorder br = (BaseRecorder) mVideoAdapter.getItem(index);
		// 修改实际的文件名称 调用方法

		// The row and the item take the new path only once the file on disk is renamed.
		if (SystemTools.renameFile(filePath, reName + ".mp3")) {
			// The new path keeps the old folder and gains .mp3. For example, /sdcard/rec/a.mp3
			// renamed to b becomes /sdcard/rec/b.mp3. The item is changed in place and written
			// back through convertUpdate.
			br.setFilePath(file.getParent() + "/" + reName + ".mp3");
			ContentValues cv = dbMethodUtil.convertUpdate(br);
			dbMethodUtil.updateCallRecorders(cv);
			mBaseRecorderList = this.getRecorderFiles();
			this.refreshUI(mBaseRecorderList);
		}

	}

	/**
	 * 重命名-显示对话框
	 * 
	 * @param index
	 */
	private void reName(int index) {
		// Copied to a final local so that the dialog's click handler can use it after reName
		// returns.
		final int fIndex = index;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.input_filename);

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString();
						// The typed text is passed through unchanged; reNameData appends .mp3.
						reNameData(fIndex, name);
					}
				});

		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					// No action is needed, because AlertDialog closes itself when a button is
					// pressed.
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alert.create().show();
	}

	private void initData() {
		// Both lists must exist before initMapData fills mTempBaseRecorderList. The adapter is
		// made last and gets its data from refreshUI in initView.
		mDeleteBaseRecorderList = new ArrayList<BaseRecorder>();
		mTempBaseRecorderList = new ArrayList<BaseRecorder>();
		initMapData();
		mVideoAdapter = new VideoAdapter(this);
	}

	/**
	 * 初始化地列表
	 */
	private void initMapData() {
		mBaseRecorderList = getRecorderFiles();

		mTempBaseRecorderList.addAll(mBaseRecorderList);

	}

	private void refreshUI(List<BaseRecorder> list) {
		// Rebuilds the shared selection flags from each item's own check, so the ticks and the
		// delete agree. Every caller that swaps the list must go through here or through
		// refreshUIAllCheck.
		mVideoAdapter.setData(list);
		// The old flags list is emptied before a new one replaces it, so any code still holding
		// the old reference sees no flags. The new list has exactly one entry per row, in row
		// order.
		if (Constants.mCheck_Sence_Local != null) {
			Constants.mCheck_Sence_Local.clear();
		}
		Constants.mCheck_Sence_Local = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			Constants.mCheck_Sence_Local.add(list.get(i).isCheck());
		}
		VideoItemView.setType(3);
		mVideoAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets every flag to true without reading the items. Its caller sets each item's check first
	 * so that the two agree.
	 */
	private void refreshUIAllCheck(List<BaseRecorder> list) {
		mVideoAdapter.setData(list);
		if (Constants.mCheck_Sence_Local != null) {
			Constants.mCheck_Sence_Local.clear();
		}
		Constants.mCheck_Sence_Local = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			Constants.mCheck_Sence_Local.add(true);
		}
		VideoItemView.setType(3);
		mVideoAdapter.notifyDataSetChanged();
	}

	/**
	 * 从数据库获取录音列表
	 * 
	 * @return
	 */
	private List<BaseRecorder> getRecorderFiles() {

		final RecorderApplication application = (RecorderApplication) mContext
				.getApplicationContext();
		final DBMethodUtil dbMethodUtil = application.getDBMethodUtil();

		// Passes null as the query, the same call initView makes for its initial list.
		return dbMethodUtil.queryRecordList2(3, null);
	}

	/**
	 * 响应ListView 每一项的onclick事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
			long arg3) {

		switch (arg0.getId()) {

		case R.id.base_list_view:
			// With nothing checked, a tap plays the file and sets isBack so the return from the
			// player keeps the list. Once any row is checked, taps toggle checks instead.
			boolean isFlag = false;
			// 判断用户是否选择
			for (BaseRecorder baseRecorder : mBaseRecorderList) {
				if (baseRecorder.isCheck()) {
					isFlag = true;
					break;
				}
			}

			if (!isFlag) {
				// 播放音频
				SystemTools.PlayMusic(this,
						new File(((BaseRecorder) mVideoAdapter.getItem(arg2)).getFilePath()));
				isBack = true;
			} else {
				mBaseRecorderList.get(arg2).setCheck(
						!mBaseRecorderList.get(arg2).isCheck());

				// Replacing the flag at the same position by remove and then add keeps the flags
				// list the same length and order as mBaseRecorderList. The position indexes
				// mBaseRecorderList here while playback reads the adapter, so both must hold the
				// rows in the same order.
				Constants.mCheck_Sence_Local.remove(arg2);
				Constants.mCheck_Sence_Local.add(arg2, mBaseRecorderList.get(
						arg2).isCheck());
				for (BaseRecorder baseRecorder : mBaseRecorderList) {
					if (baseRecorder.isCheck()) {
						break;
					}
				}
				// 更新UI
				mVideoAdapter.notifyDataSetChanged();
			}

			break;

		}

	}

	/**
	 * Runnable that calls the inherited hideInputKeyBoard on the given field. afterTextChanged
	 * starts it on a new thread when it clears the prompt text.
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

}
