package com.garrezo.lib.callrecorder.externel;

import java.io.File;

/**
 * A finished, recorded call: the other party, direction, times (ms), duration (s) and the
 * recording file.
 */
public class CallRecord {
	String number;
	boolean incoming;
	long startTime;
	long endTime;
	long duration;
	String filePath;

	CallRecord(String number, boolean incoming, long startTime, long endTime, String filePath) {
		this.number = number;
		this.incoming = incoming;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = (endTime - startTime) / 1000;
		this.filePath = filePath;
	}

	public String getNumber() {
		return number;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getDuration() {
		return duration;
	}

	public boolean isIncoming() {
		return incoming;
	}

	public long getFileSize() {
		return new File(filePath).length();
	}

	public String getFilePath() {
		return filePath;
	}
}
