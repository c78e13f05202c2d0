/*
 * Tells the caller that a platform authorization has succeeded; there is no callback for failure.
 */
package com.garrezo.callrecorder.share;

public interface IAuthorizeCallback {
	void onAuthorizeSuccess();
}
