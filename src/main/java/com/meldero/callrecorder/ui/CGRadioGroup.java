package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row of checkable children of which at most one is checked. The checked id is the child's
 * position; -1 checks none. A click on a child checks it and tells the listener its position.
 */
public class CGRadioGroup extends LinearLayout implements View.OnClickListener {

	private DialogInterface.OnClickListener listener;

	public CGRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	public void setListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	public void setCheckedId(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(i == position);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int position = indexOfChild(v);
		setCheckedId(position);
		if (listener != null) {
			listener.onClick(null, position);
		}
	}
}
