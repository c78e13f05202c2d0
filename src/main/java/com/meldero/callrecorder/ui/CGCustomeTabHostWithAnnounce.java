/*
 * Same tab host built from a different layout; the override takes effect because the parent
 * constructor calls getLayoutId while it inflates.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.garrezo.callrecorder.ui.R;

public class CGCustomeTabHostWithAnnounce extends CGCustomeTabHost {

	public CGCustomeTabHostWithAnnounce(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.cg_custome_tab_host_anounce;
	}
}
