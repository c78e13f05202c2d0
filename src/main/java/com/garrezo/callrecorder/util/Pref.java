/*
 * Reads the recording-source preference from the "callrecorder" SharedPreferences through the
 * application-wide context.
 */
package com.garrezo.callrecorder.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;

public class Pref {

	/**
	 * 查询设置中心的录音偏好
	 */
	public static int getRecordCallsFrom() {
		SharedPreferences sp = RecorderApplication.getContext().getSharedPreferences("callrecorder",
				Context.MODE_PRIVATE);
		// Stored as a String and parsed here; a non-numeric value throws NumberFormatException.
		int radiosValue = Integer.parseInt(sp.getString("set_up_recording", 
				Constants.RECORD_PASS_API));
		return radiosValue;
	}
	
}
