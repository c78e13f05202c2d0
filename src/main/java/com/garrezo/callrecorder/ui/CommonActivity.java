/*
 * Builds a two-tab screen whose tabs host a settings activity and an about activity, with a home
 * button that returns to the grid home screen. onCreate registers the activity with the
 * application, creates one tab per label in tabSetArrayStr, and then wires the buttons. The
 * buttons must be looked up before listeners are attached. onResume and onPause forward lifecycle
 * events to the Umeng analytics agent.
 */
package com.garrezo.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.more.ui.MoreAboutActivity;
import com.garrezo.callrecorder.view.TabActivity;
import com.garrezo.callrecorder.view.TabHost;
import com.garrezo.callrecorder.view.TabItem;
import com.umeng.analytics.MobclickAgent;

public class CommonActivity extends TabActivity
{
    private TextView mTitle_text;

    private Button mHomeBtn;

    private Button mSetUpBtn;

    private Context mContext;

    private int mType;

    /**
     * Each label is both the tab's text and its tag. The array length sets how many tabs are
     * built, and each index picks a content activity in initSetTab.
     */
    private String tabSetArrayStr[] = { "\u8bbe\u7f6e", "\u5173\u4e8e" };

    /**
     * Only one icon set exists, so every tab uses row 0.
     */
    private int array_drawable[][] =
    { Constants.mTask_icon_red };

    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Kept for the analytics calls in onResume and onPause.
        mContext = this;

        // Must run before clickBtn, because it assigns mHomeBtn, which clickBtn dereferences.
        initSetView();

        clickBtn();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    private void clickBtn()
    {
        mHomeBtn.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                Intent it = new Intent(CommonActivity.this,
                        HomeGridViewActivity.class);
                startActivity(it);
                // Closing this screen keeps Back from returning to it after going home.
                finish();
            }
        });

        mSetUpBtn = (Button) findViewById(R.id.lv_setup_set);
        // The button is hidden, so its listener below fires only if the view becomes visible
        // again.
        mSetUpBtn.setVisibility(android.view.View.GONE);
        mSetUpBtn.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                Intent it = new Intent(CommonActivity.this,
                        CommonActivity.class);
                startActivity(it);
            }
        });

    }

    private void initSetView()
    {
        RecorderApplication.add(this);

        tabHost = getTabHost(false);

        for (int i = 0; i < tabSetArrayStr.length; i++)
        {
            initSetTab(i);
        }

        mTitle_text = (TextView) findViewById(R.id.title_text);

        mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                CommonActivity.this.changeTab();
            }

        });

    }

    private void changeTab()
    {
        switch (mType)
        {
        case 1:
            switch (tabHost.getCurrentTab())
            {
            case 0:
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }

    }

    private void addTabSpec(TabHost host, String tagId, int[] iconId,
            Intent intent, TabItem iv)
    {
        // The TabItem with its icons becomes the indicator, and the intent's activity fills the
        // tab.
        TabHost.TabSpec spec = host.newTabSpec(tagId);
        iv.setIcons(iconId, false);
        spec.setIndicator(iv);
        spec.setContent(intent);
        host.addTab(spec);
    }

    private void initSetTab(int i)
    {
        // An index other than 0 or 1 leaves the intent null, so adding a label needs a matching
        // branch here.
        Intent intent = null;
        if (i == 0)
        {
            intent = new Intent(this, CommonSetUpActivity.class);
        }

        if (i == 1)
        {
            intent = new Intent(this, MoreAboutActivity.class);
        }

        TabItem mTabItem1 = new TabItem(this, tabHost, tabSetArrayStr[i], false);

        addTabSpec(tabHost, tabSetArrayStr[i], array_drawable[0], intent,
                mTabItem1);

    }

}
