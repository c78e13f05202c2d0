package com.meldero.callrecorder.database;

public class CGNoSuchTableException extends Exception {
	private String tableName;
	
	public CGNoSuchTableException(String tabName) {
		super("no such table " + tabName);
		tableName = tabName;
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}
}
