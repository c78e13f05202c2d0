/*
 * Activity listing one category of recordings (queried with type 2) from the app database, with
 * text search, playback, rename, lock toggling and single or multi-row deletion. mBaseRecorderList
 * holds the rows on screen, and the static Constants.mCheck_Sence_Up holds one tick flag per row
 * at the same position; refreshUI rebuilds the flags whenever the list is replaced, and the delete
 * flows read them by index. onCreate registers the broadcast receiver, then initData creates the
 * adapter and lists, and initView runs the first query and binds the views, so initData must come
 * first. Every delete, rename or lock change goes to the database and then reloads the full
 * unfiltered list.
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

public class FolderSenceUp extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;

	private VideoAdapter mVideoAdapter;

	private Context mContext;

	/**
	 * Rows currently handed to the adapter. It is replaced by each search, delete, rename and lock
	 * toggle, and its positions are the indices used in Constants.mCheck_Sence_Up.
	 */
	private List<BaseRecorder> mBaseRecorderList;

	/**
	 * Rows chosen by a multi-delete. It is cleared at the start of each selection pass and then
	 * filled from the tick flags.
	 */
	private List<BaseRecorder> mDeleteBaseRecorderList;

	/**
	 * Filled once in initMapData with the initial query; the multi-delete confirm removes the
	 * deleted rows from it.
	 */
	private List<BaseRecorder> mTempBaseRecorderList;

	private LinearLayout mLinearLayout;
	private Button mBtnMoreDel;

	private Button mBtnMoreCancel;
	private Button mBtnTimeSearch;

	private Button mOperateBtn;

	private EditText mAutoSearch;
	/**
	 * Set true when a tap starts playback, so the following onResume skips its refresh; onResume
	 * and both date listeners set it back to false.
	 */
	private boolean isBack = false;
	private TextView mStartTime;

	private TextView mEndTime;
	/**
	 * Seeded in initView with the database's smallest and largest time for type 2, then
	 * overwritten by the date pickers.
	 */
	long mBeginTime;
	long mOverTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.folderlocal);
		// Registered before the views exist; onDestroy unregisters this same receiver.
		registerBoradcastReceiver();
		mContext = this;

		// Must precede initView, which calls setType and setAdapter on mVideoAdapter and would
		// throw a NullPointerException if the adapter did not exist yet.
		initData();

		initView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("is_flag");
		myIntentFilter.addAction("fold_operate_flagl");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * True only between onResume and onPause, so the menu broadcast opens the options menu only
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
	String starttime;
	String endtime;
	/**
	 * Date search state: cal keeps the chosen start day and cal2 the chosen end day; both
	 * listeners share mSettime.
	 */
	DateFormat fmtDateAndTime = DateFormat.getDateTimeInstance();
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	Calendar mSettime = Calendar.getInstance();
	final GregorianCalendar cal = new GregorianCalendar();
	final GregorianCalendar cal2 = new GregorianCalendar();

	// Start of the chosen day
	DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, as Calendar.set expects, so it is passed through
			// unchanged. set does not reset milliseconds, so mBeginTime keeps whatever millisecond
			// value mSettime already had.
			mSettime.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
			mBeginTime = mSettime.getTimeInMillis();
			Date date = new Date(mBeginTime);
			new SimpleDateFormat("yyyy-MM-dd ").format(date);
			cal.setTime(date);
			isBack = false;
		}
	};

	// End of the chosen day
	DatePickerDialog.OnDateSetListener EndDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 23:59:59 makes the end bound cover the whole chosen day.
			mSettime.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
			mOverTime = mSettime.getTimeInMillis();
			Date date = new Date(mOverTime);
			new SimpleDateFormat("yyyy-MM-dd ").format(date);
			cal2.setTime(date);
			isBack = false;
		}
	};

	@Override
	protected void onResume() {

		super.onResume();
		broadcastFlag = true;
		// The list is refreshed on each resume except the one right after returning from playback.
		if (!isBack)
			refreshUI(mBaseRecorderList);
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
		// onResume runs right after this, so a restart refreshes once more unless isBack is set.
		refreshUI(mBaseRecorderList);
	}

	private void initView() {

		RecorderApplication application = (RecorderApplication) mContext
				.getApplicationContext();
		final DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
		// Initial load for type 2 with no search text; it replaces the list initData already
		// loaded.
		mBaseRecorderList = dbMethodUtil.queryRecordList2(2, null);
		mBeginTime = dbMethodUtil.searchMinTime(2);
		mOverTime = dbMethodUtil.searchMaxTime(2);
		mAutoSearch = (EditText) findViewById(R.id.folder_edittext);
		mAutoSearch.setHint(R.string.enter_search_content_fold);
		mAutoSearch.addTextChangedListener(new TextWatcher() {
			String mText;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				mText = s.toString();
				String query = "";
				// The prompt that a tap fills in is cleared. That setText fires this watcher
				// again with empty text, which runs an unfiltered query. Only text of 7 or more
				// characters is used as a filter; shorter text queries with an empty string.
				if (mText.equals(getString(R.string.enter_search_content_empty))) {
					mAutoSearch.setText("");
					mAutoSearch.setCursorVisible(false);
					new Thread(new hideInputKeboradThread(mAutoSearch)).start();
					return;
				}
				if (mText.length() >= 7) {
					query = mText.trim();
				}
				mBaseRecorderList = dbMethodUtil.queryRecordList2(2, query);
				refreshUI(mBaseRecorderList);

			}
		});
		mAutoSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String mAl = mAutoSearch.getText().toString();
				// Only short text (8 characters or fewer) is swapped for the prompt.
				// setSelection(6) throws IndexOutOfBoundsException if the prompt has fewer than
				// six characters.
				if (mAl.length() <= 8) {
					mAutoSearch.setText(R.string.enter_search_content_empty);
					mAutoSearch.setSelection(6);
					mAutoSearch.setCursorVisible(true);
				}
			}
		});
		mListView = (ListView) findViewById(R.id.base_list_view);
		mListView.setOnItemClickListener(this);
		// The adapter type is set before the adapter is attached, so the first bind already uses
		// type 2.
		mVideoAdapter.setType(2);
		mListView.setAdapter(mVideoAdapter);
		refreshUI(mBaseRecorderList);

		mLinearLayout = (LinearLayout) findViewById(R.id.linear4);
		mBtnMoreDel = (Button) findViewById(R.id.folder_btn_moredel);
		mBtnMoreCancel = (Button) findViewById(R.id.folder_btn_morecancel);

		mBtnMoreDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check scans each row's own flag, but the selection below reads
				// Constants.mCheck_Sence_Up by position; refreshUI and onItemClick keep the two in
				// step.
				boolean hasChecked = false;
				for (BaseRecorder baseRecorder : mBaseRecorderList) {
					if (baseRecorder.isCheck()) {
						hasChecked = true;
					}
				}
				if (hasChecked) {
					mDeleteBaseRecorderList.clear();
					int N = mBaseRecorderList.size();
					for (int i = 0; i < N; i++) {
						if (Constants.mCheck_Sence_Up.get(i)) {
							mDeleteBaseRecorderList.add(mBaseRecorderList
									.get(i));
						}
					}
					// isUp turns on if any chosen row has getUploadSuccess equal to 0, which
					// switches the dialog to the warning text. Example: chosen rows with values 1,
					// 0, 1 stop at the second row, and the warning is shown.
					boolean isUp = false;
					for (int j = 0; j < mDeleteBaseRecorderList.size(); j++) {
						int num = mDeleteBaseRecorderList.get(j)
								.getUploadSuccess();
						if (num == 0) {
							isUp = true;
							break;
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					if (isUp) {
						builder.setMessage("您要删除的文件中包含证保未完成的文件，是否继续？");
					} else
						builder.setMessage("您确定删除这些文件？");
					builder.setTitle("友情提示")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// On confirm, each chosen row is removed from the
											// database by ID and its file is deleted. delete
											// reloads and refreshes the list only when the file
											// removal succeeds.
											int N = mBaseRecorderList.size();
											for (int i = 0; i < N; i++) {
												if (Constants.mCheck_Sence_Up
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
												long recorderId = mDeleteBaseRecorderList
														.get(i).getID();
												RecorderApplication application = (RecorderApplication) mContext
														.getApplicationContext();
												DBMethodUtil dbMethodUtil = application
														.getDBMethodUtil();
												dbMethodUtil
														.removeCallRecorder(recorderId);
												String file = mDeleteBaseRecorderList
														.get(i).getFilePath()
														.toString();
												delete(file);
											}
										}
									});
					final AlertDialog alert = builder.create();
					alert.show();

				} else {
					SystemDialog.showCueDialog(mContext, "请选择文件后进行删除");
				}
			}
		});
		mBtnMoreCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every row and rebuilding the flags leaves selection mode, because
				// onItemClick then finds no checked row and plays on tap.
				for (BaseRecorder baseRecorder : mBaseRecorderList) {
					baseRecorder.setCheck(false);
				}
				refreshUI(mBaseRecorderList);
			}
		});
		mListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(
							ContextMenu menu,
							View v,
							android.view.ContextMenu.ContextMenuInfo menuInfo) {
						// IDs 4 to 7 match the cases in onContextItemSelected and do not overlap
						// the options menu IDs 1 to 3.
						menu.setHeaderTitle(R.string.select_options);
						menu.add(0, 4, 0,
								R.string.rename);
						menu.add(0, 5, 0,
								R.string.delete);
						menu.add(0, 6, 0, R.string.play);
						menu.add(0, 7, 0,
								R.string.add_lock);
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// IDs 1 to 3 are handled in onMenuItemSelected.
		menu.add(0, 1, 1, "删除选中项");
		menu.add(0, 2, 2, "取消操作");
		menu.add(0, 3, 3, "全选操作");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 3:
			// Select all ticks every row, and refreshUIAllCheck then sets every flag to true, so
			// both sources agree.
			for (BaseRecorder baseRecorder : mBaseRecorderList) {
				baseRecorder.setCheck(true);
			}
			refreshUIAllCheck(mBaseRecorderList);
			break;
		case 2:
			for (BaseRecorder baseRecorder : mBaseRecorderList) {
				baseRecorder.setCheck(false);
			}
			refreshUI(mBaseRecorderList);
			break;
		case 1:
			// The same check, selection, warning and confirm flow as the multi-delete button.
			boolean hasChecked = false;
			for (BaseRecorder baseRecorder : mBaseRecorderList) {
				if (baseRecorder.isCheck()) {
					hasChecked = true;
				}
			}
			if (hasChecked) {
				mDeleteBaseRecorderList.clear();
				int N = mBaseRecorderList.size();
				for (int i = 0; i < N; i++) {
					if (Constants.mCheck_Sence_Up.get(i)) {
						mDeleteBaseRecorderList.add(mBaseRecorderList.get(i));
					}
				}
				boolean isUp = false;
				for (int j = 0; j < mDeleteBaseRecorderList.size(); j++) {
					int num = mDeleteBaseRecorderList.get(j).getUploadSuccess();
					if (num == 0) {
						isUp = true;
						break;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				if (isUp) {
					builder.setMessage("您要删除的文件中包含证保未完成的文件，是否继续？");
				} else
					builder.setMessage("您确定删除这些文件？");
				builder.setTitle("友情提示")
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
											DialogInterface dialog, int which) {
										int N = mBaseRecorderList.size();
										for (int i = 0; i < N; i++) {
											if (Constants.mCheck_Sence_Up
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
											long recorderId = mDeleteBaseRecorderList
													.get(i).getID();
											RecorderApplication application = (RecorderApplication) mContext
													.getApplicationContext();
											DBMethodUtil dbMethodUtil = application
													.getDBMethodUtil();
											dbMethodUtil
													.removeCallRecorder(recorderId);
											String file = mDeleteBaseRecorderList
													.get(i).getFilePath()
													.toString();
											delete(file);
										}
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
			} else {
				SystemDialog.showCueDialog(mContext, "请选择文件后进行删除");
			}
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The adapter position of the long-pressed row, used with mVideoAdapter.getItem in every
		// case below.
		final int index = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;

		switch (item.getItemId()) {
		case 4:

			reName(index);
			break;
		case 5:
			final RecorderApplication application = (RecorderApplication) mContext
					.getApplicationContext();
			final DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
			final long recorderId = ((BaseRecorder) mVideoAdapter.getItem(index)).getID();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The upload status is read again from the database by ID, not taken from the list
			// item.
			BaseRecorder base = dbMethodUtil.queryRecorder(recorderId);
			if (base.getUploadSuccess() == 0) {
				builder.setMessage("你的删除操作中包含证保续传尚未成功的文件，是否继续？");
			} else
				builder.setMessage("您确定删除这一项？");
			builder.setTitle("友情提示")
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
										int which) {
									// The path is read before removeItem, because after removal
									// the same index points to a different row.
									String file = ((BaseRecorder) mVideoAdapter.getItem(index))
											.getFilePath().toString();

									dbMethodUtil.removeCallRecorder(recorderId);
									mVideoAdapter.removeItem(index);
									mVideoAdapter.notifyDataSetChanged();
									delete(file);
								}
							});
			builder.create().show();
			break;
		case 6:
			play(index);
			break;
		case 7:
			// Toggles recorder_local: a row at IS_LOCK becomes NO_LOCK, and any other value
			// becomes IS_LOCK.
			DBMethodUtil lockDbMethodUtil = ((RecorderApplication) mContext
					.getApplicationContext()).getDBMethodUtil();
			long recorderId_ = ((BaseRecorder) mVideoAdapter.getItem(index)).getID();
			int isLock = ((BaseRecorder) mVideoAdapter.getItem(index)).getIsLock();
			if (Constants.IS_LOCK == isLock) {
				ContentValues cv = new ContentValues();
				cv.put("_id", recorderId_);
				cv.put("recorder_local", Constants.NO_LOCK);
				lockDbMethodUtil.updateCallRecordersToLocak(cv);
			} else {
				ContentValues cv = new ContentValues();
				cv.put("_id", recorderId_);
				cv.put("recorder_local", Constants.IS_LOCK);
				lockDbMethodUtil.updateCallRecordersToLocak(cv);
			}
			// Reloaded from the database so the list shows the new lock state.
			mBaseRecorderList = getRecorderFiles();
			refreshUI(mBaseRecorderList);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void play(final int index) {
		SystemTools.PlayMusic(this, new File(((BaseRecorder) mVideoAdapter.getItem(index))
				.getFilePath()));
	}

	/**
	 * The caller has already removed the database row; the list is reloaded only if
	 * SystemTools.deleteFile reports success.
	 */
	private void delete(String file) {
		boolean flag = SystemTools.deleteFile(file);
		if (flag) {
			mBaseRecorderList = getRecorderFiles();
			refreshUI(mBaseRecorderList);
		}
	}

	/**
	 * Works on the adapter's row at index, so the index must still point to the row the dialog was
	 * opened for.
	 */
	private void reNameData(int index, String reName) {
		String filePath = ((BaseRecorder) mVideoAdapter.getItem(index)).getFilePath().toString();
		RecorderApplication application = (RecorderApplication) mContext
				.getApplicationContext();
		DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
		File file = new File(filePath);
		BaseRecorder br = (BaseRecorder) mVideoAdapter.getItem(index);
		// The new name always gets the ".mp3" extension in the original file's directory. The
		// database row and the item take the new path only once the file rename succeeds. An
		// empty name yields "/.mp3".
		boolean oK = SystemTools.renameFile(filePath, reName + ".mp3");
		if (oK) {
			br.setFilePath(file.getParent() + "/" + reName + ".mp3");
			ContentValues cv = dbMethodUtil.convertUpdate(br);
			dbMethodUtil.updateCallRecorders(cv);
			mBaseRecorderList = getRecorderFiles();
			refreshUI(mBaseRecorderList);
		}
	}

	/**
	 * Asks for a bare name, without an extension, and hands it to reNameData; Cancel only
	 * dismisses the dialog.
	 */
	private void reName(final int index) {
		final int fIndex = index;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.input_filename);
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString();
						reNameData(fIndex, name);
					}
				});
		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alert.create().show();
	}

	/**
	 * The lists are created before initMapData, which adds into mTempBaseRecorderList; the adapter
	 * is created last and filled later by refreshUI.
	 */
	private void initData() {
		mDeleteBaseRecorderList = new ArrayList<BaseRecorder>();
		mTempBaseRecorderList = new ArrayList<BaseRecorder>();
		initMapData();
		mVideoAdapter = new VideoAdapter(this);
	}

	private void initMapData() {
		mBaseRecorderList = getRecorderFiles();
		mTempBaseRecorderList.addAll(mBaseRecorderList);
	}

	/**
	 * Rebuilds Constants.mCheck_Sence_Up from each row's own check, so a refresh keeps the ticks
	 * that the delete reads. The delete loops index it by position in
	 * mBaseRecorderList, so it must be rebuilt whenever the list is replaced.
	 */
	private void refreshUI(List<BaseRecorder> list) {
		// The adapter gets the new list first, then the flags are rebuilt to the same length.
		mVideoAdapter.setData(list);

		if (Constants.mCheck_Sence_Up != null) {
			Constants.mCheck_Sence_Up.clear();
		}
		Constants.mCheck_Sence_Up = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			Constants.mCheck_Sence_Up.add(list.get(i).isCheck());
		}
		VideoItemView.setType(2);
		mVideoAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike refreshUI, every flag is set to true without reading the rows, so the caller must
	 * tick the rows first to keep the two in step.
	 */
	private void refreshUIAllCheck(List<BaseRecorder> list) {
		mVideoAdapter.setData(list);

		if (Constants.mCheck_Sence_Up != null) {
			Constants.mCheck_Sence_Up.clear();
		}
		Constants.mCheck_Sence_Up = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			Constants.mCheck_Sence_Up.add(true);
		}
		VideoItemView.setType(2);
		mVideoAdapter.notifyDataSetChanged();
	}

	/**
	 * Unfiltered type-2 query, so reloads after a delete, rename or lock toggle drop any search
	 * text that was applied.
	 */
	private List<BaseRecorder> getRecorderFiles() {

		RecorderApplication application = (RecorderApplication) mContext
				.getApplicationContext();
		DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
		return dbMethodUtil.queryRecordList2(2, null);
	}

	/**
	 * A tap has two modes: when no row is checked it plays the file and sets isBack; when any row
	 * is checked it toggles that row's tick.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.base_list_view:
			boolean isFlag = false;
			for (BaseRecorder baseRecorder : mBaseRecorderList) {
				if (baseRecorder.isCheck()) {
					isFlag = true;
					break;
				}
			}
			if (!isFlag) {
				SystemTools.PlayMusic(this, new File(((BaseRecorder) mVideoAdapter
						.getItem(position)).getFilePath()));
				isBack = true;

			} else {

				// The row's flag and the tick flag at the same index are both updated so the
				// delete flows select the right row.
				mBaseRecorderList.get(position).setCheck(
						!mBaseRecorderList.get(position).isCheck());
				// Remove then add at the same index keeps the size and the other indices. Example:
				// flags [F,T,F], tap position 0: remove gives [T,F], add at 0 gives [T,T,F].
				Constants.mCheck_Sence_Up.remove(position);
				Constants.mCheck_Sence_Up.add(position, mBaseRecorderList.get(
						position).isCheck());
				for (BaseRecorder baseRecorder : mBaseRecorderList) {
					if (baseRecorder.isCheck())
					{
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
	 * Calls the activity's hideInputKeyBoard with the given field, run on a new thread started
	 * after the search box is cleared.
	 */
	private class hideInputKeboradThread implements Runnable {
		EditText ex;

		public hideInputKeboradThread(EditText ex) {
			this.ex = ex;
		}

		@Override
		public void run() {
			FolderSenceUp.this.hideInputKeyBoard(ex);

		}
	}
}
