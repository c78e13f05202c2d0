package com.meldero.callrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.ConnectivityManager;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.newrecorder.cloud.UploadManager;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.LoggedInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The upload service's rule for automatic uploads: with "Wi-Fi only" set, nothing is uploaded
 * over a mobile network; and the chunking of an upload. (The upload itself:
 * ui.CloudRecordsScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest extends LoggedInTestBase {

    @Test
    public void automaticUploadWaitsForWifiWhenSetSo() throws Exception {
        long recordId = saveRecordedCall(new byte[1000], "13900002222");
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);

        Robolectric.setupService(CGService.class).upload(false);

        assertEquals(0, AppDelegate.getInstance().getUploadStore().findByRecordId(recordId).getStatus());
        assertTrue(AppDelegate.getInstance().getRecordModule()
                .listRecordsForPerson("13900002222", 0, 20, 0).isEmpty());
    }

    /** The older version's upload sends a recording of exactly one 128 KiB chunk whole. */
    @Test
    public void aRecordingOfExactlyOneChunkIsUploadedByTheOlderVersion() throws Exception {
        RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "old.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[131072]);
        }
        ContentValues cv = new ContentValues();
        cv.put("recorder_path", file.getPath());
        cv.put("recorder_type", 0);
        cv.put("recorder_from", "13900003333");
        final long id = app.getDBMethodUtil().insertCallRecorder(cv);
        final Boolean[] uploaded = new Boolean[1];
        UploadManager.getInstance(app).upload(id, new UploadManager.UploadListener() {
            public void onUploadComplete(long recordId, boolean success) {
                uploaded[0] = success;
            }
        });
        for (int i = 0; i < 400 && uploaded[0] == null; i++) {
            Thread.sleep(25);
        }
        assertEquals(Boolean.TRUE, uploaded[0]);
        assertEquals(1, app.getDBMethodUtil().queryRecorder(id).getUploadSuccess());
    }
}
