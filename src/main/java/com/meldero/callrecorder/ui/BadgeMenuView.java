/*
 * LinearLayout subclass with one protected constructor that passes null as the context.
 */
package com.meldero.callrecorder.ui;

import android.widget.LinearLayout;

public class BadgeMenuView extends LinearLayout {

	protected BadgeMenuView() {
		super(null);
	}

}
