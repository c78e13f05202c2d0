package com.meldero.callrecorder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.garrezo.lib.account.UserAccount;
import com.meldero.callrecorder.http.GetVerifyingCodeRequest;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.RegisterRequestV2;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app against the stand-in server on loopback, with an account registered through the app's
 * own requests and logged in as the login screen does, on a phone with a storage card.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInTestBase {
    protected static final String MOBILE = "13812345678";

    protected static final StandInServer server = new StandInServer();

    /** The app's servers are the stand-in on loopback, from the application's start on. */
    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        System.setProperty("callrecorder.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.setProperty("callrecorder.server", "http://127.0.0.1:1");
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        GetVerifyingCodeRequest code = new GetVerifyingCodeRequest(Mode.Release);
        code.setMobile(MOBILE);
        code.setAction(1);
        code.execute();
        RegisterRequestV2 register = new RegisterRequestV2(Mode.Release);
        register.setMobile(MOBILE);
        register.setPassword("secret1");
        register.setImsi("460001234567890");
        register.setCaptcha(server.getSmsCode(MOBILE, 1));
        register.setOrigin("test");
        register.execute();

        UserAccount account = AppDelegate.getInstance().buildAccount(MOBILE, "secret1", "manual");
        account.setImsi("460001234567890");
        CGPinocchioAMImpl am = AppDelegate.getInstance().getAccountManager();
        am.login(account);
        AppDelegate.getInstance().getPrefs().saveAccountInfo(am.getPncAccountInfo());
    }

    /** Saves a call as the recorder saves it: the file, the record, then its upload row. */
    protected long saveRecordedCall(byte[] audio, String peer) throws Exception {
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
        upload.setExtension("mp3");
        upload.setRecordId(recordId);
        upload.setPosition(0L);
        upload.setTotalSize(audio.length);
        upload.setStatus(0);
        AppDelegate.getInstance().getUploadStore().insert(upload);
        return recordId;
    }

    protected void setActiveNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
