/*
 * GridView that measures its full content height, so it does not scroll itself.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CGNoScrollGridView extends GridView {

	public CGNoScrollGridView(Context context) {
		super(context);
	}

	public CGNoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two bits
		// store the mode; AT_MOST with that size lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
