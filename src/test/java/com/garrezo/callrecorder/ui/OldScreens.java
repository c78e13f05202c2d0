package com.garrezo.callrecorder.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Drives the older screens in tests whose server answers come back on other threads. */
public final class OldScreens {

	private OldScreens() {
	}

	/** Runs the main looper until activity starts another screen. */
	public static Intent awaitStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no screen started");
	}

	/** Runs the main looper, giving the server's answers time to arrive. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
	}

	public static void text(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in through LoginActivity; answers the screen it goes to. */
	public static Intent login(Intent start, String pwd) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		text(login, R.id.lv_login_password, pwd);
		login.findViewById(R.id.lv_login_login).performClick();
		return awaitStarted(login);
	}
}
