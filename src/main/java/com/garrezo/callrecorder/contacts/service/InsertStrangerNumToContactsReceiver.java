/*
 * Watches outgoing-call and phone-state broadcasts so that, after a call ends, it can offer to add
 * a number that is not in the contacts. When a call starts, by the outgoing broadcast or by
 * ringing, it records the direction and number in static fields and starts a
 * CheckPhoneFromContactsThread to save whether the number matched a contact. Going off-hook arms a
 * 10-second timer. When the phone goes idle, it reads the saved flag and may start
 * InsertStrangerNumToContactsActivity. Static fields carry state between separate onReceive calls,
 * while isShowPup is reloaded on every call.
 */
package com.garrezo.callrecorder.contacts.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.contacts.ui.InsertStrangerNumToContactsActivity;
import com.garrezo.callrecorder.contacts.util.SharedPreferencesUtil;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemDialog;

import java.util.Timer;
import java.util.TimerTask;

public class InsertStrangerNumToContactsReceiver extends BroadcastReceiver {

	public static String INSERT_CONTACTS_SUCCESS = " insert_number_to_contacts_success";

	public static String INSERT_CONTACTS_FALG = " insert_number_to_contacts";

	public static String INSERT_CONTACTS_RET = " android.intent.action.INSERT_CONTACTS_RET";

	public static String INSERT_CONTACTS_RET_FLAG = "INSERT_CONTACTS_RET_FLAG";

	public static String INSERT_STR_RET_FLAG = "INSERT_STR_RET_FLAG";

	private WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(
			LayoutParams.TYPE_SYSTEM_ALERT);

	/**
	 * Set to true by the ringing state and to false by the outgoing-call broadcast. The idle
	 * branch uses it to pick which number and direction to send.
	 */
	private static boolean incomingFlag = false;

	private static String incoming_number = null;
	
	private static String outPhoneNumber = null;

	private static String moveToNum;

	public static View popContactsView = null;

	private Context mContext;

	/**
	 * Set to true by the timer 10000 ms after off-hook and reset to false when the prompt activity
	 * is started. The idle branch launches the prompt only while it is true.
	 */
	private static boolean isCallIng = false;
	
	/**
	 * Reloaded from the "contacts_is_show_f" preference on each onReceive, defaulting to true, so
	 * the prompt shows unless that preference was saved as false.
	 */
	private boolean isShowPup;

	/**
	 * Copied at idle from the flag that CheckPhoneFromContactsThread saved; true means the number
	 * matched a contact name.
	 */
	public boolean phoneInContacts;

	private float mTouchStartX;

	private float mTouchStartY;

	private float x;

