/*
 * Routes JPush broadcast intents by their action string. Registration, notification received and
 * notification opened are only logged, while custom messages are parsed as JSON and passed to the
 * JPushMessageReceiver singleton, which fans them out to keyed handlers. A single proxy instance
 * is kept for the whole process, and resume and pause forward lifecycle calls to JPushInterface.
 */
package com.meldero.callrecorder.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushInterfaceProxy
{
	private Context context;

	private static JPushInterfaceProxy instance = null;
	
	private JPushInterfaceProxy(Context context){
		this.context = context;
	}
	
	/**
	 * The first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static synchronized JPushInterfaceProxy getInstance(Context context){
		if(instance == null){
			instance = new JPushInterfaceProxy(context);
		}
		return instance;
	}
	
	public static void resume(Context context){
		JPushInterface.onResume(context);
	}
	
	public static void pause(Context context){
		JPushInterface.onPause(context);
	}

	public void dispatch(Intent intent){
		final String registration = "cn.jpush.android.intent.REGISTRATION";
		final String messageReceived = "cn.jpush.android.intent.MESSAGE_RECEIVED";
		final String notificationReceived = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
		final String notificationOpened = "cn.jpush.android.intent.NOTIFICATION_OPENED";
		
		// Actions that match none of the four strings, including a null action, fall through with
		// no effect, since equals is called on the constants.
		final String action = intent.getAction();
	    
	    if (registration.equals(action)) {
	    	logRegistration(intent);
	    }
	    
	    else if (messageReceived.equals(action)) {
	    	handleMessage(intent);
	    }
	    
	    else if (notificationReceived.equals(action)) {
	    	logNotificationReceived(intent); 
	    } 
	    
	    else if (notificationOpened.equals(action)) {
	    	logNotificationOpened(intent); 
	    }

	}
	
	private void logRegistration(Intent intent) {
		String regId = intent.getExtras().getString(JPushInterface.EXTRA_REGISTRATION_ID);
		Log.d("JPushInterfaceProxy", "JPush's  registrationId = " + regId);
	}
	
	private void handleMessage(Intent intent){
		String message = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
		Log.i("JPushInterfaceProxy", String.valueOf(message));
		JSONObject msg;  
		if(message != null){

			//用户自定义消息
			try {
				msg = new JSONObject(message);
				// A payload wrapped as {"msg_content": {...}} is unwrapped so handlers see the
				// inner object; any other object is dispatched as it is.
				if(msg.has("msg_content")){
					JSONObject extra = msg.getJSONObject("msg_content");
					JPushMessageReceiver.getInstance().dispatchMessage(extra);
				}
				else{
					JPushMessageReceiver.getInstance().dispatchMessage(msg);
				}
			
			} catch (JSONException e) {
				// Malformed JSON is only printed, and nothing is dispatched.
				e.printStackTrace();
			}  
		}
	}
	
	private void logNotificationReceived(Intent intent) {
        Log.d("JPushInterfaceProxy", "handleNotificationReceived");
	}
	
	private void logNotificationOpened(Intent intent) {
		Log.d("JPushInterfaceProxy", "handleNotificationOpened");
	}
}
