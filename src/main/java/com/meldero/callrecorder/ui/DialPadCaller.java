package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.garrezo.callrecorder.ui.R;

public class DialPadCaller extends BottomCaller {


	public DialPadCaller(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new DialPadClickListener(this));
		// Resource 0 removes any background set by the parent class.
		setBackgroundResource(0);
		setIconResource(R.drawable.mainscreen_callblacklist_icon);
	}
	
}
