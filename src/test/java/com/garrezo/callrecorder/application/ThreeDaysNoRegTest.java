package com.garrezo.callrecorder.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = RecorderApplication.class)
public class ThreeDaysNoRegTest {

	/**
	 * The hub's first launch sets the reminder alarm (only once); when it fires the reminder is
	 * kept in the message centre and notified, opening the message centre.
	 */
	@Test
	public void firstLaunchRemindsToRegister() {
		RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(HomeGridViewActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Intent fire = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ThreeDaysNoReg.class.getName(), fire.getComponent().getClassName());
		alarms.getScheduledAlarms().clear();
		Robolectric.buildActivity(HomeGridViewActivity.class).setup();
		assertNull(alarms.getNextScheduledAlarm());

		new ThreeDaysNoReg().onReceive(app, fire);
		assertEquals(1, app.getDBMethodUtil().queryAllMsg().size());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(1638).contentIntent).getSavedIntent();
		assertEquals(MessageCenterActivity.class.getName(), open.getComponent().getClassName());
	}
}
