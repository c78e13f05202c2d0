/*
 * Shows and manages the contacts marked as never recorded (RECORD_TYPE_NO), which are stored in
 * sqlite through ContactsDataFactory. The first load runs off the main thread: initData posts
 * message 3, the handler starts ContactsListInitSqlite, and that thread broadcasts
 * contacts_flag_no_init so the receiver can fill the adapter and dismiss the progress dialog on
 * the main thread. Bulk actions use the static map Constants.mCheck_Contacts_no, which maps list
 * position to phone, as the shared selection. Worker threads read that map, write to sqlite,
 * broadcast a completion action and clear it. Each completion broadcast ends in refreshUI(), which
 * reloads the list 100 ms later through handler message 1.
 */
package com.garrezo.callrecorder.contacts.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.contacts.adapter.ContactsAdapter;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.vo.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 列表带有右键菜单的ListView Activity
 * 
 */
public class ContactsAllNoRecoder extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private Context mContext;
	/**
	 * Holds the list currently shown; onItemClick and select-all index into it, so after a search
	 * it holds the filtered rows.
	 */
	private ArrayList<ContactsInfo> mContactsListData;
	private ArrayList<ContactsInfo> mDeleContactsListData;
	private ArrayList<ContactsInfo> mTempContactsListData;
	private ContactsAdapter mContactsAdapter;
	/**
	 * Request code for the single-contact picker; onActivityResult checks only the result code,
	 * not this value.
	 */
	private static final int RESULT_CODE_CONTACTS = 1;
	private TextView mTextViewTips;
	private EditText mAutoSearch;
	private ProgressDialog proDialog;
	/**
	 * True only between onResume and onPause, so the operate broadcast opens the menu only while
	 * this tab is in front.
	 */
	private boolean broadcastFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contacts);
        mContext = this;
        proDialog = SystemDialog.showProgressDialog(this, "正加载...");
		proDialog.show();
		// initData runs before initView because initView hands the adapter created in initData to
		// the ListView. The load that initData posts is handled only after onCreate returns, so
		// the receiver registered in initView is already in place when contacts_flag_no_init is
		// sent.
		initData();
		initView();
	}

	private void initData() {
		mContactsAdapter = new ContactsAdapter(this);
		Message msg3 = new Message();
		msg3.what = 3;
		initDataListHandler.sendMessage(msg3);
	}

	/**
	 * 从sqlite查询所有不录音联系人信息记录
	 */
	private ArrayList<ContactsInfo> getAllContactsInfoList() {
		// Runs the same searchNoName query as the startup load and also replaces mContactsListData
		// with the result.
		mContactsListData = ContactsDataFactory
				.queryContactsListFromSqlite("searchNoName",
						Constants.RECORD_TYPE_NO, null);

		return mContactsListData;
	}

	private void initView() {
		mTextViewTips = (TextView) findViewById(R.id.textView_tips);
		mTextViewTips.setText(R.string.contact_tips_no);
		

		mAutoSearch = (EditText) findViewById(R.id.contacts_edittext);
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

				if (s != null) {
					String mText = s.toString();
					String query = "";
					// The prompt that a tap fills in is cleared and the keyboard is hidden. The
					// clear fires this watcher again with empty text, which sends an empty query.
					if(mText.equals(getString(R.string.enter_search_content_empty))){
						mAutoSearch.setText("");
						mAutoSearch.setCursorVisible(false);
						new Thread(new hideInputKeboradThread(mAutoSearch)).start();
						return;
					}
					// Text shorter than 7 characters searches with an empty string. For example,
					// typing three characters sends "", and only a seventh character makes the
					// trimmed text the query.
					if (mText.length() >= 7) {
						query = mText.trim();
					}
					// Message 2 is handled on the main thread, where the query runs and
					// refreshUI(list) shows the result.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = query;
					initDataListHandler.sendMessage(msg);
				}
			}
		});
		mAutoSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mAl = mAutoSearch.getText().toString();
				// Text of at most 8 characters is replaced by the prompt string, which the watcher
				// above then handles as a tapped prompt.
				if(mAl.length() <= 8){
					mAutoSearch.setText(R.string.enter_search_content_empty);
					mAutoSearch.setSelection(6);
					mAutoSearch.setCursorVisible(true);
				}
			}
		});
		
		mListView = (ListView) findViewById(R.id.base_list_view);

		mListView.setOnItemClickListener(this);

		// Context item ids 8 to 10 are the ones onContextItemSelected switches on.
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(R.string.select_options);
				menu.add(1, 8, 8, R.string.contacts_delete);
				menu.add(1, 9, 9, R.string.contacts_mov_up);
				menu.add(1, 10, 10, R.string.contacts_mov_local);
			}
		});

		mListView.setAdapter(mContactsAdapter);

		// The receiver is registered here and unregistered in onDestroy, so it is active for the
		// whole life of the Activity.
		registerBoradcastReceiver();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK with data is treated as a picked contact, whatever the request code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (data != null) {
				Uri result = data.getData();
				// The picked Uri ends with the contact id, so a Uri ending in /contacts/42 gives
				// "42", which addContacts stores with RECORD_TYPE_NO.
				String contactId = result.getLastPathSegment();

				addContacts(contactId);// 保存新增联系人到数据库sqlite

				refreshUI();// 刷新UI

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存新增联系人到数据库sqlite
	 * 
	 * @param contactsId
	 */
	private void addContacts(String contactsId) {
		SystemDialog.showSystemToast(mContext, "联系人添加成功");
		ContactsDataFactory.insertContactInfoToSqliteFoOne(
				contactsId, Constants.RECORD_TYPE_NO);
	}

	/**
	 * 刷新UI界面
	 */
	private void refreshUI(ArrayList<ContactsInfo> contactsListData) {
		// Both fields point to the same list object, and the tips text is hidden even when the
		// search returned no rows.
		mContactsListData = contactsListData;
		mTempContactsListData = contactsListData;
		mTextViewTips.setVisibility(View.GONE);
		mContactsAdapter.setData(contactsListData,
				ContactsAdapter.Contacts_no);
		mContactsAdapter.notifyDataSetChanged();
	}

	/**
	 * ListView item 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position arg2 indexes mContactsListData, so that list must match what the adapter shows.
		// The contact id is appended to the Contacts content Uri to open the system contact view.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_URI, String.valueOf(mContactsListData
						.get(arg2).getContactId())));
		startActivity(intent);
	}

	/**
	 * 创建Menu选项
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 7 are the cases in onMenuItemSelected; ids 8 to 10 belong to the context
		// menu.
		menu.add(0, 1, 0, "单个添加");
		menu.add(0, 2, 1, "批量添加");
		menu.add(0, 3, 2, "删除选中项");
		menu.add(0, 4, 3, "移至自动本地录");
		menu.add(0, 5, 4, "移至自动存证录");
		menu.add(0, 6, 5, "取消操作");
		menu.add(0, 7, 6, "全选操作");
		return true;
	}

	/**
	 * 点击Menu激发的事件
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case 1:
			/** 单个添加 **/
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// If no Activity can handle the pick, the exception is caught and nothing happens.
			try {
				startActivityForResult(intent, RESULT_CODE_CONTACTS);
			} catch (Exception e) {

			}
			break;
		case 2:
			/** 批量添加 **/

			intent.setClass(this, ContactsListMultiple.class);
			intent.putExtra("contacts_flag_type",
					Constants.RECORD_TYPE_NO);
			startActivity(intent);
			break;
		case 3:
			/** 删除选中项 **/
			Map<Integer, String> contactIDMap2 = Constants.mCheck_Contacts_no;
			// Cases 3 to 6 need at least one selected entry; with an empty map, only a notice
			// dialog is shown.
			if (contactIDMap2.size() <= 0) {
				SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");
			} else {
				proDialog = SystemDialog.showProgressDialog(this, "正在删除选中项...");
				proDialog.show();
				// The progress dialog is dismissed by handler message 1, after the worker's
				// broadcast leads to refreshUI().
				new Thread(new ContactsListDelFromSqlite()).start();
				
			}

			break;
		case 4:
			/** 移至自动本地录 **/
			Map<Integer, String> contactIDMap3 = Constants.mCheck_Contacts_no;
			if (contactIDMap3.size() <= 0) {
				SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");
			} else {
				proDialog = SystemDialog.showProgressDialog(this, "联系人正在移至自动本地录...");
				proDialog.show();
				new Thread(new ContactsListMoving(Constants.RECORD_TYPE_LOCAL)).start();
			}
			break;
		case 5:
			/** 移至自动存证录 **/
			Map<Integer, String> contactIDMap4 = Constants.mCheck_Contacts_no;
			if (contactIDMap4.size() <= 0) {
				SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");
			} else {
				proDialog = SystemDialog.showProgressDialog(this, "联系人正在移至自动存证录...");
				proDialog.show();
				new Thread(new ContactsListMoving(Constants.RECORD_TYPE_UP)).start();
			}
			break;
		case 6:
			/** 取消操作 **/
			Map<Integer, String> contactIDMap5 = Constants.mCheck_Contacts_no;
			if (contactIDMap5.size() <= 0) {
				SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");
			} else {
				Constants.mCheck_Contacts_no.clear();
				refreshUI();
			}
			break;
		case 7:
			/** 全选操作 **/
			Constants.mCheck_Contacts_no.clear();
			// Keys are list positions, so three rows give {0: phone0, 1: phone1, 2: phone2}. Two
			// rows with the same phone therefore stay two entries.
			for (int i = 0; i < mContactsListData.size(); i++) {
				Constants.mCheck_Contacts_no.put(i, mContactsListData
						.get(i).getContactPhone());// 将当前联系人得phone存放到map集合中，方便执行批量去操作
			}
			refreshUI();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 点击ContextMenu激发的事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// This is the position of the long-pressed row, and the cases below use it with the
		// adapter rather than with mContactsListData.
		final int index = menuInfo.position;

		ContactsInfo cf;
		switch (item.getItemId()) {

		case 8:
			/** 删除 **/
			cf = (ContactsInfo) mContactsAdapter.getItem(index);
			ContactsDataFactory
					.delContactsByPhone(cf.getContactPhone(),
							Constants.RECORD_TYPE_NO);

			// A single delete reloads directly, while the move cases below reload through the
			// contacts_flag_no broadcast handled by this Activity's own receiver.
			refreshUI();
			break;
		case 9:
			/** 移至自动存证录 **/
			cf = (ContactsInfo) mContactsAdapter.getItem(index);
			ContactsDataFactory.updateContactsByPhone(
					cf.getContactPhone(), Constants.RECORD_TYPE_UP);
			Intent mIntent2 = new Intent();
			mIntent2.setAction("contacts_flag_no");
			sendBroadcast(mIntent2);
			break;
		case 10:
			/** 移至本地自动录音 **/
			cf = (ContactsInfo) mContactsAdapter.getItem(index);
			ContactsDataFactory.updateContactsByPhone(
					cf.getContactPhone(), Constants.RECORD_TYPE_LOCAL);
			Intent mIntent3 = new Intent();
			mIntent3.setAction("contacts_flag_no");
			sendBroadcast(mIntent3);
			break;
		}
		return super.onContextItemSelected(item);
	}

	/** 注册广播事件 **/
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("contacts_flag_mutil");// 不录音多选广播
		myIntentFilter.addAction("contacts_flag_no_del");
		myIntentFilter.addAction("contacts_flag_no");
		myIntentFilter.addAction("contacts_flag_up");
		myIntentFilter.addAction("contacts_flag_local");
		myIntentFilter.addAction("contacts_operate_flagl");
		myIntentFilter.addAction("contacts_flag_no_init");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// All five completion actions clear Constants.mCheck_Contacts_In, not
			// mCheck_Contacts_no, and then reload through refreshUI().
			if (action.equals("contacts_flag_mutil")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();// 不录音选择按钮动态刷新
			} else if (action.equals("contacts_flag_local")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();// 不录音选择按钮动态刷新
			} else if (action.equals("contacts_flag_up")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();// 不录音选择按钮动态刷新
			} else if (action.equals("contacts_flag_no_del")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();// 不录音选择按钮动态刷新
			} else if (action.equals("contacts_flag_no")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();// 不录音选择按钮动态刷新
			}else if (action.equals("contacts_operate_flagl")) {
				if (broadcastFlag) {
					openOptionsMenu();
				}
			}else if (action.equals("contacts_flag_no_init")) {
				// Mirrors handler message 1, but uses the list the worker thread already loaded
				// instead of querying again.
				if(mContactsListData.size() >0){
					mTextViewTips.setVisibility(View.GONE);
				}else {
					mTextViewTips.setVisibility(View.VISIBLE);
				}
				mContactsAdapter.setData(mContactsListData,
						ContactsAdapter.Contacts_no);
				mContactsAdapter.notifyDataSetChanged();
				if(proDialog != null){
					proDialog.dismiss();
				}
			}
		}
	};
	
	private class ContactsListInitSqlite implements Runnable {

		@Override
		public void run() {
			// Queries on this worker thread and hands the result to the main thread through a
			// broadcast, not through the handler.
			mContactsListData = ContactsDataFactory
					.queryContactsListFromSqlite("searchNoName",
							Constants.RECORD_TYPE_NO, null);
			Intent mIntent2 = new Intent();
			mIntent2.setAction("contacts_flag_no_init");
			sendBroadcast(mIntent2);
		}

	}

	private class ContactsListDelFromSqlite implements Runnable {
		@Override
		public void run() {
			Map<Integer, String> contactIDMap = Constants.mCheck_Contacts_no;
			for (Map.Entry<Integer, String> entry : contactIDMap
					.entrySet()) {
				Integer mKey = entry.getKey();
				// The phone is looked up again by its key, which gives the same value as
				// entry.getValue().
				String numPhone = contactIDMap.get(mKey);
				ContactsDataFactory.delContactsByPhone(
						numPhone, Constants.RECORD_TYPE_NO);
			}
			
			Intent mIntent2 = new Intent();
			mIntent2.setAction("contacts_flag_no_del");
			sendBroadcast(mIntent2);
			// The selection is cleared on this worker thread after the broadcast has been sent.
			Constants.mCheck_Contacts_no.clear();
		}
	}
	
	private class ContactsListMoving implements Runnable{
		Integer moveTo;
		public ContactsListMoving(Integer moveTo){
			this.moveTo = moveTo;
		}
		@Override
		public void run() {
			// Only RECORD_TYPE_LOCAL and RECORD_TYPE_UP move rows; any other value skips straight
			// to clearing the selection.
			if(moveTo == Constants.RECORD_TYPE_LOCAL){
				Map<Integer, String> contactIDMap3 = Constants.mCheck_Contacts_no;
				for (Map.Entry<Integer, String> entry : contactIDMap3
						.entrySet()) {
					Integer mKey = entry.getKey();
					String contactPhone = contactIDMap3.get(mKey);
					ContactsDataFactory.updateContactsByPhone(
							contactPhone, Constants.RECORD_TYPE_LOCAL);
				}
				Intent mIntent1 = new Intent();
				mIntent1.setAction("contacts_flag_local");
				sendBroadcast(mIntent1);
				
			}else if(moveTo == Constants.RECORD_TYPE_UP){
				Map<Integer, String> contactIDMap4 = Constants.mCheck_Contacts_no;
				for (Map.Entry<Integer, String> entry : contactIDMap4
						.entrySet()) {
					Integer mKey = entry.getKey();
					String contactPhone = contactIDMap4.get(mKey);
					ContactsDataFactory.updateContactsByPhone(
							contactPhone, Constants.RECORD_TYPE_UP);
				}
				Intent mIntent3 = new Intent();
				mIntent3.setAction("contacts_flag_up");
				sendBroadcast(mIntent3);
			}
			Constants.mCheck_Contacts_no.clear();
		}
	}
	
	/**
	 * Runs on the main thread. Message 1 reloads from sqlite and updates the tips, adapter and
	 * dialog; message 2 runs a name search with msg.obj as the text; message 3 starts the initial
	 * load in the background.
	 */
	Handler initDataListHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mContactsListData = ContactsDataFactory
						.queryContactsListFromSqlite("searchNoName",
								Constants.RECORD_TYPE_NO, null);
				if(mContactsListData.size() >0){
					mTextViewTips.setVisibility(View.GONE);
				}else {
					mTextViewTips.setVisibility(View.VISIBLE);
				}
				mContactsAdapter.setData(mContactsListData,
						ContactsAdapter.Contacts_no);
				mContactsAdapter.notifyDataSetChanged();
				if(proDialog != null){
					proDialog.dismiss();
				}
				break;
			case 2: 
				String mAutoSearchText = (String) msg.obj;
				mContactsListData = ContactsDataFactory.queryContactsListFromSqlite(
						"searchByName", Constants.RECORD_TYPE_NO, mAutoSearchText);
				refreshUI(mContactsListData);
				break;
			case 3: 
				new Thread(new ContactsListInitSqlite()).start();
				break;
			}
		};
	};

	private class hideInputKeboradThread implements Runnable {
		EditText ex;

		public hideInputKeboradThread(EditText ex) {
			this.ex = ex;
		}

		@Override
		public void run() {
			// hideInputKeyBoard runs on this new thread rather than on the main thread.
			hideInputKeyBoard(ex);
		}

	}
	
	/** 刷新联系人列表 **/
	private void refreshUI() {
		// The reload is posted on the main thread 100 ms later and then goes through message 1,
		// which queries sqlite on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initDataListHandler.sendEmptyMessage(1);
				
			}
		}, 100);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		broadcastFlag = true;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call made from initView.
		this.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		broadcastFlag = false;
		super.onPause();
	}
}
