/*
 * Narrows the record list to live recordings. configure discards the name, phone, position and
 * loader it is given and always passes nulls, zeros and addRecord true, keeping only safe. The
 * safe header and the record button both show unless the host intent has extra_safe set to true.
 * Auto refresh is off; instead a receiver reloads the list when the live-record-changed broadcast
 * arrives, which FragmentLiveRecording sends when a recording ends.
 */
package com.meldero.callrecorder.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class FragmentLiveRecordList extends FragmentRecordList {

	/**
	 * Created with the fragment, so onCreate and onDestroy register and unregister the same
	 * instance.
	 */
	private BroadcastReceiver recordChangedReceiver = new RecordChangedReceiver(
			this);

	@Override
	public boolean isAutoRefresh() {
		return false;
	}

	@Override
	void showOperationPanel() {
		super.showOperationPanel();
	}

	@Override
	void hideOperationPanel() {
		super.hideOperationPanel();
	}

	@Override
	protected boolean hasSafeHeader() {
		return !getHostIntent().getBooleanExtra("extra_safe", false);
	}

	@Override
	protected boolean isRecordButtonShown() {
		return !getHostIntent().getBooleanExtra("extra_safe",
				false);
	}

	@Override
	public void configure(String name, String phone, int position, int loader,
			boolean safe, boolean addRecord) {
		super.configure(null, null, 0, 0, safe, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(
				"com.meldero.action.LIVE_RECORD_CHANGED");
		// Unregistered in onDestroy(); the two must stay paired or the receiver leaks or unregister
		// throws.
		getActivity().registerReceiver(recordChangedReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(recordChangedReceiver);
	}

	static class RecordChangedReceiver extends BroadcastReceiver {
		private final FragmentLiveRecordList fragment;

		RecordChangedReceiver(FragmentLiveRecordList fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			fragment.reloadList();
		}
	}
}
