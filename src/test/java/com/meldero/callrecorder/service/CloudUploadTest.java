package com.meldero.callrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.LoggedInTestBase;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The upload service's rule for automatic uploads: with "Wi-Fi only" set, nothing is uploaded
 * over a mobile network. (The upload itself: ui.CloudRecordsScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest extends LoggedInTestBase {

    /** Saves a call as the recorder saves it: the file, the record, then its upload row. */
    private long saveRecordedCall(byte[] audio, String peer) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "call.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(audio);
        }
        CGRecordInfo record = new CGRecordInfo();
        record.setFileName(MOBILE);
        record.setNumber(peer);
        record.setBeginTime(System.currentTimeMillis() - 60000);
        record.setEndTime(System.currentTimeMillis());
        record.setSourceId(file.getPath());
        record.setDuration(60);
        record.setType(1);
        record.setCategory(1);
        record.setDirection(0);
        record.setExtension("mp3");
        long recordId = AppDelegate.getInstance().getRecordCounter().insert(record);
        CGUploadInfo upload = new CGUploadInfo();
        upload.setPath("mp3");
        upload.setTotalSize(recordId);
        upload.setStartTime(0L);
        upload.setEndTime(audio.length);
        upload.setStatus(0);
        AppDelegate.getInstance().getUploadStore().insert(upload);
        return recordId;
    }

    private void setActiveNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void automaticUploadWaitsForWifiWhenSetSo() throws Exception {
        long recordId = saveRecordedCall(new byte[1000], "13900002222");
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);

        Robolectric.setupService(CGService.class).upload(false);

        assertEquals(0, AppDelegate.getInstance().getUploadStore().findByRecordId(recordId).getStatus());
        assertTrue(AppDelegate.getInstance().getRecordModule()
                .listRecordsForPerson("13900002222", 0, 20, 0).isEmpty());
    }
}
