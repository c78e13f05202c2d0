/*
 * Binds the dial pad's views to the layout and starts it. onCreateView keeps a view made by the
 * superclass or inflates its own layout. onViewCreated then looks up the grid and the three
 * buttons and calls setUp, so setUp always finds them bound.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldero.callrecorder.R;

public final class FragmentDialPad_ extends FragmentDialPad {
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates only when the superclass made no view.
		if (rootView == null) {
			rootView = inflater.inflate(2130903090, container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.calllog_fav_gridView);
		deleteButton = (ImageView) findViewById(R.id.calllog_contact_record_delete);
		clearButton = (ImageView) findViewById(R.id.calllog_contact_record_clear);
		callButton = (ImageView) findViewById(R.id.callog_contact_record_call);
		setUp();
	}

	/**
	 * Returns null until onCreateView has stored the root view.
	 */
	public View findViewById(int id) {
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	private void restoreState(Bundle savedInstanceState) {

	}
}
