package com.garrezo.callrecorder.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garrezo.callrecorder.push.MessageCenterActivity;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ThreeDaysNoRegTest {

	/**
	 * The hub's first launch sets the reminder alarm; when it fires the reminder is
	 * kept in the message centre and notified, opening the message centre.
	 */
	/** The intent of the scheduled reminder alarm, or null. */
	private static Intent reminder(ShadowAlarmManager alarms) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent fire = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
			if (fire != null && fire.getComponent() != null
					&& ThreeDaysNoReg.class.getName().equals(fire.getComponent().getClassName())) {
				return fire;
			}
		}
		return null;
	}

	@Test
	public void firstLaunchRemindsToRegister() {
		RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Robolectric.buildActivity(HomeGridViewActivity.class).setup();
		Intent fire = reminder(alarms);
		assertNotNull(fire);

		new ThreeDaysNoReg().onReceive(app, fire);
		assertEquals(1, app.getDBMethodUtil().queryAllMsg().size());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(1638).contentIntent).getSavedIntent();
		assertEquals(MessageCenterActivity.class.getName(), open.getComponent().getClassName());
	}
}
