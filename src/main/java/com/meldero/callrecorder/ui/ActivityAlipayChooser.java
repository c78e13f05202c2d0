/*
 * Dialog activity that picks a payment type. Options 1 and 2 finish with RESULT_OK and
 * "extra_pay_type" set. Help dials the service number and finishes without setting a result, so
 * the caller sees RESULT_CANCELED.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;

import com.meldero.callrecorder.CGEnvConfig;
import com.meldero.callrecorder.tools.CGUtil;

public class ActivityAlipayChooser extends ActivityDialog {
    
    private void finishWithPayType(int payType) {
        Intent intent = new Intent();
        intent.putExtra("extra_pay_type", payType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void choosePayTypeOne() {
        finishWithPayType(1);
    }

    protected void choosePayTypeTwo() {
        finishWithPayType(2);
    }

    protected void openHelpUrl() {
    	CGUtil.dialNumber(this, CGEnvConfig.getServicePhone());
        finish();
    }
}
