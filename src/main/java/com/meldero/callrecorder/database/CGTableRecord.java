package com.meldero.callrecorder.database;

public class CGTableRecord extends SqliteTable {

	@Override
	public String getTableName() {
		return "tbl_record";
	}

	@Override
	public ISqliteColumn[] getColumns() {
		return new ISqliteColumn[] { new Sqlitecolumn("_id", "integer", "primary key autoincrement"),
				new Sqlitecolumn("number_mine", "varchar(18)", ""),
				new Sqlitecolumn("number_his", "varchar(18)", ""), new Sqlitecolumn("begin", "timestamp", "not null"),
				new Sqlitecolumn("end", "timestamp", "not null"), new Sqlitecolumn("file", "text", "not null"),
				new Sqlitecolumn("duration", "integer", "not null"), new Sqlitecolumn("store", "integer", "not null"),
				new Sqlitecolumn("source", "integer", "not null"), new Sqlitecolumn("direction", "integer", ""),
				new Sqlitecolumn("note", "varchar(18)",
						"default \"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04f1\ufffd\u05e2\ufffd\ufffd\u03e2\""),
				new Sqlitecolumn("kinglock", "integer", "default 0 not null"),
				new Sqlitecolumn("ext", "varchar(6)", "not null default mp3"), };

	}

}
