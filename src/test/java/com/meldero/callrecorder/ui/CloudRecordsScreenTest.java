package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RadioButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.LoggedInTestBase;
import com.meldero.callrecorder.module.CGSyncRecordInfo;
import com.meldero.callrecorder.service.CGService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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
        com.meldero.callrecorder.ui.adapter.SessionArrayAdapter.ItemSession item =
                (com.meldero.callrecorder.ui.adapter.SessionArrayAdapter.ItemSession) sessionList.getItemAtPosition(0);
        assertEquals(PEER, item.getSession().getNumber());

        // as a tap on the session opens it; titled with the number, which has no name
        Intent open = sessions.createRecordIntent(item, 0);
        final ActivitySyncRecordList_ screen = Robolectric.buildActivity(ActivitySyncRecordList_.class, open)
                .setup().get();
        assertEquals(PEER, screen.getTitleView().getText().toString());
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

    // a number's store mode decides whether its recorded calls are uploaded
    @Test
    public void callsOfACloudModeNumberUploadThoseOfALocalModeNumberDoNot() throws Exception {
        String cloud = "13900003333", local = "13900002222";
        // the cloud mode is a VIP's
        server.setVip(MOBILE, System.currentTimeMillis() + 3600000L);
        logIn();
        Launch.insertStorageCard();
        SettingsTestSupport.incomingCall(cloud);
        SettingsTestSupport.incomingCall(local);
        Launch.settle();

        // the Storage tab of the local number's records: "This phone"
        Intent records = ActivityRecordList_.intent(RuntimeEnvironment.getApplication()).build()
                .putExtra("extra_number", local).putExtra("extra_source", 1);
        ActivityRecordList_ screen = Robolectric.buildActivity(ActivityRecordList_.class, records).setup().get();
        screen.findViewById(com.garrezo.callrecorder.ui.R.id.title + 1).performClick();
        Launch.settle();
        screen.findViewById(com.meldero.callrecorder.R.id.radioBtnLocal).performClick();
        assertTrue(((RadioButton) screen.findViewById(com.meldero.callrecorder.R.id.radioBtnLocal)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(com.meldero.callrecorder.R.id.radioBtnVIP)).isChecked());
        // "Third party" comes back on a new visit
        screen.findViewById(com.meldero.callrecorder.R.id.radioBtnThird).performClick();
        screen = Robolectric.buildActivity(ActivityRecordList_.class, records).setup().get();
        screen.findViewById(com.garrezo.callrecorder.ui.R.id.title + 1).performClick();
        Launch.settle();
        assertTrue(((RadioButton) screen.findViewById(com.meldero.callrecorder.R.id.radioBtnThird)).isChecked());
        SettingsTestSupport.outgoingCall(local);
        Launch.settle();

        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
        CGService service = Robolectric.buildService(CGService.class, new Intent(CGService.ACTION_START_UPLOADING))
                .create().startCommand(0, 1).get();
        for (int i = 0; i < 400 && !Shadows.shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
        }

        assertEquals(1, AppDelegate.getInstance().getRecordModule().listRecordsForPerson(cloud, 0, 20, 0).size());
        assertTrue(AppDelegate.getInstance().getRecordModule().listRecordsForPerson(local, 0, 20, 0).isEmpty());
        assertEquals(2, AppDelegate.getInstance().getRecordCounter().countByNumber(1, local));
    }
}
