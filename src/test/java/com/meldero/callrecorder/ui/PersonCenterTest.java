package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.meldero.callrecorder.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The person centre of the More menu (FragmentPersonCenter_): its grid opens the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

	@BeforeClass
	public static void pointServersAtLoopback() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	@Test
	public void theGridOpensEachListedScreen() {
		ActivityFragmentShell_ shell = SettingsTestSupport.openFragment(FragmentPersonCenter_.class);
		GridView grid = (GridView) shell.findViewById(R.id.gv_menu);
		Class<?>[] screens = { ActivityUsage_.class, ActivityContactUs.class,
				ActivityFunctionIntroduction_.class, ActivityRecommendDevices_.class,
				ActivityAttention_.class, ActivityPlayerSettings_.class, ActivityListManage_.class,
				ActivityVipFunction_.class };
		assertEquals(2 + screens.length, grid.getAdapter().getCount());

		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, 2 + i, 2 + i);
			assertEquals(screens[i].getName(),
					shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
