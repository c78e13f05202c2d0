/*
 * Shows the contact screen. onCreate binds the list, and onCustomizeButtons fills it with a
 * MoreMenuAdapter over seven rows built by the build methods. Each row carries either an Intent or
 * a click listener. The two group rows depend on CGUtil.getQqLaunchIntent: with an Intent they
 * launch it under the normal icon, and without one they get the offline icon and a listener that
 * opens the web site or the e-mail address. Group numbers come from UMengUtil, with CGEnvConfig
 * defaults.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.meldero.callrecorder.CGEnvConfig;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.ui.adapter.MoreMenuAdapter;
import com.meldero.callrecorder.ui.adapter.MoreMenuAdapter.MoreMenu;
import com.meldero.callrecorder.umeng.UMengUtil;

public class ActivityContactUs extends ActivityBase
{
    ListView menuListView;

    /**
     * ACTION_CALL places the call at once rather than opening the dialer, and NEW_TASK lets the
     * Intent start from any context.
     */
    private static Intent makeCallIntent(String number)
    {
        Uri uri = Uri.parse("tel://" + number);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        return intent;
    }

    private MoreMenuAdapter.MoreMenu buildCallMenu()
    {
        // The service number from CGEnvConfig goes into both the title and the call Intent.
        MoreMenuAdapter.MoreMenu menu = MoreMenuAdapter.MoreMenu.createWithIntent(
                getResources().getDrawable(R.drawable.stat_sys_phone_call),
                getString(R.string.title_callphone, CGEnvConfig.getServicePhone()), null,
                makeCallIntent(CGEnvConfig.getServicePhone()));
        return menu;
    }

    private MoreMenuAdapter.MoreMenu buildEmailMenu()
    {
        MoreMenuAdapter.MoreMenu menu = MoreMenuAdapter.MoreMenu.createWithIntent(
                getResources().getDrawable(R.drawable.message), getString(
                        R.string.title_email),
                null, CGUtil.getViewIntent(CGEnvConfig.getEmailUri()));
        return menu;
    }

    private MoreMenuAdapter.MoreMenu buildRateMenu()
    {
        MoreMenuAdapter.MoreMenu menu = MoreMenuAdapter.MoreMenu.createWithListener(getResources().getDrawable(
                R.drawable.ratenow), getString(R.string.title_rate),
                (String) null, new RateAppClickListener(this));
        return menu;
    }

    private MoreMenuAdapter.MoreMenu buildGroupMenu()
    {
        // A null launch Intent switches this row to the offline icon and ContactClickListener.
        Intent intent = CGUtil.getQqLaunchIntent(this);
        String qqNumber = UMengUtil.getInstance(this).getQqGroupNumber(
                CGEnvConfig.getQqGroup());

        MoreMenuAdapter.MoreMenu menu = intent != null ? MoreMenuAdapter.MoreMenu.createWithIntent(
                getResources().getDrawable(R.drawable.menu7), getString(
                        R.string.title_joinGroup, qqNumber), null, intent)
                : MoreMenuAdapter.MoreMenu.createWithListener(
                        getResources().getDrawable(R.drawable.menu7_offline),
                        getString(R.string.title_joinGroup, qqNumber), null,
                        new ContactClickListener(this));
        return menu;
    }

    private MoreMenuAdapter.MoreMenu buildWeixinMenu()
    {

        // Uses the same switch as the group row, but with the exchange group number, an e-mail
        // subtitle, and FeedbackClickListener as the fallback.
        Intent intent = CGUtil.getQqLaunchIntent(this);
        String qqNumber = UMengUtil.getInstance(this).getExchangeQqGroupNumber(
                CGEnvConfig.getDefaultExchangeQqGroup());

        MoreMenuAdapter.MoreMenu menu = intent != null ? MoreMenuAdapter.MoreMenu.createWithIntent(
                getResources().getDrawable(R.drawable.menu7), getString(
                        R.string.title_exchange_group, qqNumber),
                getString(R.string.title_sendEmail), intent) : MoreMenuAdapter.MoreMenu.createWithListener(
                getResources().getDrawable(R.drawable.menu7_offline),
                getString(R.string.title_exchange_group, qqNumber),
                getString(R.string.title_sendEmail),
                new FeedbackClickListener(this));
        return menu;
    }

    private MoreMenuAdapter.MoreMenu buildTermsMenu()
    {
        MoreMenuAdapter.MoreMenu menu = MoreMenuAdapter.MoreMenu.createWithListener(
                getResources().getDrawable(R.drawable.ic_terms),
                getString(R.string.title_terms), (String) null,
                (View.OnClickListener) null);
        return menu;
    }

    private MoreMenuAdapter.MoreMenu buildPrivacyMenu()
    {
        MoreMenuAdapter.MoreMenu menu = MoreMenuAdapter.MoreMenu.createWithListener(
                getResources().getDrawable(R.drawable.ic_privacy),
                getString(R.string.title_privacy), (String) null,
                (View.OnClickListener) null);
        return menu;
    }

    /** No generated subclass binds this screen: it sets its layout and list itself. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        menuListView = (ListView) findViewById(R.id.menuList);
        initCustomButtons();
    }

    @Override
    void onCustomizeButtons()
    {
        super.onCustomizeButtons();
        setTitleRes(R.string.title_contactUs);

        // The rows are rebuilt on each call, so the group numbers and the launch-Intent check are
        // read afresh every time.
        MoreMenuAdapter.MoreMenu[] items = new MoreMenuAdapter.MoreMenu[] { buildCallMenu(),
                buildWeixinMenu(), buildGroupMenu(), buildEmailMenu(),
                buildRateMenu(), buildTermsMenu(), buildPrivacyMenu(), };
        MoreMenuAdapter adapter = new MoreMenuAdapter(this, items);
        menuListView.setAdapter(adapter);
    }

    static class RateAppClickListener implements View.OnClickListener
    {
        private final ActivityContactUs activity;

        RateAppClickListener(ActivityContactUs activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // Opens the store page for this app's own package name, passing the rate title along.
            CGUtil.openAppMarket(activity, activity.getPackageName(), activity.getString(R.string.title_rate));
        }
    }

    /** Without the chat app the group is found on the web site. */
    static class ContactClickListener implements View.OnClickListener
    {
        private final ActivityContactUs activity;

        ContactClickListener(ActivityContactUs activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.startActivity(CGUtil.getViewIntent(CGEnvConfig.getWebsite()));
        }
    }

    /** Without the chat app feedback goes by e-mail. */
    static class FeedbackClickListener implements View.OnClickListener
    {
        private final ActivityContactUs activity;

        FeedbackClickListener(ActivityContactUs activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.startActivity(CGUtil.getViewIntent(CGEnvConfig.getEmailUri()));
        }
    }
}
