package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.http.GetVerifyingCodeRequest;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.JSONResponse;
import com.meldero.callrecorder.http.RegisterRequestV2;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.stub.StandInServer;
import com.garrezo.lib.account.UserAccount;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account screens against the stand-in server, which each test starts on loopback, on a phone
 * with a SIM card (IMSI) and a device id. The app (the manifest's application) keeps one
 * AppDelegate; it is made anew for each test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountScreenTestBase {

    static final String MOBILE = "13800000001";
    static final String PASSWORD = "secret1";
    static final String IMSI = "460001234567890";
    static final String DEVICE_ID = "860000000000001";

    final StandInServer server = new StandInServer();
    Application app;

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("callrecorder.server", server.getUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setSimCard(IMSI);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(DEVICE_ID);
        restartDelegate();
        CGPinocchioAMImpl.getInstance(Mode.Release).clearSession();
    }

    @After
    public void stopServer() {
        System.setProperty("callrecorder.server", "http://127.0.0.1:1");
        server.stop();
    }

    void setSimCard(String imsi) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSubscriberId(imsi);
    }

    /** Builds the AppDelegate again for this test's application, as a fresh start does. */
    void restartDelegate() throws Exception {
        Field instance = AppDelegate.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppDelegate.init(app);
    }

    /** An account on the server, registered with its SMS code and bound to the given IMSI. */
    void registerOnServer(String mobile, String password, String imsi) {
        GetVerifyingCodeRequest code = new GetVerifyingCodeRequest(Mode.Release);
        code.setMobile(mobile);
        code.setAction(1);
        assertEquals(0, ((JSONResponse) code.execute()).getResult());
        RegisterRequestV2 register = new RegisterRequestV2(Mode.Release);
        register.setMobile(mobile);
        register.setPassword(password);
        register.setImsi(imsi);
        register.setCaptcha(server.getSmsCode(mobile, 1));
        register.setOrigin("test");
        assertEquals(0, ((JSONResponse) register.execute()).getResult());
    }

    /** Logs in through the account manager and saves the account, as the login screen does. */
    void logIn(String mobile, String password) throws Exception {
        AppDelegate delegate = AppDelegate.getInstance();
        UserAccount account = delegate.buildAccount(mobile, password, "manual");
        delegate.getAccountManager().login(account);
        delegate.getPreferences().saveAccountInfo(delegate.getAccountManager().getPncAccountInfo());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main thread until the condition holds; the screens do their requests on others. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
