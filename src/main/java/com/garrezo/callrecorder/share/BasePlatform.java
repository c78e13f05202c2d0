/*
 * Base class for sharing platforms. It holds the authorized flag, which stays false until
 * setAuthorized(true), and the authorize and share-action callbacks that subclasses call;
 * authorizing and sharing are left to subclasses.
 */
package com.garrezo.callrecorder.share;

public abstract class BasePlatform implements IShareablePlatform {
	private boolean isAuthorized;
	
	protected IAuthorizeCallback mCallback;
	protected IShareActionCallback mActionCallback;

	public void setCallback(IAuthorizeCallback mCallback) {
		this.mCallback = mCallback;
	}

	public IShareActionCallback getActionCallback() {
		return mActionCallback;
	}

	public void setActionCallback(IShareActionCallback mActionCallback) {
		this.mActionCallback = mActionCallback;
	}
	
	@Override
	public boolean isAuthorized() {
		return isAuthorized;
	}
	
	public void setAuthorized(boolean isAuthorized) {
		this.isAuthorized = isAuthorized;
	}
	
}
