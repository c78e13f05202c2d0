package com.garrezo.callrecorder.net;

/**
 * 登录参数: 账号和密码
 */
public class HttpArg {
	private String mobile;
	private String pswd;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPswd() {
		return pswd;
	}

	public void setPswd(String pswd) {
		this.pswd = pswd;
	}
}
