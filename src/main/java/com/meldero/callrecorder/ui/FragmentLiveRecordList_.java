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

/**
 * Binds views and threads record loading: loads in the background, shows on the UI thread.
 */
public final class FragmentLiveRecordList_ extends FragmentLiveRecordList {

	private View rootView;
	private Handler handler = new Handler();

	@Override
	public void c(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		super.c(savedInstanceState);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.a(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(2130903095,
					container, false);
		}
		return rootView;
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		bindViews();
	}

	// loads the records off the UI thread
	@Override
	public void loadRecords() {
		com.b.a.a.a_2.a(new Runnable() {

			@Override
			public void run() {
				FragmentLiveRecordList_.super.loadRecords();
			}

		});
	}

	/**
	 * Posted so the adapter is only touched on the handler's thread.
	 */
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
		// Bound before setupListView, which uses both views.
		recordCaller = (LiveRecordCaller) findViewById(R.id.caller);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		setupListView();
	}

	public View findViewById(int id) {
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1001 returns from the note editor.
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
