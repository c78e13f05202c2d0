package com.meldero.callrecorder.database;

public class CGTableTrash extends SqliteTable {
	
	@Override
	public String getTableName() {
		return "tbl_trash";
	}

	@Override
	public ISqliteColumn[] getColumns() {
		return new ISqliteColumn[] {
				new Sqlitecolumn("_id", "integer", "primary key autoincrement"),
				new Sqlitecolumn("file", "text", "not null"),
				new Sqlitecolumn("type", "text", "not null"),
				new Sqlitecolumn("flag", "text", "not null"),
		};
	}

}
