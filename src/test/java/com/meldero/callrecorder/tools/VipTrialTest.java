package com.meldero.callrecorder.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.garrezo.lib.account.UserAccount;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.http.GetVerifyingCodeRequest;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.RegisterRequestV2;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.module.impl.PncVipInfo;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The VIP check against the stand-in server: a trial makes the account VIP, and the trial's end
 * makes it a free account again.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTrialTest {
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
    private PncVipInfo checked;
    private boolean answered;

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

    private void check(Activity activity) throws InterruptedException {
        answered = false;
        CGVipInfoChecker.create(activity, new CGVipInfoChecker$OnCheckVipInfoCallback() {
            @Override
            public void onVipInfoChecked(PncVipInfo info) {
                checked = info;
                answered = true;
            }
        }).check();
        for (int i = 0; i < 200 && !answered; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(answered);
    }

    private boolean broadcast(String action) {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void trialEndMakesTheAccountFree() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AppDelegate.getInstance().getAccount().isVip());

        server.setTrial(MOBILE, System.currentTimeMillis() + 3600000L);
        check(activity);
        assertNotNull(checked);
        assertEquals(1, checked.getStatus());
        assertTrue(AppDelegate.getInstance().getPrefs().getAccountInfo().isVip());
        assertTrue(broadcast("com.meldero.action.USER_IS_VIP"));
        assertTrue(AppDelegate.getInstance().getPrefs().getTryVipEnd() > System.currentTimeMillis());

        server.setTrial(MOBILE, System.currentTimeMillis() - 1000L);
        check(activity);
        assertEquals(0, checked.getStatus());
        assertFalse(AppDelegate.getInstance().getPrefs().getAccountInfo().isVip());
        assertTrue(broadcast("com.meldero.action.VIP_EXPIRED"));
    }

    @Test
    public void endedTrialTimeIsClearedWithTheVipEndedDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppDelegate.getInstance().extendTryVip(System.currentTimeMillis() - 7L * 24 * 3600 * 1000);

        AppDelegate.getInstance().showVipDialog(activity);

        assertEquals(-1, AppDelegate.getInstance().getPrefs().getTryVipEnd());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
