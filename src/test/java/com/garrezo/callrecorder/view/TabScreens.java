package com.garrezo.callrecorder.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Runs the tab screens of an older TabActivity, as its TabHost would start them on a device. */
public final class TabScreens {

	private TabScreens() {
	}

	/** The classes of the tabs' screens, in tab order, after starting each one. */
	@SuppressWarnings("unchecked")
	public static List<Class<?>> start(TabHost host, int count) throws ClassNotFoundException {
		List<Class<?>> screens = new ArrayList<Class<?>>();
		for (int i = 0; i < count; i++) {
			host.setCurrentTab(i);
			Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(content.getComponent().getClassName());
			Robolectric.buildActivity(screen, content).setup();
			screens.add(screen);
		}
		return screens;
	}
}
