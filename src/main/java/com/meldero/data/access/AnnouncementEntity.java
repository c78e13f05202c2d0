package com.meldero.data.access;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.callrecorder.database.IEntityInSqlite;

/**
 * One announcement, and the mapper of its row in tbl_announcement. _id is not written, so an
 * insert gets a new row id; read has no column and is kept in memory only.
 */
public class AnnouncementEntity implements IEntityInSqlite {
	private long id;
	private int type;
	private String title;
	private String content;
	private long time;
	private boolean read;

	@Override
	public ContentValues toContentValues(Object data) {
		AnnouncementEntity entity = (AnnouncementEntity) data;
		ContentValues values = new ContentValues();
		values.put("title", entity.getTitle());
		values.put("content", entity.getContent());
		values.put("time", entity.getTime());
		values.put("type", entity.getType());
		return values;
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		AnnouncementEntity entity = new AnnouncementEntity();
		entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
		entity.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		entity.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return entity;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
