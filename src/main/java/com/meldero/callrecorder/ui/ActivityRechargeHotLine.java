package com.meldero.callrecorder.ui;

import android.widget.Button;

import com.meldero.callrecorder.CGEnvConfig;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGUtil;

/**
 * Recharging coins by phone: shows the recharge hotline, which a tap dials.
 */
public class ActivityRechargeHotLine extends ActivityBase {

	Button viewHotlineNumber;

	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();
		setTitleRes(R.string.title_recharge_hotline);
		viewHotlineNumber.setText(getString(R.string.recharge_hotline_number, CGEnvConfig.getHotline()));
	}

	void callHotline() {
		CGUtil.dialNumber(this, CGEnvConfig.getHotline());
	}
}
