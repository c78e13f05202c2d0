package com.garrezo.lib.account;

/**
 * The credentials and device details that a login sends to the account server.
 */
public class UserAccount {

	private String username;
	private String password;
	private String imsi;
	private String channel;
	private String deviceModel;
	private String deviceId;
	private String osVersion;
	private String appVersion;
	/** Why the login is made: "manual" or "relogin". */
	private String action;
	/** Logs in with quick payment of an expired service. */
	private boolean quickpay;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isQuickpay() {
		return quickpay;
	}

	public void setQuickpay(boolean quickpay) {
		this.quickpay = quickpay;
	}
}
