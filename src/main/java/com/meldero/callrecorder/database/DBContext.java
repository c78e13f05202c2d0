package com.meldero.callrecorder.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.os.Environment;

import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.tools.CGUtil;

import java.io.File;
import java.io.IOException;

public class DBContext extends ContextWrapper {

	public DBContext(Context context) {
		super(context);
	}

	@Override
	public File getDatabasePath(String name) {

		File ret = null;
		try {
			CGUtil.isSdCardMounted();
			String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			StringBuilder sb = new StringBuilder(baseDir);
			sb.append("/").append("/.IListen/.Backup/");
			File f = new File(sb.toString());
			if (!f.exists()) {
				f.mkdirs();
			}
			sb.append(name);
			File db = new File(sb.toString());
			if (db.exists()) {
				ret = db;
			} else {
				try {
					if (db.createNewFile()) {
						ret = db;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory) {
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory);
		return result;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		File databasePath = getDatabasePath(name);
		SQLiteDatabase result = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), factory,
				mode | 0x10, errorHandler);
		return result;
	}
}
