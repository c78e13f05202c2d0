package com.garrezo.newrecorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.meldero.callrecorder.AppSettings;
import com.meldero.callrecorder.account.session.SessionManager;
import com.meldero.callrecorder.data.DbBackupHelper;
import com.garrezo.newrecorder.cloud.UploadManager;
import com.garrezo.newrecorder.cloud.UploadRecord;

import java.util.Iterator;
import java.util.List;

public class FileUploadConService extends Service {
	/**
	 * These are static so every service instance shares them and at most one live thread of each
	 * kind is kept.
	 */
	private static UploadThread uploadThread = null;
	private static ChangeUploadThread changeThread = null;
	
	Context context;
	int uploadCount = 0;

	static void syncRecords() {
		new DbBackupHelper().syncRecords();
	}

	// Walks the pending records once a second; a record is only taken while fewer than five uploads are counted
	static void uploadPendingFiles(FileUploadConService service) {
		List list = new DbBackupHelper().getUploadRecords();
		if (list != null && !list.isEmpty()) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				SystemClock.sleep(1000L);
				if (service.uploadCount < 5) {
					service.uploadCount++;
					UploadRecord record = (UploadRecord) iterator.next();
					if (record.getUploadType() == 0) {
						UploadManager.getInstance(service.context).upload(record.getId(), new UploadCallback(service));
						continue;
					}
					if (record.getUploadType() == 1) {
						UploadManager.getInstance(service.context).update(Boolean.valueOf(false), record.getId(), new UpdateCallback(service));
					}
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		context = this;
		if(intent != null && intent.getAction() != null)
		{
			if (intent.getAction().equals("com.garrezo.newrecorder.service.START_UPLOAD")) 
			{
				// Each start request resets the counter, so a new round may take up to five more
				// records.
				uploadCount = 0;
				if (SessionManager.getInstance(context).getSession() != null) {
					// An upload request is ignored when there is no session or when a thread is
					// already running.
					if (uploadThread == null || uploadThread.isAlive() == false) {
						uploadThread = null;
						uploadThread = new UploadThread(this);
						uploadThread.start();
					}
				}
			} else if (intent.getAction().equals("com.garrezo.newrecorder.service.CHANGE_UPLOAD")) {
				if (changeThread == null || changeThread.isAlive() == false) {
					changeThread = null;
					changeThread = new ChangeUploadThread(this);
					changeThread.start();
				}
			} else if (intent.getAction().equals("com.garrezo.newrecorder.service.LOGIN_UPLOAD")) {					
				// A login upload runs only when a phone number is stored. It does not depend on a
				// session.
				AppSettings settings = new AppSettings(context);
				if (settings.getPhoneNumber() != null) {
					if (uploadThread == null || uploadThread.isAlive() == false) {
						uploadThread = null;
						uploadThread = new UploadThread(this);
						uploadThread.start();
					}
				}
			}
		}
		
		// Returns the default start mode for whatever intent was received, including null.
		return super.onStartCommand(intent, flags, startId);
	}
}
