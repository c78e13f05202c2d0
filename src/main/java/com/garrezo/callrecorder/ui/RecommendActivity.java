/*
 * Shows a titled list of recommendations supplied by RecommendAdapter. Tapping a row opens that
 * row's download address through whichever app handles ACTION_VIEW, and the home button closes the
 * screen.
 */
package com.garrezo.callrecorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.callrecorder.adapter.RecommendAdapter;

public class RecommendActivity extends BaseActivity
{
	private ListView recommendListView;
	private RecommendAdapter recommendAdapter;
	private TextView titleText;
	private Button mHeadBtn, mHomeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_layout);
		// initView must run before initData, because initData attaches the adapter and click
		// listener to the list view that initView looks up.
		initView();
		initData();

	}

	private void initView()
	{

		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Closing the activity returns to the screen that started it.
				finish();
			}
		});
		mHeadBtn = (Button) findViewById(R.id.lv_setup_set);
		// The shared header's settings button has no use here, so it is hidden.
		mHeadBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.head_recommend);
		recommendListView = (ListView) findViewById(R.id.recommend_list_view);
	}

	private void initData() 
	{
		recommendAdapter = new RecommendAdapter(this);
		recommendListView.setAdapter(recommendAdapter);
		recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) 
			{
				Intent downIntent = new Intent();
				downIntent.setAction(Intent.ACTION_VIEW);
				// The adapter maps the tapped row's position to its download address string, which
				// becomes the intent's data URI.
				Uri down_url = Uri.parse(recommendAdapter.getDownloadUri(position));
				downIntent.setData(down_url);
				startActivity(downIntent);

			}
		});
	}
}
