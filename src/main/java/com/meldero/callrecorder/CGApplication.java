package com.meldero.callrecorder;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.meldero.callrecorder.exception.CGCreatingDirException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.UserAliasAndTagSetter;
import com.garrezo.lib.api.ApiException;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.callrecorder.RecorderConfig;
import com.garrezo.lib.callrecorder.externel.ComponentLoader;
import com.garrezo.lib.callrecorder.externel.RecorderManager;
import com.garrezo.lib.store.SolutionStore;

public class CGApplication extends com.garrezo.callrecorder.application.RecorderApplication {
	public final String tag = "CGApplication";
	private CGRecordingMonitor recordingMonitor;
	private boolean started = false;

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

	public CGRecordingMonitor getRecordingMonitor() {
		if (recordingMonitor == null) {
			recordingMonitor = new CGRecordingMonitor(this);
		}
		return recordingMonitor;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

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

}
