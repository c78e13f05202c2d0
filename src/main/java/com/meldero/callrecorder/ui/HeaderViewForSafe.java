package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldero.callrecorder.R;

/**
 * List header that opens the safe (the private box) of the given record source.
 */
public class HeaderViewForSafe extends TextView implements View.OnClickListener {

	private final int recordSource;

	public HeaderViewForSafe(Context context, int recordSource) {
		super(context);
		this.recordSource = recordSource;
		setText(R.string.header_safe);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		getContext().startActivity(new Intent("com.meldero.action.VIEW_SAFE").putExtra("extra_source", recordSource));
	}
}
