package com.garrezo.callrecorder.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.garrezo.callrecorder.adapter.TestLogAdapter;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;

/**
 * 自动测试日志
 */
public class TestLogActivity extends BaseActivity {
	private ListView mListView;
	private TestLogAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_testlog);
		setActivityTitle(R.string.head_testLog);
		enableBackButton(true);
		mListView = (ListView) findViewById(R.id.listView_testLog);
		mAdapter = new TestLogAdapter(this);
		DBMethodUtil dbMethodUtil = ((RecorderApplication) getApplication()).getDBMethodUtil();
		mAdapter.setData(dbMethodUtil.queryAutoTestInfoList());
		mListView.setAdapter(mAdapter);
	}
}
