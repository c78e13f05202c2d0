package com.garrezo.callrecorder.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DBbackupThreadTest {

	/** The recordings table is written to recorder.xml and read back into the table, each value whole, even one with an '&'. */
	@Test
	public void backupThenRestore() {
		RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
		DBMethodUtil db = app.getDBMethodUtil();
		ContentValues cv = new ContentValues();
		cv.put("recorder_path", "/recordings/10086&10010_1.mp3");
		cv.put("recorder_type", 1);
		cv.put("recorder_callstatu", "0");
		cv.put("recorder_from", "10086");
		cv.put("recorder_begin", 1000L);
		cv.put("recorder_end", 61000L);
		long id = db.insertCallRecorder2(cv, app);
		// the backup folder lies in the app's folder on the SD card, made by its first recording
		File backupDir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.sdcard_dir_db_backup));
		backupDir.getParentFile().mkdirs();

		new DBbackupThread(DBbackupThread.DB_TABLE_BACKUP, app).run();
		assertTrue(new File(backupDir, "recorder.xml").length() > 0);

		db.removeCallRecorder(id);
		new DBbackupThread(DBbackupThread.DB_TABLE_REATORE, app).run();
		Cursor c = db.queryCallRecorders();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("/recordings/10086&10010_1.mp3", c.getString(c.getColumnIndex("recorder_path")));
		assertEquals("10086", c.getString(c.getColumnIndex("recorder_from")));
		c.close();
	}
}
