/*
 * Callback receiving the new checked state of a CGCheckableTextView.
 */
package com.meldero.callrecorder.ui;

public interface CGCheckableTextView$ICheckChangedListener
{
	public void onCheckChanged(boolean isChecked);
}
