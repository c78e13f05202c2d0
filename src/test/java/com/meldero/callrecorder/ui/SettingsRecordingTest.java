package com.meldero.callrecorder.ui;

import static com.meldero.callrecorder.ui.SettingsTestSupport.incomingCall;
import static com.meldero.callrecorder.ui.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.media.MediaRecorder;

import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.externel.CallSession;
import com.garrezo.lib.callrecorder.externel.RecorderManager;
import com.garrezo.lib.callrecorder.externel.RecordingListenerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J3: what is chosen on the recording settings screen is saved when the screen leaves, and the
 * engine records the next call by it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRecordingTest {

	Application app;
	List<String> events = new ArrayList<String>();
	CallSession begun;

	@BeforeClass
	public static void server() throws Exception {
		SettingsTestSupport.startServer();
	}

	@Before
	public void listen() {
		app = RuntimeEnvironment.getApplication();
		Launch.insertStorageCard();
		RecorderManager.getInstance(app).addListener(new RecordingListenerAdapter() {
			@Override
			public void onBegin(CallSession call) {
				events.add("begin");
				begun = call;
			}

			@Override
			public void onNoRecording(CallSession call) {
				events.add("none");
			}
		});
	}

	/** Opens the screen and waits for its first visit (auto mode) to finish. */
	ActivityController<ActivityRecordingSetting_> open() throws Exception {
		ActivityController<ActivityRecordingSetting_> c = Robolectric
				.buildActivity(ActivityRecordingSetting_.class).setup();
		final ActivityRecordingSetting_ a = c.get();
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return a.config != null && d != null && !d.isShowing();
		});
		return c;
	}

	static int audioSourceOf(CallSession call) throws Exception {
		Field f = CallSession.class.getDeclaredField("recorder");
		f.setAccessible(true);
		return shadowOf((MediaRecorder) f.get(call)).getAudioSource();
	}

	@Test
	public void chosenChannelRecordsTheNextCall() throws Exception {
		ActivityController<ActivityRecordingSetting_> c = open();
		CGRadioGroup channels = (CGRadioGroup) c.get().findViewById(R.id.channel_radios);
		channels.getChildAt(3).performClick();
		c.pause();

		incomingCall("13800138000");

		assertEquals("begin", events.get(0));
		assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, audioSourceOf(begun));
	}

	@Test
	public void noRecordingModeLeavesTheNextCallUnrecorded() throws Exception {
		ActivityController<ActivityRecordingSetting_> c = open();
		c.get().findViewById(R.id.radio_record_no).performClick();
		c.pause();

		incomingCall("13800138000");

		assertEquals("none", events.get(0));
		assertNull(begun);
	}
}
