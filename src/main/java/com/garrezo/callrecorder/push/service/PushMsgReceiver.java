/*
 * Reacts to the push action broadcast, when the network is up, by counting toward an all-user push
 * request and scheduling an IMSI-based request 20 minutes later. Server replies arrive as what 1
 * messages on three handlers, each of which parses the JSON, saves the message to the database on
 * a background thread and posts a status-bar notification that opens PushMsgActivity. The all-user
 * handler also schedules the unregistered-user check 20 minutes on. All static helpers and
 * handlers read the context stored in mCt, so onReceive must have run before any of them. Counters
 * and dates live in the "user_type_" preferences file.
 */
package com.garrezo.callrecorder.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.push.ui.PushMsgActivity;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemTools;
import com.garrezo.callrecorder.vo.MessageInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgReceiver extends BroadcastReceiver {
	/**
	 * Overwritten on every onReceive and shared by every static helper and handler, so it holds
	 * the context of the latest broadcast.
	 */
	private static Context mCt;
	private static String TAG = "PushMsgReceiver";
	private static NotificationManager mNotificationManager;
	private static Notification mNotification;
	/**
	 * These resource ids serve here only as distinct ints for notification ids and PendingIntent
	 * request codes: index 0 is used by the unregistered-user reply, index 7 by the all-user
	 * reply, and the rest by IMSI items.
	 */
	private static final int [] NOTIFICATION_IDs = {R.anim.contacts_foot_anim_hide,R.color.bisque,R.color.lemonchiffon,R.drawable.anzhi_link,R.drawable.btn_folder_checkbox,R.drawable.button_bg,R.drawable.e_db_normal,R.layout.call_item_record,R.layout.yunba_engine_mainfoot,R.layout.yunba_include_screen_bar};// 默认
		
	
	/**
	 * what 1 carries the reply to the unregistered-user request; what 13 is the delayed trigger
	 * that allUserHandler posts to run pushDownloadNoregister.
	 */
	private static Handler mHandlerNoRegister = new Handler() {
		@Override 
		public void handleMessage(Message msg) { 
			switch (msg.what) { 
			case 1: 	//网络请求成功
				String jsonString = (String) msg.obj;
             	// Any result other than "success" leaves the database and the status bar
             	// untouched.
             	if (JsonParser.getMsgFromJsonString(jsonString, "result").equals("success")) {
        		String mReturnMsgContext = JsonParser.getMsgFromJsonString(jsonString, "msg");
        		String mReturnOperator = JsonParser.getMsgFromJsonString(jsonString, "operator");        		
        		String mReturnUrl = JsonParser.getMsgFromJsonString(jsonString, "url");
        		
				//数据库 处理类	
				MessageInfo msginfo= new MessageInfo();
				msginfo.setContext(mReturnMsgContext);
				msginfo.setOperator(mReturnOperator);
				msginfo.setUrl(mReturnUrl);
		 
				insertMsg(msginfo);
        		
        		// Restarts the all-user count in pushAllUser after a delivered message.
        		setPreUserLoginCounter(mCt,"user_push_counter_tt",0);
  
				//PendingIntent监听通知栏点击事件
				Intent intent = new Intent(mCt,PushMsgActivity.class);   //意图                                       			   			  
				intent.putExtra("msg_operator_type", PushMsgActivity.OPERATOR_ONE);       //去看看 
				intent.putExtra("msg_push_", mReturnMsgContext);    //是否信息
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Reusing request code and notification id slot 0 means a newer unregistered-user
				// message updates the same PendingIntent extras and replaces the earlier
				// notification instead of adding another.
				PendingIntent mPendingIntent = PendingIntent.getActivity(mCt, NOTIFICATION_IDs[0], intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
										
				
				initNotification(NOTIFICATION_IDs[0], mReturnMsgContext, mPendingIntent);		
				
				
            	}				
				break;
			case 13:
				pushDownloadNoregister();
				break;
			} 
		} 
	};
	
	 /**
	  * Handles the reply to the request that pushAllUser sends once its counter reaches 30.
	  */
	 private Handler allUserHandler = new Handler() { 
			@Override 
			public void handleMessage(Message msg) { 
				switch (msg.what) { 
				case 1: 	//网络请求成功
					String jsonString = (String) msg.obj;
	             	if (JsonParser.getMsgFromJsonString(jsonString, "result").equals("success")) {
	        		String mReturnMsgContext = JsonParser.getMsgFromJsonString(jsonString, "msg");
	        		String mReturnOperator = JsonParser.getMsgFromJsonString(jsonString, "operator");        		
	        		String mReturnUrl = JsonParser.getMsgFromJsonString(jsonString, "url");
	        		
	        		//数据库 处理类	
					MessageInfo msginfo= new MessageInfo();
					msginfo.setContext(mReturnMsgContext);
					msginfo.setOperator(mReturnOperator);
					msginfo.setUrl(mReturnUrl);
			 
					insertMsg(msginfo);
	        		
	        		setPreUserLoginCounter(mCt,"user_push_counter_tt",0);
	  
					//PendingIntent监听通知栏点击事件
					Intent intent = new Intent(mCt,PushMsgActivity.class);   //意图                                       			   			  
					// Unlike the unregistered-user path, the operator extra here is the literal
					// "nothing" rather than PushMsgActivity.OPERATOR_ONE.
					intent.putExtra("msg_operator_type", "nothing");       //去看看 
					intent.putExtra("msg_push_", mReturnMsgContext);    //是否信息
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent mPendingIntent = PendingIntent.getActivity(mCt, NOTIFICATION_IDs[7], intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
											
					
					initNotification(NOTIFICATION_IDs[7], mReturnMsgContext, mPendingIntent);		
					
					
	            	}	
	             	// Runs whatever the result, so even a failed reply restarts the count.
	             	setPreUserLoginCounter(mCt,"user_push_counter_tt",0);
	             	// 20 * 60 * 1000 = 1,200,000 ms after any all-user reply, what 13 on the
	             	// static handler runs the unregistered-user check.
	             	mHandlerNoRegister.sendEmptyMessageDelayed(13, 20*60*1000L);
					break;
			
				} 
			} 
		}; 
		
 	/**
 	 * what 8 is the delayed trigger posted by onReceive; what 1 is the server reply, whose "msg"
 	 * field is itself a JSON array string of items with content, operator and url.
 	 */
 	private Handler imsiPushHandler = new Handler() { 
 		@Override 
 		public void handleMessage(Message msg) { 
 			switch (msg.what) { 
 			//网络请求成功继续                     
 			case 1: 	
 				String jsonString = (String) msg.obj;
 				
 				// 后台返回的状态码如果为成功，进行下一步操作
             	if (JsonParser.getMsgFromJsonString(jsonString, "result").equals("success")) 
             	{        		
 	            	try {
 	            		String msgStr = JsonParser.getMsgFromJsonString(jsonString, "msg");
 	            		 // If msg is not a JSON array this throws and the catch below logs it, so
 	            		 // no item is shown.
 	            		 JSONArray jsonObjss = new JSONArray(msgStr);  
	            		 
	            		 if (null != jsonObjss && !"".equals(jsonObjss)) 
	            		 {  
	            			 for (int i = 0; i < jsonObjss.length(); i++) { 	            				 
	            				 
	            				 JSONObject jsonObj = (JSONObject)jsonObjss.opt(i); 	            					            			
	            				 // getString throws JSONException when a key is missing, which
	            				 // ends the loop; items before it have already been saved and
	            				 // shown.
	            				 String content = jsonObj.getString("content");     
	            				 
	            				 String operator = jsonObj.getString("operator");
	            				 System.out.println("operator = " + operator);
	            				 String url = jsonObj.getString("url");
	            				 
								 //数据库 处理类	
	            				 
								 MessageInfo msginfo= new MessageInfo();
								 msginfo.setContext(content);
								 // An empty operator is stored as "0" in the database, while the
								 // intent below still receives the raw operator string.
								 if (null != operator && !"".equals(operator))
								 {
									 msginfo.setOperator(jsonObj.getString("operator"));
								 } else {
									 msginfo.setOperator("0");
								 }
								 msginfo.setUrl(url);
						 
								 insertMsg(msginfo);
	            				 
	 	        				//PendingIntent监听通知栏点击事件
	 	        				Intent intent = new Intent(mCt,PushMsgActivity.class);   //意图   
	 	        				intent.putExtra("msg_push_", content);    //是否信息
	 	        				intent.putExtra("msg_operator_type", operator);       //去看看 
	 	        				intent.putExtra("msg_operator_url", url);
	 	        				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        				// The notification id follows the item index: item 0 uses slot 1,
	 	        				// item 1 uses slot 2. Slot 7 is skipped, and items past the eighth
	 	        				// wrap round to slot 1.
	 	        				PendingIntent mPendingIntent = PendingIntent.getActivity(mCt, imsiNotificationId(i), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	 	        	
	 	        				initNotification(imsiNotificationId(i), content, mPendingIntent);	
	            			 }

	            		 } 
 	            		
 	            	} catch (JSONException e) {
 	            		Log.i(TAG, "推送json转换错误 ... e = "+ e.toString());
 	            	}
             	}
 				break;      
 	        case 8:
 	        	pushMsgByIMSI();
 	        	break;
 			} 
 		} 
 	}; 

	@Override
	public void onReceive(Context mContext, Intent intent) {
		String act = intent.getAction();
		// Must be set before anything else, because every static helper and handler reads mCt.
		mCt = mContext;
        MobclickAgent.updateOnlineConfig(mCt);  //开启友盟在线参数
        MobclickAgent.setDefaultReportPolicy(mCt, 1);   //开启友盟统计
        
		Log.i(TAG, "push action = " + act);
		// Only the push action from the five-hour alarm, with a connected network, starts any
		// requests.
		if (act.equals("com.meldero.push.action") && SystemTools.isNetWorkConnected(mCt))
		{
				pushAllUser();
				// The IMSI request follows 20 minutes (1,200,000 ms) later through what 8 on
				// imsiPushHandler.
				imsiPushHandler.sendEmptyMessageDelayed(8, 20*60*1000L);  //延时发送 IMSI 推送请求
		}
	}
	
	/**
	 * 推送温馨提示给所有用户(注册和非注册)
	 */
	private void pushAllUser() {		
		String alluserSwitcher = MobclickAgent.getConfigParams(mCt, "alluser_push_swithcer"); //获取所有用户友盟推送开关
		Integer loginCounter = getPreUserLoginCounter(mCt, "user_push_counter_tt");  //获取所有用户计数器
		Log.i(TAG, "计时次数 loginCounter =  " + loginCounter );
		if ("on".equals(alluserSwitcher))
		{
			// The counter rises by one per push broadcast while the switch is on; the broadcast
			// that finds 30 resets it and sends the request. Starting from 0, that is the 31st
			// broadcast, about 155 hours if only the five-hour alarm sends them. With the switch
			// off the counter stays put.
			if (loginCounter >= 30)
			{   //触发推送条件，计时器初始化。
				setPreUserLoginCounter(mCt,"user_push_counter_tt",0);
				WebClient webClient = WebClient.getInstance();
		        String url = "act=normal&msgtype=Alluser";
		        webClient.doRequestForPushMsg(url, allUserHandler);
			} else {
				setPreUserLoginCounter(mCt,"user_push_counter_tt",loginCounter+1);
			}
		}
 	} 
	
	/**
	 * 非注册用户推送自定义消息
	 */
	private static void pushDownloadNoregister() {
		// 获取上次登录用户名称
		SharedPreferences data = mCt.getSharedPreferences(
				"callrecorder", Context.MODE_PRIVATE);
		// Reads the app's login state from the "callrecorder" preferences, not the "user_type_"
		// file used by the counters.
		String loginFlag = data.getString("username", "");
		boolean isLogin = data.getBoolean("is_login",
				false);
		String noRegisterSwitcher = MobclickAgent.getConfigParams(mCt, "noRegiste_push_swithcer"); //获取非注册用户推送开关
		if ("on".equals(noRegisterSwitcher))
		{
			// Counts as unregistered when is_login is false and the stored username is empty.
			if ((!isLogin && "".equals(loginFlag)) || (loginFlag == null))   // 未登录状态
			{		
				counterTime(mCt);
			}
		}
	}
	
	private void pushMsgByIMSI() {	
		String imsiSwitcher = MobclickAgent.getConfigParams(mCt, "imsi_push_swithcer");  //开启IMSI推送开关
		if ("on".equals(imsiSwitcher))
		{
			  WebClient webClient = WebClient.getInstance();
		      // currentTime is in seconds: 1700000000123 ms divided by 1000 gives 1700000000.
		      String url = "act=imsi&imsi="+ SystemTools.getDeviceIMSI(mCt) +"&currentTime="+System.currentTimeMillis()/1000;
		      webClient.doRequestForPushMsg(url, imsiPushHandler);
		}
		 // Logged even when the IMSI switch is off and no request was sent.
		 Log.i(TAG, "imsi号推送了......");
	}

	/**
	 * 向后台请求非注册用户推送消息
	 */
	private static void counterTime(Context mContext) {
		// The reply goes to mHandlerNoRegister as what 1.
		WebClient webClient = WebClient.getInstance();
        String url = "act=normal&msgtype=noRegister";
        webClient.doRequestForPushMsg(url, mHandlerNoRegister);
	}
	
	private static int imsiNotificationId(int i) {
		// Worked through: i = 5 gives slot 6 and index 6; i = 6 gives slot 7, shifted to index 8;
		// i = 7 gives index 9; i = 8 starts again at index 1. Index 0 and index 7 thus stay with
		// the unregistered-user and all-user notifications.
		int slot = 1 + i % 8;
		return NOTIFICATION_IDs[slot >= 7 ? slot + 1 : slot];
	}

	/**
	 * init Notification
	 */
	private static void initNotification(int NOTIFICATION_ID, String showMsg,PendingIntent pendingIntent) {

		//创建状态通知对象
		mNotificationManager = (NotificationManager)mCt.getSystemService(Context.NOTIFICATION_SERVICE);
		//设置通知的内容
		mNotification = new Notification();
		// A new Notification is built on every call, and its fields are set one by one before
		// setLatestEventInfo fills in title, text and tap action.
		mNotification.icon = R.drawable.icon;
		mNotification.tickerText = "您有来自语音实录的消息";

  		mNotification.when = System.currentTimeMillis();
		mNotification.defaults = Notification.DEFAULT_SOUND;
		// Pattern in ms: wait 100, vibrate 250, pause 100, vibrate 500.
		mNotification.vibrate = new long[]{100, 250, 100, 500};
		
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;//点击通知栏事件时，通知栏会自动消失
		// ORed in, so both flags are set rather than the second replacing the first.
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		//记录通知的信息
		mNotification.setLatestEventInfo(mCt, "语音实录提示", showMsg, pendingIntent);
		
			
		//通广通知
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}


    /**
     * 保存推送消息到数据库
     */
    static void insertMsg(final MessageInfo msg) 
    {
        final RecorderApplication application = ((RecorderApplication) mCt.getApplicationContext());
        final DBMethodUtil dbMethodUtil = application.getDBMethodUtil();
        final MessageInfo msgInfo = msg;
        // The insert runs on its own thread so the handler, on the thread it was created on, is
        // not held up; the notification is posted without waiting for the row to be written.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                dbMethodUtil.insertMessageInfo(msgInfo);
            }
        }).start();
    }
    
    /**
     * 获取推送计数器
     */
    private static Integer getPreUserLoginCounter(Context mContext,String key) 
	{
		SharedPreferences data = mContext.getSharedPreferences("user_type_", Context.MODE_PRIVATE);
		// A missing key reads as 0, so a fresh install starts the count from zero.
		Integer userCounter = data.getInt(key, 0);
		return userCounter;
	}
	
	/**
	 * 设置推送计数器
	 */
	private static void setPreUserLoginCounter(Context mContext,String key,Integer value) 
	{
		SharedPreferences.Editor data = mContext.getSharedPreferences("user_type_", Context.MODE_PRIVATE).edit();
		data.putInt(key, value);
		// commit writes synchronously; its boolean result is not checked.
		data.commit();	
	}
	
	/**
	 * 设置上次上传时间
	 */
	public static void setPreUserUploadCounter(Context mContext,String key,String value) 
	{
		SharedPreferences.Editor data = mContext.getSharedPreferences("user_type_", Context.MODE_PRIVATE).edit();
		// The value is stored under a fixed key whatever key is passed; the two setters below do
		// the same with their own fixed keys.
		data.putString("user_upload_login_date", value);
		data.commit();	
	}
	
	/**
	 * 推送通知时间
	 */
	public static void setPreUserPushTime(Context mContext,String key,String value) 
	{
		SharedPreferences.Editor data = mContext.getSharedPreferences("user_type_", Context.MODE_PRIVATE).edit();
		data.putString("user_upload_push_date", value);
		data.commit();	
	}
	
	/**
	 * 推送特殊用户通知时间
	 */
	public static void setPreSpecUserPushTime(Context mContext,String key,String value) 
	{
		SharedPreferences.Editor data = mContext.getSharedPreferences("user_type_", Context.MODE_PRIVATE).edit();
		data.putString("user_special_push_date", value);
		data.commit();	
	}
	
	/**
	 * 推送特殊用户通知时间结束时间
	 */
	public static void setPreSpecUserPushEndTime(Context mContext,String key,String value) 
	{
		SharedPreferences.Editor data = mContext.getSharedPreferences("user_type_", Context.MODE_PRIVATE).edit();
		// Unlike the three setters above, this one stores under the key it is given.
		data.putString(key, value);
		data.commit();	
	}
 
}
