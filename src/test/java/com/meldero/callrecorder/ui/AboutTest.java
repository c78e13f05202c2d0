package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.meldero.callrecorder.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executor;

/**
 * The about hub (ActivityAbout_): the version in the title, the member privileges row.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@BeforeClass
	public static void pointServersAtLoopback() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		// the version is read in the background: run it at once
		BackgroundExecutor.setExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		ActivityAbout_ about = Robolectric.buildActivity(ActivityAbout_.class).setup().get();

		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		TextView title = (TextView) about.findViewById(R.id.ctl_title);
		assertTrue(title.getText().toString(), title.getText().toString().contains(version));
		TextView vipTitle = (TextView) about.findViewById(R.id.vip_title);
		assertEquals(about.getString(R.string.title_privileges), vipTitle.getText().toString());
		TextView vipDescription = (TextView) about.findViewById(R.id.vip_function_desc);
		assertEquals(about.getString(R.string.about_vip_privileges_desc), vipDescription.getText().toString());
	}
}
