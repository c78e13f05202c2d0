package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Rebinding the account to this phone after its SIM card changed.
 */
public class AccountRebindTest extends AccountScreenTestBase {

    @Test
    public void rebindImsi() throws Exception {
        registerOnServer(MOBILE, PASSWORD, "460008888888888");
        Intent intent = AppDelegate.getInstance().buildFragmentIntent(FragmentRebindIMSI_.class,
                "rebind");
        intent.setClass(app, ActivityFragmentShell_.class);
        FragmentActivity shell = (FragmentActivity) Robolectric.buildActivity(
                ActivityFragmentShell_.class, intent).setup().get();

        type(shell, R.id.et_imsi, MOBILE);
        shell.findViewById(R.id.btn_get_identifying_code).performClick();
        waitFor(() -> server.getSmsCode(MOBILE, 2) != null);
        type(shell, R.id.et_identifying_code, server.getSmsCode(MOBILE, 2));
        shell.findViewById(R.id.btn_submit).performClick();

        waitFor(shell::isFinishing);
        // RESULT_OK makes the login screen try again
        assertEquals(Activity.RESULT_OK, shadowOf(shell).getResultCode());
    }
}
