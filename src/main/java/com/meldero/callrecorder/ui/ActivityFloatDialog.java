/*
 * Shows a floating dialog with an image loaded from a URL given in the launching Intent. Tapping
 * the image or the action button opens the activity URL from the same Intent, and the close button
 * or back finishes it. The subclass binds the views and then calls afterViews, which sizes the
 * image and reads the Intent.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.meldero.callrecorder.tools.CGUtil;

public class ActivityFloatDialog extends Activity {
	public final String TAG = ActivityFloatDialog.class.getSimpleName();

	ImageButton closeButton;
	CGURLImageView imageView;
	Button actionButton;
	View container;

	void dialogResult(int resultCode) {
		// Only RESULT_OK closes the dialog; any other result leaves it open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	void closeButton() {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any setContentView, which the subclass calls after this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	void afterViews() {
		int W = getWindowManager().getDefaultDisplay().getWidth();
		int H = getWindowManager().getDefaultDisplay().getHeight();

		// The image is 80% of the screen width and 60% of its height, so a 1080 by 1920 display
		// gives 864 by 1152.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(W*0.8), (int)(H*0.6));
		imageView.setLayoutParams(lp);
		imageView.setOnImageSettedListener(new CGURLImageView.OnImageSettedListener() {
			@Override
			public void onImageSet(int source) {

			}
		});

		bindIntent(getIntent());
	}

	private void bindIntent(Intent intent){
		String imageUrl = intent.getStringExtra("extra_dialog_Image");
		imageView.loadImage(imageUrl);

		final String activityUrl = intent.getStringExtra("extra_activity_url");

		imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(CGUtil.getViewIntent(activityUrl));
			}
		});

		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CGUtil.getViewIntent(activityUrl));
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
