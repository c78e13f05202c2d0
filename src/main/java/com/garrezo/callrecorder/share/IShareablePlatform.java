/*
 * Contract for a sharing platform: check authorization, authorize with or without a success
 * callback, and share text content.
 */
package com.garrezo.callrecorder.share;

import android.content.Context;

public interface IShareablePlatform {

	void tryAuthorize(Context context);

	int shareTextContent(Context context, String content);

	boolean isAuthorized();

	void tryAuthorize(Context context, IAuthorizeCallback callBack);
}
