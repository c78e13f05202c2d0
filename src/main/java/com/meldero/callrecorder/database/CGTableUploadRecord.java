package com.meldero.callrecorder.database;

public class CGTableUploadRecord extends SqliteTable {
	public CGTableUploadRecord() {
		
	}
	
	@Override
	public String getTableName() {
		return "tbl_upload_record";
	}

	@Override
	public ISqliteColumn[] getColumns() {
		return new ISqliteColumn[] {
				new Sqlitecolumn("_id", "integer", "primary key"),
				new Sqlitecolumn("record_id", "integer", "references tbl_record(_id) unique"),
				new Sqlitecolumn("position", "integer", "not null"),
				new Sqlitecolumn("type", "integer", "not null"),
				new Sqlitecolumn("finish", "integer", "not null"),
				new Sqlitecolumn("fid", "varchar(50)", ""),
				new Sqlitecolumn("all_fids", "text", ""),
				new Sqlitecolumn("totalsize", "integer", "not null"),
				new Sqlitecolumn("ext", "varchar(6)", "not null"),
		};
	}

}
