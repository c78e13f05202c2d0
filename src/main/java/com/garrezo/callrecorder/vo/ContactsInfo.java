package com.garrezo.callrecorder.vo;

import android.graphics.Bitmap;

/**
 * 联系人信息(call_contacts表的一行, 加上通讯录中的名字和头像)
 */
public class ContactsInfo {
	/** call_contacts表的_id */
	private Integer c_id;
	/** 通讯录中的联系人id */
	private Long contactId;
	private String contactName;
	private String contactPhone;
	private Bitmap contactIcon;
	/** 录音方式, Constants.RECORD_SELECT_* */
	private Integer contactType;

	public Integer getC_id() {
		return c_id;
	}

	public void setC_id(Integer c_id) {
		this.c_id = c_id;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public Bitmap getContactIcon() {
		return contactIcon;
	}

	public void setContactIcon(Bitmap contactIcon) {
		this.contactIcon = contactIcon;
	}

	public Integer getContactType() {
		return contactType;
	}

	public void setContactType(Integer contactType) {
		this.contactType = contactType;
	}
}
