/*
 * Carries one platform outcome to IShareActionCallback: an action code, a result code and a
 * message.
 */
package com.garrezo.callrecorder.share;

public class CallbackResult {
	public int action;
	public int result;
	public String localizedMessage;

	public CallbackResult(int action, int result, String msg) {
		this.action = action;
		this.result = result;
		this.localizedMessage = msg;
	}
}
