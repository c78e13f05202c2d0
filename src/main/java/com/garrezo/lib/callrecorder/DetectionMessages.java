package com.garrezo.lib.callrecorder;

/**
 * Texts of the automatic detection.
 */
public class DetectionMessages {

	/**
	 * The header over the detection's result lists.
	 */
	public static CharSequence getResultMessage() {
		return "Apps below manage calls or may stop calls from being recorded.";
	}
}
