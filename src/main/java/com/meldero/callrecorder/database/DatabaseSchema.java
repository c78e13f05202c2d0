package com.meldero.callrecorder.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The part of the schema every database shares: a table naming the database it belongs to. Each
 * helper creates its own tables after this.
 */
public class DatabaseSchema {
	private MySqliteHelper helper;

	public DatabaseSchema(MySqliteHelper helper) {
		this.helper = helper;
	}

	public String createSql() {
		return "create table if not exists tbl_schema(name text not null)";
	}

	public void createTables(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("name", helper.getDatabaseName());
		db.insert("tbl_schema", null, values);
	}
}