	private float y;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		// mContext has to be assigned first because getPreferesFile reads it, and isShowPup has to
		// be loaded before the idle branch tests it.
		getPreferesFile();
		WindowManager mwm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			incomingFlag = false;
			outPhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			// The dialed number is passed as toPhone with fromPhone null, so the check thread
			// looks up the dialed number.
			new Thread(new CheckPhoneFromContactsThread(null, outPhoneNumber,
					Constants.CALL_STATS_TWO, context)).start();
		} else {

			// 得到电话管理器：
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Service.TELEPHONY_SERVICE);

			// Any other broadcast is treated as a phone-state change, and the current state is
			// read from TelephonyManager rather than from the intent.
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				incomingFlag = true;
				// "incoming_number" is the value of TelephonyManager.EXTRA_INCOMING_NUMBER, the
				// extra that carries the caller's number on phone-state broadcasts.
				incoming_number = intent.getStringExtra("incoming_number");
				new Thread(new CheckPhoneFromContactsThread(incoming_number,
						null, Constants.CALL_STATS_ONE, context)).start();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// A new Timer is created on each off-hook. Its task runs once, 10000 ms later, on
				// the timer's own thread.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						isCallIng = true;
					}
				}, 10000);
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// Whatever value was last saved is read here; it is written asynchronously by the
				// check thread started when the call began.
				phoneInContacts = SharedPreferencesUtil.getValueState(context,SharedPreferencesUtil.CONTACTS_KEY_ADD_FERENCE);
				if (incomingFlag) {
					// 来电
					if(!phoneInContacts){
					Intent bintent = new Intent(context,
							InsertStrangerNumToContactsActivity.class);
					bintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bintent.putExtra("phone", incoming_number);
					bintent.putExtra("inCallType", incomingFlag);
					try {
						// Clearing isCallIng before starting the activity allows one launch per
						// armed timer. Any exception from startActivity is caught and ignored.
						if(isShowPup && isCallIng){
							isCallIng = false;
							context.startActivity(bintent);
						}
					} catch (Exception e) {
					}
				}
				}
				// incomingFlag does not change between these two tests, so exactly one of the
				// incoming or outgoing blocks runs.
				if (!incomingFlag) {
					//去电
					if(!phoneInContacts){
					Intent bintent = new Intent(context,
							InsertStrangerNumToContactsActivity.class);
					bintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bintent.putExtra("phone", outPhoneNumber);
					bintent.putExtra("inCallType", incomingFlag);
					try {
						if(isShowPup && isCallIng){
							isCallIng = false;
							context.startActivity(bintent);
						}
					} catch (Exception e) {
					}
				}
				}
				break;
			}
		}
	}

	/**
	 * Inflates the popup layout into the static popContactsView and titles it by call direction.
	 * The radio group stores the selected button's tag in moveToNum, and both buttons show a toast
	 * and then remove the popup.
	 */
	private View getPopwindow(final Context c, String phoneNum,
			boolean inCallType, WindowManager wm) {
		popContactsView = LayoutInflater.from(c).inflate(
				R.layout.insert_contact_popupwindow, null);

		TextView mCallTitle = (TextView) popContactsView
				.findViewById(R.id.contacts_popup_tel);
		if (inCallType) {
			mCallTitle.setText("电话呼入：" + phoneNum
					+ " , 你可以选择以下操作:");
		} else {
			mCallTitle.setText("电话呼出：" + phoneNum
					+ " , 你可以选择以下操作:");
		}
		RadioGroup mRadioGroup = (RadioGroup) popContactsView
				.findViewById(R.id.radiogroup_contacts);
		mRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Each radio button in the group needs a non-null tag, otherwise toString
						// throws when that button is checked.
						moveToNum = group.findViewById(checkedId)
								.getTag().toString();
					}
				});
		Button btn4 = (Button) popContactsView
				.findViewById(R.id.contact_cancel);
		btn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemDialog.showSystemToast(c, "确定取消操作");
				closePopView(c);
			}
		});
		Button btn5 = (Button) popContactsView
				.findViewById(R.id.contact_cancel_never);
		btn5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemDialog.showSystemToast(c, "不再提示");
				closePopView(c);
			}
		});
		return popContactsView;
	}

	/**
	 * Static so the popup's buttons and other code can close it. Setting the field to null after
	 * removal makes a second call a no-op.
	 */
	public static void closePopView(Context c) {
		if (popContactsView != null) {
			WindowManager wm = (WindowManager) c
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(popContactsView);
			popContactsView = null;
		}
	}

	/**
	 * Expects popContactsView to be inflated already. The type set here replaces the
	 * TYPE_SYSTEM_ALERT given in the field initializer. FLAG_NOT_FOCUSABLE keeps key focus away
	 * from the popup, and FLAG_NOT_TOUCH_MODAL passes touches outside it to the windows behind.
	 */
	private void creatPopView(Context c, WindowManager wm) {
		wmlp.type = LayoutParams.TYPE_PHONE;
		wmlp.format = PixelFormat.RGBA_8888;
		wmlp.width = LayoutParams.WRAP_CONTENT;
		wmlp.height = LayoutParams.WRAP_CONTENT;
		wmlp.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wm.addView(popContactsView, wmlp);
	}

	/**
	 * 从用户偏好设置文件"contacts_flag"中读取是否显示添加联系人提示
	 */
	private void getPreferesFile() {
        SharedPreferences sp = mContext.getSharedPreferences("contacts_flag", 0);
        isShowPup = sp.getBoolean("contacts_is_show_f", true);
	}

	/**
	 * Carries one call's data to a worker thread, whose run writes a single record through
	 * ContactsDataFactory.insertOneToSqlite.
	 */
	class InsertContacts implements Runnable {
		private String fromPhone;

		private String toPhone;

		private Context mcContext;

		private String insertToStr;

		private Integer callType;
		
		private Integer contactType;

		public InsertContacts(String fromPhone, String toPhone,
				Context mcContext, String insertToStr, Integer callType , Integer contactType) {
			this.fromPhone = fromPhone;
			this.toPhone = toPhone;
			this.mcContext = mcContext;
			this.insertToStr = insertToStr;
			this.callType = callType;
			this.contactType = contactType;
			new ContactsDataFactory(mcContext);
		}

		@Override
		public void run() {
			ContactsDataFactory
					.insertOneToSqlite(mcContext, fromPhone, toPhone,contactType, callType);
		}
	}
}
