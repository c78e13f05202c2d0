package com.meldero.callrecorder.ui;

import android.widget.TextView;

import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGUsageInfo;
import com.meldero.callrecorder.tools.CGUsageInfo$ETag;
import com.meldero.callrecorder.tools.CGUtil;

/**
 * The usage of today and of all time: records made and time recorded.
 */
public class ActivityUsageHistory extends ActivityBase {
    TextView todayView;
    TextView allView;

    @Override
    void onCustomizeButtons() {
        super.onCustomizeButtons();
        setTitleRes(R.string.usage_history_title);
        CGUsageInfo usageInfo = new CGUsageInfo(this);
        todayView.setText(getUsageText(usageInfo, CGUsageInfo$ETag.Today, R.string.usage_history_today));
        allView.setText(getUsageText(usageInfo, CGUsageInfo$ETag.All, R.string.usage_history_all));
    }

    private String getUsageText(CGUsageInfo usageInfo, CGUsageInfo$ETag tag, int formatRes) {
        return getString(formatRes, usageInfo.countRecords(tag), CGUtil.formatDuration(usageInfo.getTotalSeconds(tag)));
    }
}
