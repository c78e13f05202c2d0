package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.LoggedInTestBase;
import com.meldero.callrecorder.module.CGSyncRecordInfo;
import com.meldero.callrecorder.service.CGService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * A recorded call is uploaded by the service, is listed on the cloud sessions screen and on the
 * cloud records screen of its number, and a tap there downloads it back byte for byte.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordsScreenTest extends LoggedInTestBase {
    private static final String PEER = "13900001111";

    @Test
    public void recordedCallUploadsIsListedAndDownloadsBack() throws Exception {
        byte[] audio = new byte[300000];
        new Random(7).nextBytes(audio);
        long recordId = saveRecordedCall(audio, PEER);
        setActiveNetwork(ConnectivityManager.TYPE_WIFI);

        Robolectric.buildService(CGService.class, new Intent(CGService.ACTION_START_UPLOADING))
                .create().startCommand(0, 1);
        for (int i = 0; i < 400 && AppDelegate.getInstance().getUploadStore()
                .findByRecordId(recordId).getStatus() != 1; i++) {
            Thread.sleep(25);
        }

        // the number among the cloud sessions
        ActivityBase_ host = Robolectric.buildActivity(ActivityBase_.class).setup().get();
        FragmentSynSessions_ sessions = new FragmentSynSessions_();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sessions).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        final CGSessionListView sessionList = (CGSessionListView) sessions.getView()
                .findViewById(com.meldero.callrecorder.R.id.session_list);
        for (int i = 0; i < 400 && sessionList.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(PEER, ((com.meldero.callrecorder.ui.adapter.SessionArrayAdapter.ItemSession)
                sessionList.getItemAtPosition(0)).getSession().getNumber());

        Intent open = ActivitySyncRecordList_.intentBuilder(RuntimeEnvironment.getApplication()).build()
                .putExtra("extra_number", PEER).putExtra("extra_name", "Peer");
        final ActivitySyncRecordList_ screen = Robolectric.buildActivity(ActivitySyncRecordList_.class, open)
                .setup().get();
        for (int i = 0; i < 400 && screen.recordList.getAdapter() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, screen.recordList.getAdapter().getCount());
        CGSyncRecordInfo cloud = (CGSyncRecordInfo) screen.recordList.getAdapter().getItem(0);
        assertEquals(audio.length, cloud.getSize());

        screen.recordList.performItemClick(null, 0, 0);
        File copy = screen.getDownloadFile(cloud);
        for (int i = 0; i < 400 && copy.length() < audio.length; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertArrayEquals(audio, Files.readAllBytes(copy.toPath()));
    }
}
