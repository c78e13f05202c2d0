package com.meldero.callrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.callrecorder.stub.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app the way a tap on its icon does: the manifest's Application, then its launcher
 * activity, then each screen the previous one starts, on a phone with a storage card. Prints every
 * screen it reaches (its activity and the texts it shows) and the dialogs on it. The stand-in
 * server runs on loopback and the app is pointed at it.
 *
 * Run: {@code mvn -q test -Dtest=Launch} (its name keeps it out of the plain {@code mvn test}).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** How many screens to follow at most. */
	private static final int MAX_SCREENS = 6;

	private static StandInServer server;

	/**
	 * Runs before the Application is created, so the app starts with the server setting and the
	 * card in place.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer();
		server.start();
		System.setProperty("callrecorder.server", server.getUrl());
		insertStorageCard();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	@Test
	public void launch() throws Exception {
		System.out.println("stand-in server: " + server.getUrl());
		insertStorageCard();
		for (String screen : run(launcherIntent(), MAX_SCREENS)) {
			System.out.println(screen);
		}
	}

	/** A mounted card with 1 GB free, as on a phone. */
	public static void insertStorageCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
	}

	/** The MAIN/LAUNCHER intent of the manifest. */
	public static Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		return resolve(intent);
	}

	/**
	 * Starts the activity of the intent and follows the activities each screen starts, up to max
	 * screens. Returns one description per screen (see describe).
	 */
	public static List<String> run(Intent intent, int max) throws Exception {
		List<String> screens = new ArrayList<String>();
		Application app = RuntimeEnvironment.getApplication();
		while (intent != null && screens.size() < max) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			Activity activity = controller.get();
			settle();
			screens.add(describe(activity));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(app).getNextStartedActivity();
			}
			if (next == null && tapOn(activity, "button_top_bar_right")) {
				// the guide waits for the user: tap its skip button, as a user would
				settle();
				next = shadowOf(activity).getNextStartedActivity();
			}
			intent = next == null ? null : resolve(next);
		}
		return screens;
	}

	/**
	 * Lets the main looper run its delayed messages (the splash waits up to 1.5 s) while background
	 * threads finish and post back.
	 */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(25);
		}
	}

	/** Clicks the visible view of that id name on the screen; false when there is none. */
	private static boolean tapOn(Activity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		View view = id == 0 ? null : activity.findViewById(id);
		return view != null && view.isShown() && view.performClick();
	}

	/** "ActivityName: texts | dialog: texts". */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append(':');
		appendTexts(activity.getWindow().getDecorView(), sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
			sb.append(" | dialog:");
			appendTexts(dialog.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void appendTexts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				sb.append(" [").append(text).append(']');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				appendTexts(group.getChildAt(i), sb);
			}
		}
	}

	/** Gives an implicit intent the component of the manifest activity that answers it. */
	private static Intent resolve(Intent intent) {
		if (intent.getComponent() == null) {
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(intent, 0);
			if (found.isEmpty()) {
				throw new IllegalStateException("no activity in the manifest answers " + intent);
			}
			intent = new Intent(intent).setComponent(new ComponentName(found.get(0).activityInfo.packageName,
					found.get(0).activityInfo.name));
		}
		return intent;
	}
}
