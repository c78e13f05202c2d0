package com.garrezo.lib.callrecorder.externel;

import android.content.Context;

import com.garrezo.lib.calllog.CallLog;
import com.garrezo.lib.calllog.CallLogDao;

/**
 * A record whose call carried no number: number, times and duration come from the newest
 * system call-log entry after the given one. Without such an entry the record stays as it was.
 */
public class MergedCallRecord extends CallRecord {

	public MergedCallRecord(Context context, CallRecord record, CallLog since) {
		super(record.number, record.incoming, record.startTime, record.endTime, record.filePath);
		CallLog log = new CallLogDao(context).findNewCallLog(since);
		if (log != null) {
			number = log.getNumber();
			startTime = log.getDate();
			duration = log.getDuration();
			endTime = startTime + duration * 1000;
		}
	}
}
