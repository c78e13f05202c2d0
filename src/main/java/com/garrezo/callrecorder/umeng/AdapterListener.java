package com.garrezo.callrecorder.umeng;

import android.view.View;

/**
 * Base callback with an empty body, so callers override only what they need.
 */
public class AdapterListener {
	/**
     * 列表项数据展示的回调
     *
     * @param itemview 列表项视图
     * @param fitType  当前列表项数据的type
     */
	public void onFitType(View itemview, FitType fitType) {
	}
}
