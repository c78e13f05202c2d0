package com.meldero.callrecorder.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class MyCommonSqliteHelper extends MySqliteHelper {

	public MyCommonSqliteHelper(Context context) {
		super(context, "common.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		
		Log.d("MyCommonSqliteHelper", "MyCommonSqliteHelper onCreate as version 2");
		
		try { db.execSQL(new CGTableMsg().createSql()); } catch (SQLiteException e) { e.printStackTrace(); }
		try { db.execSQL(new CGTableAnnouncement().createSql()); } catch (SQLException e) { e.printStackTrace(); }
		
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("MyCommonSqliteHelper", "MyCommonSqliteHelper onDowngrade from old version " + oldVersion + " to new version " + newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		Log.d("MyCommonSqliteHelper", "MyCommonSqliteHelper onUpgrade from old version " + oldVersion + " to new version " + newVersion);
	}
	
}
