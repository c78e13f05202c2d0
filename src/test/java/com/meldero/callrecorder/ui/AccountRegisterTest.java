package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.impl.PncAccountInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering on the register screen, then the login it opens.
 */
public class AccountRegisterTest extends AccountScreenTestBase {

    @Test
    public void registerThenLogIn() throws Exception {
        ActivityRegister_ register = Robolectric.buildActivity(ActivityRegister_.class).setup().get();
        type(register, R.id.edtMobile, MOBILE);
        register.findViewById(R.id.smsButton).performClick();
        waitFor(() -> server.getSmsCode(MOBILE, 1) != null);
        type(register, R.id.edtEmail, "user@example.com");
        type(register, R.id.edtPassword, PASSWORD);
        type(register, R.id.edtConfirm, PASSWORD);
        register.findViewById(R.id.buttonRegister).performClick();

        waitFor(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(ActivityLogin_.class.getName(), next.getComponent().getClassName());

        // the login screen opened with the new account logs in at once
        ActivityLogin_ login = Robolectric.buildActivity(ActivityLogin_.class, next).setup().get();
        waitFor(login::isFinishing);
        PncAccountInfo account = AppDelegate.getInstance().getPreferences().getAccountInfo();
        assertEquals(MOBILE, account.getUsername());
        assertNotNull(account.getSessionId());
    }
}
