/*
 * Floating banner that shows a pushed announcement as text, or a pushed activity or one of two
 * fixed styles as an image, each with its own click target. The show methods pick which child is
 * visible and attach the matching click listener. The close button calls hide, which resets both
 * children, hides the banner and tells CGAnnoucementActivityTool. For a pushed activity the banner
 * is not shown directly: ImageSetCallback makes it visible once CGURLImageView has set the image,
 * either at once from its cache or later after a download.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.callrecorder.tools.CGAnnoucementActivityTool;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushActivity;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushAnnouncement;
import com.garrezo.callrecorder.ui.R;

public class CustomFloatView extends RelativeLayout {

	public final String tag = CustomFloatView.class.getSimpleName();
	
	private TextView titleView;
	CGURLImageView imageView;
	private ImageButton closeButton;
	/**
	 * Kept for the click listeners, which start activities with it.
	 */
	Context context;

	public CustomFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The children come from this inflated layout, so initViews must run after inflation.
		LayoutInflater.from(context).inflate(2130903137, this);
		initViews();
	}

	private void initViews() {
		titleView = (TextView)findViewById(R.id.text_annoucement);
		imageView = (CGURLImageView)findViewById(R.id.image_float);
		closeButton = (ImageButton)findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * Set this view visible
	 */
	public void show() {
		setVisibility(View.VISIBLE);
	}
	
	public void showStyle(int style) {
		// Drops any image from an earlier push so that only the style's background shows.
		imageView.setImageBitmap(null);
		switch (style) {
        case 0:
	        
        	imageView.setBackgroundResource(R.drawable.floatview_backgroun_short);
        	imageView.setOnClickListener(new FloatStyleZeroClickListener(this));
        	imageView.setVisibility(View.VISIBLE);
        	show();
        	break;
        case 1:
        	imageView.setBackgroundResource(R.drawable.floatview_background_long);
        	imageView.setOnClickListener(new FloatStyleOneClickListener(this));
        	imageView.setVisibility(View.VISIBLE);
        	show();
        	break;

		// Any style other than 0 or 1 changes nothing beyond clearing the image.
		default:
			break;
		}
	}

	public void showPushActivity(PushActivity annc) {
		if(titleView!=null||titleView.isShown()) {
			titleView.setVisibility(View.GONE);
		}
		// The listener is set before loadImage because CGURLImageView throws when a cached image
		// decodes and no listener is set.
		imageView.setOnImageSettedListener(new ImageSetCallback(this));
		// Visibility is left to ImageSetCallback, so if the image never loads the banner stays as
		// it was.
		imageView.loadImage(annc.getImageUrl());
		final String extData = annc.getExtData();
		// The activity's extra data is passed to the web view intent as its URL extra.
		imageView.setOnClickListener(new PushActivityClickListener(this, extData));
	}
	
	public void showAnnouncement(final PushAnnouncement annc) {
		if(imageView!=null||imageView.isShown()) {
			imageView.setVisibility(View.GONE);
		}
		titleView.setText(annc.getContent());
		titleView.setOnClickListener(new AnnouncementClickListener(this));
		titleView.setVisibility(View.VISIBLE);
		show();
	}
	
	public void hide() {
		if(titleView!=null) {
			// Both children are made INVISIBLE and lose their listeners, so a hidden banner keeps
			// no click target from the previous push.
			titleView.setVisibility(View.INVISIBLE);
			titleView.setOnClickListener(null);
		}
		if(imageView!=null) {
			imageView.setVisibility(View.INVISIBLE);
			imageView.setOnClickListener(null);
		}
		setVisibility(View.GONE);
		// The tool is told only after the banner is gone.
		CGAnnoucementActivityTool.getInstance().onFloatViewHidden();
	}
	
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus always goes to the image view instead of this layout.
		return imageView.requestFocus(direction, previouslyFocusedRect);
	}

	class CloseClickListener implements OnClickListener {
		private final CustomFloatView view;

		CloseClickListener(CustomFloatView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.hide();
		}
	}

	/**
	 * Style 0 is shown without an account: it opens the login screen.
	 */
	class FloatStyleZeroClickListener implements OnClickListener {
		private final CustomFloatView view;

		FloatStyleZeroClickListener(CustomFloatView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// The implicit intent is limited to this app's own package.
			view.context.startActivity(new Intent("com.meldero.action.LOGIN").setPackage(view.context.getPackageName()));
		}
	}

	/**
	 * Style 1 is shown to a free account whose VIP time ended: it opens the VIP purchase screen.
	 */
	class FloatStyleOneClickListener implements OnClickListener {
		private final CustomFloatView view;

		FloatStyleOneClickListener(CustomFloatView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.context.startActivity(new Intent(view.context, ActivityBecomeVip_.class));
		}
	}

	/**
	 * A pushed activity's image opens its page.
	 */
	class PushActivityClickListener implements OnClickListener {
		private final CustomFloatView view;
		private final String url;

		PushActivityClickListener(CustomFloatView view, String url) {
			this.view = view;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			view.context.startActivity(new Intent("com.meldero.action.VIEW_WEB_URL").putExtra("extra_url", url));
		}
	}

	/**
	 * A pushed announcement opens the message centre.
	 */
	class AnnouncementClickListener implements OnClickListener {
		private final CustomFloatView view;

		AnnouncementClickListener(CustomFloatView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.context.startActivity(new Intent(view.context, ActivityMessageCenter_.class));
		}
	}

	/**
	 * The pushed activity's image is loaded: the banner shows.
	 */
	class ImageSetCallback implements CGURLImageView.OnImageSettedListener {
		private final CustomFloatView view;

		ImageSetCallback(CustomFloatView view) {
			this.view = view;
		}

		@Override
		public void onImageSet(int source) {
			// The source, cache or download, is ignored: both make the image and the banner
			// visible.
			view.imageView.setVisibility(View.VISIBLE);
			view.show();
		}
	}
}
