package com.meldero.callrecorder.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.LoggedInTestBase;
import com.meldero.callrecorder.module.impl.PncVipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The VIP check against the stand-in server: a trial makes the account VIP, and the trial's end
 * makes it a free account again.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTrialTest extends LoggedInTestBase {

    private PncVipInfo checked;
    private boolean answered;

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
