package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A clickable menu row of the VIP function screen (its text and icon come from the layout).
 */
public class MenuView extends LinearLayout {

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
