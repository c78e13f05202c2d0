/*
 * Base type for push-message handlers: each handler carries a key, and the dispatcher calls handle
 * only for messages that contain that key.
 */
package com.meldero.callrecorder.jpush;

import android.content.Context;

import org.json.JSONObject;

public abstract class ABSMessageHandler
{
	
	public final String label = "MessageHandler";
	
	public static boolean enabled = false;
	private Context context;
	private String key;

	public ABSMessageHandler(Context context, String key)
	{
		this.context = context;
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}
	
	public abstract void handle(JSONObject msg);
	
}
