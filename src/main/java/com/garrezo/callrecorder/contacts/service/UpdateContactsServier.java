/*
 * Background service that, once started with CONTACTS_UPDATE_NOTIFY, watches the system contacts
 * provider and a shake listener. A contacts change starts a refresh through
 * ContactsDataFactory.flushContactsData only while the CONTACTS_KEY_FERENCE preference is false.
 * The refresh thread sets that preference to true first, so later changes are ignored until it is
 * set back to false. A shake shows a toast, starts a duplicate-removal thread and vibrates for 300
 * ms, and onDestroy releases both watchers.
 */
package com.garrezo.callrecorder.contacts.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.contacts.business.ContactsDataFactory;
import com.garrezo.callrecorder.contacts.util.SharedPreferencesUtil;

public class UpdateContactsServier extends Service {

	private ShakeListener shakeListener;

	private PersonObserver personObserver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only this action registers anything; the first such start adds the observer and each
		// stops and replaces the shake listener.
		if (intent != null && intent.getAction() != null) {
			if (Constants.CONTACTS_UPDATE_NOTIFY.equals(intent.getAction())) {
				if (personObserver == null) {
					personObserver = new PersonObserver(new Handler(), this);
					// Passing true for notifyForDescendants makes changes to any URI under
					// Contacts.CONTENT_URI reach onChange.
					getContentResolver().registerContentObserver(
							ContactsContract.Contacts.CONTENT_URI, true,
							personObserver);
				}
				shakePhone();
				System.out.println("UpdateContactsServier.java  服务已经启动..........................");
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (shakeListener != null) {
			// Stops the shake listener.
			shakeListener.stop();
		}
		if (personObserver != null) {
			getContentResolver().unregisterContentObserver(personObserver);
			personObserver = null;
		}
		super.onDestroy();
	}

	private void shakePhone() {
		// Stopping the old listener before replacing it keeps repeated start commands from leaving
		// several listeners active.
		if (shakeListener != null) {
			shakeListener.stop();
		}
		shakeListener = new ShakeListener(this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				onVibrator();
			}
		});
	}

	private void onVibrator() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Falls back to the application context if the service context returns no vibrator.
		if (vibrator == null) {
			vibrator = (Vibrator) getApplicationContext().getSystemService(
					Context.VIBRATOR_SERVICE);
		}
		Toast.makeText(this, "联系人已去重", Toast.LENGTH_SHORT).show();
		new Thread(new delRepeatContactsThread()).start();
		vibrator.vibrate(300);
	}

	class PersonObserver extends ContentObserver {
		
		/**
		 * The initial true is never read, because onChange overwrites it from preferences before
		 * testing it.
		 */
		private boolean isUpdate = true;
		
		private Context context;

		public PersonObserver(Handler handler , Context ct) {
			super(handler);
			this.context = ct;
		}

		@Override
		public void onChange(boolean selfChange) {
			isUpdate = SharedPreferencesUtil
			.getValueState(context,SharedPreferencesUtil.CONTACTS_KEY_FERENCE);
			if (!isUpdate){
				new Thread(new UpdateContactsThread()).start();
				System.out.println("联系人发生了改变..........................");
			}
		}
	}

	class UpdateContactsThread implements Runnable {
		@Override
		public void run() {
			// The flag is saved before the flush starts, so change notifications that arrive
			// during the flush do not start another refresh thread.
			SharedPreferencesUtil
					.saveValueState(UpdateContactsServier.this,true, SharedPreferencesUtil.CONTACTS_KEY_FERENCE);
			ContactsDataFactory.flushContactsData(UpdateContactsServier.this);
		}
	}

	class delRepeatContactsThread implements Runnable {
		@Override
		public void run() {
			//初始化联系人工厂
			new ContactsDataFactory(UpdateContactsServier.this);
			ContactsDataFactory.removeRepeatContacts();
		}
	}

	class ShakePhoneThread implements Runnable {
		@Override
		public void run() {
		}
	}
}
