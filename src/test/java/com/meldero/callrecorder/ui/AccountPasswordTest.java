package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Find (reset) password and modify password.
 */
public class AccountPasswordTest extends AccountScreenTestBase {

    private static void resetPassword(ActivityFindPwd_ screen, String password) throws Exception {
        type(screen, R.id.phone, MOBILE);
        type(screen, R.id.newPassword, password);
        type(screen, R.id.confirmPassword, password);
        screen.findViewById(R.id.button).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        resetPassword(Robolectric.buildActivity(ActivityFindPwd_.class).setup().get(), "newpass1");

        ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class).setup().get();
        type(login, R.id.login_text_username, MOBILE);
        type(login, R.id.login_text_password, "newpass1");
        login.findViewById(R.id.button_top_bar_right).performClick();
        waitFor(login::isFinishing);
        assertEquals(MOBILE, AppDelegate.getInstance().getPreferences().getAccountInfo().getUsername());
    }

    @Test
    public void modifyPasswordFromTheAccountScreen() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        logIn(MOBILE, PASSWORD);
        ActivityAccountDetail_ detail = Robolectric.buildActivity(ActivityAccountDetail_.class)
                .setup().get();
        detail.findViewById(R.id.btnChangePassword).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityFragmentShell_.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity shell = Robolectric.buildActivity(ActivityFragmentShell_.class, next).setup().get();
        type(shell, R.id.oldPassword, "wrongpw1");
        type(shell, R.id.newPassword, "changed2");
        type(shell, R.id.confirmPassword, "changed2");
        shell.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(shell.isFinishing());

        type(shell, R.id.oldPassword, PASSWORD);
        shell.findViewById(R.id.btn_submit).performClick();
        waitFor(shell::isFinishing);
        assertEquals("changed2", AppDelegate.getInstance().getPreferences().getAccountInfo().getPassword());

        // the old password no longer logs in, the new one does
        AppDelegate.getInstance().getAccountManager().clearSession();
        try {
            logIn(MOBILE, PASSWORD);
            throw new AssertionError("the old password still logs in");
        } catch (com.garrezo.lib.api.ApiException e) {
            assertEquals(20003, e.getCode());
        }
        logIn(MOBILE, "changed2");
    }
}
