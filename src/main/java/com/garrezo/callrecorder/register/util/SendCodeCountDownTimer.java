package com.garrezo.callrecorder.register.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 发送验证码按钮的倒计时: 计时期间按钮不可用并显示剩余秒数
 */
public class SendCodeCountDownTimer extends CountDownTimer {
	private Button mButton;
	private CharSequence mText;

	public SendCodeCountDownTimer(long millisInFuture, long countDownInterval, Button button, Context context) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		mText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		mButton.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		mButton.setText(mText);
		mButton.setEnabled(true);
	}
}
