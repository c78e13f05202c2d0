/*
 * ViewPager whose swiping can be switched off, and which leaves horizontal drags inside a
 * HorizontalScrollView to that view.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CGCustomeViewPager extends ViewPager {

	private boolean swipeEnabled = true;
	
	public CGCustomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Returning true makes the pager treat the child as scrollable, so it does not start a
		// page drag of its own.
		if (v instanceof HorizontalScrollView) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While swiping is disabled the pager neither intercepts nor handles touches, but
		// setCurrentItem still changes pages.
		return swipeEnabled? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled? super.onTouchEvent(event) : false;
	}
}
