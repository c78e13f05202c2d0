/*
 * Shows a four-page swipeable guide of full-screen images with a page indicator. The finish and
 * skip buttons both open ActivityPages_, flagged as coming from the guide, and close this
 * activity. setupPager wires the adapter, which also takes over the button clicks, and the page
 * listener, which keeps the indicator and the finish button in step with the current page.
 */
package com.meldero.callrecorder.ui;

import com.meldero.callrecorder.R;

import android.app.Activity;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.view.View;
import android.widget.Button;

public class ActivityGuide extends Activity {
	Button finishButton;
	CGPageIndicator indicator;
	Button skipButton;
	ViewPager pager;

	/**
	 * Left empty so the back key does nothing while the guide is shown.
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
		// The adapter constructor sets click listeners on finishButton and skipButton, so both
		// must be bound before this call.
		pager.setAdapter(new CGGuidePageAdapter(this, this));
		pager.setOnPageChangeListener(new CGGuidePageChangeListener(this));
		// Matches the four entries of the adapter's pages array; change both together.
		indicator.setCount(4);
		findViewById(R.id.button_top_bar_left).setVisibility(View.GONE);
	}

	/**
	 * The guide pages; the finish and skip buttons leave the guide for the main pages.
	 */
	class CGGuidePageAdapter extends PagerAdapter implements View.OnClickListener {
		private final int[] pages = {R.drawable.guide_page_1, R.drawable.guide_page_2,
				R.drawable.guide_page_3, R.drawable.guide_page_4};
		private final ActivityGuide activity;
		private final Context context;

		CGGuidePageAdapter(ActivityGuide activity, Context context) {
			this.activity = activity;
			this.context = context;
			activity.finishButton.setOnClickListener(this);
			activity.skipButton.setOnClickListener(this);
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setImageResource(pages[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void onClick(View v) {
			Intent intent = ActivityPages_.createIntentBuilder(activity).build();
			intent.putExtra("extra_from_guiding", true);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Moves the indicator and shows the finish button on the last page.
	 */
	class CGGuidePageChangeListener implements ViewPager.OnPageChangeListener {
		private final ActivityGuide activity;

		CGGuidePageChangeListener(ActivityGuide activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.indicator.setCurrent(position);
			// With four pages the button shows only at position 3. The pager does not call
			// onPageSelected for the first page shown, so until a swipe the button keeps its
			// layout visibility.
			activity.finishButton.setVisibility(position == activity.pager.getAdapter().getCount() - 1
					? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
