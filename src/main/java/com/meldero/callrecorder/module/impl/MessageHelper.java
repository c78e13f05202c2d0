/*
 * Stores push messages of type CGPushMsg in the tbl_msg table and loads them back, keyed by the
 * message id in _id. EntityHelper supplies the generic operations and calls back into
 * getTableName, getIdColumn and createEntityMapper. MessageInSqlite converts each message to a
 * ContentValues row and back. Property names and column names differ, so the two conversion
 * methods are the only record of which property lives in which column.
 */
package com.meldero.callrecorder.module.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.callrecorder.database.IEntityInSqlite;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.push.CGPushMsg;
import com.meldero.data.access.MessageDataSource;

public class MessageHelper 	extends EntityHelper 
							implements MessageDataSource {

	@Override
	String getTableName() {
		return "tbl_msg";
	}

	@Override
	String getIdColumn() {
		return "_id";
	}

	@Override
	IEntityInSqlite createEntityMapper() {
		return new MessageInSqlite();
	}
	
	public static class MessageInSqlite implements IEntityInSqlite {

		@Override
		public ContentValues toContentValues(Object t) {
			return toContentValues((CGPushMsg)t);
		}

		/**
		 * The message id is written into _id, so the row key comes from the message itself.
		 */
		public ContentValues toContentValues(CGPushMsg msg) {
			ContentValues values = new ContentValues();

			values.put("_id", msg.getMsgId());
			values.put("content", msg.getTitle());
			values.put("endtime", msg.getTime());
			values.put("extras", msg.getUrl());
			values.put("notify", msg.isEnabled());
			values.put("operationtitle", msg.getContent());
			values.put("operator", msg.getType());
			values.put("readed", msg.isRead());

			return values;
		}

		@Override
		public Object fromCursor(Cursor cursor) {
			return readMessage(cursor);
		}

		/**
		 * The boolean columns are read as text and give true only when that text equals "1"; a
		 * null or any other value yields false.
		 */
		public CGPushMsg readMessage(Cursor cursor) {
			CGPushMsg msg = new CGPushMsg();

			msg.setMsgId(cursor.getLong(cursor.getColumnIndex("_id")));
			msg.setTitle(cursor.getString(cursor.getColumnIndex("content")));
			msg.setUrl(cursor.getString(cursor.getColumnIndex("extras")));
			msg.setEnabled("1".equals(cursor.getString(cursor.getColumnIndex("notify"))));
			msg.setContent(cursor.getString(cursor.getColumnIndex("operationtitle")));
			msg.setType(cursor.getInt(cursor.getColumnIndex("operator")));
			msg.setTime(cursor.getLong(cursor.getColumnIndex("endtime")));
			msg.setRead("1".equals(cursor.getString(cursor.getColumnIndex("readed"))));

			return msg;
		}
	}
	
	public MessageHelper(MySqliteHelper helper) {
		super(helper);
	}
}
