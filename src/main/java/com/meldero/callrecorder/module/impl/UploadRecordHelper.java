package com.meldero.callrecorder.module.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.callrecorder.database.IEntityInSqlite;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.database.SQLiteQuery;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.data.access.UploadStore;

import java.util.List;

/**
 * Upload progress in tbl_upload_record, one row per record.
 */
public class UploadRecordHelper extends EntityHelper
							implements UploadStore {

	@Override
	String getTableName() {
		return "tbl_upload_record";
	}

	@Override
	String getIdColumn() {
		return "_id";
	}

	@Override
	IEntityInSqlite createEntityMapper() {
		return new UploadInSqlite();
	}

	public static class UploadInSqlite implements IEntityInSqlite {

		@Override
		public ContentValues toContentValues(Object t) {
			return toContentValues((CGUploadInfo)t);
		}

		/**
		 * _id is not written, so an insert gets a new row id. status is the finish flag;
		 * readUpload uses the same pairing and puts _id in id.
		 */
		public ContentValues toContentValues(CGUploadInfo upload) {
			ContentValues values = new ContentValues();

			values.put("record_id", upload.getRecordId());
			values.put("position", upload.getPosition());
			values.put("type", upload.getType());
			values.put("finish", upload.getStatus());
			values.put("fid", upload.getFid());
			values.put("all_fids", upload.getAllFids());
			values.put("totalsize", upload.getTotalSize());
			values.put("ext", upload.getExtension());

			return values;
		}

		@Override
		public Object fromCursor(Cursor cursor) {
			return readUpload(cursor);
		}

		public CGUploadInfo readUpload(Cursor cursor) {
			CGUploadInfo upload = new CGUploadInfo();

			upload.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			upload.setRecordId(cursor.getLong(cursor.getColumnIndex("record_id")));
			upload.setPosition(cursor.getLong(cursor.getColumnIndex("position")));
			upload.setType(cursor.getInt(cursor.getColumnIndex("type")));
			upload.setStatus(cursor.getInt(cursor.getColumnIndex("finish")));
			upload.setFid(cursor.getString(cursor.getColumnIndex("fid")));
			upload.setAllFids(cursor.getString(cursor.getColumnIndex("all_fids")));
			upload.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalsize")));
			upload.setExtension(cursor.getString(cursor.getColumnIndex("ext")));

			return upload;
		}
	}

	public UploadRecordHelper(MySqliteHelper helper) {
		super(helper);
	}

	@Override
	public Object getUploadInfo(long uploadId) {
		return findById(uploadId);
	}

	@Override
	public CGUploadInfo findByRecordId(long recordId) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.whereEquals("record_id", String.valueOf(recordId));
		return (CGUploadInfo)getHelper().queryOne(query, createEntityMapper());
	}

	/**
	 * 1 when the row was rewritten.
	 */
	@Override
	public int update(long id, CGUploadInfo info) {
		return updateById(id, info);
	}

	/**
	 * Uploads of the records of one number.
	 */
	@Override
	public int countByNumber(String number) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"count(tbl_upload_record._id) as counts"})
				.leftJoin("tbl_record", "_id", "record_id")
				.whereEquals("number_his", number);
		return (Integer)getHelper().queryOne(query, new MySqliteHelper.OneDataExtractor<Integer>() {
			@Override
			public Integer fromCursor(Cursor cursor) {
				return cursor.getInt(cursor.getColumnIndex("counts"));
			}
		});
	}

	/**
	 * Uploads whose finish flag is the given state.
	 */
	@Override
	public List listByState(int state) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.whereEquals("finish", String.valueOf(state));
		return getHelper().query(query, createEntityMapper());
	}

	/**
	 * Unfinished uploads of the records in the normal (kinglock 0) or the safe (1) list.
	 */
	@Override
	public List listUnfinished(int kinglock) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"tbl_upload_record.*"})
				.leftJoin("tbl_record", "_id", "record_id")
				.whereEquals("tbl_upload_record.finish", "0")
				.whereEquals("tbl_record.kinglock", String.valueOf(kinglock));
		return getHelper().query(query, createEntityMapper());
	}
}
