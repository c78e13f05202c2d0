package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldero.callrecorder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account screen shows the logged-in account's name and VIP state, and opens the coin
 * exchange.
 */
public class AccountDetailTest extends AccountScreenTestBase {

    @Test
    public void unpaidAccountShowsNotMember() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        logIn(MOBILE, PASSWORD);

        ActivityAccountDetail_ detail = Robolectric.buildActivity(ActivityAccountDetail_.class)
                .setup().get();
        // the screen's own VIP check ends with its progress closed
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(MOBILE, ((TextView) detail.findViewById(R.id.accountName)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnVip).getVisibility());
        assertEquals(detail.getString(R.string.not_member),
                ((TextView) detail.findViewById(R.id.statusValue_0)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vipInfoLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnRenewVip).getVisibility());
    }

    @Test
    public void exchangeButtonOpensTheCoinsTheServerHolds() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        server.setCoins(MOBILE, 60);
        logIn(MOBILE, PASSWORD);
        ActivityAccountDetail_ detail = Robolectric.buildActivity(ActivityAccountDetail_.class)
                .setup().get();
        detail.findViewById(R.id.btnExchange).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        Activity shell = Robolectric.buildActivity(ActivityFragmentShell_.class, next).setup().get();
        assertEquals(detail.getString(R.string.balance, 60),
                ((TextView) shell.findViewById(R.id.balance)).getText().toString());
    }
}
