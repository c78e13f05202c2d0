package com.garrezo.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestMetaReaderTest {

	@Test
	public void readsTheChannelFromTheManifestAndNullForAnAbsentKey() {
		Application app = RuntimeEnvironment.getApplication();

		assertEquals("default", ManifestMetaReader.getChannel(app));
		assertNull(ManifestMetaReader.getMetaValue(app, "FIRST_PUBLISH"));
	}
}
