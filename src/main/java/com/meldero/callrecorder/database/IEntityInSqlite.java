package com.meldero.callrecorder.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface IEntityInSqlite {
	public ContentValues toContentValues(Object data);

	public Object fromCursor(Cursor cursor);
}
