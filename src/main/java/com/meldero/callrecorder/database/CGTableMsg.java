package com.meldero.callrecorder.database;

import android.provider.BaseColumns;

public class CGTableMsg extends SqliteTable {

	@Override
	public String getTableName() {
		return "tbl_msg";
	}

	@Override
	public ISqliteColumn[] getColumns() {
		return new Sqlitecolumn[] { new Sqlitecolumn(BaseColumns._ID, "integer", "primary key autoincrement"),
				new Sqlitecolumn("content", "text", "not null"),
				new Sqlitecolumn("extras", "text", ""),
				new Sqlitecolumn("operator", "text", "not null"),
				new Sqlitecolumn("operationtitle", "text", ""),
				new Sqlitecolumn("readed", "integer", "not null"),
				new Sqlitecolumn("notify", "integer", "not null"),
				new Sqlitecolumn("endtime", "text", "not null"), };
	}
}
