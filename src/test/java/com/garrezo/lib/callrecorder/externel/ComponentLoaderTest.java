package com.garrezo.lib.callrecorder.externel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentLoaderTest {

	@Test
	public void componentsOfTheAssetAreSwitchedOn() {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		ComponentName receiver = new ComponentName(app, PhoneStateReceiver.class);
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

		new ComponentLoader().load(app, "components.txt");

		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
	}
}
