/*
 * ListView that, when attached to a window, creates a CGEmptyView, adds it to its own parent and
 * registers it as the list's empty view.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class CGListViewAutoEmpty extends ListView {

	private Context context;
	private CGEmptyView emptyView;

	private int emptyTextRes;
	

	private void attachEmptyView(View child) {
		
		// The parent must be a ViewGroup; the empty view is added with LinearLayout fill-parent
		// params.
		ViewGroup parent = (ViewGroup) getParent();
	      parent.addView(child, new LinearLayout.LayoutParams(
	              LinearLayout.LayoutParams.FILL_PARENT,
	              LinearLayout.LayoutParams.FILL_PARENT));
		
        this.setEmptyView(child);
        // The resource is looked up only when the id is positive; 0 leaves the empty view's
        // default message.
        if (emptyTextRes > 0) {
        	setEmptyText(emptyTextRes);
        }
	}
	

	/**
	 * Works only after attach, once emptyView has been created.
	 */
	public void setEmptyText(int resId) {
        emptyView.setMessage(this.getResources().getString(resId));
	}
	
	@Override
	protected void onAttachedToWindow() {
	
		super.onAttachedToWindow();
	    // 将emptyview添加到父视图中
        emptyView = new CGEmptyView(getContext());
        attachEmptyView(emptyView);
	}

	protected CGListViewAutoEmpty() {
		super(null);
	}
}
