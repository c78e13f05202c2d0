/*
 * Supplies one pulling interval setting as an int.
 */
package com.garrezo.callrecorder.share;

public interface IShareManagerConfig {
	int getPullingInterval();
}
