/*
 * Shows stored push messages in a list and lets the user open, share, delete or bulk-delete them.
 * Loading goes through initDataHandler: message 1 starts an AsynProcessData task that clears the
 * shared selection, queries all messages into messageInfos and posts message 2, and message 2
 * hands messageInfos to the adapter and dismisses the progress dialog. Selection state lives in
 * the static Constants.messageHashMap, keyed by list position and shared with MessageAdapter's
 * check boxes, so any change to row order must re-key or clear that map. Bulk delete walks the
 * map, deletes each message by id, then reloads through message 1.
 */
package com.garrezo.callrecorder.push;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.push.ui.PushMsgActivity;
import com.garrezo.callrecorder.share.ActivityShareTo;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.vo.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageCenterActivity extends BaseActivity 
{
	
	private static String TAG = "MessageCenterActivity";
	
	private static String ACTION_BRO = "data_update";
	private static String OP_TYPE_INIT = "initData";
	private static String OP_TYPE_UP = "upData";
	
	/**
	 * These commands are passed as the single argument to AsynProcessData.execute and matched in
	 * doInBackground.
	 */
	private static String COMMAND_INITDATA = "com_initdata";
	private static String COMMAND_DELDATA = "com_deldata";
	
	private ListView mListView;
	private TextView titleText;
	private Context mCtx;
	private MessageAdapter messageAdapter;
	/**
	 * This stays null until the first query returns; the adapter keeps its own copy, so the two
	 * match only after message 2 is handled.
	 */
	private ArrayList<MessageInfo> messageInfos;
	private DBMethodUtil dbMethodUtil;
	private ProgressDialog proDialog;
	private Button mHomeBtn;
	private Button mHeadBtn;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_center_layout);
		mCtx = this;
		initView();
		initData();
	}

	private void initView()
	{
		mListView = (ListView) findViewById(R.id.listView_msg);
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.head_msgcenter);
		//返回到Home
		mHomeBtn = (Button)findViewById(R.id.lv_setup_homepage);
		mHeadBtn = (Button)findViewById(R.id.lv_setup_set);
		mHeadBtn.setVisibility(View.GONE);
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageCenterActivity.this, HomeGridViewActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	private void initData() 
	{
		proDialog = SystemDialog.showProgressDialog(MessageCenterActivity.this, "\u6b63\u52a0\u8f7d...");
		proDialog.show();
		messageAdapter = new MessageAdapter(mCtx);
		RecorderApplication application = (RecorderApplication)mCtx.getApplicationContext();
		dbMethodUtil = application.getDBMethodUtil();
		mListView.setAdapter(messageAdapter);
		// The first load is delayed by one second through the handler while the progress dialog
		// shows.
		initDataHandler.sendEmptyMessageDelayed(1, 1000);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				MessageInfo msginfo = messageInfos.get(position);
				//先进行数据库操作设置为已读，然后更新UI
				dbMethodUtil.updateMsgInfo(msginfo.getMsgId());
				// Reloads the list so the row's read state is redrawn; the detail screen opens at
				// once without waiting for that reload.
				initDataHandler.sendEmptyMessage(1);
				//查看消息详情
				Intent intent = new Intent(mCtx, PushMsgActivity.class);
				//此信息为了查看详细信息
				intent.putExtra("msg_operator_type", msginfo.getOperator());
				//跳转时主要提供提示信息
				intent.putExtra("msg_push_", msginfo.getContext());
				//看是否有链接URL
				intent.putExtra("msg_operator_url", msginfo.getUrl());
				//以新任务启动，并清除其上的activity
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			}
		});
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo)
			{
				menu.setHeaderTitle(R.string.select_options);
				// Item ids 8, 9 and 10 are matched in onContextItemSelected; each order argument
				// equals its id, so the detail item sorts between delete and share.
				menu.add(1, 8, 8, R.string.msg_delete);
				menu.add(1, 10, 10, R.string.msg_share);
				menu.add(1, 9, 9, "\u67e5\u770b\u8be6\u60c5");
			}
		});
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info.position is the long-pressed row's position, used directly as an index into
		// messageInfos.
		int index  = info.position;
		MessageInfo msginfo = messageInfos.get(index);
		switch (item.getItemId())
		{
		case 8:
			//删除
			dbMethodUtil.delMessageInfo(msginfo.getMsgId());
			// The local list is trimmed so the row disappears without a new query; the selection
			// map is re-keyed so later positions keep pointing at the same rows.
			messageInfos.remove(index);
			HashMap<Integer, MessageInfo> shifted = new HashMap<Integer, MessageInfo>();
			for (Map.Entry<Integer, MessageInfo> e : Constants.messageHashMap.entrySet())
			{
				// For example, deleting index 2 with selections {1, 2, 4} leaves {1, 3}: key 1
				// stays, key 2 is dropped along with its row, and key 4 moves down to 3.
				if (e.getKey() < index) shifted.put(e.getKey(), e.getValue());
				else if (e.getKey() > index) shifted.put(e.getKey() - 1, e.getValue());
			}
			Constants.messageHashMap.clear();
			Constants.messageHashMap.putAll(shifted);
			// Message 2 only redraws from messageInfos, which no longer holds the deleted row; no
			// database query runs.
			initDataHandler.sendEmptyMessage(2);
			
			break;
		case 10:
			//分享
			Intent itent = new Intent(this, ActivityShareTo.class);
			itent.putExtra("extra_content_to_share", msginfo.getContext());
			startActivity(itent);
			
			break;
		case 9:
			// Marking runs only when isread is 1, whereas a plain row click marks the message
			// unconditionally.
			if (msginfo.getIsread() == 1)
			{
				dbMethodUtil.updateMsgInfo(msginfo.getMsgId());
				initDataHandler.sendEmptyMessage(1);
			}
			//显示详情
			Intent intent = new Intent(mCtx, PushMsgActivity.class);
			//此信息为了查看详细信息
			intent.putExtra("msg_operator_type", msginfo.getOperator());
			//跳转时主要提供提示信息
			intent.putExtra("msg_push_", msginfo.getContext());
			//以新任务启动，并清除其上的activity
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	
	/*刷新数据*/
	void refreshData(ArrayList<MessageInfo> dataList)
	{
		// Dismisses whichever progress dialog is current, either the loading one or the deleting
		// one.
		if (proDialog != null)
		{
			proDialog.dismiss();
		}
		messageAdapter.setData(dataList);
		messageAdapter.notifyDataSetChanged();
	}
	
	
	private class AsynProcessData  extends AsyncTask<String, Integer, String> 
	{

		@Override
		protected String doInBackground(String... params) 
		{
			String command = params[0];
			if (command.equals(COMMAND_INITDATA)) 
			{
				//每次初始化都要清空选中项
				Constants.messageHashMap.clear();
				// Runs on the background thread; the result is not used here but posted to the
				// handler as message 2.
				messageInfos = dbMethodUtil.queryAllMsg();
				if (messageInfos != null) 
				{
					initDataHandler.sendEmptyMessage(2);
				}else {
					if (proDialog != null) 
					{
						proDialog.dismiss();
					}
				}
			}else if (command.equals(COMMAND_DELDATA)) 
			{
				HashMap<Integer, MessageInfo> map = Constants.messageHashMap;
				Iterator<Map.Entry<Integer, MessageInfo>> iter = map.entrySet().iterator();  
				// One database row is deleted per selected entry; the map itself is cleared by the
				// COMMAND_INITDATA run that follows.
				while (iter.hasNext())
				{  
					Map.Entry<Integer, MessageInfo> entry = iter.next();  
					entry.getKey();  
					MessageInfo val = entry.getValue();  
					long msgID = val.getMsgId();
					dbMethodUtil.delMessageInfo(msgID);
				}
				// The list is reloaded from the database so the remaining messages are shown again.
				initDataHandler.sendEmptyMessage(1);
			}
			return null;
		}
	}
	
	/**
	 * Message 1 starts a fresh background load and message 2 redraws from messageInfos; both are
	 * sent from the main thread and the background task alike.
	 */
	private Handler initDataHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				new AsynProcessData().execute(COMMAND_INITDATA);
				break;
			case 2:
				refreshData(messageInfos);
				break;

			default:
				break;
			}
		}
	};
	
	/* 选项菜单 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Ids 1 to 3 are handled in onMenuItemSelected as select all, delete selected and clear
		// selection.
		menu.add(0, 1, 0, "\u5168\u9009");
		menu.add(0, 2, 1, "\u5220\u9664");
		menu.add(0, 3, 2, "\u53d6\u6d88");
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case 1:// 全选
			Constants.messageHashMap.clear();
			// Every current position is selected, keyed the same way the adapter reads it, and
			// message 2 then redraws the check boxes.
			for (int i = 0 ; i < messageInfos.size() ; i++) 
			{
				Constants.messageHashMap.put(i, messageInfos.get(i));
			}
			initDataHandler.sendEmptyMessage(2);
			break;
		case 2:// 删除
			HashMap<Integer, MessageInfo> msgHashMap = Constants.messageHashMap;
			if (msgHashMap.size() > 0)
			{
				// 删除
				proDialog = SystemDialog.showProgressDialog(MessageCenterActivity.this, "\u6b63\u5220\u9664...");
				proDialog.show();
				// The local list is emptied before the task runs; the reload after the deletions
				// fills it again.
				messageInfos.clear();
				new AsynProcessData().execute(COMMAND_DELDATA);
			} else
			{
				// With nothing selected, only a notice is shown and no task starts.
				SystemDialog.showCueDialog(mCtx, "\u8bf7\u9009\u62e9\u6d88\u606f\u518d\u8fdb\u884c\u64cd\u4f5c!");
				break;
			}
			break;
		case 3:// 取消,不选
			Constants.messageHashMap.clear();
			initDataHandler.sendEmptyMessage(2);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
