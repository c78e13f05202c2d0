package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.meldero.callrecorder.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The account screen shows the logged-in account's VIP state.
 */
public class AccountDetailTest extends AccountScreenTestBase {

    @Test
    public void unpaidAccountShowsNotMember() throws Exception {
        registerOnServer(MOBILE, PASSWORD, IMSI);
        logIn(MOBILE, PASSWORD);

        ActivityAccountDetail_ detail = Robolectric.buildActivity(ActivityAccountDetail_.class)
                .setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(detail.getString(R.string.not_member),
                ((TextView) detail.findViewById(R.id.statusValue_0)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vipInfoLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnRenewVip).getVisibility());
    }
}
