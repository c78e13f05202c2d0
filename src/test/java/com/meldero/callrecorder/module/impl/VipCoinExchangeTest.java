package com.meldero.callrecorder.module.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.garrezo.lib.account.UserAccount;
import com.garrezo.lib.exception.ServerException;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.http.GetVerifyingCodeRequest;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.RegisterRequestV2;
import com.meldero.callrecorder.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/**
 * Coin exchange of an account without coins: the server refuses it and the answer reaches the
 * caller as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCoinExchangeTest {
    private static final String MOBILE = "13812345678";

    private static final StandInServer server = new StandInServer();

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
    public void setUp() throws Exception {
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
        AppDelegate.getInstance().getAccountManager().login(account);
    }

    @Test
    public void exchangeWithTooFewCoinsIsRefused() throws Exception {
        CGPinocchioAMImpl am = AppDelegate.getInstance().getAccountManager();
        List<PncExchargeConfig> offers = am.getExchargeList();
        assertFalse(offers.isEmpty());
        try {
            am.excharge(am.getPncAccountInfo().getUid(), offers.get(0).getId());
            fail("exchanged without coins");
        } catch (ServerException e) {
            assertEquals(20009, e.getCode());
        }
    }
}
