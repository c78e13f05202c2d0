package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.widget.TextView;

public class ActivitySyncRecordList extends ActivityBase {
	
	@Override
	void bindTitle(TextView view) {
		super.bindTitle(view);
		Intent intent = this.getIntent();
		String text = intent.getStringExtra("extra_name");
		view.setText(text);
	}

	@Override
	void initialize() {
		super.initialize();
		
	}
}
