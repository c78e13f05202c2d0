package com.garrezo.callrecorder.vo;

/**
 * 消息中心的一条消息(msg_info表的一行)
 */
public class MessageInfo {
	private long msgId;
	/** 消息内容 */
	private String context;
	/** 操作类型 "0"~"5", 见PushMsgActivity.OPERATOR_* */
	private String operator;
	private String url;
	private int isread;
	private long time;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
