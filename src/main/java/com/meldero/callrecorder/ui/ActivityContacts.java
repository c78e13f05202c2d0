package com.meldero.callrecorder.ui;

import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.ui.adapter.DiaPadCallLogAdapter.ItemCallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts picker of a record list: lists the numbers of the source "extra_source" names (0 the
 * recorded numbers, 1 incoming and 2 outgoing calls of the call log); OK puts the checked ones on
 * the list "extra_list" and returns RESULT_OK.
 */
public class ActivityContacts extends ActivityBase {

	int list;

	int source;

	String listName;

	ListView contactsList;

	@Override
	boolean setupButton(Button button) {
		super.setupButton(button);
		button.setText(android.R.string.ok);
		return true;
	}

	@Override
	void onCustomizeButtons() {
		getTitleView().setText(listName);
		CGDatabaseHelper database = CGDatabaseHelper.getInstance(this);
		List<String> numbers = new ArrayList<String>();
		if (source == 0) {
			for (Object o : database.getRecordList()) {
				numbers.add(((CGRecordInfo) o).getNumber());
			}
		} else {
			// the call log's types: 1 incoming, 2 outgoing
			for (Object o : database.getCallLogs(this)) {
				ItemCallLog callLog = (ItemCallLog) o;
				if (callLog.getCallType() == source) {
					numbers.add(callLog.getNumber());
				}
			}
		}
		contactsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		contactsList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, numbers));
	}

	@Override
	void setupRightButton(Button button) {
		CGDatabaseHelper database = CGDatabaseHelper.getInstance(this);
		SparseBooleanArray checked = contactsList.getCheckedItemPositions();
		for (int i = 0; i < contactsList.getCount(); i++) {
			if (checked.get(i)) {
				database.updateListType((String) contactsList.getItemAtPosition(i), list);
			}
		}
		setResult(RESULT_OK);
		finish();
	}
}
