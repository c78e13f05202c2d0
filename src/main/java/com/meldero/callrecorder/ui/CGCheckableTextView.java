/*
 * TextView that acts as its own click listener. Each click flips a checked flag, tells an optional
 * listener, and shows one of two right-side drawables.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CGCheckableTextView
	extends TextView
	implements View.OnClickListener
{
	private boolean	checked	= false;
	private CGCheckableTextView$ICheckChangedListener checkListener;

	public CGCheckableTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setCheckListener(CGCheckableTextView$ICheckChangedListener listener) {
		checkListener = listener;
	}
	
	/**
	 * Sets the state and icon without notifying the listener, unlike a click.
	 */
	public void setChecked(boolean check)
	{
		checked = check;
		updateIcon();
	}

	@Override
	public void onClick(View v)
	{
		checked = !checked;
		// The listener is optional and hears the new state before the icon changes.
		if (checkListener != null) {
			checkListener.onCheckChanged(checked);
		}
		updateIcon();
	}

	private void updateIcon()
	{
		setCompoundDrawablesWithIntrinsicBounds(0, 0, //
				checked ? 2130837833 : 2130837834, 0);
	}

}
