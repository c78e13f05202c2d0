package com.meldero.callrecorder.database;

public class CGTableAutoClean {
	
	public CGTableAutoClean() {
	}
	
}
