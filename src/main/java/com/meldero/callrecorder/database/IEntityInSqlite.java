package com.meldero.callrecorder.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface IEntityInSqlite<T> {
	public ContentValues toContentValues(T data);

	public T fromCursor(Cursor cursor);
}
