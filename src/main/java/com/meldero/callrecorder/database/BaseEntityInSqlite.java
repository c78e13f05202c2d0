package com.meldero.callrecorder.database;

import android.content.ContentValues;
import android.database.Cursor;

public class BaseEntityInSqlite implements IEntityInSqlite {
	@Override
	public ContentValues toContentValues(Object data) {
		return null;
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return null;
	}

}
