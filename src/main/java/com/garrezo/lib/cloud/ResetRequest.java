package com.garrezo.lib.cloud;

/**
 * A request to set a new password for the account of a phone number.
 */
public class ResetRequest {

	private String phone;
	private String password;
	private String imei;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
