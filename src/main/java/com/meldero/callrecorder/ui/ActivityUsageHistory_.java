package com.meldero.callrecorder.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.callrecorder.R;

/**
 * Binds the two usage lines after every setContentView.
 */
public final class ActivityUsageHistory_ extends ActivityUsageHistory {

    public static ActivityUsageHistory_$IntentBuilder_ intentBuilder(Context context) {
        return new ActivityUsageHistory_$IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history);
    }

    private void bindViews() {
        todayView = (TextView) findViewById(R.id.usage_today);
        allView = (TextView) findViewById(R.id.usage_all);
        initCustomButtons();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }
}
