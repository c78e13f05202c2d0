package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.LoggedInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Buying VIP through the in-app payment: the order is made at the stand-in site, the payment SDK
 * stand-in answers unpaid, and the account stays free.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest extends LoggedInTestBase {

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void purchaseThroughTheStandInEndsUnpaid() throws Exception {
        final ActivityBecomeVip_ activity = Robolectric.buildActivity(ActivityBecomeVip_.class)
                .setup().get();
        waitFor(() -> activity.feeTypeListView.getAdapter() != null
                && activity.feeTypeListView.getAdapter().getCount() > 0);
        activity.selectFeeType((com.meldero.callrecorder.ui.adapter.FeeTypeAdapter.ItemFeetype)
                activity.feeTypeListView.getAdapter().getItem(0));
        final Dialog before = ShadowDialog.getLatestDialog();

        // the chooser answers: pay in the app
        Intent chosen = new Intent().putExtra("extra_pay_type", 1);
        activity.onActivityResult(100, Activity.RESULT_OK, chosen);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CGCustomDialog
                && ShadowDialog.getLatestDialog() != before);
        // the payment did not go through
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(com.meldero.callrecorder.R.string.message_cantGetIntUrlCon)));
        assertFalse(activity.isFinishing());
        assertEquals(0, AppDelegate.getInstance().getPinocchio().getVipInfo().getStatus());
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("com.meldero.action.PAY_SUCCESS".equals(sent.getAction()));
        }
    }

    @Test
    public void webPaymentPageShowsTheOrderAndEndsUnpaid() throws Exception {
        final ActivityBecomeVip_ activity = Robolectric.buildActivity(ActivityBecomeVip_.class)
                .setup().get();
        waitFor(() -> activity.feeTypeListView.getAdapter() != null
                && activity.feeTypeListView.getAdapter().getCount() > 0);
        com.meldero.callrecorder.ui.adapter.FeeTypeAdapter.ItemFeetype plan =
                (com.meldero.callrecorder.ui.adapter.FeeTypeAdapter.ItemFeetype)
                activity.feeTypeListView.getAdapter().getItem(0);
        activity.selectFeeType(plan);

        // the chooser answers: pay on the web page
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("extra_pay_type", 2));
        Intent toPage = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivitySubmitPayment_ pay = Robolectric.buildActivity(ActivitySubmitPayment_.class, toPage)
                .setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) pay
                .getSupportFragmentManager().findFragmentByTag("fragment_payment_year").getView()).getChildAt(0);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains(plan.getFeetype().getSubject()) && page.contains("nothing is charged"));

        // leaving the page ends the payment unpaid
        pay.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(com.meldero.callrecorder.R.id.button_tab_nagative).performClick();
        assertTrue(pay.isFinishing());
        activity.onActivityResult(4, Shadows.shadowOf(pay).getResultCode(), null);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(com.meldero.callrecorder.R.string.message_cantGetIntUrlCon)));
        assertEquals(0, AppDelegate.getInstance().getPinocchio().getVipInfo().getStatus());
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
