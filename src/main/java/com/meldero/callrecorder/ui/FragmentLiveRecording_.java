/*
 * Binds the live recording screen and brings the recorder's callbacks onto one thread.
 * onRecordStarted, onRecordError and onRecordStopped each post the superclass's handling to a
 * Handler made with the fragment. Views and the recording flag are therefore touched only on that
 * thread, whichever thread the recorder calls from. Once the view exists, bindViews finds the
 * button, toggle, texts, indicator and timer text. It then routes button taps to onRecordClick and
 * calls initView, which needs those fields set.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.Recorder;

public final class FragmentLiveRecording_ extends FragmentLiveRecording {

	private View rootView;
	/**
	 * Made when the fragment is constructed, so each recorder callback runs on that thread's
	 * looper.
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
			rootView = inflater.inflate(2130903091,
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
	public void onRecordStarted(final Recorder arg0) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				FragmentLiveRecording_.super.onRecordStarted(arg0);
			}

		});
	}

	@Override
	public void onRecordError(final Recorder arg0, final int arg1) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				FragmentLiveRecording_.super.onRecordError(arg0, arg1);
			}

		});
	}

	@Override
	public void onRecordStopped(final Recorder arg0, final long arg1) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				FragmentLiveRecording_.super.onRecordStopped(arg0, arg1);
			}

		});
	}

	private void bindViews() {
		recordButton = (Button) findViewById(R.id.record);
		recordToggle = (ToggleButton) findViewById(R.id.toggle_function);
		statusText = (TextView) findViewById(R.id.toggle_symbol);
		hintText = (TextView) findViewById(R.id.notice_text);
		indicatorImage = (ImageView) findViewById(
				R.id.img_indicator);
		timeText = (TextView) findViewById(R.id.time_text);

		View recordBtn = findViewById(R.id.record);
		// The click listener is set only when the layout has the record button.
		if (recordBtn != null) {
			recordBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					onRecordClick(view);
				}

			});
		}
		initView();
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
