/*
 * Base fragment whose hook methods return false or do nothing by default so that subclasses can
 * override them. Its helpers forward loading, toast and action bar calls to the host activity.
 * Most helpers cast getActivity() to ActivityBase or ActivityBaseWithActionBar without a check, so
 * the host must be of that type; only tryRefreshActionBar and exitActivity check first.
 */
package com.meldero.callrecorder.ui;

import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;

public class FragmentBase extends Fragment implements IDestroyable {

	/**
	 * Hash of the menu info from the last onCreateContextMenu, used to tell whether a later menu
	 * event belongs to this fragment.
	 */
	private int contextMenuHash;

	private String title;
	
	public boolean isLazyLoad() {
		return false;
	}

	public boolean isAutoRefresh() {
		return false;
	}
	
	public boolean shouldHandleBack() {
		return false;
	}
	
	protected boolean isNetworkRequired() {
		return false;
	}
	
	protected boolean isCacheEnabled(boolean requestRemoteForResult)  {
		return false;
	}

	public boolean isSwipeRefresh() {
		return false;
	}
	
	public void onRefresh() {
		
	}
	
	protected boolean isContextMenuOwner(ContextMenu.ContextMenuInfo menuInfo) {
		// Compares by hashCode only, so it matches when the same menu info object, or one with an
		// equal hash, comes back.
		if(contextMenuHash==menuInfo.hashCode()) {
			return true;
		}else {
			return false;
		}
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	protected void resetActionBar() {
		((ActivityBaseWithActionBar)getActivity()).resetActionBar();
	}

	protected boolean tryRefreshActionBar()  {
		// Returns false instead of throwing when the host has no action bar support.
		if(getActivity() instanceof ActivityBaseWithActionBar) {
			((ActivityBaseWithActionBar)getActivity()).refreshActionBar();
			return true;
		}
		return false;
	}
	
	protected boolean isTitleBarEnabled() {
		return false;
	}

	View findViewByIdFromActivity(int id) {
		return ((ActivityBaseWithActionBar)getActivity()).findActionBarView(id);
	}
	
	void showLoading() {
		((ActivityBase)getActivity()).showLoading();
	}

	/**
	 * Maps to the activity's hideProgress.
	 */
	void dismissLoading() {
		((ActivityBase)getActivity()).hideProgress();
	}
	
	void showToast(int resId) {
		((ActivityBase)getActivity()).showToastRes(resId);
	}
	
	public void showToast(String msg) {
		((ActivityBase)getActivity()).showToast(msg);
	}
	
	/**
	 * Same as showToast(int): the hint is shown as a toast.
	 */
	public void showHint(int resId) {
		((ActivityBase)getActivity()).showToastRes(resId);
	}
	
	
	protected void setupButton(Button button) {}
	
	boolean hideButton(Button button) {
		// Returns whether there was a button to hide, and a null button is allowed.
		if(button!=null) {
			button.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	
	protected void exitActivity() {
		if(getActivity() instanceof ActivityBase) {
		    ((ActivityBase)getActivity()).finishActivity();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		contextMenuHash = menuInfo.hashCode();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
}
