package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title and subtitle views stay null until ListHeader_ binds them in onFinishInflate.
 */
public class ListHeader extends RelativeLayout 
{
	TextView subtitleView;
	
	TextView titleView;
	
	public ListHeader(Context context,AttributeSet attr)
	{
		super(context, attr);
	}
}
