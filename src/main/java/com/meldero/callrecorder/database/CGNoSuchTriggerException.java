package com.meldero.callrecorder.database;

public class CGNoSuchTriggerException extends Exception {
	public CGNoSuchTriggerException(String triggerName) {
		super(triggerName);
	}
}
