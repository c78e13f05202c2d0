/*
 * Turns a numeric platform error code into a message shown to the user.
 */
package com.garrezo.callrecorder.share;

public interface IPlatformErrorMapping {

	String mapErrorCode(int errorCode);
}
