package com.meldero.callrecorder.database;

public class CGTableAnnouncement extends SqliteTable {

	@Override
	public String getTableName() {
		return "tbl_announcement";
	}

	@Override
	public ISqliteColumn[] getColumns() {
		return new ISqliteColumn[] {
				new Sqlitecolumn("_id", "integer", "primary key autoincrement"),
				new Sqlitecolumn("title", "text", "not null"),
				new Sqlitecolumn("time", "timestamp", "not null"),
				new Sqlitecolumn("content", "text", "not null"),
				new Sqlitecolumn("type", "integer", "not null"),
				new Sqlitecolumn("deleted", "integer", "not null default 0")
		};
	}

}
