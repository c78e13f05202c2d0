package com.garrezo.callrecorder.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签页容器, 标签栏和内容区用 android:id/tabs 和 android:id/tabcontent,
 * 标签的内容为Activity(见TabActivity)
 */
public class TabHost extends android.widget.TabHost {

	public TabHost(Context context) {
		super(context);
	}

	public TabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
