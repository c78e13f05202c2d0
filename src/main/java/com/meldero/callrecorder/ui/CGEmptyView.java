package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.R;

/**
 * Empty view displayed by ListAdapter instances. It should be easily
 * inserted as sibling of any AdapterView instance.
 * 
 */
public class CGEmptyView extends FrameLayout {
	private TextView messageView;

	public CGEmptyView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates cg_empty_view into this frame. Only the message text can be changed.
	 */
	public CGEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.cg_empty_view, this,
				true);
		messageView = (TextView) findViewById(R.id.empty_message);
	}

	/**
	 * 只能用做显示提示文字
	 */
	public void setMessage(String text) {
		messageView.setText(text);
	}
}
