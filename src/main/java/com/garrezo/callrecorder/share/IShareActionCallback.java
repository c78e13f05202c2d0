/*
 * Reports share and authorize outcomes; action and result are separate fields, so both zero values
 * can coexist.
 */
package com.garrezo.callrecorder.share;

public interface IShareActionCallback {
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = -1;

	public static final int ACTION_SHARE_TEXT = 0;
	public static final int ACTION_AUTHORIZE = 1;

	void onShareActionCallback(CallbackResult result);
}
