package com.meldero.callrecorder.database;

public interface ISqliteTable {
	public String getTableName();
	
	public ISqliteColumn[] getColumns();
}
