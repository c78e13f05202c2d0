package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.garrezo.lib.account.UserAccount;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.http.GetVerifyingCodeRequest;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.RegisterRequestV2;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;


/**
 * The cloud recordings of the VIP function screen are for members: a free account is sent to
 * the purchase instead.
 */
@RunWith(RobolectricTestRunner.class)
public class VipGateTest {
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
        System.clearProperty("callrecorder.server");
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
        CGPinocchioAMImpl am = AppDelegate.getInstance().getAccountManager();
        am.login(account);
        AppDelegate.getInstance().getPrefs().saveAccountInfo(am.getPncAccountInfo());
    }

    @Test
    public void cloudRecordingsRefuseAFreeAccountAndOfferThePurchase() {
        ActivityVipFunction_ activity = Robolectric.buildActivity(ActivityVipFunction_.class)
                .setup().get();

        activity.payMenu.performClick();

        ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityBecomeVip_.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(4, next.requestCode);
        // nothing else opened: not the cloud recordings
        Shadows.shadowOf(activity).getNextStartedActivity();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
