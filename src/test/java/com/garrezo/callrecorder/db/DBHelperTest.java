package com.garrezo.callrecorder.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

	@Test
	public void createsTablesAndKeepsARecording() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication(), 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		assertTrue(DBHelper.isRestore);

		ContentValues values = new ContentValues();
		values.put(DBDefine.TBL_CALL_RECORDER.RECORDER_PATH, "/sdcard/rec/1.amr");
		values.put(DBDefine.TBL_CALL_RECORDER.RECORDER_FROM, "10086");
		db.insertOrThrow(DBDefine.TBL_CALL_RECORDER.TABLE_NAME, null, values);

		Cursor c = db.query(DBDefine.TBL_CALL_RECORDER.TABLE_NAME,
				new String[] { DBDefine.TBL_CALL_RECORDER.RECORDER_PATH },
				DBDefine.TBL_CALL_RECORDER.RECORDER_FROM + "=?", new String[] { "10086" },
				null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("/sdcard/rec/1.amr", c.getString(0));
		c.close();
		helper.close();
	}

	@Test
	public void upgradeKeepsRows() {
		DBHelper v1 = new DBHelper(RuntimeEnvironment.getApplication(), 1);
		ContentValues values = new ContentValues();
		values.put(DBDefine.TBL_CALL_RECORDER.RECORDER_PATH, "/sdcard/rec/2.amr");
		v1.getWritableDatabase().insertOrThrow(DBDefine.TBL_CALL_RECORDER.TABLE_NAME, null, values);
		v1.close();

		DBHelper v2 = new DBHelper(RuntimeEnvironment.getApplication(), 2);
		Cursor c = v2.getReadableDatabase().query(DBDefine.TBL_CALL_RECORDER.TABLE_NAME,
				null, null, null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
		v2.close();
	}
}
