package com.meldero.callrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.LoggedInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The upload service's rule for automatic uploads: with "Wi-Fi only" set, nothing is uploaded
 * over a mobile network. (The upload itself: ui.CloudRecordsScreenTest.)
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
}
