/*
 * Binds the person list's views and splits its work across threads, joined by a Handler made with
 * the fragment. The loadData override starts the superclass's query as a BackgroundExecutor task.
 * showList posts the result back, so the views change only on the thread that built the fragment.
 * Once the view exists, bindViews finds the empty view and the list and calls setupList.
 * onActivityResult sends request code 1, used by openContacts, to onContactsResult.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.callrecorder.R;

import java.util.List;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FragmentListNew_ extends FragmentListNew {

	private View rootView;
	/**
	 * Distinct from the inherited handler field that holds the ListLoadHandler; it only carries
	 * showList back to the thread that built this fragment.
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
			rootView = inflater.inflate(2130903139,
					container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	@Override
	public void showList(final List list) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				FragmentListNew_.super.showList(list);
			}

		});
	}

	private void bindViews() {
		emptyView = (TextView) findViewById(R.id.empty_view);
		listView = (ListView) findViewById(R.id.List);
		setupList();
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
		case 1:
			onContactsResult(resultCode);
			break;
		default:
			break;
		}
	}

	private void restoreState(Bundle savedInstanceState) {

	}

	// loads the list off the UI thread
	@Override
	public void loadData() {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				FragmentListNew_.super.loadData();
			}

		});
	}
}
