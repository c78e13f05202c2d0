/*
 * Lists the contacts saved under Constants.RECORD_TYPE_UP and lets the user search, add, delete
 * and move them. It reads them from SQLite through ContactsDataFactory. Loading, bulk deletes and
 * bulk moves run on worker threads that write the database and then send a broadcast; the receiver
 * clears Constants.mCheck_Contacts_In and calls refreshUI, which 200 ms later posts message 1 so
 * initDataListHandler re-queries and rebinds the adapter. Rows picked for bulk actions sit in the
 * static map Constants.mCheck_Contacts_up, keyed by list position with the phone number as value,
 * and each bulk action clears it when done.
 */
package com.garrezo.callrecorder.contacts.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.contacts.adapter.ContactsAdapter;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.newLeader.ui.ContactsLeadActivity;
import com.garrezo.callrecorder.register.ui.RegisterActivity;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.vo.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactsUpRecoder extends BaseActivity implements
		OnItemClickListener {
	
	private ArrayList<ContactsInfo> mDeleContactsListData;
	/**
	 * Request code for the contact picker opened by options item 1; onActivityResult switches on
	 * the result code, not on this value.
	 */
	private static final int RESULT_CODE_CONTACTS = 1;
	/**
	 * List currently bound to the adapter, replaced by every query; onItemClick and select-all
	 * index into it, so positions match the screen only while it is the adapter's data.
	 */
	private ArrayList<ContactsInfo> mContactsListData;
	private ArrayList<ContactsInfo> mTempContactsListData;
	private TextView mTextViewTips;
	private EditText mAutoSearch;
	private ProgressDialog proDialog;
	private Context mContext;
	private ContactsAdapter mContactsAdapter;
	/**
	 * Holds the last value read by getLoginInfo.
	 */
	private boolean userIsLogin = false;
	/**
	 * Loaded from preferences in showLead; onCreate shows the progress dialog only when it is
	 * true, so proDialog can stay null and every dismiss checks for that.
	 */
	private boolean isLeaded = false;
	/**
	 * True only between onResume and onPause, so the "contacts_operate_flagl" broadcast opens the
	 * menu only while this screen is in front.
	 */
	private boolean broadcastFlag = false;
	private ListView mListView;
	/**
	 * Every list-changing action gets the same handling here: drop the In selection and reload
	 * through refreshUI.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("contacts_flag_mutil")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();
			} else if (action.equals("contacts_flag_no")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();
			} else if (action.equals("contacts_flag_local")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();
			} else if (action.equals("contacts_flag_up_del")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();
			} else if (action.equals("contacts_flag_up")) {
				Constants.mCheck_Contacts_In.clear();
				refreshUI();
			} else if (action
					.equals("contacts_operate_flagl")) {
				if (broadcastFlag == true) {
					openOptionsMenu();
				}
			} else if (action.equals("contacts_flag_up_init")) {
				// ContactsListInitSqlite has already filled mContactsListData on its worker thread
				// before sending this action, so the list is only bound here, not queried again.
				if (mContactsListData.size() > 0) {
					mTextViewTips.setVisibility(View.GONE);
				} else {
					mTextViewTips.setVisibility(View.VISIBLE);
				}
				mContactsAdapter.setData(mContactsListData,
						ContactsAdapter.Contacts_up);
				mContactsAdapter.notifyDataSetChanged();
				if (proDialog != null) {
					proDialog.dismiss();
				}
			}
		}
	};

	/**
	 * Created while the activity is built, so messages run on the main thread: 1 reloads the full
	 * list, 2 searches by the name in msg.obj, 3 starts the load thread.
	 */
	Handler initDataListHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mContactsListData = ContactsDataFactory
						.queryContactsListFromSqlite("searchNoName",
								Constants.RECORD_TYPE_UP, null);
				if (mContactsListData.size() > 0) {
					mTextViewTips.setVisibility(View.GONE);
				} else {
					mTextViewTips.setVisibility(View.VISIBLE);
				}
				mContactsAdapter.setData(mContactsListData,
						ContactsAdapter.Contacts_up);
				mContactsAdapter.notifyDataSetChanged();
				if (proDialog != null) {
					proDialog.dismiss();
				}
				break;

			case 2:
				// Can be "" when the search box holds fewer than 7 characters.
				String q = (String) msg.obj;
				mContactsListData = ContactsDataFactory
						.queryContactsListFromSqlite("searchByName",
								Constants.RECORD_TYPE_UP, q);
				refreshUI(mContactsListData);
				break;
				
			case 3:
				
				// A null query makes ContactsListInitSqlite load the full list and report back
				// through the "contacts_flag_up_init" broadcast.
				new Thread(new ContactsListInitSqlite(null)).start();
			
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.setContentView(R.layout.layout_contacts);
		// 添加到RecorderApplication
		RecorderApplication.add(this);
		mContext = ContactsUpRecoder.this;
		// May launch the lead screen; it also sets isLeaded, which the next check reads.
		showLead();
		if (isLeaded == true) {
			proDialog = SystemDialog.showProgressDialog(this,"正加载...");
			proDialog.show();
		}
		// initData must run first because initView binds the adapter it creates. Message 3 is only
		// queued, so the handler runs it after onCreate returns, when initView has found the views
		// and registered the receiver.
		initData();
		initView();
	}

	private void initData() {
		mContactsAdapter = new ContactsAdapter(ContactsUpRecoder.this);
	
		Message msg3=new Message();
		msg3.what=3 ;
		initDataListHandler.sendMessage(msg3);

	}
	private ArrayList<ContactsInfo> getAllContactsInfoList() {
		mContactsListData = ContactsDataFactory.queryContactsListFromSqlite(
				"searchNoName", Constants.RECORD_TYPE_UP, null);
		return mContactsListData;
	}
	private void initView() {
		mTextViewTips = (TextView) findViewById(R.id.textView_tips);
		mTextViewTips.setText(R.string.contact_tips_up);
		mAutoSearch = (EditText) findViewById(R.id.contacts_edittext);
		// Each edit posts a name search (message 2) instead of querying on the UI thread inside
		// the watcher.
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
					// The placeholder text set in the click listener below clears the box, and
					// text shorter than 7 characters is searched as an empty query.
					if (mText.equals(getString(R.string.enter_search_content_empty))) {
						// setText("") re-enters this watcher with empty text, so this path posts
						// one empty query from the inner call and another from the outer one.
						mAutoSearch.setCursorVisible(false);
						mAutoSearch.setText("");
						new Thread(new hideInputKeboradThread(mAutoSearch))
								.start();
					} else if (mText.length() >= 7) {
						// Only text of 7 or more characters becomes the query, trimmed; when it is
						// shorter, query stays "" so the name search gets an empty string.
						query = mText.trim();
					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = query;
					initDataListHandler.sendMessage(msg);
				}
			}
		});
		
		// Text of at most 8 characters is replaced by the placeholder string; the watcher above
		// reacts to that string during setText.
		mAutoSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mAl = mAutoSearch.getText().toString();
				if (mAl.length() <= 8) {
					mAutoSearch.setText(R.string.enter_search_content_empty);
					mAutoSearch.setSelection(6);
					mAutoSearch.setCursorVisible(true);
				}
				
			}
		});

		 mListView = (ListView) findViewById(R.id.base_list_view);
		
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mContactsAdapter);
		
		// Ids 8 to 10 are handled in onContextItemSelected and stay apart from the options menu
		// ids 1 to 7.
		mListView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(R.string.select_options);
				menu.add(Menu.FIRST, 8, 8, R.string.contacts_delete);
				menu.add(Menu.FIRST, 9, 9, R.string.contacts_mov_local);
				menu.add(Menu.FIRST, 10, 10, R.string.contacts_mov_no);
			}
		});
		
		registerBoradcastReceiver();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any request that returns RESULT_OK with data is
		// treated as a picked contact.
		switch (resultCode) {

		case Activity.RESULT_OK:
			if (data != null) {
				Uri result = data.getData();
				// The last segment of the picked contact URI is the contact id, e.g.
				// ".../contacts/42" gives "42".
				String contactId = result.getLastPathSegment();
				addContacts(contactId);
				refreshUI();
			}
			break;
		default:
			break;
		}
	}

	// 添加联系人
	private void addContacts(String contactsId) {
		// The toast appears before the insert runs, whatever the insert does.
		SystemDialog.showSystemToast(mContext, "联系人添加成功");
		ContactsDataFactory.insertContactInfoToSqliteFoOne(contactsId,
				Constants.RECORD_TYPE_UP);
	}

	/**
	 * 刷新界面.
	 */
	private void refreshUI() {
		if (proDialog != null) {
			proDialog.dismiss();
		}
		// The new Handler needs the calling thread's Looper; each caller in this class runs on the
		// main thread. The 200 ms delay then posts message 1 to reload the list.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initDataListHandler.sendEmptyMessage(1);
			}
		}, 200);
	}
	/**
	 * Binds a list that is already queried. The tips view is hidden even for an empty result, and
	 * no progress dialog is dismissed.
	 */
	private void refreshUI(ArrayList<ContactsInfo> contactsListData) {
		mContactsListData = contactsListData;
		mTempContactsListData = contactsListData;
		mTextViewTips.setVisibility(View.GONE);
		mContactsAdapter.setData(contactsListData,
				ContactsAdapter.Contacts_up);
		mContactsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the system contact view for the row, taking the contact id from mContactsListData
		// at that position.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_URI,
				String.valueOf(mContactsListData.get(position).getContactId())));
		startActivity(intent);
	}

	/*
	 * 菜单事件
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1 to 7 given here are the cases switched on in onMenuItemSelected.
		menu.add(0, 1, 0, "单个添加");
		menu.add(0, 2, 1, "批量添加");
		menu.add(0, 3, 2, "删除选中项");
		menu.add(0, 4, 3, "移至自动本地录");
		menu.add(0, 5, 4, "移至自动不录");
		menu.add(0, 6, 5, "取消操作");
		menu.add(0, 7, 6, "全选操作");
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case 1:
			// Adding needs a login; getLoginInfo shows its dialog and returns false when the user
			// is not logged in.
			boolean tempLogin = getLoginInfo();
			if (tempLogin) {
			
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// Any exception from starting the picker, such as no app handling ACTION_PICK, is
				// ignored and nothing happens.
				try {
					startActivityForResult(intent, RESULT_CODE_CONTACTS);
				} catch (Exception e) {
					
				}
			}
			break;
		case 2:
			tempLogin = getLoginInfo();
			if (tempLogin) {
				intent.setClass(ContactsUpRecoder.this,
						ContactsListMultiple.class);
				intent.putExtra("contacts_flag_type",
						Constants.RECORD_TYPE_UP);
				startActivity(intent);
			}
			
			break;
		case 3:
			// The bulk actions 3 to 6 need at least one selected row, otherwise a cue dialog is
			// shown.
			HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_up;
			if (contactIDMap.size() > 0) {
				proDialog = SystemDialog.showProgressDialog(this,"正在删除选种项...");
				proDialog.show();
				// The worker deletes each selected phone and then broadcasts
				// "contacts_flag_up_del"; the receiver's refreshUI dismisses this dialog.
				new Thread(new ContactsListDelFromSqlite()).start();
			} else {
				SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");

			}

			break;
		case 4:
			HashMap<Integer, String> contactIDMap1 = Constants.mCheck_Contacts_up;
			if (contactIDMap1.size() > 0) {
				proDialog = SystemDialog.showProgressDialog(this,"联系人正在移至自动本地录...");
				proDialog.show();
				// The worker updates each selected phone to the local type and broadcasts
				// "contacts_flag_local", which leads to the refresh.
				new Thread(new ContactsListMoving(Constants.RECORD_TYPE_LOCAL))
						.start();
			} else {
				SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");

			}

			break;
		case 5:
			HashMap<Integer, String> contactIDMap2 = Constants.mCheck_Contacts_up;
			if (contactIDMap2.size() > 0) {
				proDialog = SystemDialog.showProgressDialog(this,"联系人正在移至自动不录...");
				proDialog.show();
				new Thread(new ContactsListMoving(Constants.RECORD_TYPE_NO))
						.start();
			} else {
				SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");

			}

			break;
		case 6:
			HashMap<Integer, String> contactIDMap3 = Constants.mCheck_Contacts_up;
			if (contactIDMap3.size() > 0) {
				Constants.mCheck_Contacts_up.clear();
				refreshUI();
			} else {
				SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");

			}
			break;
		case 7:
			// Select-all rebuilds the map from the current list; with 3 rows the keys are 0, 1 and
			// 2, each holding that row's phone.
			Constants.mCheck_Contacts_up.clear();

			for (int i = 0; i < mContactsListData.size(); i++) {
				Constants.mCheck_Contacts_up.put(i, mContactsListData.get(i)
						.getContactPhone());
			}
			refreshUI();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/*
	 * 长按对item进行删除，移动等操作
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Adapter position of the long-pressed row, used to fetch its ContactsInfo.
		int index = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		ContactsInfo cf;

		switch (item.getItemId()) {
		case 8: // 删除
			// Single-row changes run on the main thread; deletion refreshes directly, while moves
			// go through a broadcast.
			cf = (ContactsInfo) mContactsAdapter.getItem(index);
			ContactsDataFactory.delContactsByPhone(cf.getContactPhone(),
					Constants.RECORD_TYPE_UP);
			refreshUI();
			break;
		case 9: // 移至本地
			cf = (ContactsInfo) mContactsAdapter.getItem(index);
			ContactsDataFactory.updateContactsByPhone(cf.getContactPhone(),
					Constants.RECORD_TYPE_LOCAL);

			// Both moves send "contacts_flag_no"; the receiver handles every list action the same
			// way, so this action is enough to reload.
			Intent mIntent = new Intent(); // Itent就是我们要发送的内容
			mIntent.setAction("contacts_flag_no");
			sendBroadcast(mIntent); // 发送广播
			break;
		case 10: // 移至自动不录
			cf = (ContactsInfo) mContactsAdapter.getItem(index);
			ContactsDataFactory.updateContactsByPhone(cf.getContactPhone(),
					Constants.RECORD_TYPE_NO);
			Intent mIntent1 = new Intent(); // Itent就是我们要发送的内容
			mIntent1.setAction("contacts_flag_no");
			sendBroadcast(mIntent1); // 发送广播
			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}


	/**
	 * 
	 * 注册广播接收器
	 */
	private void registerBoradcastReceiver() {
		// Registered once from initView and unregistered in onDestroy. The seven actions match the
		// branches in mBroadcastReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("contacts_flag_mutil");
		myIntentFilter.addAction("contacts_flag_up_del");
		myIntentFilter.addAction("contacts_flag_no");
		myIntentFilter.addAction("contacts_flag_up");
		myIntentFilter.addAction("contacts_flag_up_init");
		myIntentFilter.addAction("contacts_flag_local");
		myIntentFilter.addAction("contacts_operate_flagl");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 
	 * 删除联系人record数据
	 */
	private class ContactsListDelFromSqlite implements Runnable {
		/**
		 * Deletes every selected phone, announces it, then empties the selection. The refresh is
		 * delayed by 200 ms, so by the time it runs the selection is usually already empty.
		 */
		public void run() {
			HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_up;
			for (Map.Entry<Integer, String> entry : contactIDMap.entrySet()) {
				Integer mKey = entry.getKey();
				// Same value as entry.getValue().
				String contactPhone = contactIDMap.get(mKey);
				ContactsDataFactory.delContactsByPhone(
						contactPhone, Constants.RECORD_TYPE_UP);
			}

			Intent mIntent = new Intent(); // Itent就是我们要发送的内容
			mIntent.setAction("contacts_flag_up_del");
			sendBroadcast(mIntent); // 发送广播

			Constants.mCheck_Contacts_up.clear();

		}
	}

	/**
	 * 
	 * 移动选中联系人线程
	 */
	private class ContactsListMoving implements Runnable {
		/**
		 * Compared with RECORD_TYPE_LOCAL and RECORD_TYPE_NO; any other value updates nothing and
		 * sends nothing, but still clears the selection.
		 */
		Integer moveTo;

		public ContactsListMoving(Integer moveTo) {
			this.moveTo = moveTo;
		}

		@Override
		public void run() {
			if (moveTo == Constants.RECORD_TYPE_LOCAL) {
				HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_up;
				for (Map.Entry<Integer, String> entry : contactIDMap
						.entrySet()) {
					Integer mKey = entry.getKey();
					String phNum = contactIDMap.get(mKey);
					ContactsDataFactory.updateContactsByPhone(phNum,
							Constants.RECORD_TYPE_LOCAL);
				}

				Intent mIntent = new Intent(); // Itent就是我们要发送的内容
				mIntent.setAction("contacts_flag_local");
				sendBroadcast(mIntent); // 发送广播

			} else if (moveTo == Constants.RECORD_TYPE_NO) {
				HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_up;
				for (Map.Entry<Integer, String> entry : contactIDMap
						.entrySet()) {
					Integer mKey = entry.getKey();
					String phNum = contactIDMap.get(mKey);
					ContactsDataFactory.updateContactsByPhone(phNum,
							Constants.RECORD_TYPE_NO);
				}

				Intent mIntent1 = new Intent(); // Itent就是我们要发送的内容
				mIntent1.setAction("contacts_flag_no");
				sendBroadcast(mIntent1); // 发送广播

			}

			Constants.mCheck_Contacts_up.clear();

		}
	}

	/**
	 * 
	 * 联系人搜索线程
	 */
	private class ContactsQueryThread implements Runnable {

		/**
		 * Runs a name search off the UI thread and binds the result through refreshUI(list).
		 */
		String query = "";

		public ContactsQueryThread(String query) {
			this.query = query;
		}

		@Override
		public void run() {
			mContactsListData = ContactsDataFactory.queryContactsListFromSqlite(
					"searchByName", Constants.RECORD_TYPE_UP, query);
			refreshUI(mContactsListData);
		}

	}

	/**
	 * 初始化联系人列表线程
	 */
	private class ContactsListInitSqlite implements Runnable {
		String query;

		public ContactsListInitSqlite(String query) {
			this.query = query;
		}

		@Override
		public void run() {

			// A non-empty query is searched and bound directly. A null or "" query loads the full
			// list and leaves the binding to the receiver's "contacts_flag_up_init" branch.
			if (!"".equals(query) && query != null) {
				mContactsListData = ContactsDataFactory
						.queryContactsListFromSqlite("searchByName",
								Constants.RECORD_TYPE_UP, query);
				refreshUI(mContactsListData);

			} else {
				mContactsListData = ContactsDataFactory
						.queryContactsListFromSqlite("searchNoName",
								Constants.RECORD_TYPE_UP, null);
				Intent mIntent = new Intent(); // Itent就是我们要发送的内容
				mIntent.setAction("contacts_flag_up_init");
				sendBroadcast(mIntent); // 发送广播
			}
		}
	}

	/**
	 * 隐藏输入键盘线程
	 */
	private class hideInputKeboradThread implements Runnable {
		/**
		 * Hands the given field to hideInputKeyBoard on a separate thread.
		 */
		EditText ex;

		public hideInputKeboradThread(EditText ex) {
			this.ex = ex;
		}

		@Override
		public void run() {
			hideInputKeyBoard(ex);
		}

	}

	/**
	 * "is_show_lead_key" is set by ContactsLeadActivity; it defaults to false, so the lead screen starts until
	 * it has been set to true.
	 */
	private void showLead() {
		// onCreate reads isLeaded right after this to decide on the progress dialog.
		SharedPreferences gData = mContext.getSharedPreferences("is_show_lead",
				Context.MODE_PRIVATE);
		isLeaded = gData.getBoolean("is_show_lead_key", false);
		if (!isLeaded) {
			Intent toLeadIntent = new Intent(this, ContactsLeadActivity.class);
			startActivity(toLeadIntent);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turns on the menu broadcast while the activity is in the foreground; onPause turns it
		// off.
		broadcastFlag = true;

	}

	@Override
	protected void onDestroy() {
		// Matches the single registerReceiver call made in initView.
		unregisterReceiver(mBroadcastReceiver);

		super.onDestroy();
		System.gc();

	}

	@Override
	protected void onPause() {
		broadcastFlag = false;
		super.onPause();
	}

	/**
	 * 判断当前用户是否登陆
	 */
	private boolean getLoginInfo() {
		// Reads "is_login" from the "callrecorder" preferences, false when the key is absent. It
		// returns at once and does not wait for the dialog. The register button opens
		// RegisterActivity and finishes this activity.
		SharedPreferences gData = mContext.getSharedPreferences("callrecorder",
				Context.MODE_PRIVATE);
		userIsLogin = gData.getBoolean("is_login", false);
		if (!userIsLogin) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.cue_unlogin_contacts))
					.setTitle("提示")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							})
					.setPositiveButton("去注册",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// 跳转至注册界面
									Intent intentRegestier = new Intent(
											ContactsUpRecoder.this,
											RegisterActivity.class);
									startActivity(intentRegestier);
								
									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
		return userIsLogin;
	}
}
