/*
 * Holds one call-log entry: number, contact name, call count, time and state. It implements
 * NameHolder through getNumber and setName, so a name can be filled in after the entry is built.
 */
package com.meldero.callrecorder.module;

import com.meldero.callrecorder.tools.CGContactsHelper.NameHolder;
import com.meldero.callrecorder.tools.CGUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CGCallSession implements NameHolder{
	
	private String number;
	private String contactName;
	private int callCount;
	private long time;
	private int state;
	
	public CGCallSession(){
		
	}
	

	public CGCallSession(String number, String contactName, int callCount,
			long time, int state) {
		this.number = number;
		this.contactName = contactName;
		this.callCount = callCount;
		this.time = time;
		this.state = state;
	}

	/**
	 * Builds a session from server JSON in which time and count arrive as strings. count goes
	 * through Integer.parseInt, so a non-numeric count throws NumberFormatException rather than
	 * JSONException. The name starts null, and the state is 1 when isinbox is true and 0
	 * otherwise.
	 */
	static public CGCallSession fromJson(JSONObject json, boolean isinbox) throws JSONException{
		String number = json.getString("number");
		long time = CGUtil.parseTimestamp(json.getString("time"));
		int callCount = Integer.parseInt(json.getString("count"));
		int state_call = isinbox ? 1 : 0;
		return new CGCallSession(number, null, callCount, time, state_call);
	}

	@Override
	public String getNumber(){
		return number;
	}

	
	public void setNumber(String number) {
		this.number = number;
	}


	public String getContactName() {
		return contactName;
	}


	@Override
	public void setName(String contactName) {
		this.contactName = contactName;
	}


	public int getCallCount() {
		return callCount;
	}


	public void setCallCount(int callCount) {
		this.callCount = callCount;
	}


	public long getTime() {
		return time;
	}


	public void setTime(long time) {
		this.time = time;
	}


	public int getState() {
		return state;
	}


	public void setState(int state) {
		this.state = state;
	}
	
}
