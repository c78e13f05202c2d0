/*
 * Singleton register that fans each JSON message out to every registered handler whose key appears
 * as a top-level field of the message.
 */
package com.meldero.callrecorder.jpush;

import org.json.JSONObject;

public class JPushMessageReceiver extends BaseMessageHandlerRegister
{
	private static JPushMessageReceiver instance;

	public static JPushMessageReceiver getInstance()
	{
		if(instance == null){
			instance = new JPushMessageReceiver();
		}
		return instance;
	}

	public interface OnMessageReceivedListener
	{
		boolean shouldHandle();
	}

	private OnMessageReceivedListener listener;

	private JPushMessageReceiver()
	{

	}

	public void setListener(OnMessageReceivedListener listener)
	{
		this.listener = listener;
	}
	
	public void dispatchMessage(JSONObject msg)
	{
		// With no listener every message is handled; a listener can block the whole dispatch by
		// returning false from shouldHandle.
		if(listener == null || listener.shouldHandle()){
			int count = getHandlerCount();
			ABSMessageHandler handler;
			for(int i= 0; i<count;i++){
				handler = getHandler(i);
				if (msg.has(handler.getKey())) {
					handler.handle(msg);
				}
			}
			
		}
		
	}
	
}
