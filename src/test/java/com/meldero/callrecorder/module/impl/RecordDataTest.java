package com.meldero.callrecorder.module.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.meldero.callrecorder.database.MyDataBaseSqliteHelper;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.data.access.UploadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record data that the session and record lists show, in the database on external storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordDataTest {
	private MySqliteHelper db;
	private UploadRecordHelper uploads;
	private RecordHelper records;
	private TrashHelper trash;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		db = new MyDataBaseSqliteHelper(RuntimeEnvironment.getApplication());
		uploads = new UploadRecordHelper(db);
		records = new RecordHelper(db, uploads);
		trash = new TrashHelper(db);
	}

	@After
	public void tearDown() {
		db.close();
	}

	private long addCall(String number, long begin, String file, int store) {
		CGRecordInfo record = new CGRecordInfo();
		record.setNumber(number);
		record.setBeginTime(begin);
		record.setEndTime(begin + 1000);
		record.setDuration(1);
		record.setSourceId(file);
		record.setCategory(1);
		record.setType(store);
		record.setExtension("amr");
		long id = records.insert(record);
		assertTrue(id > 0);
		return id;
	}

	@Test
	public void createsTablesTriggerAndFirstAnnouncement() {
		SQLiteDatabase sqlite = db.getReadableDatabase();
		List<String> names = new ArrayList<String>();
		Cursor cursor = sqlite.rawQuery("select name from sqlite_master", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		for (String name : new String[] {"tbl_record", "tbl_upload_record", "tbl_contacts_list",
				"tbl_trash", "tbl_announcement", "trg_record_deleted"}) {
			assertTrue(name, names.contains(name));
		}
		assertEquals(8, sqlite.getVersion());

		assertEquals(1, new AnnouncementHelper(db).listAll().size());
	}

	@Test
	public void callsAreSummedPerNumberAndListedByNumber() {
		addCall("10086", 1000, "/rec/a1", 0);
		addCall("10086", 3000, "/rec/a2", 0);
		addCall("10010", 2000, "/rec/b1", 0);

		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (Object o : records.listSummaries(false)) {
			CGRecordInfo summary = (CGRecordInfo) o;
			counts.put(summary.getNumber(), summary.getCount());
		}
		assertEquals(2, counts.size());
		assertEquals(Integer.valueOf(2), counts.get("10086"));
		assertEquals(Integer.valueOf(1), counts.get("10010"));

		List page = records.listPage(0, "10086", false);
		assertEquals(2, page.size());
		// newest first
		assertEquals("/rec/a2", ((CGRecordInfo) page.get(0)).getSourceId());
		assertEquals("/rec/a1", ((CGRecordInfo) page.get(1)).getSourceId());
	}

	@Test
	public void safeFlagMovesRecordsBetweenNormalAndSafeLists() {
		long id = addCall("10086", 1000, "/rec/a1", 0);
		addCall("10086", 2000, "/rec/a2", 0);

		assertEquals(1, records.updateKinglockById(1, "(" + id + ")"));
		assertEquals(1, records.listPage(0, "10086", false).size());
		List safe = records.listPage(0, "10086", true);
		assertEquals(1, safe.size());
		assertEquals(id, ((CGRecordInfo) safe.get(0)).getLocalId());
		assertEquals(1, ((CGRecordInfo) records.listSummaries(true).get(0)).getCount());

		records.updateKinglockById(0, "(" + id + ")");
		assertTrue(records.listPage(0, "10086", true).isEmpty());
		assertEquals(2, records.listPage(0, "10086", false).size());
	}

	@Test
	public void deleteKeepsUnfinishedUploadsAndHandsTheFileToTheTrash() throws Exception {
		File file = File.createTempFile("call", ".amr");
		long id = addCall("10086", 1000, file.getPath(), 1);
		CGUploadInfo upload = new CGUploadInfo();
		upload.setRecordId(id);
		upload.setStatus(0);
		upload.setExtension("amr");
		assertTrue(uploads.insert(upload) > 0);
		String ids = "(" + id + ")";

		// stored for the cloud and not yet uploaded: kept unless the delete includes it
		assertEquals(0, records.deleteRecordById(ids, false));
		assertNotNull(records.findById(id));
		assertTrue(trash.listDeleted().isEmpty());

		assertEquals(1, records.deleteRecordById(ids, true));
		assertNull(records.findById(id));
		assertNull(uploads.findByRecordId(id));
		List pending = trash.listDeleted();
		assertEquals(1, pending.size());
		UploadTask task = (UploadTask) pending.get(0);
		assertEquals(file.getPath(), task.getFile());
		assertEquals("record", task.getType());
		assertEquals("pending", task.getFlag());

		trash.deleteFiles(pending);
		assertFalse(file.exists());
		assertTrue(trash.listDeleted().isEmpty());
	}
}
