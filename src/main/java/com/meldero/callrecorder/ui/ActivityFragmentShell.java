/*
 * Hosts one fragment whose class name and title come from fields set before the action bar is
 * customised. onCustomizeButtons builds the fragment by reflection and adds it to the fragment
 * container. After that, activity results, refresh on leaving edit mode, back handling and the
 * visibility of the edit, search and more buttons are handed to it as a FragmentBase.
 */
package com.meldero.callrecorder.ui;

import com.meldero.callrecorder.R;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

public class ActivityFragmentShell extends ActivityBaseWithActionBar {
	private Fragment fragment = null;
	String fragmentClassName;
	String title;

	@Override
	protected void onLeaveEdit() {
		if (fragment != null)
			((FragmentBase) fragment).onRefresh();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		getFragment().onActivityResult(arg0, arg1, arg2);
	}

	public Fragment getFragment() {
		return fragment;
	}

	/**
	 * Class.forName and newInstance need the name of a class with a public no-argument
	 * constructor. Each failure is rethrown as a RuntimeException, and a class that is not a
	 * Fragment fails with ClassCastException.
	 */
	private Fragment createFragment() {
		String classname = getFragmentClassName();

		if (classname == null)
			throw new RuntimeException("fragment name not specified");

		try {
			return (Fragment) Class.forName(classname).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("ClassNotFoundException fragment not found with name " + fragmentClassName);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException("InstantiationException fragment not found with name " + fragmentClassName);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException("IllegalAccessException fragment not found with name " + fragmentClassName);
		}
	}

	@Override
	protected boolean isEditButtonVisible() {
		return fragment != null ? ((FragmentBase) fragment).isAutoRefresh() : super.isEditButtonVisible();
	}

	@Override
	protected boolean isSearchButtonVisible() {
		return fragment != null ? ((FragmentBase) fragment).isLazyLoad() : super.isSearchButtonVisible();
	}

	@Override
	protected boolean isMoreButtonVisible() {
		return fragment != null ? ((FragmentBase) fragment).isSwipeRefresh() : super.isMoreButtonVisible();
	}

	@Override
	protected boolean consumeBackPress() {
		return ((FragmentBase) fragment).shouldHandleBack();
	}

	@Override
	final void clearDrawables(TextView view) {
		super.clearDrawables(view);
		// The title text replaces whatever the parent set.
		view.setText(getTitleText());
	}

	protected String getFragmentClassName() {
		return fragmentClassName;
	}

	protected String getTitleText() {
		return title;
	}

	protected void setFragment(Fragment fragment) {
		if (fragment == null)
			throw new RuntimeException("Can not init fragment");

		this.fragment = fragment;
		// commitAllowingStateLoss lets the add go through even after the instance state has been
		// saved, instead of throwing.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment, this.fragment).commitAllowingStateLoss();
	}

	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();
		setFragment(createFragment());
	}
}
