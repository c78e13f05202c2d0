/*
 * Broadcast receiver that passes every intent it receives, whatever its action, to
 * AlarmManagerUtil.pushIf3DaysNoReg with the receiving context.
 */
package com.garrezo.callrecorder.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrezo.callrecorder.util.AlarmManagerUtil;

public class ThreeDaysNoReg extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManagerUtil.pushIf3DaysNoReg(context);
    }
}
