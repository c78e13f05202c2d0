/*
 * Shows the contacts stored under the local record type and lets the user search them, add them
 * singly through the system picker or in bulk through ContactsListMultiple, delete them, and move
 * them to the UP or NO record types. Loading goes initData, then message 3 on initDataListHandler,
 * then a background ContactsListInitSqlite query, then a "contacts_flag_local_init" broadcast that
 * fills the adapter and dismisses the progress dialog. Later edits call refreshUI(), which waits
 * 100 ms and then re-queries on the main thread through message 1. Bulk operations read the static
 * selection map Constants.mCheck_Contacts_Local, which maps an Integer key to a phone number, and
 * they report completion through broadcasts that this activity's own receiver turns into
 * refreshes.
 */
package com.garrezo.callrecorder.contacts.ui;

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
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.contacts.adapter.ContactsAdapter;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.vo.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactsLocalRecoder extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView mListView;
	private Context mContext;
	/**
	 * The rows currently shown. onItemClick indexes it by position, so it must match what the
	 * adapter holds. Both the background loader and the handler reassign it.
	 */
	private ArrayList<ContactsInfo> mContactsListData;
	private ArrayList<ContactsInfo> mTempContactsListData;
	private ArrayList<ContactsInfo> mDeleContactsListData;
	private ContactsAdapter mContactsAdapter;
	private TextView mTextViewTips;
	private EditText mAutoSearch;
	/**
	 * A new dialog is assigned each time an operation starts. Handler case 1 and the init
	 * broadcast dismiss whichever one is current.
	 */
	private ProgressDialog proDialog;
	/**
	 * The request code for the contact picker. onActivityResult switches on resultCode, not on
	 * this value.
	 */
	private static final int RESULT_CODE_CONTACTS = Menu.FIRST;
	/**
	 * True only between onResume and onPause. It gates the "contacts_operate_flagl" broadcast so
	 * the options menu opens only while this screen is in the foreground.
	 */
	private boolean broadcastFlag = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contacts);
		RecorderApplication.add(this);
		mContext = ContactsLocalRecoder.this;
		// The dialog is shown before loading starts and stays up until the
		// "contacts_flag_local_init" broadcast arrives.
		proDialog = SystemDialog.showProgressDialog(ContactsLocalRecoder.this, "正加载...");
		proDialog.show();
		initData();
		initView();

	}
	/**
	 * 目的：初始化数据
	 */
	private void initData()
	{
		// The adapter must exist before initView attaches it to the ListView.
		mContactsAdapter = new ContactsAdapter(ContactsLocalRecoder.this);
		// The message is only queued, so the loader thread starts after onCreate returns. By then
		// initView has registered the receiver that takes the loader's broadcast.
		Message msg = new Message();
		msg.what = 3;
		initDataListHandler.sendMessage(msg);
		
	}

	/**
	 * 目的：获取所有的联系人数据
	 * @return
	 */
	private ArrayList<ContactsInfo> getAllContactsInfoList()
	{
		mContactsListData = ContactsDataFactory.queryContactsListFromSqlite("searchNoName",Constants.RECORD_TYPE_LOCAL,null);
		return mContactsListData;
		
	}

	/**
	 * 目的：初始化视图
	 */
	private void initView()
	{
		mTextViewTips = (TextView) findViewById(R.id.textView_tips);
		mTextViewTips.setText(R.string.contact_tips_local);
		mAutoSearch = (EditText)findViewById(R.id.contacts_edittext);
		//去掉默认虚拟键盘
		mAutoSearch.addTextChangedListener(new TextWatcher(){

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
				String mText;
				// Texts shorter than 7 characters send an empty query. For example, "12345" sends
				// "", while "  12345  " (length 9) passes the check and is trimmed to "12345".
				// Every edit that is not the prompt triggers a search through handler case 2.
				if(s!=null){
					mText = s.toString();
					String query = "";
					// The prompt that a tap fills in clears the field and starts a thread that hides
					// the keyboard. Because setText re-enters this watcher with an empty string, a
					// second message with an empty query follows.
					if(mText.equals(getString(R.string.enter_search_content_empty))){
						mAutoSearch.setText("");
						mAutoSearch.setCursorVisible(false);
						new Thread(new hideInputKeboradThread(mAutoSearch)).start();
						return;
					}
					if(mText.length()>=7){
						query = mText.trim();
					}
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
				// Only texts of at most 8 characters are replaced by the prompt; longer input is
				// kept. Setting the prompt re-enters the text watcher.
				if(mAl.length() <= 8){
					mAutoSearch.setText(R.string.enter_search_content_empty);
					mAutoSearch.setSelection(6);
					mAutoSearch.setCursorVisible(true);
				}	
			}
		});
		
		mListView = (ListView) findViewById(R.id.base_list_view);
		mListView.setOnItemClickListener(ContactsLocalRecoder.this);
		mListView.setAdapter(mContactsAdapter);
		// Item ids 8, 9 and 10 are matched in onContextItemSelected.
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				
				menu.setHeaderTitle(R.string.select_options);
				menu.add(1, 8, 8, R.string.contacts_delete);
				menu.add(1, 9, 9, R.string.contacts_mov_up);
				menu.add(1, 10, 10, R.string.contacts_mov_no);
		}});
		// The receiver is registered once per onCreate and unregistered in onDestroy.
		registerBoradcastReceiver();
	}


	/**
	 * 目的：处理用户添加了联系人
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests only resultCode, so any request that returns RESULT_OK with data is
		// handled as a picked contact. The last path segment of the returned URI is used as the
		// contact id.
		switch (resultCode)
		{
			case RESULT_OK:
				if (data != null)
				{
					Uri result = data.getData();
					String contactId = result.getLastPathSegment();
					addContacts(contactId);
					// The no-argument overload re-queries after a 100 ms delay, so the inserted
					// contact appears.
					refreshUI();
				}
				break;
			default:
				break;	
		}
	}

	/**
	 * 目的：为联系人列表添加联系人并更新联系人加入联系人信息表
	 * 
	 */
	private void addContacts(String contactsId)
	{
		// The toast is shown before the insert runs.
		SystemDialog.showSystemToast(mContext, "联系人添加成功");
		ContactsDataFactory.insertContactInfoToSqliteFoOne(contactsId,Constants.RECORD_TYPE_LOCAL);
	}

	/**
	 * 目的：刷新界面
	 */
	private void refreshUI(ArrayList<ContactsInfo> contactsListData) {
		// Used for search results. Unlike handler case 1, it hides the tip even when the result is
		// empty.
		mContactsListData = contactsListData;
		mTempContactsListData = contactsListData;
		mTextViewTips.setVisibility(View.GONE);
		mContactsAdapter.setData(contactsListData,ContactsAdapter.Contacts_Local);
		mContactsAdapter.notifyDataSetChanged();

	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Opens the system contact view for the row by appending its contact id to the contacts
		// content URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_URI, String.valueOf(mContactsListData.get(position).getContactId())));
				startActivity(intent);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 7 are matched in onMenuItemSelected.
		menu.add(0, 1, 0, "单个添加");
		menu.add(0, 2, 1, "批量添加");
		menu.add(0, 3, 2, "删除选中项");
		menu.add(0, 4, 3, "移至自动存证录");
		menu.add(0, 5, 4, "移至自动不录");
		menu.add(0, 6, 5, "取消操作");
		menu.add(0, 7, 6, "全选操作");
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		Intent intent = new Intent();
		switch (item.getItemId())
		  {
		 
		    // Cases 3 to 6 first require a non-empty selection map; otherwise they show a cue
		    // dialog and break.
		    case 1:
		      intent.setAction(Intent.ACTION_PICK);
		      intent.setData(ContactsContract.Contacts.CONTENT_URI);
		      try
		      {
		        // The picker's result arrives in onActivityResult. Any exception here, such as no
		        // activity to handle the pick, is ignored.
		        startActivityForResult(intent, RESULT_CODE_CONTACTS);
		      }
		      catch (Exception e)
		      {
		      }
		      break;
		    case 2:
		    	intent.setClass(this, ContactsListMultiple.class);
				// Passes the local record type to the batch screen under "contacts_flag_type".
				intent.putExtra("contacts_flag_type", Constants.RECORD_TYPE_LOCAL);
				startActivity(intent);
		      break;
		    case 3:
		    	HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_Local;
		   	 	if(!(contactIDMap.size()>0)){
		   	 		SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");
		   	 		break;
		   	 	}
		   	 	proDialog = SystemDialog.showProgressDialog(ContactsLocalRecoder.this, "正在删除选中项...");
				proDialog.show();
			  // Deletion runs off the main thread. Its "contacts_flag_local_del" broadcast
			  // triggers the refresh that dismisses this dialog.
			  new Thread(new ContactsListDelFromSqlite()).start();
		      break;
		    case 4:
		    	 contactIDMap = Constants.mCheck_Contacts_Local;
		   	 	if(!(contactIDMap.size()>0)){
		   	 		SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");
		   	 		break;
		   	 	}
		    	proDialog = SystemDialog.showProgressDialog(ContactsLocalRecoder.this, "联系人正在移至自动存证录...");
				proDialog.show();
		    	// On completion the worker broadcasts "contacts_flag_up", which leads to a
		    	// refresh.
		    	new Thread(new ContactsListMoving(Constants.RECORD_TYPE_UP)).start();
		      break;
		    case 5:
		    	contactIDMap = Constants.mCheck_Contacts_Local;
		   	 	if(!(contactIDMap.size()>0)){
		   	 		SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");
		   	 		break;
		   	 	}
		    	proDialog = SystemDialog.showProgressDialog(ContactsLocalRecoder.this, "联系人正在移至自动不录...");
				proDialog.show();
		    	// For RECORD_TYPE_NO the worker broadcasts "contacts_flag_local", which leads to a
		    	// refresh.
		    	new Thread(new ContactsListMoving(Constants.RECORD_TYPE_NO)).start();;
		      break;
		    case 6:
		    	 contactIDMap = Constants.mCheck_Contacts_Local;
		   	 	if(!(contactIDMap.size()>0)){
		   	 		SystemDialog.showCueDialog(mContext, "请选择联系人再进行操作!");
		   	 		break;
		   	 	}
		   	 	// Cancel only clears the selection and reloads the list.
		   	 	Constants.mCheck_Contacts_Local.clear();
		   	 	refreshUI();
		      break;
		    case 7:
		    	Constants.mCheck_Contacts_Local.clear();
		    	// Select-all keys each entry by its list index. A 3-row list gives {0:phone0,
		    	// 1:phone1, 2:phone2}. If a search is active, only the filtered rows are selected.
		    	for(int i=0;i<mContactsListData.size();i++){
		    		Constants.mCheck_Contacts_Local.put(i, mContactsListData.get(i).getContactPhone());
		    	}
			   	refreshUI();
			   break;
		  }
		 return super.onMenuItemSelected(featureId, item);
	}
	
	//获得点击事件
		 public boolean onContextItemSelected(MenuItem item) {
		  // The position of the long-pressed row, taken from the adapter context-menu info.
		  int index = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
		  switch (item.getItemId())
		  {
		  case 8:
			  ContactsInfo cf = (ContactsInfo)mContactsAdapter.getItem(index);
			  // Deletion is synchronous here, so a plain refreshUI is enough.
			  ContactsDataFactory.delContactsByPhone(cf.getContactPhone(),Constants.RECORD_TYPE_LOCAL);
			  refreshUI();
		    break;
		  case 9:
				  ContactsInfo cf1 = (ContactsInfo)mContactsAdapter.getItem(index);
				  // Both move options send "contacts_flag_no". This activity receives that
				  // broadcast itself, and the receiver schedules the refresh.
				  ContactsDataFactory.updateContactsByPhone(cf1.getContactPhone(),Constants.RECORD_TYPE_UP);
				  Intent mIntent = new Intent();
    			 mIntent.setAction("contacts_flag_no");
    			 sendBroadcast(mIntent);
		    break;
		  case 10:
			  ContactsInfo cf2 = (ContactsInfo)mContactsAdapter.getItem(index);
			  ContactsDataFactory.updateContactsByPhone(cf2.getContactPhone(),Constants.RECORD_TYPE_NO);
			  Intent mIntent1 = new Intent();
    		  mIntent1.setAction("contacts_flag_no");
    		  sendBroadcast(mIntent1);
		   break;
		  }
		 return super.onContextItemSelected(item);
		 }
		 
		    private void registerBoradcastReceiver(){  
		  	  IntentFilter myIntentFilter = new IntentFilter(); 
		  	  myIntentFilter.addAction("contacts_flag_mutil"); 
		  	  myIntentFilter.addAction("contacts_flag_local_del"); 
		  	  myIntentFilter.addAction("contacts_flag_no"); 
		  	  myIntentFilter.addAction("contacts_flag_up"); 
		  	  myIntentFilter.addAction("contacts_flag_local"); 
		  	  myIntentFilter.addAction("contacts_flag_local_init"); 
		  	  myIntentFilter.addAction("contacts_operate_flagl"); 
		  	  
		  //注册广播        
		  	  registerReceiver(mBroadcastReceiver, myIntentFilter);  
		    } 
		    
		    /**
			  * 目的：监听联系人操作广播并刷新列表
			  */
		    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		    
			    @Override  
			    public void onReceive(Context context, Intent intent) { 
		    		String action = intent.getAction();  
		    		// The five refresh actions clear Constants.mCheck_Contacts_In, not the local
		    		// selection map, and then schedule a delayed reload.
		    		if(action.equals("contacts_flag_mutil")){
		    			 Constants.mCheck_Contacts_In.clear();
		    			 refreshUI();
		    		 }else if(action.equals("contacts_flag_no")){
		    			 Constants.mCheck_Contacts_In.clear();
		    			 refreshUI();
		    		 }else if(action.equals("contacts_flag_up")){
		    			 Constants.mCheck_Contacts_In.clear();
		    			 refreshUI();
		    		 }else if(action.equals("contacts_flag_local_del")){
		    			 Constants.mCheck_Contacts_In.clear();
		    			 refreshUI();
		    		 }else if(action.equals("contacts_flag_local")){
		    			 Constants.mCheck_Contacts_In.clear();
		    			 refreshUI();
		    		 }else if(action.equals("contacts_operate_flagl")){
		    			  if(broadcastFlag){
		    				  openOptionsMenu();
		    			  }
		    		 }else if(action.equals("contacts_flag_local_init")){
		    			 // The loader thread set mContactsListData before broadcasting, so this
		    			 // applies its result on the main thread. The tip is shown only when the
		    			 // list is empty.
		    			 if (mContactsListData.size() > 0)
		    				{
		    					mTextViewTips.setVisibility(View.GONE);
		    				}
		    				else
		    				{
		    					mTextViewTips.setVisibility(View.VISIBLE);
		    				}
		    				mContactsAdapter.setData(mContactsListData,ContactsAdapter.Contacts_Local);
		    				mContactsAdapter.notifyDataSetChanged();
		    				if (proDialog != null)
		    				{
		    					proDialog.dismiss();
		    				}
		    		 }  
			    }  
		    };
		    
		    /**
		     * Runs hideInputKeyBoard, which is not defined in this class, on whatever thread
		     * executes it. The text watcher starts it on a new thread.
		     */
		    private class hideInputKeboradThread implements Runnable{
		    	EditText editText;
		    	public hideInputKeboradThread(EditText editText){
		    		this.editText =editText;
		    	}
				@Override
				public void run() {
					hideInputKeyBoard(editText);
				}
		    }
		    
		    /**
		     * Deletes every phone in the shared selection map under the local type, broadcasts,
		     * and then clears the map. The receiver's refresh is delayed by 100 ms.
		     */
		    private class ContactsListDelFromSqlite implements Runnable{

				@Override
				public void run() {
					HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_Local;
					for(Map.Entry<Integer, String> entry :contactIDMap.entrySet()){
						Integer mKey = entry.getKey();
						String contactPhone = contactIDMap.get(mKey);
						ContactsDataFactory.delContactsByPhone(contactPhone,Constants.RECORD_TYPE_LOCAL);
					}
					Intent mIntent = new Intent();
					mIntent.setAction("contacts_flag_local_del");
		    		sendBroadcast(mIntent);
		    		Constants.mCheck_Contacts_Local.clear();
				}
		    }
		    
		    /**
		     * Only RECORD_TYPE_NO and RECORD_TYPE_UP do any work. Any other value just clears the
		     * selection without broadcasting.
		     */
		    private class ContactsListMoving implements Runnable{

		    	Integer moveTo;
		    	public ContactsListMoving(Integer moveTo){
		    		this.moveTo=moveTo;
		    	}
				@Override
				public void run() {
					// NO broadcasts "contacts_flag_local" and UP broadcasts "contacts_flag_up".
					// Both actions are registered, and both lead to a refresh.
					if(moveTo==Constants.RECORD_TYPE_NO){
						HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_Local;
						for(Map.Entry<Integer, String> entry :contactIDMap.entrySet()){
							Integer mKey = entry.getKey();
							String contactPhone = contactIDMap.get(mKey);
							ContactsDataFactory.updateContactsByPhone(contactPhone,Constants.RECORD_TYPE_NO);
						}
						Intent mIntent = new Intent();
						mIntent.setAction("contacts_flag_local");
			    		sendBroadcast(mIntent);
					}else if(moveTo==Constants.RECORD_TYPE_UP){
						HashMap<Integer, String> contactIDMap = Constants.mCheck_Contacts_Local;
						for(Map.Entry<Integer, String> entry :contactIDMap.entrySet()){
							Integer mKey = entry.getKey();
							String contactPhone = contactIDMap.get(mKey);
							ContactsDataFactory.updateContactsByPhone(contactPhone,Constants.RECORD_TYPE_UP);
						}
						Intent mIntent = new Intent();
						mIntent.setAction("contacts_flag_up");
			    		sendBroadcast(mIntent);
					}
					Constants.mCheck_Contacts_Local.clear();
				}
		    }
		    
		    @Override
			protected void onDestroy() {
				// Pairs with the registration in initView. Without it the receiver would outlive
				// the activity.
				unregisterReceiver(mBroadcastReceiver);
				super.onDestroy();
			}
		    
		    /**
		     * Writes mContactsListData from a background thread. The adapter is updated only when
		     * the broadcast reaches the main thread.
		     */
		    private class ContactsListInitSqlite implements Runnable{
		    	
				@Override
				public void run() {
					mContactsListData = ContactsDataFactory.queryContactsListFromSqlite("searchNoName",Constants.RECORD_TYPE_LOCAL,null);
					Intent mIntent = new Intent();
					mIntent.setAction("contacts_flag_local_init");
		    		sendBroadcast(mIntent);
				}
		    }
		    
		   
		    /**
		     * new Handler() binds to the calling thread's looper, and every caller here runs on
		     * the main thread. After 100 ms it sends message 1, which re-queries the full local
		     * list.
		     */
		    private void refreshUI(){
		    	new Handler().postDelayed(new Runnable(){
					 @Override
					 public void run() {
						 initDataListHandler.sendEmptyMessage(1);
					 }
				 }, 100);
		    }
		    
		    /**
		     * Message codes: 1 reloads the full list on the main thread, 2 searches by the query
		     * string in obj, and 3 starts the background initial load.
		     */
		    Handler initDataListHandler = new Handler(){
		 		@Override
		 		public void handleMessage(Message msg) {
		 			switch (msg.what){
		 			case 1:
		 				mContactsListData = ContactsDataFactory.queryContactsListFromSqlite("searchNoName",Constants.RECORD_TYPE_LOCAL,null);
		 				// The tip shows only when the local list is empty.
		 				if (mContactsListData.size() > 0)
		 				{
		 					mTextViewTips.setVisibility(View.GONE);
		 				}
		 				else
		 				{
		 					mTextViewTips.setVisibility(View.VISIBLE);
		 				}
		 				mContactsAdapter.setData(mContactsListData,ContactsAdapter.Contacts_Local);
		 				mContactsAdapter.notifyDataSetChanged();
		 				if (proDialog != null)
		 				{
		 					proDialog.dismiss();
		 				}
		 				break;
		 			case 2:
		 				String q =(String) msg.obj;
		 				// q may be "", because the text watcher sends an empty query for texts
		 				// shorter than 7 characters.
		 				mContactsListData = ContactsDataFactory.queryContactsListFromSqlite("searchByName",Constants.RECORD_TYPE_LOCAL,q);
		 				refreshUI(mContactsListData);
		 				break;
		 			case 3:
		 				new Thread(new ContactsListInitSqlite()).start();
		 				break;
		 			default:
		 				break;
		 			}
		 		}
		 	};
		 	
		 	
		    
		    @Override
		    protected void onPause() {
		    // Clearing the flag stops "contacts_operate_flagl" from opening the menu while this
		    // screen is not in the foreground.
		    broadcastFlag=false;
		    super.onPause();
		    }
		    
		    @Override
		    protected void onRestart() {
		    super.onRestart();
		    }
		    
		    @Override
		    protected void onResume() {
		    super.onResume();
		    broadcastFlag=true;
		    }
}
