package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/**
 * The start: the launcher screen checks storage, then opens the guide (first launch) or the main
 * pages (later launches); the first run offers the dial-pad shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoadingTest {

	@BeforeClass
	public static void pointAtLoopback() {
		// the application's start-up calls go to this machine, where nothing answers
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	private static Intent startLoading() throws Exception {
		ActivityLoading_ loading = Robolectric.buildActivity(ActivityLoading_.class).setup().get();
		Launch.settle();
		assertTrue(loading.isFinishing());
		return shadowOf(loading).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsTheGuideThenTheMainPagesWithTheSessionsTab() throws Exception {
		Launch.insertStorageCard();
		Intent guideIntent = startLoading();
		assertEquals(ActivityGuide_.class.getName(), guideIntent.getComponent().getClassName());

		ActivityGuide_ guide = Robolectric.buildActivity(ActivityGuide_.class, guideIntent).setup().get();
		assertEquals(4, guide.pager.getAdapter().getCount());
		guide.skipButton.performClick();
		Intent pagesIntent = shadowOf(guide).getNextStartedActivity();
		assertEquals(ActivityPages_.class.getName(), pagesIntent.getComponent().getClassName());

		ActivityPages_ pages = Robolectric.buildActivity(ActivityPages_.class, pagesIntent).setup().get();
		Launch.settle();
		assertTrue(pages.tabHost.getCurrentFragment() instanceof FragmentSessions_);

		// the first run offers the dial-pad shortcut; the shortcut settings add it
		while (shadowOf(pages).getNextStartedActivity() != null) {
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (SettingsTestSupport.textOf(dialog).contains(pages.getString(R.string.create_shortcut_guide)))
				SettingsTestSupport.buttonOf(dialog, pages.getString(R.string.goto_shortcut_setting)).performClick();
		Intent shortcutIntent = shadowOf(pages).getNextStartedActivity();
		assertEquals(ActivityShortcutSettings_.class.getName(), shortcutIntent.getComponent().getClassName());
		ActivityShortcutSettings_ shortcut = Robolectric.buildActivity(ActivityShortcutSettings_.class,
				shortcutIntent).setup().get();
		shortcut.shortcutToggle.performClick();
		List<Intent> sent = shadowOf(shortcut.getApplication()).getBroadcastIntents();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(sent.size() - 1).getAction());
		assertTrue(AppDelegate.getInstance().getPreferences().isShouldCreateShortcut());
	}

	@Test
	public void laterLaunchGoesStraightToTheMainPagesBehindTheLockPattern() throws Exception {
		Launch.insertStorageCard();
		AppDelegate.getInstance().getPreferences().markFirstLaunchDone();
		Intent next = startLoading();
		assertEquals(ActivityPages_.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("extra_lock_pattern", false));
	}

	@Test
	public void missingStorageShowsTheStorageDialogAndGoesNoFurther() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityLoading_ loading = Robolectric.buildActivity(ActivityLoading_.class).setup().get();
		Launch.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(loading.getString(R.string.msg_storage_check),
				((TextView) dialog.findViewById(R.id.middle_text)).getText().toString());
		assertNull(shadowOf(loading).getNextStartedActivity());

		dialog.findViewById(R.id.button_tab_nagative).performClick();
		assertTrue(loading.isFinishing());
	}
}
