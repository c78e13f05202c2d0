/*
 * Record-management screen that shows three counters, one for each action value 0, 1 and 2 from
 * ContactsDataSource, and opens a record-type screen for each. Every row starts the same implicit
 * action with a different flag and request code 0, and a successful result reloads all three
 * counts.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.data.access.ContactsDataSource;

public class ActivityListManage extends ActivityBase {

	TextView firstCountView, secondCountView, thirdCountView;
	
	/**
	 * The Intent is resolved by action name and carries the flag in the "flag" extra; request code
	 * 0 is the value onActivityResult checks.
	 */
	private void openRecordType(int flag) {
		Intent intent = new Intent();
		intent.setAction("com.meldero.action.RECORD_TYPE");
		intent.putExtra("flag", flag);
		startActivityForResult(intent, 0);
	}
	
	void resetRecordingMonitor() {
		// Opens the record-type screen with flag 0, the action value the first counter counts.
		openRecordType(0);
	}
	
	void openSecondRecordType() {
		openRecordType(1);
	}
	
	void openThirdRecordType() {
		openRecordType(2);
	}
	
	private void refreshCounts() {
		final ContactsDataSource ds = AppDelegate.getInstance().getContactsDataSource();
		// Counts are queried per action value in the same order as the views: 0, 1, 2.
		firstCountView.setText(String.valueOf(ds.countByAction(0)));
		secondCountView.setText(String.valueOf(ds.countByAction(1)));
		thirdCountView.setText(String.valueOf(ds.countByAction(2)));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled result, leaves the counts unchanged.
		if(requestCode == 0 && resultCode == RESULT_OK) {
			refreshCounts();
		}
	}
	
	@Override
	void onCustomizeButtons() {
		// The counters are filled when the buttons are customized, not only after a result comes
		// back.
		refreshCounts();
	}
	
	@Override
	void clearDrawables(TextView tv) {
		super.clearDrawables(tv);
		tv.setText(getString(R.string.tab_text_recordmgt));
	}
}
