/*
 * Binds the live record list's views and splits its work between threads. The loadRecords override
 * runs the superclass's loading as a BackgroundExecutor task. showRecords posts the list to a
 * Handler made with the fragment, so the list view changes only on the thread that built it. Once
 * the view exists, bindViews finds the caller header and the pull-to-refresh list and calls
 * setupListView. onActivityResult passes request code 1001, with its result and data, to
 * onNoteResult.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.callrecorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentLiveRecordList_ extends FragmentLiveRecordList {

	private View rootView;
	/**
	 * Made when the fragment is constructed, so posted work runs on that thread's looper.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(2130903095,
					container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	// loads the records off the UI thread
	@Override
	public void loadRecords() {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				FragmentLiveRecordList_.super.loadRecords();
			}

		});
	}

	@Override
	public void showRecords(final List list) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				FragmentLiveRecordList_.super.showRecords(list);
			}

		});
	}

	private void bindViews() {
		liveCaller = (LiveRecordCaller) findViewById(R.id.live_caller);
		recordListView = (PullToRefreshListView) findViewById(R.id.record_list_view);
		setupListView();
	}

	/**
	 * Returns null until onCreateView has stored the root view.
	 */
	public View findViewById(int id) {
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			onNoteResult(resultCode, data);
			break;
		default:
			break;
		}
	}

	private void restoreState(Bundle savedInstanceState) {

	}
}
