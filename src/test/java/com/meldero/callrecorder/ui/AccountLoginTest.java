package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGLockPatternUtil;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, logout and the IMSI check at start.
 */
public class AccountLoginTest extends AccountScreenTestBase {

    private ActivityLogin_ openLogin(String mobile, String password) {
        ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
        type(login, R.id.login_text_username, mobile);
        type(login, R.id.login_text_password, password);
        return login;
    }

    private static void clickLogin(Activity login) {
        login.findViewById(R.id.button_top_bar_right).performClick();
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        ActivityLogin_ login = openLogin(MOBILE, "wrong12");
        clickLogin(login);

        String error = login.getString(R.string.msg_login_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppDelegate.getInstance().getPreferences().getAccountInfo());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        server.stop();
        ActivityLogin_ login = openLogin(MOBILE, "");
        clickLogin(login);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(login.getString(R.string.msg_empty_password), ShadowToast.getTextOfLatestToast());
        // no login began: no progress, no network error
        assertNull(ShadowDialog.getLatestDialog());
    }

    // the login screen gives no data back to the record-mode screen
    @Test
    public void loggingInFromTheRecordModeScreenGoesOnToTheVipOffer() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        ActivityRecordModeSelect_ modes = Robolectric.buildActivity(ActivityRecordModeSelect_.class).setup().get();
        modes.findViewById(R.id.rowMode0).performClick();
        Intent request = shadowOf(modes).getNextStartedActivityForResult().intent;
        ActivityLogin_ login = openLogin(MOBILE, PASSWORD);
        clickLogin(login);
        waitFor(login::isFinishing);

        shadowOf(modes).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(ActivityBecomeVip_.class.getName(),
                shadowOf(modes).getNextStartedActivity().getComponent().getClassName());
    }

    // a lock set on the VIP functions screen is asked while logged in
    @Test
    public void aLockSetWhileLoggedInIsAskedWhenTheAppOpensLocked() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        server.setVip(MOBILE, System.currentTimeMillis() + 86400000L);
        logIn(MOBILE, PASSWORD);
        Launch.insertStorageCard();
        ActivityVipFunction_ functions = Robolectric.buildActivity(ActivityVipFunction_.class).setup().get();
        functions.lockToggle.performClick();
        Intent create = shadowOf(functions).getNextStartedActivityForResult().intent;
        Activity lock = Robolectric.buildActivity(LockPatternActivity.class, create).setup().get();
        RecordingsTest.drawPattern(lock, "0124");
        RecordingsTest.drawPattern(lock, "0124");
        shadowOf(functions).receiveResult(create, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());

        Intent open = new Intent("com.meldero.action.VIEW_SAFE").setClass(app, ActivitySafe_.class)
                .putExtra("extra_lock_pattern", true);
        ActivitySafe_ safe = Robolectric.buildActivity(ActivitySafe_.class, open).setup().get();
        assertEquals(LockPatternActivity.class.getName(),
                shadowOf(safe).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordForANewLockIsRefusedAndCanBeTriedAgain() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        logIn(MOBILE, PASSWORD);
        Launch.insertStorageCard();
        CGLockPatternUtil.savePattern(true, "0124");
        ActivityVipFunction_ functions = Robolectric.buildActivity(ActivityVipFunction_.class).setup().get();
        functions.passwordMenu.performClick();
        Intent verify = shadowOf(functions).getNextStartedActivity();
        ActivityVerifyPassword_ password = Robolectric.buildActivity(ActivityVerifyPassword_.class, verify).setup().get();
        type(password, R.id.password_input, "wrong12");
        password.findViewById(R.id.action_confirm).performClick();

        assertEquals(password.getString(R.string.msg_wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        type(password, R.id.password_input, PASSWORD);
        password.findViewById(R.id.action_confirm).performClick();
        assertEquals(LockPatternActivity.class.getName(),
                shadowOf(password).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        logIn(MOBILE, PASSWORD);
        ActivityAccountDetail_ detail = Robolectric.buildActivity(ActivityAccountDetail_.class)
                .setup().get();
        detail.findViewById(R.id.btnLogout).performClick();

        assertNull(AppDelegate.getInstance().getPreferences().getAccountInfo());
        assertNull(AppDelegate.getInstance().getAccountManager().getSessionKey());
        boolean loggedOut = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            loggedOut |= "com.meldero.action.LOGOUT".equals(intent.getAction());
        }
        assertTrue(loggedOut);
    }

    @Test
    public void imsiChangeAtStartLogsOutAndAsksToLogIn() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        logIn(MOBILE, PASSWORD);
        setSimCard("460009999999999");

        restartDelegate();

        CGSharedPreferenceImpl prefs = AppDelegate.getInstance().getPreferences();
        assertNull(prefs.getAccountInfo());
        assertTrue(prefs.isImsiMatchState());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(10003));
        Intent login = shadowOf(shadowOf(nm).getNotification(10003).contentIntent).getSavedIntent();
        assertEquals("com.meldero.action.LOGIN", login.getAction());
        assertEquals(MOBILE, login.getStringExtra("extra_username"));
    }
}
