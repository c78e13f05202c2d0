package com.meldero.callrecorder.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meldero.callrecorder.R;

/**
 * The "get SMS code" button of the register and rebind screens. A click asks the callback to
 * send the code for the number typed on the screen; when it does, the button stays disabled and
 * counts down before it can send again.
 */
public class SmsIdentifyingCodeButton extends Button implements View.OnClickListener {

	public interface OnSendIdentifyCodeCallback {
		/**
		 * Checks the number and starts the code request; false when nothing was sent.
		 */
		boolean onSendIdentifyCode();
	}

	private static final long WAIT_MILLIS = 60000L;

	private OnSendIdentifyCodeCallback callback;
	private CountDownTimer timer;

	public SmsIdentifyingCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(R.string.sms_code_get);
		setOnClickListener(this);
	}

	public void setOnSendIdentifyCodeCallback(OnSendIdentifyCodeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null && callback.onSendIdentifyCode()) {
			setEnabled(false);
			timer = new WaitTimer(this).start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}

	static class WaitTimer extends CountDownTimer {
		private final SmsIdentifyingCodeButton button;

		WaitTimer(SmsIdentifyingCodeButton button) {
			super(WAIT_MILLIS, 1000L);
			this.button = button;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			button.setText(button.getContext().getString(R.string.sms_code_wait,
					millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			button.setText(R.string.sms_code_get);
			button.setEnabled(true);
		}
	}
}
