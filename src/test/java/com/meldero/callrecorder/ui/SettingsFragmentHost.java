package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

/**
 * Shows one fragment, as the fragment shell does: the class named by "extra_fragment_class".
 */
public class SettingsFragmentHost extends ActivityBase {

	Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(1);
		setContentView(frame);
		fragment = Fragment.instantiate(this, getIntent().getStringExtra("extra_fragment_class"));
		getSupportFragmentManager().beginTransaction().add(1, fragment).commit();
	}
}
