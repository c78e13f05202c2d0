/*
 * ListView that measures the full height of all its rows, so it does not scroll itself.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CGNoScrollListView extends ListView {

	public CGNoScrollListView(Context context) {
		super(context);
	}

	public CGNoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CGNoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two bits hold
		// the mode; AT_MOST with that size makes the list report the full height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
