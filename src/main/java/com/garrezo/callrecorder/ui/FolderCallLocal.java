/*
 * Shows the saved call recordings of type 1 from the application's database in a list. The user
 * can filter them through a search box, select several rows and delete them, or play, delete and
 * lock single rows from a context menu. Records flow from DBMethodUtil into mBaseRecorderList, and
 * refreshUI hands that list to the VideoAdapter while copying each row's check into the shared
 * Constants.mCheck_Call_Local list. Batch deletion later reads that flag list by index, so the two
 * lists must keep the same length and order. onCreate must run initData before initView, because
 * initView configures the adapter that initData creates.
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
import java.util.List;
import java.util.Locale;

public class FolderCallLocal extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView mListView;
	private Context mContext;
	private VideoAdapter mVideoAdapter;
	/**
	 * Scratch list, cleared and refilled on each confirmed batch delete with the rows whose flag
	 * is set.
	 */
	private List<BaseRecorder> mDeleteBaseRecorderList;
	private List<BaseRecorder> mBaseRecorderList;
	private List<BaseRecorder> mTempBaseRecorderList;
	private Button mBtnMoreDel;
	private Button mBtnMoreCancel;
	private EditText mAutoSearch;
	private LinearLayout mLinearLayout;// 条目
	private Button mOperateBtn;// 操作按钮
	private TextView mStartTime;// 起始时间
	private TextView mEndTime;// 终止时间
	private Button mBtnTimeSearch;
	/**
	 * Set after a tap starts playback so the next onResume skips its reload; onResume and both
	 * date listeners reset it to false.
	 */
	private boolean isBack = false;
	/**
	 * Time range in milliseconds: initView seeds it with the database's earliest and latest times
	 * for type 1, and the date listeners overwrite it with a picked day's start or end.
	 */
	long mBeginTime;
	long mOverTime;
	String starttime;
	String endtime;
	DateFormat fmtDateAndTime = DateFormat.getDateTimeInstance();
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * Shared by both date listeners, so each pick overwrites the fields the previous one wrote.
	 */
	Calendar mSettime = Calendar.getInstance();
	final GregorianCalendar cal = new GregorianCalendar();
	final GregorianCalendar cal2 = new GregorianCalendar();

	// 选择起始日期：当天 00:00:00
	DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// set() leaves the millisecond field as it was, so the stored start can carry up to
			// 999 ms past midnight.
			mSettime.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
			mBeginTime = mSettime.getTimeInMillis();
			Date date = new Date(mBeginTime);
			new SimpleDateFormat("yyyy-MM-dd").format(date);
			cal.setTime(date);
			isBack = false;
		}
	};

	// 选择终止日期：当天 23:59:59
	DatePickerDialog.OnDateSetListener EndDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mSettime.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
			mOverTime = mSettime.getTimeInMillis();
			Date date = new Date(mOverTime);
			new SimpleDateFormat("yyyy-MM-dd").format(date);
			cal2.setTime(date);
			isBack = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folderlocal);
		mContext = this;
		registerBoradcastReceiver();
		initData();
		initView();

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver lives for the whole activity,
		// not just while it is visible.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * True only between onResume and onPause, so the operate broadcast opens the options menu only
	 * while this activity is in the foreground.
	 */
	private boolean broadcastFlag = false;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("is_flag")) {
				for (BaseRecorder baseRecorder : mBaseRecorderList) {
					if (baseRecorder.isCheck()) {
						return;
					}
				}
			} else if (action.equals("fold_operate_flagl")) {
				if (broadcastFlag)
					openOptionsMenu();
			}

		}
	};

	private void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("is_flag");
		myIntentFilter.addAction("fold_operate_flagl");
		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		broadcastFlag = true;
		 // 获取后退取消
		if (!isBack) {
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
		// Rebinds the list when the activity returns from being stopped; onRestart runs before
		// onResume.
		refreshUI(mBaseRecorderList);

	}

	private void initView() {
		mAutoSearch = (EditText) findViewById(R.id.folder_edittext);
		
		RecorderApplication application = (RecorderApplication) mContext.getApplicationContext();
		DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
		// Range seeded for record type 1, the same type every query in this class uses.
		mBeginTime = dbMethodUtil.searchMinTime(1);
		mOverTime = dbMethodUtil.searchMaxTime(1);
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

				String mText = s.toString();
				String query = "";
				// The untouched prompt text is cleared and the keyboard hidden. The setText("")
				// re-enters this listener with an empty string, which reloads the full list.
				if (mText.equals(getString(R.string.enter_search_content_empty))) {
					mAutoSearch.setText("");
					mAutoSearch.setCursorVisible(false);
					new Thread(new hideInputKeboradThread(mAutoSearch)).start();
					return;
				}
				
				// Text shorter than seven characters queries with an empty string: "13800" sends
				// "", while "1380013" sends "1380013" trimmed.
				if(mText.length()>=7){
					query = mText.trim();
				}
				
				// Replaces mBaseRecorderList with the query result, so later checks, deletes and
				// taps index into the filtered list.
				mBaseRecorderList = dbMethodUtil.queryRecordList2(1,query);
				refreshUI(mBaseRecorderList);
			}
		});

		/**
		 * 点击搜索框时填入提示文字并显示光标
		 */
		mAutoSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mAl = mAutoSearch.getText().toString();
				// Input of up to eight characters is replaced by the prompt string, and the cursor
				// goes after its sixth character, which needs the prompt to be at least six
				// characters long; longer input stays as typed.
				if (mAl.length() <= 8) {
					mAutoSearch
							.setText(R.string.enter_search_content_empty);
					mAutoSearch.setSelection(6);
					mAutoSearch.setCursorVisible(true);
				}
			}
		});

		mListView = (ListView) findViewById(R.id.base_list_view);
		mListView.setOnItemClickListener(this);

		// Uses the adapter built in initData, which onCreate runs before this method.
		mVideoAdapter.setType(1);

		mListView.setAdapter(mVideoAdapter);
		mLinearLayout = (LinearLayout) findViewById(R.id.linear4);

		mBtnMoreDel = (Button) findViewById(R.id.folder_btn_moredel);
		mBtnMoreCancel = (Button) findViewById(R.id.folder_btn_morecancel);
		mBtnMoreDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bool = false;
				// Any one checked row is enough to go on to the confirmation dialog.
				for (BaseRecorder baseRecorder : mBaseRecorderList) {
					if (baseRecorder.isCheck())
						bool = true;
				}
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
												DialogInterface dialog, int which) {
											dialog.cancel();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {

											// Collects rows by the shared flag list, not by
											// isCheck, so flag i must describe row i; refreshUI
											// and onItemClick keep the two in step.
											mDeleteBaseRecorderList.clear();
											int N = mBaseRecorderList.size();
											for (int i = 0; i < N; i++) {
												if (Constants.mCheck_Call_Local
														.get(i)) {
													mDeleteBaseRecorderList
															.add(mBaseRecorderList
																	.get(i));
												}
											}
											mTempBaseRecorderList
													.removeAll(mDeleteBaseRecorderList);
											// Iterates the collected list, not mBaseRecorderList,
											// so the reload that delete() does after each
											// successful removal cannot shift these indices.
											for (int i = 0; i < mDeleteBaseRecorderList
													.size(); i++) {
												long id2 = mDeleteBaseRecorderList
														.get(i).getID();
												
												RecorderApplication application = (RecorderApplication) mContext.getApplicationContext();
												DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
												// The database row is removed first; the list
												// reloads only once delete() reports that the file
												// itself was removed.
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
			}
		});

		mBtnMoreCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every check and refreshing rebuilds all flags as false, which turns
				// taps back into playback.
				for (BaseRecorder baseCallHistory : mBaseRecorderList) {
					baseCallHistory.setCheck(false);
				}
				refreshUI(mBaseRecorderList);

			}
		});
		mListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle(R.string.select_options);
						// IDs 4 to 6 differ from the options menu's 1 to 3 because both menus pass
						// through onMenuItemSelected, whose switch handles only 1 to 3.
						menu.add(0, 4, 0, R.string.delete);
						menu.add(0, 5, 0, R.string.play);
						menu.add(0, 6, 0, R.string.add_lock);
					}
				});

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "删除选中项");
		menu.add(0, 2, 2, "取消操作");
		menu.add(0, 3, 3, "全选操作");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Case 1 repeats the delete button's check-and-confirm flow; case 3 marks every row and uses
	 * refreshUIAllCheck so all flags become true.
	 */
	public boolean onMenuItemSelected(int featureId, final MenuItem item) {
		AlertDialog alert;
		switch (item.getItemId()) {
		case 1:
			boolean bool = false;
			for (BaseRecorder baseRecorder : mBaseRecorderList) {
				if (baseRecorder.isCheck())
					bool = true;
			}
			if (!bool) {
				SystemDialog.showCueDialog(mContext, "请选择文件后进行删除");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("您确定删除这些文件？")
						.setTitle("友情提示")
						.setNegativeButton(
								"取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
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
											if (Constants.mCheck_Call_Local
													.get(i)) {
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
											RecorderApplication application = (RecorderApplication) mContext.getApplicationContext();
											DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
											dbMethodUtil.removeCallRecorder(id2);
											String file = mDeleteBaseRecorderList
													.get(i).getFilePath()
													.toString();
											delete(file);

										}

									}
								});
				alert = builder.create();
				alert.show();
			}
			break;
		case 2:
			for (BaseRecorder baseCallHistory : mBaseRecorderList) {
				baseCallHistory.setCheck(false);
			}
			refreshUI(mBaseRecorderList);
			break;
		case 3:
			for (BaseRecorder baseCallHistory : mBaseRecorderList) {
				baseCallHistory.setCheck(true);
			}
			refreshUIAllCheck(mBaseRecorderList);
			break;

		}

		// Calling super lets Activity route the item onward, which is how context items 4 to 6
		// reach onContextItemSelected.
		return super.onMenuItemSelected(featureId, item);
	}


	public boolean onContextItemSelected(MenuItem item) {
		AlertDialog alert;
		AlertDialog.Builder builder;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Adapter position, which matches mBaseRecorderList because refreshUI gives the adapter
		// that same list.
		int index = info.position;

		switch (item.getItemId()) {

		case 4:
			builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定删除这一项？")
					.setTitle("友情提示")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// Path and ID are read when the user confirms, from whatever
									// item sits at the captured position at that moment.
									String file = ((BaseRecorder) mVideoAdapter
											.getItem(index)).getFilePath()
											.toString();
									long id2 = ((BaseRecorder) mVideoAdapter
											.getItem(index)).getID();
									RecorderApplication application = (RecorderApplication) mContext.getApplicationContext();
									DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
									dbMethodUtil.removeCallRecorder(id2);
									// The row leaves the adapter at once, even if the file
									// deletion fails and no reload follows.
									mVideoAdapter.removeItem(index);
									mVideoAdapter.notifyDataSetChanged();
									delete(file);

								}
							});
			alert = builder.create();
			alert.show();
			break;
		case 5:

			play(index);
			break;
		case 6: // 切换文件的加锁状态
			RecorderApplication application3 = (RecorderApplication) mContext.getApplicationContext();
			DBMethodUtil dbMethodUtil3 = application3.getDBMethodUtil();

			long id3 = ((BaseRecorder) mVideoAdapter.getItem(index)).getID();
			BaseRecorder mBase = ((BaseRecorder) mVideoAdapter.getItem(index));
			int isLock = mBase.getIsLock();
			// Toggles the lock: a locked record is written back as NO_LOCK and any other value as
			// IS_LOCK, keyed by its _id.
			if (Constants.IS_LOCK == isLock) {
				
				ContentValues cv = new ContentValues();
				cv.put("_id", id3);
				cv.put("recorder_local", Constants.NO_LOCK);
				dbMethodUtil3.updateCallRecordersToLocak(cv);

			} else {
				
				ContentValues cv = new ContentValues();
				cv.put("_id", id3);
				cv.put("recorder_local", Constants.IS_LOCK);
				dbMethodUtil3.updateCallRecordersToLocak(cv);

			}
			// The reload uses the unfiltered query, so a lock toggle drops any search filter.
			mBaseRecorderList = getRecorderFiles();
			refreshUI(mBaseRecorderList);

			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 播放文件
	 * 
	 * @param i 列表位置
	 */
	private void play(int i) {
		SystemTools.PlayMusic(this, new File(((BaseRecorder) mVideoAdapter
				.getItem(i)).getFilePath()));

	}

	private void delete(String file) {
		// Reloads only when the file was deleted; getRecorderFiles ignores the current search
		// text, so the full list comes back.
		if (SystemTools.deleteFile(file)) {
			mBaseRecorderList = getRecorderFiles();
			refreshUI(mBaseRecorderList);
		}
	}

	private void initData() {
		mDeleteBaseRecorderList = new ArrayList<BaseRecorder>();
		mTempBaseRecorderList = new ArrayList<BaseRecorder>();
		// Fills mBaseRecorderList before the adapter exists; the adapter first gets data when
		// onResume calls refreshUI.
		initMapData();
		mVideoAdapter = new VideoAdapter(this);
	}

	private void initMapData() {
		mBaseRecorderList = getRecorderFiles();
		mTempBaseRecorderList.addAll(mBaseRecorderList);

	}

	/**
	 * Rebuilds the selection flags from each row's own check for the new list; use
	 * refreshUIAllCheck to mark all rows instead.
	 */
	private void refreshUI(List<BaseRecorder> list) {
		mVideoAdapter.setData(list);
		// The old flag list is emptied before it is replaced, so any other holder of that same
		// list object also sees it empty.
		if (Constants.mCheck_Call_Local != null)
			Constants.mCheck_Call_Local.clear();
		Constants.mCheck_Call_Local = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			Constants.mCheck_Call_Local.add(list.get(i).isCheck());
		}
		// Called on the class, not an instance, so the type is shared rather than set per row.
		VideoItemView.setType(1);
		mVideoAdapter.notifyDataSetChanged();
	}

	private void refreshUIAllCheck(List<BaseRecorder> list) {
		mVideoAdapter.setData(list);
		if (Constants.mCheck_Call_Local != null)
			Constants.mCheck_Call_Local.clear();
		Constants.mCheck_Call_Local = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			// Every flag is true whatever each row's own check is, so callers set the rows' checks
			// themselves, as menu case 3 does.
			Constants.mCheck_Call_Local.add(true);
		}
		VideoItemView.setType(1);
		mVideoAdapter.notifyDataSetChanged();
	}

	/**
	 * 功能:获取录制文件列表
	 */
	private List<BaseRecorder> getRecorderFiles() {
		
		RecorderApplication application = (RecorderApplication) mContext.getApplicationContext();
		DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
		
			// Type 1 with a null query is the full listing that every reload here uses.
			List<BaseRecorder> list = dbMethodUtil.queryRecordList2(1,null);
			return list;
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		switch (parent.getId()) {

		case R.id.base_list_view:

			boolean isFlag = false;
			// Whether any row is checked decides the mode: with none, a tap plays the recording;
			// with at least one, a tap toggles that row's selection.
			for (BaseRecorder baseRecorder : mBaseRecorderList) {
				if (baseRecorder.isCheck()) {
					isFlag = true;
					break;
				}
			}
			if (!isFlag) {
				SystemTools.PlayMusic(FolderCallLocal.this, new File(
						((BaseRecorder) mVideoAdapter.getItem(position))
								.getFilePath()));
				// Records that playback started, so the following onResume skips its reload.
				isBack = true;

			} else {
				mBaseRecorderList.get(position).setCheck(
						!mBaseRecorderList.get(position).isCheck());
				// Replaces the flag at the tapped position in place, keeping flag i matched to row
				// i for the batch delete.
				Constants.mCheck_Call_Local.remove(position);
				Constants.mCheck_Call_Local.add(position, mBaseRecorderList
						.get(position).isCheck());

				for (BaseRecorder baseRecorder : mBaseRecorderList) {
					if (baseRecorder.isCheck()) {

						break;
					}
				}
				mVideoAdapter.notifyDataSetChanged();

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Runs the inherited hideInputKeyBoard for the given field on a separate thread, started from
	 * afterTextChanged.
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
