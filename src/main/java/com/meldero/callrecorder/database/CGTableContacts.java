package com.meldero.callrecorder.database;

public class CGTableContacts extends SqliteTable {

	@Override
	public String getTableName() {
		return "tbl_contacts_list";
	}

	@Override
	public ISqliteColumn[] getColumns() {
		return new ISqliteColumn[]{
				new Sqlitecolumn("number", "text", ""),
				new Sqlitecolumn("action", "integer", "not null")
		};
	}

}
