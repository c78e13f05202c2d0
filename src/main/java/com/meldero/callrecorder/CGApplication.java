/*
 * Application subclass whose onCreate sets up the app in order. AppDelegate comes first because
 * later steps read its preferences and channel loader. Then come push registration with alias and
 * tags, recorder components, recorder listeners, storage folders and the recording channel. The
 * recording monitor is made on first use and added only when its preference is on. The started
 * flag is only stored and read here.
 */
package com.meldero.callrecorder;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.meldero.callrecorder.exception.CGCreatingDirException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.UserAliasAndTagSetter;
import com.garrezo.lib.api.ApiException;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.callrecorder.RecorderConfig;
import com.garrezo.lib.callrecorder.externel.CallDetector;
import com.garrezo.lib.callrecorder.externel.CallRecord;
import com.garrezo.lib.callrecorder.externel.CallSession;
import com.garrezo.lib.callrecorder.externel.ComponentLoader;
import com.garrezo.lib.callrecorder.externel.RecorderManager;
import com.garrezo.lib.callrecorder.externel.RecordingListenerAdapter;
import com.garrezo.lib.store.SolutionStore;

public class CGApplication extends com.garrezo.callrecorder.application.RecorderApplication {
	public final String tag = "CGApplication";
	private CGRecordingMonitor recordingMonitor;
	private boolean started = false;

	/**
	 * A missing SD card or a folder that cannot be made is printed and skipped. Because the catch
	 * ends the method, the folders after a failing one are not attempted.
	 */
	private void createDirs() {
		try {
			CGUtil.ensureSdDir("/\u01a5\u0175\ufffd\ufffd/\u0368\ufffd\ufffd\u00bc\ufffd\ufffd/");
			CGUtil.ensureSdDir("/\u01a5\u0175\ufffd\ufffd/\ufffd\u05b3\ufffd\u00bc\ufffd\ufffd/");
			CGUtil.ensureSdDir("/.IListen/.Backup/");
			CGUtil.ensureSdDir("/\u01a5\u0175\ufffd\ufffd/Log/");
			CGUtil.ensureSdDir("/\u01a5\u0175\ufffd\ufffd/Downloads/");
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
		} catch (CGCreatingDirException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Made on first use and kept for later calls.
	 */
	public CGRecordingMonitor getRecordingMonitor() {
		if (recordingMonitor == null) {
			recordingMonitor = new CGRecordingMonitor(this);
		}
		return recordingMonitor;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * Sets the sample rate of 8000 before listeners are added. One controller object is registered
	 * both as recorder listener and as call-state listener, so it receives both kinds of event.
	 */
	public void initRecorder() {
		RecorderConfig.put("sample_rate", String.valueOf(8000));

		CGSharedPreferenceImpl prefs = AppDelegate.getInstance().getPrefs();

		RecorderManager m = RecorderManager.getInstance( this );
		CGRecorderControllerV2 recorderController = new CGRecorderControllerV2(this);
		m.addRecorderListener( recorderController );
		m.addCallStateListener( recorderController );
		m.addEventListener( new RecorderEventListener(this) );

		if (prefs.isRecordingMonitor())
			m.addListener( getRecordingMonitor() );

	}
	
	public void loadComponents() {
		ComponentLoader componentLoader = new ComponentLoader();
		componentLoader.load(this, "components.txt");
	}
	
	/**
	 * Fetches only when no channel is stored. An ApiException is printed and the app goes on
	 * without a channel.
	 */
	public void initChannel() {
		if (SolutionStore.getChannel( this ) == null) {
			try {
				SolutionConfig record = AppDelegate.getInstance().loadChannel(this);
				if (record != null) {
					SolutionStore.setChannel(this, record);
					Log.d(tag, "mate channel ok");
				}
			} catch (ApiException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isStarted() {
		return started;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppDelegate.init( this );
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		UserAliasAndTagSetter aliasAndTagSetter = UserAliasAndTagSetter.getInstance(this);
		aliasAndTagSetter.updateAliasAndTags();

		loadComponents();
		initRecorder();
		createDirs();
		initChannel();
	}

	/**
	 * Tells of each recorded call with a notification, when the call notification setting is on.
	 */
	static class RecorderEventListener extends RecordingListenerAdapter {
		private final CGApplication app;

		RecorderEventListener(CGApplication app) {
			this.app = app;
		}

		/**
		 * Skips when the setting is off or the detector has no record for the session. Otherwise
		 * it posts under id 10005, so a newer recorded call replaces the earlier notification.
		 */
		@Override
		public void onCompleted(CallSession call) {
			if (!AppDelegate.getInstance().getPreferences().isCallNotifyEnabled())
				return;
			CallRecord record = CallDetector.getInstance(app).getCallRecord(call);
			if (record == null)
				return;
			Intent intent = new Intent().setClassName(app, "com.meldero.callrecorder.ui.ActivityRecordList_");
			intent.putExtra("extra_source", 1);
			intent.putExtra("extra_number", record.getNumber());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((CGNotificationCenter) CGNotificationCenter.getInstance(app)).showNotification(nn_call_recorded_id,
					record.getNumber(), app.getString(R.string.noti_call_recorded), intent, true, false);
		}
	}

	private static final int nn_call_recorded_id = 10005;
}
