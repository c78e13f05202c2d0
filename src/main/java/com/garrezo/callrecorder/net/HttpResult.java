package com.garrezo.callrecorder.net;

/**
 * 认证/登录的结果, 保存在配置文件callrecorder中(见HttpClient.writeHttpInfo)
 */
public class HttpResult {
	/** 服务器返回的result, 如 "success", "not_bind", "bind_err" */
	private String result = "";
	private String sessionId = "";
	private String enKey = "";
	private String pwdmd5 = "";
	private String uid = "";
	private String timeStamp = "";
	/** 服务器时间与本机时间的差(秒) */
	private long timeDiff;
	private String IP = "";
	/** 服务器推荐的录音方式 */
	private String recorderModel = "";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getEnKey() {
		return enKey;
	}

	public void setEnKey(String enKey) {
		this.enKey = enKey;
	}

	public String getPwdmd5() {
		return pwdmd5;
	}

	public void setPwdmd5(String pwdmd5) {
		this.pwdmd5 = pwdmd5;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public long getTimeDiff() {
		return timeDiff;
	}

	public void setTimeDiff(long timeDiff) {
		this.timeDiff = timeDiff;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getRecorderModel() {
		return recorderModel;
	}

	public void setRecorderModel(String recorderModel) {
		this.recorderModel = recorderModel;
	}
}
