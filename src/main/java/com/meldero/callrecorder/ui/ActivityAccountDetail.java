/*
 * Shows the signed-in account and its VIP state, read from the app's shared preference, and keeps
 * the screen current. refreshAccountInfo fills the views on start, when onCustomizeButtons runs,
 * on pay-success and VIP-expired broadcasts, and when a VIP check reports back. The two receivers
 * are registered in onCustomizeButtons and unregistered in onDestroy. The view fields and the
 * routing of request codes to the payment and become-VIP handlers are supplied by
 * ActivityAccountDetail_. The nested receivers, callback and listener hold the activity and reach
 * its private methods through the static call helpers.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.module.impl.PncVipInfo;
import com.meldero.callrecorder.tools.CGVipInfoChecker;
import com.meldero.callrecorder.tools.CGVipInfoChecker$OnCheckVipInfoCallback;

public class ActivityAccountDetail extends ActivityBase
{

    /**
     * This tag is used for every Log.i call in this class.
     */
    public final String logTag = "ActivityAccountDetail";
    Button vipButton;
    Button exchangeButton;
    Button renewButton;
    Button renewVipButton;
    RelativeLayout infoLayout;
    ImageView statusIcon;
    TextView nameView;
    TextView pointsText;
    TextView balanceText;
    TextView statusText;
    TextView expireText;

    /**
     * Each activity has its own receiver instance, so the same object is passed to both
     * registerReceiver and unregisterReceiver.
     */
    private BroadcastReceiver paySuccessReceiver = new PaySuccessReceiver(this);

    private BroadcastReceiver vipExpiredReceiver = new VipExpiredReceiver(this);

    // Entry points for the receivers and callbacks declared outside this class.
    static void callRefreshAccountInfo(ActivityAccountDetail activity) {
        activity.refreshAccountInfo();
    }

    static void callCheckVipInfo(ActivityAccountDetail activity, boolean fromTest) {
        activity.checkVipInfo(fromTest);
    }

    protected void onPayReturn(int resultCode) {
        // Any result other than RESULT_OK, including a cancel, leaves the VIP state unchecked.
        if (resultCode == Activity.RESULT_OK) {
            checkVipInfo(false);
        }
    }

    protected void onPayUrlResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, data and its extra_url must both be non-null, or this line or the
            // next throws NullPointerException.
            String url = data.getStringExtra("extra_url");
            if (url.matches(AppDelegate.getInstance().getServerUrl() + "/testing\\?result=success")) {
                checkVipInfo(true);
            }
        }
    }

    private void checkVipInfo(boolean fromTest) {
        Log.i(logTag, "check vip info");
        // A new checker and a new callback are made on each call; the callback refreshes the views
        // once the check reports.
        CGVipInfoChecker.create(getActivity(), new VipInfoCheckCallback(this, fromTest)).check();
    }

    void openLoginOrModifyPassword() {
        PncAccountInfo info = AppDelegate.getInstance().getSharedPreference().getAccountInfo();
        // No stored account means no one is signed in, so the login screen opens instead of the
        // password form.
        if (info == null) {
            startActivity(ActivityLogin_.newIntentBuilder(this).getIntent());
        } else {
            AppDelegate.getInstance().openFragment(this, FragmentModifyPwd_.class, this.getString(R.string.text_pwd_modify));
        }
    }

    void openCoinExchange() {
        // Request code 0 comes back through onActivityResult to onPayReturn, which runs a VIP
        // check on RESULT_OK.
        AppDelegate.getInstance().openFragmentForResult(this, FragmentCoinExchange_.class, this.getString(R.string.text_exchange_coins), 0);
    }

    void logout() {
        AppDelegate.getInstance().logout();
    }


    void onPaymentSuccess(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            Log.i(logTag, "onPaymentSuccess");
            refreshAccountInfo();
        }
    }

    void onBecomeVipSuccess(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Log.i(logTag, "onBecomeVipSuccess");
            refreshAccountInfo();
        }
    }

    void showConfirmDialog2() {
        new CGCustomDialog$Builder(this)
                .setMessage(R.string.msg_reset_recordcache)
                .setPositiveButton(android.R.string.ok, new AccountConfirmOkListener(this))
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    public void resetRecordingMonitor() {
        startActivity(ActivityPrivileageDesc_.createIntent(this).get());
    }

    public void openBecomeVipForResult() {
        // 65532 is routed to onPaymentSuccess, and 65533 below goes to onBecomeVipSuccess. Both
        // only refresh from preferences on RESULT_OK.
        startActivityForResult(ActivityBecomeVip_.createIntentBuilder(this).build(), 65532);
    }

    public void openBecomeVip() {
        Intent intent = ActivityBecomeVip_.createIntentBuilder(this).build();
        intent.putExtra("extra_need_vip_guide", true);
        startActivityForResult(intent, 65533);
    }

    @Override
    void onCustomizeButtons() {
        super.onCustomizeButtons();
        setTitleRes(R.string.title_myaccount);
        
        // Registration happens only here, so the unregisterReceiver calls in onDestroy assume this
        // method ran. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        IntentFilter filter = new IntentFilter("com.meldero.action.PAY_SUCCESS");
        this.registerReceiver(paySuccessReceiver, filter);

        filter = new IntentFilter("com.meldero.action.VIP_EXPIRED");
        this.registerReceiver(vipExpiredReceiver, filter);
        
        // The stored values are shown first, then fresh VIP info is requested, which refreshes the
        // screen again when it arrives.
        refreshAccountInfo();
        checkVipInfo(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is removed once, after super.onDestroy.
        unregisterReceiver(paySuccessReceiver);
        unregisterReceiver(vipExpiredReceiver);
    }

    private void refreshAccountInfo() {
        CGSharedPreferenceImpl preferenceImpl = AppDelegate.getInstance().getSharedPreference();
        PncAccountInfo accountInfo = preferenceImpl.getAccountInfo();
        PncVipInfo vipInfo = preferenceImpl.getVipInfo();
        // Without an account the views keep whatever they showed before. With an account, vipInfo
        // is assumed non-null.
        if (accountInfo != null) {
            String accountName = accountInfo.getAccountName();
            int vipStatus = vipInfo.getStatus();

            nameView.setText(accountName);
            balanceText.setText(String.valueOf(vipInfo.getBalance()));
            pointsText.setText(this.getString(R.string.text_vip_points, vipInfo.getPoints()));

            // Status 1 and 2 both count as a member. Every other value, including 0 or a negative
            // value, takes the non-member branch.
            switch (vipStatus) {
                case 1:
                case 2:
                    statusIcon.setBackgroundResource(R.drawable.vip_icon_normal);
                    infoLayout.setVisibility(View.GONE);
                    statusText.setText(R.string.is_member);
                    expireText.setVisibility(View.VISIBLE);
                    renewVipButton.setVisibility(View.VISIBLE);
                    // The expire date must have at least 10 characters. substring(0, 10) throws
                    // StringIndexOutOfBoundsException on a shorter string and NullPointerException
                    // on null.
                    String date = vipInfo.getExpireDate();
                    // only the date part is shown
                    expireText.setText(date.substring(0, 10));
                    break;
                default:
                    statusIcon.setBackgroundResource(R.drawable.vip_icon);
                    // INVISIBLE keeps the button's space in the layout, unlike the GONE used for
                    // the other hidden views. The member branch leaves this button's visibility as
                    // it was.
                    vipButton.setVisibility(vipInfo.canBecomeVip() ? View.VISIBLE : View.INVISIBLE);
                    infoLayout.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.not_member);
                    expireText.setVisibility(View.GONE);
                    renewVipButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs each time the screen comes back to the foreground, picking up preference
        // changes made by other screens.
        refreshAccountInfo();
    }

    /**
     * Both receivers ignore the intent's contents and only re-read the stored values.
     */
    static class PaySuccessReceiver extends BroadcastReceiver {
        private final ActivityAccountDetail activity;

        PaySuccessReceiver(ActivityAccountDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            callRefreshAccountInfo(activity);
        }
    }

    static class VipExpiredReceiver extends BroadcastReceiver {
        private final ActivityAccountDetail activity;

        VipExpiredReceiver(ActivityAccountDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            callRefreshAccountInfo(activity);
        }
    }

    static class VipInfoCheckCallback implements CGVipInfoChecker$OnCheckVipInfoCallback {
        private final ActivityAccountDetail activity;
        private final boolean fromTest;

        VipInfoCheckCallback(ActivityAccountDetail activity, boolean fromTest) {
            this.activity = activity;
            this.fromTest = fromTest;
        }

        @Override
        public void onVipInfoChecked(PncVipInfo info) {
            callRefreshAccountInfo(activity);
        }
    }

    static class AccountConfirmOkListener implements DialogInterface.OnClickListener {
        private final ActivityAccountDetail activity;

        AccountConfirmOkListener(ActivityAccountDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // This only closes the dialog; choosing OK takes no other action.
            dialog.dismiss();
        }
    }
}
