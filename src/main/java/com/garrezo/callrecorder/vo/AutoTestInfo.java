/*
 * Carries one record of test data (ids, delay, result, flags, a timestamp and five text fields)
 * that Android can pass between components as a Parcel. writeToParcel flattens the twelve fields
 * in a fixed order, and CREATOR rebuilds an instance by reading them back in that same order.
 * Getters and setters only read or replace single fields and hold no other logic.
 */
package com.garrezo.callrecorder.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoTestInfo implements Parcelable {
	
	/**
	 * Rebuilds an object from a Parcel by reading six ints, one long and five strings. The order
	 * must match writeToParcel exactly, because a Parcel has no field names. Changing either side
	 * alone would shift every later value into the wrong field. Every field is overwritten, so the
	 * defaults below never survive unparcelling.
	 */
	public static final Parcelable.Creator<AutoTestInfo> CREATOR = new Creator<AutoTestInfo>() {
		@Override
		public AutoTestInfo createFromParcel(Parcel source) {
			AutoTestInfo info = new AutoTestInfo();
			info.id = source.readInt();
			info.delay = source.readInt();
			info.recorderId = source.readInt();
			info.result = source.readInt();
			info.root = source.readInt();
			info.sendSuccessed = source.readInt();
			info.time = source.readLong();
			info.api = source.readString();
			info.channel = source.readString();
			info.info = source.readString();
			info.to = source.readString();
			info.user = source.readString();
			return info;
		}

		@Override
		public AutoTestInfo[] newArray(int size) {
			return new AutoTestInfo[size];
		}
	};
	
	/**
	 * Returns 0 because no field holds a file descriptor, so no special marshalling flags apply.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here defines the wire layout that createFromParcel depends on; flags is
	 * ignored.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(delay);
		dest.writeInt(recorderId);
		dest.writeInt(result);
		dest.writeInt(root);
		dest.writeInt(sendSuccessed);
		dest.writeLong(time);
		dest.writeString(api);
		dest.writeString(channel);
		dest.writeString(info);
		dest.writeString(to);
		dest.writeString(user);
	}
	
	/**
	 * Ids default to -1 and the other numbers to 0; strings start as "" rather than null.
	 */
	private int id = -1;
	private int delay = 0;
	private int recorderId = -1;
	private int result = 0;
	private int root = 0;
	private int sendSuccessed = 0;
	private long time = 0;
	private String api = "";
	private String channel = "";
	private String info = "";
	private String to = "";
	private String user = "";
	
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	public String getUser() {
		return user;
	}
	
	public void setTo(String to) {
		this.to = to;
	}
	
	public String getTo() {
		return to;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	public String getInfo() {
		return info;
	}
	
	public void setResult(int result) {
		this.result = result;
	}
	
	public int getResult() {
		return result;
	}
	
	public void setRecorderId(int recorderId) {
		this.recorderId = recorderId;
	}
	
	public int getRecorderId() {
		return recorderId;
	}
	
	public void setSendSuccessed(int sendSuccessed) {
		this.sendSuccessed = sendSuccessed;
	}
	
	public int getSendSuccessed() {
		return sendSuccessed;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public long getTime() {
		return time;
	}
	
	public void setRoot(int root) {
		this.root = root;
	}
	
	public int getRoot() {
		return root;
	}
	
	public void setDelay(int delay) {
		this.delay = delay;
	}
	
	public int getDelay() {
		return delay;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public void setApi(String api) {
		this.api = api;
	}
	
	public String getApi() {
		return api;
	}
}
