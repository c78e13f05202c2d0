package com.garrezo.lib.callrecorder.externel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.store.SolutionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The engine driven by the phone-state and outgoing-call broadcasts, with listeners registered
 * the way CGApplication.initRecorder registers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecorderApplication.class)
public class RecorderManagerTest {

	Application app;
	List<String> events = new ArrayList<String>();
	CallSession session;
	CallRecord record;

	/** Stands where CGRecorderControllerV2 stands: it decides, and takes the record on completion. */
	class Controller extends RecordingListenerAdapter implements RecordingController {
		@Override
		public RecordingMode prepareForRecording(CallSession call, String number, boolean incoming) {
			events.add("prepare " + number + (incoming ? " in" : " out"));
			return RecordingMode.Recording;
		}

		@Override
		public void onWaiting(CallSession call) {
			events.add("controller waiting");
		}

		@Override
		public void onBegin(CallSession call) {
			events.add("controller begin");
		}

		@Override
		public void onCompleted(CallSession call) {
			events.add("controller completed");
			session = call;
			record = CallDetector.getInstance(app).getCallRecord(call);
		}

		@Override
		public void onNoRecording(CallSession call) {
			events.add("controller none");
		}

		@Override
		public void onGameOver(CallSession call) {
			events.add("controller over");
		}
	}

	/** Stands where the event listener and CGRecordingMonitor stand. */
	class Listener extends RecordingListenerAdapter {
		String name;

		Listener(String name) {
			this.name = name;
		}

		@Override
		public void onWaiting(CallSession call) {
			events.add(name + " waiting");
		}

		@Override
		public void onBegin(CallSession call) {
			events.add(name + " begin");
		}

		@Override
		public void onCompleted(CallSession call) {
			events.add(name + " completed");
		}

		@Override
		public void onGameOver(CallSession call) {
			events.add(name + " over");
		}
	}

	@Before
	public void registerListeners() {
		app = RuntimeEnvironment.getApplication();
		RecorderManager m = RecorderManager.getInstance(app);
		Controller controller = new Controller();
		m.addRecorderListener(controller);
		m.addCallStateListener(controller);
		m.addEventListener(new Listener("event"));
		m.addListener(new Listener("monitor"));
	}

	void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void outgoingCall(String number) {
		Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void incomingCallIsRecordedAndHandedOnInOrder() {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800138000");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

		assertEquals(Arrays.asList("prepare 13800138000 in",
				"controller waiting", "event waiting", "monitor waiting",
				"controller begin", "event begin", "monitor begin",
				"controller completed", "event completed", "monitor completed",
				"controller over", "event over", "monitor over"), events);
		assertEquals("13800138000", record.getNumber());
		assertTrue(record.isIncoming());
		assertTrue(record.getEndTime() >= record.getStartTime());
		File file = new File(record.getFilePath());
		assertTrue(file.isFile());
		assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_RECORDINGS), file.getParentFile());
		assertEquals(file.length(), record.getFileSize());
		assertEquals(file.getPath(), shadowOf(session.recorder).getOutputPath());
	}

	@Test
	public void outgoingNumberReachesTheRecord() {
		outgoingCall("10086");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

		assertEquals("prepare 10086 out", events.get(0));
		assertEquals("10086", record.getNumber());
		assertFalse(record.isIncoming());
	}

	// The engine's own rules, read from the saved local solution.

	@Test
	public void modeFiveRecordsNothing() {
		SolutionStore.save(app, new SolutionConfig(5, MediaRecorder.AudioSource.VOICE_CALL, true, true, 0, 0, 0, 0));
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800138000");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

		assertEquals(Arrays.asList("controller none", "controller over", "event over", "monitor over"), events);
		assertEquals(0, app.getExternalFilesDir(Environment.DIRECTORY_RECORDINGS).list().length);
	}

	@Test
	public void modeThreeRecordsFromItsChannel() {
		SolutionStore.save(app, new SolutionConfig(3, MediaRecorder.AudioSource.VOICE_COMMUNICATION, true, true, 0, 0, 0, 0));
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800138000");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

		assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, shadowOf(session.recorder).getAudioSource());
	}

	@Test
	public void disabledRecordingDoesNotAskTheController() {
		SolutionStore.save(app, new SolutionConfig(4, MediaRecorder.AudioSource.VOICE_CALL, false, true, 0, 0, 0, 0));
		outgoingCall("10086");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

		assertEquals(Arrays.asList("controller none", "controller over", "event over", "monitor over"), events);
		assertNull(record);
	}
}
