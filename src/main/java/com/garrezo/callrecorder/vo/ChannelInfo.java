/*
 * Holds details of a device and a channel as one Serializable object: app version, model, phone
 * type, kernel, ROM, root flag, delay, channel name and id, API type, IMSI, a change time and an
 * upload marker. Each field has a plain getter and setter, and toString prints only delay, channel
 * and apiType.
 */
package com.garrezo.callrecorder.vo;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
	
	/**
	 * A fixed id keeps data that was already serialized readable after compatible edits to the
	 * class; without it, Java would derive an id from the class shape.
	 */
	private static final long serialVersionUID = 1681908756473027129L;
	
	private String appver;
	private String model;
	private String teltype;
	/**
	 * root and delay are Integer and not int, so they can be null, and a caller that unboxes them
	 * must handle that case.
	 */
	private Integer root;
	private String kernel;
	private String rom;
	private Integer delay;
	private String channel;
	private long channelId;
	private int apiType;
	private String imsi;
	
	private String channelChangeTime;
	
	/**
	 * Shows only three fields. With delay 300, channel "a" and apiType 2, it returns "delay = 300
	 * channel = a apiType = 2". A null delay or channel is printed as "null".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("delay = " + delay + " " 
				+ "channel = " + channel + " "
				+ "apiType = " + apiType); 
		return sb.toString();
	}
	
	public String getChannelChangeTime() {
		return channelChangeTime;
	}
	public void setChannelChangeTime(String channelChangeTime) {
		this.channelChangeTime = channelChangeTime;
	}
	public String getIsUpload() {
		return isUpload;
	}
	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}
	/**
	 * Declared here among the methods, yet it is an ordinary instance field and is serialized like
	 * the others.
	 */
	private String isUpload;
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getTeltype() {
		return teltype;
	}
	public void setTeltype(String teltype) {
		this.teltype = teltype;
	}
	public String getAppver() {
		return appver;
	}
	public void setAppver(String appver) {
		this.appver = appver;
	}
	public String getRom() {
		return rom;
	}
	public void setRom(String rom) {
		this.rom = rom;
	}
	public Integer getRoot() {
		return root;
	}
	public void setRoot(Integer root) {
		this.root = root;
	}
	public String getKernel() {
		return kernel;
	}
	public void setKernel(String kernel) {
		this.kernel = kernel;
	}
	public Integer getDelay() {
		return delay;
	}
	public void setDelay(Integer delay) {
		this.delay = delay;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public int getApiType() {
		return apiType;
	}
	public void setApiType(int apiType) {
		this.apiType = apiType;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public long getChannelId() {
		return channelId;
	}
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}
	
}
