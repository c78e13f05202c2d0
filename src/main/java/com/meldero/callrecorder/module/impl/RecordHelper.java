/*
 * Stores call records in tbl_record and answers the paging, summary, counting, update and delete
 * queries declared by RecordCounter. Each query is built with SQLiteQuery and run through the
 * MySqliteHelper that EntityHelper provides. Anonymous extractors turn each cursor row into a
 * CGRecordInfo, an id, a count or a file path. Several queries left-join tbl_upload_record on
 * record_id to read the upload "finish" flag, and most of the deletes take a record only when its
 * upload finished or its store value is 0.
 */
package com.meldero.callrecorder.module.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.callrecorder.database.IEntityInSqlite;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.database.SQLiteQuery;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.data.access.RecordCounter;
import com.meldero.data.access.UploadStore;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class RecordHelper extends EntityHelper 
							implements RecordCounter {

	@Override
	String getTableName() {
		return "tbl_record";
	}

	@Override
	String getIdColumn() {
		return "_id";
	}

	@Override
	IEntityInSqlite createEntityMapper() {
		return new RecordInSqlite();
	}
	
	/**
	 * Used only by getRecordByUploadId, to find the upload task that points at a record.
	 */
	private UploadStore uploadRepo;

	public static class RecordInSqlite implements IEntityInSqlite {

		@Override
		public ContentValues toContentValues(Object t) {
			return toContentValues((CGRecordInfo)t);
		}

		/**
		 * Properties go to columns with different names, e.g. the file name to number_mine and the
		 * source id to file. _id is not written, and readRecord reads the same columns back into
		 * the same properties.
		 */
		public ContentValues toContentValues(CGRecordInfo record) {
			ContentValues values = new ContentValues();

			values.put("number_mine", record.getFileName());
			values.put("number_his", record.getNumber());
			values.put("begin", record.getBeginTime());
			values.put("direction", record.getDirection());
			values.put("duration", record.getDuration());
			values.put("file", record.getSourceId());
			values.put("end", record.getEndTime());
			values.put("note", record.getNote());
			values.put("source", record.getCategory());
			values.put("store", record.getType());
			values.put("kinglock", record.getCallType());
			values.put("ext", record.getExtension());

			return values;
		}

		@Override
		public Object fromCursor(Cursor cursor) {
			return readRecord(cursor);
		}

		public CGRecordInfo readRecord(Cursor cursor) {
			CGRecordInfo record = new CGRecordInfo();

			record.setLocalId(cursor.getLong(cursor.getColumnIndex("_id")));
			record.setFileName(cursor.getString(cursor.getColumnIndex("number_mine")));
			record.setNumber(cursor.getString(cursor.getColumnIndex("number_his")));
			record.setBeginTime(cursor.getLong(cursor.getColumnIndex("begin")));
			record.setEndTime(cursor.getLong(cursor.getColumnIndex("end")));
			record.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
			record.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			record.setSourceId(cursor.getString(cursor.getColumnIndex("file")));
			record.setNote(cursor.getString(cursor.getColumnIndex("note")));
			record.setCategory(cursor.getInt(cursor.getColumnIndex("source")));
			record.setType(cursor.getInt(cursor.getColumnIndex("store")));
			record.setCallType(cursor.getInt(cursor.getColumnIndex("kinglock")));
			record.setExtension(cursor.getString(cursor.getColumnIndex("ext")));

			return record;
		}
	}
	
	public RecordHelper(MySqliteHelper helper, UploadStore uploadRepo) {
		super(helper);
		this.uploadRepo = uploadRepo;
	}

	/**
	 * Example: page 2 gives offset 40 and up to 20 rows, newest begin first. locked -1 skips the
	 * kinglock test. A number filter selects source 1 rows of that number, and no filter selects
	 * source 0 rows.
	 */
	private List queryPage(int page, String numberFilter, int locked) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"tbl_record.*", "finish as upload_state"})
				.leftJoin("tbl_upload_record", "record_id", "_id")
				.setDescOrder("begin")
				.setLimit(PAGE_SIZE)
				.setOffset((long) (page * PAGE_SIZE));
		if (locked != -1) {
			query = query.whereEquals("kinglock", String.valueOf(locked));
		}
		if (numberFilter != null) {
			query = query.whereEquals("number_his", numberFilter)
					.whereEquals("source", String.valueOf(1));
		} else {
			query = query.whereEquals("source", String.valueOf(0));
		}
		
		IEntityInSqlite entityMapper = createEntityMapper();
		// Because of the left join, a record without an upload row still appears, with a null
		// finish.
		return getHelper().query(query, new MySqliteHelper.ManyDataExtractor<CGRecordInfo>(entityMapper) {
			@Override
			public CGRecordInfo fromCursor(com.meldero.callrecorder.database.IEntityInSqlite entityMapper, Cursor cursor) {
				CGRecordInfo record = (CGRecordInfo)entityMapper.fromCursor(cursor);
				// The upload "finish" value is carried back in count.
				record.setCount(cursor.getInt(cursor.getColumnIndex("upload_state")));
				
				return record;
			}
		});
	}
	
	/**
	 * Rows per page for queryPage; page n starts at row n * PAGE_SIZE.
	 */
	static final int PAGE_SIZE = 20;

	@Override
	public List listPage(int page, String numberFilter, boolean locked) {
		return queryPage(page, numberFilter, locked ? 1 : 0);
	}

	@Override
	public List listPageAll(int page, boolean locked) {
		return queryPage(page, null, locked ? 1 : 0);
	}

	/**
	 * Groups source 1 records by number_his and counts each group into counts. kinglock -1 takes
	 * every lock state, and a non-null numberFilter goes through whereLike. store, begin and end
	 * are bare columns in an aggregate, so SQLite takes them from one row of each group.
	 */
	@Override
	public List listNumberSummaries(String numberFilter, int kinglock) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"number_his", "store", "count (_id) as counts", "begin", "end"})
				.whereEquals("source", String.valueOf(1));
		
		if (kinglock != -1) {
			query.whereEquals("kinglock", String.valueOf(kinglock));
		}
		if(numberFilter != null) {
			query.whereLike(new String[] {"number_his"}, new String[] {numberFilter});
		}
		query.setGroupBy("number_his")
			.setHaving("counts > 0")
			.setDescOrder("begin");
		return getHelper().query(query, new MySqliteHelper.ManyDataExtractor<CGRecordInfo>(null) {
			@Override
			public CGRecordInfo fromCursor(com.meldero.callrecorder.database.IEntityInSqlite entityMapper, Cursor cursor) {
				CGRecordInfo record = new CGRecordInfo();
				
				record.setNumber(cursor.getString(cursor.getColumnIndex("number_his")));
				record.setType(cursor.getInt(cursor.getColumnIndex("store")));
				record.setCount(cursor.getInt(cursor.getColumnIndex("counts")));
				record.setBeginTime(cursor.getLong(cursor.getColumnIndex("begin")));
				record.setEndTime(cursor.getLong(cursor.getColumnIndex("end")));
				
				return record;
			}
		});
	}

	@Override
	public List listSummaries(boolean locked) {
		return listNumberSummaries(null, (locked ? 1 : 0));
	}

	/**
	 * Returns true only when exactly one row changed, so an unknown id gives false.
	 */
	@Override
	public boolean updateFile(long recordId, String file) {
		return getHelper().update(SQLiteQuery.forTable(getTableName())
				.whereEquals(getIdColumn(), String.valueOf(recordId)), file,
				new MySqliteHelper.OneDataFieldUpdater<String>("file") {
					public void setValue(ContentValues values, String val) {
						values.put("file", val);
					}
					public void setId(ContentValues values, String id) {
						values.put("_id", id);
					}
				}) == 1;
	}

	/**
	 * recordIds goes straight to whereIn, so it must already be a parenthesized list such as
	 * "(1,2,3)"; the result is true when at least one row changed.
	 */
	@Override
	public boolean updateFileForRow(String recordIds, String file) {
		return getHelper().update(SQLiteQuery.forTable(getTableName()).whereIn(getIdColumn(), recordIds), file,
				new MySqliteHelper.OneDataFieldUpdater<String>("file") {
					public void setValue(ContentValues values, String val) {
						values.put("file", val);
					}
					public void setId(ContentValues values, String id) {
						values.put("_id", id);
					}
				}) > 0;
	}

	/**
	 * recordIds uses the same "(1,2,3)" form as updateFileForRow. True when any row changed.
	 */
	@Override
	public boolean updateNotes(String recordIds, String note) {
		return getHelper().update(SQLiteQuery.forTable(getTableName()).whereIn(getIdColumn(), recordIds), note,
				new MySqliteHelper.OneDataFieldUpdater<String>("note") {
					public void setValue(ContentValues values, String val) {
						values.put("note", val);
					}
				}) > 0;
	}

	/**
	 * The result comes from deleteByIds over the selected ids. The cutoff moves the calendar back
	 * by months and Calendar rolls the year over, so in March with months 5 the cutoff lands in
	 * the previous October, on the same day and time.
	 */
	@Override
	public int countOlderThan(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - months);
		long beginTime = calendar.getTimeInMillis();
		// deletes the unlocked records begun before that time
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"tbl_record._id"})
				.leftJoin("tbl_upload_record", "record_id", "_id")
				.whereBetween("tbl_record.begin", 0L, beginTime)
				.whereNotEquals("kinglock", String.valueOf(1))
				.and("(finish = 1 or store = 0)");
		// Besides the lock test, a row is selected only when its upload finished or its store is
		// 0.
		return deleteByIds(getHelper().query(query, new MySqliteHelper.IdExtractor()));
	}

	/**
	 * Only rows with kinglock 0 for that number are removed; when all is false a row also needs a
	 * finished upload or store 0. The ids are joined into a "(1,2,3)" list for whereIn, and the
	 * delete's row count is returned.
	 */
	@Override
	public int deleteByNumber(String number, boolean all) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"tbl_record._id"})
				.leftJoin("tbl_upload_record", "record_id", "_id");
		if (!all) {
			query = query.and("(finish = 1 or store = 0)");
		}
		query = query.whereEquals("kinglock", String.valueOf(0))
				.whereEquals("number_his", number);
		String recordIdsList = CGUtil.join(",", "(", ")", getHelper().query(query, new MySqliteHelper.IdExtractor()));
		SQLiteQuery delQuery = SQLiteQuery.forTable(getTableName()).whereIn(getIdColumn(), recordIdsList);
		return getHelper().delete(delQuery);
	}

	/**
	 * Sets store to 1 or 0 on every record of the number, whatever its lock state, and returns the
	 * helper's update result.
	 */
	@Override
	public int updateStoreByNumber(String number, boolean store) {
		int storeInt = store ? 1 : 0;
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.whereEquals("number_his", number);
		return getHelper().update(query, storeInt, new MySqliteHelper.OneDataFieldUpdater<Integer>("store") {
			public void setValue(ContentValues values, Integer val) {
				values.put("store", val);
			}
			public void setId(ContentValues values, Integer id) {
				values.put("_id", id);
			}
		});
	}

	/**
	 * Moves every record of that number into the safe (kinglock 1) or out of it (kinglock 0), and
	 * returns the row count.
	 */
	@Override
	public int secureRecords(String number, boolean safe) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.whereEquals("number_his", number);
		return getHelper().update(query, safe ? 1 : 0, new MySqliteHelper.OneDataFieldUpdater<Integer>("kinglock") {
			public void setValue(ContentValues values, Integer val) {
				values.put("kinglock", val);
			}
		});
	}

	/**
	 * Counts only records with kinglock 1 for the given source.
	 */
	@Override
	public int countBySource(int sourceType) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"count(" + getIdColumn() + ") as counts"})
				.whereEquals("kinglock", String.valueOf(1))
				.whereEquals("source", String.valueOf(sourceType));
		return (Integer)getHelper().queryOne(query, new MySqliteHelper.OneDataExtractor<Integer>() {
			@Override
			public Integer fromCursor(Cursor cursor) {
				return cursor.getInt(cursor.getColumnIndex("counts"));
			}
		});
	}

	/**
	 * Counts the records of one number and source, locked or not.
	 */
	@Override
	public int countByNumber(int sourceType, String number) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"count(" + getIdColumn() + ") as counts"})
				.whereEquals("source", String.valueOf(sourceType))
				.whereEquals("number_his", number);
		return (Integer)getHelper().queryOne(query, new MySqliteHelper.OneDataExtractor<Integer>() {
			@Override
			public Integer fromCursor(Cursor cursor) {
				return cursor.getInt(cursor.getColumnIndex("counts"));
			}
		});
	}

	/**
	 * Writes kinglockState as given to every id in the parenthesized recordIds list.
	 */
	@Override
	public int updateKinglockById(int kinglockState, String recordIds) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName()).whereIn(getIdColumn(), recordIds);
		return getHelper().update(query, kinglockState, new MySqliteHelper.OneDataFieldUpdater<Integer>("kinglock") {
			public void setValue(ContentValues values, Integer val) {
				values.put("kinglock", val);
			}
			public void setId(ContentValues values, Integer id) {
				values.put("_id", id);
			}
		});
	}

	/**
	 * Here locked narrows the count to store 1 rows and does not test kinglock. The range applies
	 * to begin, and either bound being -1 drops it, so (-1, -1) counts every row.
	 */
	@Override
	public int countInRange(long beginTime, long endTime, boolean locked) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"count(" + getIdColumn() + ") as counts"});
		if (locked) {
			query = query.whereEquals("store", String.valueOf(1));
		}
		if (beginTime != -1 && endTime != -1) {
			query = query.whereBetween("begin", beginTime, endTime);
		}
		return (Integer)getHelper().queryOne(query, new MySqliteHelper.OneDataExtractor<Integer>() {
			@Override
			public Integer fromCursor(Cursor cursor) {
				return cursor.getInt(cursor.getColumnIndex("counts"));
			}
		});
	}

	/**
	 * With includeMsgRecords true every listed id is deleted. Otherwise the list is first narrowed
	 * to ids whose upload finished or whose store is 0, joined again into "(...)" form and passed
	 * back with true, so the recursion goes only one level deep.
	 */
	@Override
	public int deleteRecordById(String recordIds, boolean includeMsgRecords) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.whereIn(getIdColumn(), recordIds);
		if (includeMsgRecords) {
			return getHelper().delete(query);
		}
		SQLiteQuery subQuery = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"tbl_record._id"})
				.leftJoin("tbl_upload_record", "record_id", "_id")
				.whereIn(getTableName() + "." + getIdColumn(), recordIds)
				.and("(finish = 1 or store = 0)");
		String recordIdsList = CGUtil.join(",", "(", ")", getHelper().query(subQuery, new MySqliteHelper.IdExtractor()));
		return deleteRecordById(recordIdsList, true);
	}

	/**
	 * Returns the file column of each record whose begin lies in the range, or of all records when
	 * either bound is -1.
	 */
	@Override
	public Collection getFilePathsInRange(long beginTime, long endTime) {
		SQLiteQuery query = SQLiteQuery.forTable(getTableName())
				.setColumns(new String[] {"file"});
		if (beginTime != -1 && endTime != -1) {
			query = query.whereBetween("begin", beginTime, endTime);
		}
		return getHelper().query(query, new MySqliteHelper.ManyDataExtractor<String>(null) {
			@Override
			public String fromCursor(com.meldero.callrecorder.database.IEntityInSqlite entityMapper, Cursor cursor) {
				return cursor.getString(cursor.getColumnIndex("file"));
			}
		});
	}

	/**
	 * Takes the record id from the upload task found in uploadRepo, then loads that record through
	 * findById.
	 */
	@Override
	public CGRecordInfo getRecordByUploadId(long uploadId) {
		CGUploadInfo uploadTask = (CGUploadInfo)uploadRepo.getUploadInfo(uploadId);
		return (CGRecordInfo)findById(uploadTask.getRecordId());
	}
}
