/*
 * Shows a popup for the number on an incoming or outgoing call and lets the user file that number
 * under one of three recording lists, or turn the popup off. The launching intent supplies the
 * number and whether the call was incoming. The radio group stores the checked option's tag in
 * moveToNum. The contact_cancel button reads moveToNum to pick the record type. It then runs the
 * insert on a new thread through InsertContacts and finishes the activity at once.
 */
package com.garrezo.callrecorder.contacts.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class InsertStrangerNumToContactsActivity extends BaseActivity {
	private Context mContext;
	/**
	 * Holds the tag of the checked radio button. The starting "0" matches none of the three
	 * options, so pressing the button before choosing inserts nothing and only closes the popup.
	 */
	private String moveToNum = "0";
	private String phoneNum ;
	
	/**
	 * The tag values the radio buttons must carry. moveToNum is compared with them by string
	 * equality to choose the record type.
	 */
	private static String AUTO_UP = "1";
	private static String AUTO_LOCAL = "2";
	private static String AUTO_NO = "3";
	
	private boolean inCallType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.insert_contact_popupwindow);
		// Without extras, phoneNum stays null and inCallType stays false. The title then reads as
		// an outgoing call from null, and every insert branch is skipped.
		if(this.getIntent().getExtras() != null ){
			this.phoneNum = this.getIntent().getExtras().getString("phone");
			this.inCallType = this.getIntent().getExtras().getBoolean("inCallType");
		}
		initView();
		System.out.println("InsertStrangerNumToContactsActivity  onCreate......");
	}
	
	private void initView(){
		TextView mCallTitle = (TextView) this.findViewById(R.id.contacts_popup_tel);
		if(this.inCallType){
			mCallTitle.setText("电话呼入："+this.phoneNum+" , 你可以选择以下操作:");
		}else{
			mCallTitle.setText("电话呼出："+this.phoneNum+" , 你可以选择以下操作:");
		}
		RadioGroup mRadioGroup = (RadioGroup) this.findViewById(R.id.radiogroup_contacts);
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the button's tag, not its id, so each radio button in the layout needs a
				// tag whose text is 1, 2 or 3.
				moveToNum = group.findViewById(checkedId).getTag().toString();
			}
		});
		//赋值按钮事件
		Button btn4 = (Button) this.findViewById(R.id.contact_cancel);
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An incoming number goes in the from slot with CALL_STATS_ONE, and an outgoing
				// number goes in the to slot with CALL_STATS_TWO. For example, tag "2" on an
				// incoming call gives (phone, null, CALL_STATS_ONE, RECORD_TYPE_LOCAL).
				if (phoneNum != null && (moveToNum.equals(AUTO_UP))) {
					if(inCallType){
						new Thread(new InsertContacts(phoneNum,null,mContext,"成功添加到自动存证录",Constants.CALL_STATS_ONE,Constants.RECORD_TYPE_UP)).start();
					}else{
						new Thread(new InsertContacts(null,phoneNum,mContext,"成功添加到自动存证录",Constants.CALL_STATS_TWO,Constants.RECORD_TYPE_UP)).start();
					}
					
				} else if (phoneNum != null && (moveToNum.equals(AUTO_LOCAL))) {
					if(inCallType){
						new Thread(new InsertContacts(phoneNum,null,mContext,"成功添加到自动本地录",Constants.CALL_STATS_ONE,Constants.RECORD_TYPE_LOCAL)).start();
					}else{
						new Thread(new InsertContacts(null,phoneNum,mContext,"成功添加到自动本地录",Constants.CALL_STATS_TWO,Constants.RECORD_TYPE_LOCAL)).start();
					}
				} else if (phoneNum != null && (moveToNum.equals(AUTO_NO))) {
					if(inCallType){
						new Thread(new InsertContacts(phoneNum,null,mContext,"成功添加到自全不录",Constants.CALL_STATS_ONE,Constants.RECORD_TYPE_NO)).start();
					}else{
						new Thread(new InsertContacts(null,phoneNum,mContext,"成功添加到自动全不录",Constants.CALL_STATS_TWO,Constants.RECORD_TYPE_NO)).start();
					}
				} 
				// Finishes straight after starting the thread and does not wait for it, so the
				// insert may still be running after the activity closes.
				finish();
			}
			
		});
		
		Button btn5 = (Button) this.findViewById(R.id.contact_cancel_never);
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores false under contacts_is_show_f in the contacts_flag preferences, a
				// different file from the one SharedPreferencesUtil uses. commit writes
				// synchronously before the popup finishes.
				SharedPreferences mSharedPreferences = getSharedPreferences("contacts_flag", 0);
				SharedPreferences.Editor data = mSharedPreferences.edit();
				data.putBoolean("contacts_is_show_f", false);
				data.commit();
				finish();
			}
		});
		
	}
	//增加线程添加联系人
	class InsertContacts implements Runnable{

		private Context mcContext;
		private String fromPhone;
		private String toPhone;
		private String insertToStr;
		private Integer callType;
		private Integer contactType;
		public InsertContacts(String fromPhone,String toPhone,Context mcContext,String insertToStr,Integer callType,Integer contactType){
			this.fromPhone = fromPhone;
			this.toPhone = toPhone;
			this.mcContext = mcContext;
			this.insertToStr = insertToStr;
			this.callType = callType;
			this.contactType = contactType;
			ContactsDataFactory mContactsDataFactory = new ContactsDataFactory(mcContext);
		}
		@Override
		public void run() {
			// Runs the insert on the worker thread. It passes contactType before callType, the
			// reverse of the constructor's argument order.
			ContactsDataFactory.insertOneToSqlite(mcContext, fromPhone, toPhone, contactType, callType);
		}
	}
}
