/*
 * Keeps process-wide application state: onCreate builds the database utility, stores the
 * application context in a static field and runs a components restore. Credentials and session
 * values are rebuilt from the shared preferences file on each getHttpArg or getHttpResult call,
 * not cached. The login flag and the activity list are static and held in memory only, so they
 * reset when the process restarts.
 */
package com.garrezo.callrecorder.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.garrezo.callrecorder.db.DBHelper;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.net.HttpArg;
import com.garrezo.callrecorder.net.HttpResult;
import com.garrezo.callrecorder.service.PhoneStatReceiver;
import com.garrezo.callrecorder.umeng.ExchangeDataService;
import com.garrezo.callrecorder.util.ComponentsRestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Application单例
 */
public class RecorderApplication extends Application{
	public static final String TAG = "RecorderApplication";
	/**
	 * Holds -1 until setNetType is called; nothing here checks the value.
	 */
	private int netType = -1;

	public int getNetType() {
		return netType;
	}

	/**
	 * 应用程序Context
	 */
	private static Context context ;
	
	/**
	 * 获取应用程序Context
	 * @return
	 */
	public static Context getContext(){
		// Null until onCreate has run.
		return context;
	}
	
	public void setNetType(int mNetType) {
		this.netType = mNetType;
	}
	/**
	 * 中间件,通联服务器,对应的数据库
	 */
	private DBMethodUtil mDBMethodUtil;
	
	private static boolean isLogined = false;

	
	public static List<Activity> mActivities;
	
	/** ----------------------------- 预加载-------------------------------------*/
	//友盟预加载任务
	public static ExchangeDataService preloadDataService;
	@Override
	public void onCreate() {
		super.onCreate();
		// Builds the database utility eagerly, so every later getDBMethodUtil call returns this
		// same instance instead of creating it on first use.
		getDBMethodUtil();
		context = getApplicationContext();
		ComponentsRestore restore = new ComponentsRestore(this);
		restore.tryResotre();
	}
	

	
    void registerReceiverAgainst360() {
    	//监听系统电话拨打状态广播，交给PhoneStatReceiver处理
		IntentFilter itf = new IntentFilter();
		itf.addAction("android.intent.action.NEW_OUTGOING_CALL");
		itf.addAction("android.intent.action.PHONE_STATE");
		itf.addAction("android.intent.action.recorder_faild_m");
		BroadcastReceiver br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A new PhoneStatReceiver is built for every broadcast, so no state carries over
				// between calls on that object. This receiver is never unregistered here, so it
				// stays registered for the life of the application.
				PhoneStatReceiver psr = new PhoneStatReceiver();
				psr.onReceive(context, intent);
			}
		};
		registerReceiver(br, itf);
	}

	/**
	 * 添加进入的activity
	 * @param activity  
	 * 
	 */
	public static List<Activity> add(Activity activity) {
	    // The list is created on the first add. The returned value is the live shared list, and
	    // nothing in this class removes entries from it.
	    if (mActivities == null) {
	        mActivities = new ArrayList<Activity>();
	    }
	    mActivities.add(activity);
	    return mActivities;
	}
	
	public DBMethodUtil getDBMethodUtil() {
		if (mDBMethodUtil == null) {
			mDBMethodUtil = new DBMethodUtil(new DBHelper(this, 3), this);
		}
		return mDBMethodUtil;
	}
	
	public HttpArg getHttpArg() {
		// Values are read fresh on each call, and missing keys yield empty strings.
		SharedPreferences sp = getSharedPreferences(Constants.SHARE_FILENAME, Context.MODE_PRIVATE);
		HttpArg httpArg = new HttpArg();
		httpArg.setMobile(sp.getString(Constants.USER_NAME, ""));
		httpArg.setPswd(sp.getString(Constants.USER_PASSWORD, ""));
		return httpArg;
	}
	
	public HttpResult getHttpResult() {
		SharedPreferences sp = getSharedPreferences(Constants.SHARE_FILENAME, Context.MODE_PRIVATE);
		HttpResult httpResult = new HttpResult();
		httpResult.setSessionId(sp.getString(Constants.HTTP_SECCESSID, ""));
		httpResult.setEnKey(sp.getString(Constants.HTTP_ENKEY, ""));
		httpResult.setPwdmd5(sp.getString(Constants.HTTP_PWDMD5, ""));
		httpResult.setUid(sp.getString(Constants.HTTP_UID, ""));
		httpResult.setTimeStamp(sp.getString(Constants.HTTP_TIME_STAMP, ""));
		// The only numeric field, read with getLong and a default of 0.
		httpResult.setTimeDiff(sp.getLong(Constants.HTTP_TIMEDIFF, 0L));
		httpResult.setIP(sp.getString(Constants.HTTP_IP, ""));
		return httpResult;
	}
	
	public static void setLoginFlag(boolean login) {
		isLogined = login;
	}
	
	public static boolean isLogined() {
		return isLogined;
	}
}
