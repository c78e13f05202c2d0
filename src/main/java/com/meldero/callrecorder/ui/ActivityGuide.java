package com.meldero.callrecorder.ui;

import com.meldero.callrecorder.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

public class ActivityGuide extends Activity {
	Button finishButton;
	CGPageIndicator indicator;
	Button skipButton;
	ViewPager pager;

	/**
	 * Empty, so the back key cannot leave the guide.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(2131099667);
	}

	void setupPager()
	{
		pager.setAdapter(new CGGuidePageAdapter(this, this));
		pager.setOnPageChangeListener(new CGGuidePageChangeListener(this));
		// This count of 4 must match the pages CGGuidePageAdapter supplies.
		indicator.setCount(4);
		findViewById(R.id.button_top_bar_left).setVisibility(View.GONE);
	}
}
