package com.meldero.callrecorder.tools;

import android.content.Context;

public class DensityUtil {
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
