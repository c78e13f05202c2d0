/*
 * ListView whose item taps toggle selection while its adapter is in edit mode. Edit state and
 * selection live in the EditModeAdapter, which is wrapped in a HeaderViewListAdapter when headers
 * are present, so each accessor unwraps it first.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meldero.callrecorder.ui.adapter.EditModeAdapter;

import java.util.List;

public class CGEditableListView extends ListView {

	public CGEditableListView(Context context) {
		super(context);
	}

	public CGEditableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Throws ClassCastException when the wrapped adapter is not an EditModeAdapter, and returns
	 * null when no adapter is set.
	 */
	public EditModeAdapter getEditAdapter() {
		ListAdapter adapter = getAdapter();
		EditModeAdapter wrapperAdapter = null;
		if (adapter instanceof HeaderViewListAdapter) {
			wrapperAdapter = (EditModeAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
		} else {
			wrapperAdapter = (EditModeAdapter) adapter;
		}
		return wrapperAdapter;
	}
	
	protected String getStringById(int resid) {
		return getContext().getString(resid);
	}

	public void enterEditMode() {
		this.getEditAdapter().setEditMode(true);
	}

	protected void exitEditMode() {
		this.getEditAdapter().setEditMode(false);
		this.getEditAdapter().clearSelection();
	}

	public List getSelectedItems() {
		return null;
	}
	
	/**
	 * The context must be an ActivitySearch or an ActivityBase; any other context fails the cast.
	 */
	protected void notifyEditStarted() {
		if (getContext() instanceof ActivitySearch) {
			((ActivitySearch) getContext()).showLoading();
		} else {
			((ActivityBase) getContext()).showLoading();
		}
	}
	
	protected void notifyEditEnded() {
		if (getContext() instanceof ActivitySearch) {
			((ActivitySearch) getContext()).hideProgress();
		} else {
			((ActivityBase) getContext()).hideProgress();
		}
	}
	
	public void setEditMode(boolean isEditMode) {

	}

	@Override
	public boolean isInEditMode() {
		// Replaces View.isInEditMode with adapter state: true only when the unwrapped adapter is
		// an EditModeAdapter in edit mode. Other adapter types, or no adapter, give false.
		ListAdapter adapter = getAdapter();
		ListAdapter wrapperAdapter = null;
		if (adapter instanceof HeaderViewListAdapter) {
			wrapperAdapter = ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
		} else {
			wrapperAdapter = adapter;
		}
		try {
			EditModeAdapter editAdapter = (EditModeAdapter) wrapperAdapter;

			if (editAdapter != null && editAdapter.isEditMode()) {
				return true;
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		ListAdapter adapter = getAdapter();
		ListAdapter wrapperAdapter = null;
		// Header rows come before the wrapped adapter's rows, so their count is subtracted to get
		// the adapter position.
		int headerCount = 0;
		if (adapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;

			headerCount = headerAdapter.getHeadersCount();
			wrapperAdapter = headerAdapter.getWrappedAdapter();
		} else {
			wrapperAdapter = adapter;
		}

		try {
			EditModeAdapter editAdapter = (EditModeAdapter) wrapperAdapter;

			if (editAdapter.isEditMode()) {
				// Example: with one header, tapping list position 3 toggles adapter item 2, and
				// tapping the header gives -1 and toggles nothing. Returning false skips the
				// normal click listener.
				position = position - headerCount;
				if (position >= 0)
					editAdapter.toggleItem(position);
				return false;
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		// Just propagate the event if nothing happened
		return super.performItemClick(view, position, id);
	}

}
