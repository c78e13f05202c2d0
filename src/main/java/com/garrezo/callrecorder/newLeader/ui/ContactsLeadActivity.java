package com.garrezo.callrecorder.newLeader.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.garrezo.callrecorder.ui.R;

/**
 * 首次使用的引导页, 点击后关闭, 以后不再显示
 */
public class ContactsLeadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_lead_layout);
		getSharedPreferences("is_show_lead", Context.MODE_PRIVATE).edit()
				.putBoolean("is_show_lead_key", true).commit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finish();
		}
		return true;
	}
}
