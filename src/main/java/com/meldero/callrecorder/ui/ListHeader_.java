package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public final class ListHeader_ extends ListHeader
{
	private boolean inflated = false;
	private Context context;
	
	public ListHeader_(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = getContext();
		
		if (this.context instanceof Activity)
		{
			
		}
	}

	@Override
	public final void onFinishInflate()
	{
		// Looks up existing child views. This view does not inflate its own layout, so the ids
		// must be children from the enclosing XML.
		if(this.inflated == false)
		{
			this.inflated = true;
			this.titleView = ((TextView)findViewById(com.meldero.callrecorder.R.id.list_header_title));
			this.subtitleView = ((TextView)findViewById(com.meldero.callrecorder.R.id.list_header_subtitle));
		}
		
		super.onFinishInflate();
	}
	
}
