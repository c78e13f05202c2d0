package com.meldero.callrecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldero.callrecorder.R;

public class MyDataBaseSqliteHelper extends MySqliteHelper {
	private final String logTag = getTag() + "_" + MyDataBaseSqliteHelper.class.getSimpleName();

	public MyDataBaseSqliteHelper(Context context) {
		super(new DBContext(context), ".cungov2.db", null, 8);
	}

	// 表的建表语句中不含该列定义时抛出异常
	private void checkColumnExists(SQLiteDatabase db, String tableName, String columnClause)
			throws CGNoSuchColumException {
		
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '" + tableName
				+ "' and sql like '%" + columnClause + "%'", null);
		
		if (cursor.moveToNext()) {
			cursor.close();
		} else {
			cursor.close();
			throw new CGNoSuchColumException(columnClause);
		}
	}
	
	private void createTriggers(SQLiteDatabase db) {
        try {
			checkTriggerExists(db, "trg_record_deleted");
		} catch (CGNoSuchTriggerException e) {
			db.execSQL("CREATE TRIGGER trg_record_deleted after delete on tbl_record for each row begin insert into tbl_trash (file, type, flag) values (old.file, 'record', 'pending'); delete from tbl_upload_record where record_id = old._id;end;");
			e.printStackTrace();
		}
	}

	private void checkTriggerExists(SQLiteDatabase db, String triggerName) throws CGNoSuchTriggerException {
		Cursor cursor = db.rawQuery("select name from sqlite_master where name = '" + triggerName + "'", null);
		int count = cursor.getCount();
		cursor.close();
		if (count == 0) {
			throw new CGNoSuchTriggerException(triggerName);
		}
	}

	/**
	 * 插入公告
	 */
	public void insertAnnouncement(SQLiteDatabase db) {
		ContentValues v = new ContentValues();
		v.put("title", this.getContext().getString(R.string.announcement_title));
		v.put("content", this.getContext().getString(R.string.announcement_content));
		v.put("time", System.currentTimeMillis());
		v.put("type", 1);
		v.put("deleted", 0);
		db.insert("tbl_announcement", null, v);
	}

	public void checkTableExists(SQLiteDatabase db, String tableName) throws CGNoSuchTableException  {
		Cursor cursor = db.rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name='" + tableName + "'", null);
		if (cursor.moveToNext()) {
			cursor.close();
		} else {
			cursor.close();
			throw new CGNoSuchTableException(tableName);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
        Log.w(logTag, "SQLiteDatabase onCreate, version: " + db.getVersion());
        
        int oldVersion = db.getVersion();
        
        try {
        	checkTableExists(db, "tbl_record");
        } catch (CGNoSuchTableException e) {
			db.execSQL(new CGTableRecord().createSql());
			e.printStackTrace();
		}
		
        try {
			checkTableExists(db, "tbl_upload_record");
		} catch (CGNoSuchTableException e) {
			db.execSQL(new CGTableUploadRecord().createSql());
			e.printStackTrace();
		}
        
        try {
			checkTableExists(db, "tbl_contacts_list");
		} catch (CGNoSuchTableException e) {
			db.execSQL(new CGTableContacts().createSql());
			e.printStackTrace();
		}
        
        try {
			checkTableExists(db, "tbl_trash");
		} catch (CGNoSuchTableException e) {
			db.execSQL(new CGTableTrash().createSql());
			e.printStackTrace();
		}
        
        try{
        	checkTableExists(db, "tbl_announcement");
        } catch (CGNoSuchTableException e) {
			e.printStackTrace();
			db.execSQL(new CGTableAnnouncement().createSql());
		}
        
        //触发器总是创建;
        createTriggers(db);
        
        if (oldVersion < 8) {
			onUpgrade(db, oldVersion, 8);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		
		int _ver = oldVersion;
		
		if (_ver < 7) {
			try {
				checkColumnExists(db, "tbl_record", "kinglock");
			} catch (CGNoSuchColumException e) {
				db.execSQL("alter table tbl_record add column kinglock integer default 0 not null");
				e.printStackTrace();
			}
			
			try {
				checkColumnExists(db, "tbl_record", "ext varchar(6) not null");
			} catch (CGNoSuchColumException e) {
				db.execSQL("alter table tbl_record add column ext varchar(6) not null default mp3");
				e.printStackTrace();
			}

			try {
				checkTableExists(db, "tbl_trash");
			} catch (CGNoSuchTableException e) {
				db.execSQL(new CGTableTrash().createSql());
				e.printStackTrace();
			}

			try {
				checkTableExists(db, "tbl_announcement");
			} catch (CGNoSuchTableException e) {
				e.printStackTrace();
				db.execSQL(new CGTableAnnouncement().createSql());
			}

			createTriggers(db);
			_ver = 7;
		}

		if (_ver == 7) {
			insertAnnouncement(db);
		}
		
        Log.w(logTag, "upgrade database: " + oldVersion + " to version: " + newVersion);
	}
}
