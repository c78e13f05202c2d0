/*
 * Opens the callrecorder.db SQLite file at the version the caller gives, building every table from
 * DBDefine on first creation. When the stored version is lower than the given one, it adds the
 * four newer tables and leaves the existing tables and their rows untouched.
 */
package com.garrezo.callrecorder.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME_TWO = "callrecorder";
	public static final String DB_NAME = "callrecorder.db";
	private static String TAG="DBHelper";
	/**
	 * Shared static flag that onCreate sets when a new database file is built; nothing in this
	 * class resets it, so it stays true for the rest of the process.
	 */
	public static boolean isRestore=false;
	public final static boolean DEBUG_DB = false;

	public DBHelper(Context context, int DB_VERSION) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements
		// throws, every table created before it is rolled back.
		isRestore = true;
		db.execSQL(DBDefine.TBL_CALL_RECORDER.getSql());
		db.execSQL(DBDefine.TBL_CALL_RECORDER.getContactsSql());
		db.execSQL(DBDefine.TBL_CALL_RECORDER.getStatisticsSql());
		db.execSQL(DBDefine.TBL_CALL_RECORDER.getChannelSql());
		db.execSQL(DBDefine.TBL_CALL_RECORDER.getAutoTestSql());
		db.execSQL(DBDefine.TBL_CALL_RECORDER.getMessageSql());
        System.out.println("DBHelper............onCreate.....1...");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Only four tables are created here, and none is dropped, so existing rows in
			// call_recorder and call_contacts survive an upgrade. If one table already exists, only
			// its own statement fails and the remaining statements still run.
			execUpgradeSql(db, DBDefine.TBL_CALL_RECORDER.getStatisticsSql());
			execUpgradeSql(db, DBDefine.TBL_CALL_RECORDER.getChannelSql());
			execUpgradeSql(db, DBDefine.TBL_CALL_RECORDER.getAutoTestSql());
			execUpgradeSql(db, DBDefine.TBL_CALL_RECORDER.getMessageSql());
            System.out.println("DBHelper............onUpgrade.....1...");
			Log.i(TAG, "update    表创建成功...");
		} catch (SQLException e) {
			Log.i(TAG, "update 表创建失败...");
		}
		System.out.println("数据库已经更新................."+"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
	}

	/**
	 * Runs one statement and logs any SQLException instead of rethrowing it, so a failed statement
	 * does not stop the statements after it.
	 */
	private void execUpgradeSql(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			Log.i(TAG, "update 表创建失败...", e);
		}
	}
}
