/*
 * Keeps a queue of files to remove in tbl_trash, each row holding a path, a type and a flag.
 * enqueue adds tasks and listDeleted fetches them. deleteFiles removes the files from disk,
 * records each result in the task's flag and writes all flags back in one batch.
 */
package com.meldero.callrecorder.module.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.meldero.callrecorder.database.IEntityInSqlite;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.database.SQLiteQuery;
import com.meldero.data.access.TaskQueue;
import com.meldero.data.access.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrashHelper extends EntityHelper 
							implements TaskQueue {

	@Override
	String getTableName() {
		return "tbl_trash";
	}

	@Override
	String getIdColumn() {
		return "_id";
	}

	@Override
	IEntityInSqlite createEntityMapper() {
		return new TrashInSqlite();
	}
	
	public static class TrashInSqlite implements IEntityInSqlite {

		@Override
		public ContentValues toContentValues(Object t) {
			return toContentValues((UploadTask)t);
		}

		public ContentValues toContentValues(UploadTask task) {
			ContentValues values = new ContentValues();

			values.put("file", task.getFile());
			values.put("type", task.getType());
			values.put("flag", task.getFlag());

			return values;
		}

		@Override
		public Object fromCursor(Cursor cursor) {
			return readTrash(cursor);
		}

		public UploadTask readTrash(Cursor cursor) {
			UploadTask task = new UploadTask();

			task.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			task.setFile(cursor.getString(cursor.getColumnIndex("file")));
			task.setType(cursor.getString(cursor.getColumnIndex("type")));
			task.setFlag(cursor.getString(cursor.getColumnIndex("flag")));

			return task;
		}
	}
	
	public TrashHelper(MySqliteHelper helper) {
		super(helper);
	}

	@Override
	public List listDeleted() {
		// Returns every row whose flag is not "deleted", so rows marked "failed" or
		// "file-not-found" come back again.
		SQLiteQuery query = SQLiteQuery.forTable(getTableName()).whereNotEquals("flag", "deleted");
		return getHelper().query(query, createEntityMapper());
	}

	@Override
	public long enqueue(UploadTask task) {
		return insert(task);
	}

	@Override
	public void deleteFiles(List tasks) {
		// queries is filled in the same order as tasks, so updateBatch pairs the query at each
		// index with the task at that index.
		List queries = new ArrayList(tasks.size());
		for (UploadTask task : (List<UploadTask>)tasks) {
			File file = new File(task.getFile());
			if (file.exists()) {
				boolean result = file.delete();
				task.setFlag(result ? "deleted" : "failed");
				Log.d("TrashHelper", "TrashHelper delte file " + task.getFile() + " ok? " + result);
			} else {
				// A missing file gets its own flag, which tells it apart from a delete that
				// failed.
				task.setFlag("file-not-found");
			}
			//update flag in database
			SQLiteQuery query = SQLiteQuery.forTable(getTableName())
					.whereEquals(getIdColumn(), String.valueOf(task.getId()));
			queries.add(query);
		}
		getHelper().updateBatch(queries, tasks, createEntityMapper());
	}
}
