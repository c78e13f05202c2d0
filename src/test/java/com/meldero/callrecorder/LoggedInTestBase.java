package com.meldero.callrecorder;

import android.os.Environment;

import com.garrezo.lib.account.UserAccount;
import com.meldero.callrecorder.http.GetVerifyingCodeRequest;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.RegisterRequestV2;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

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
}
