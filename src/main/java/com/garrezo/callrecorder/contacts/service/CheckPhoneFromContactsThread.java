/*
 * Runs on a worker thread to look up one call's number through ContactsDataFactory and save, under
 * CONTACTS_KEY_ADD_FERENCE, whether a contact name was found. The constructor creates a
 * ContactsDataFactory with the context and discards the instance before run calls the static
 * query.
 */
package com.garrezo.callrecorder.contacts.service;

import android.content.Context;

import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.contacts.util.SharedPreferencesUtil;

public class CheckPhoneFromContactsThread implements Runnable{
	
	private String fromPhone;
	
	private String toPhone;
	
	private Integer callType;
	
	private Context mContext;

	public CheckPhoneFromContactsThread(String fromPhone , String toPhone , Integer callType , Context mContext){
		this.fromPhone = fromPhone;
		this.toPhone = toPhone;
		this.callType = callType;
		this.mContext = mContext;
		new ContactsDataFactory(mContext);
	}
	
	@Override
	public void run() {
		//首先检测在不在联系人中存在
		String insertFlag = "";
		// fromPhone takes priority, and toPhone is looked up only when fromPhone is null, so
		// callers pass null for the side they don't use.
		if(fromPhone != null){
			insertFlag = ContactsDataFactory.queryOneContactsByPhone(fromPhone).getContactName();
		}else{
			insertFlag = ContactsDataFactory.queryOneContactsByPhone(toPhone).getContactName();
		}
		
		// A null or empty name saves false and any other name saves true. The receiver reads this
		// flag when the call goes idle.
		if(insertFlag == null || "".equals(insertFlag)){
			SharedPreferencesUtil.saveValueState(mContext, false, SharedPreferencesUtil.CONTACTS_KEY_ADD_FERENCE);
		}else{
			SharedPreferencesUtil.saveValueState(mContext, true, SharedPreferencesUtil.CONTACTS_KEY_ADD_FERENCE);
		}
	
	}
}
