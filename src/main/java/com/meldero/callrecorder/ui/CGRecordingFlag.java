package com.meldero.callrecorder.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meldero.callrecorder.R;

/**
 * The small floating mark shown over the call screen while a call is handled: waiting while the
 * recording is prepared, recording once it runs, error when it failed.
 */
public class CGRecordingFlag {

	public static enum RecordingFlag {
		Wait, Recording, Error
	}

	private final Context context;
	private final WindowManager windowManager;
	private final ImageView view;
	private RecordingFlag flag;
	private boolean shown;

	public CGRecordingFlag(Context context, RecordingFlag flag) {
		this.context = context.getApplicationContext();
		this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		this.view = new ImageView(this.context);
		setFlag(flag);
	}

	public void show() {
		if (shown)
			return;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		try {
			windowManager.addView(view, lp);
			shown = true;
		} catch (RuntimeException e) {
			// no overlay permission: the call goes on without the mark
			e.printStackTrace();
		}
	}

	public void hide() {
		if (shown) {
			windowManager.removeView(view);
			shown = false;
		}
	}

	public void setFlag(RecordingFlag flag) {
		this.flag = flag;
		refreshIcon();
	}

	public RecordingFlag getFlag() {
		return flag;
	}

	/** Shows the icon of the current state; once the recording has begun, Wait turns to Recording. */
	public void refreshIcon() {
		if (flag == RecordingFlag.Wait && shown) {
			flag = RecordingFlag.Recording;
		}
		switch (flag) {
		case Recording:
			view.setImageResource(R.drawable.recording_flag_on);
			break;
		case Error:
			view.setImageResource(R.drawable.recording_flag_error);
			break;
		default:
			view.setImageResource(R.drawable.recording_flag_wait);
			break;
		}
	}
}
