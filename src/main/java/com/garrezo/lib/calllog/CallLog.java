package com.garrezo.lib.calllog;

/**
 * One entry of the system call log: its id, number, date (ms) and duration (s).
 */
public class CallLog {
	private long id;
	private String number;
	private long date;
	private long duration;

	public CallLog(long id, String number, long date, long duration) {
		this.id = id;
		this.number = number;
		this.date = date;
		this.duration = duration;
	}

	public long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public long getDate() {
		return date;
	}

	public long getDuration() {
		return duration;
	}
}
