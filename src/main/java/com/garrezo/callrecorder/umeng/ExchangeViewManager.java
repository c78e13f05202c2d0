package com.garrezo.callrecorder.umeng;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Holds the activity and data service used to fill the ad container and list.
 */
public class ExchangeViewManager {
	public ExchangeViewManager(final Activity activity,
			ExchangeDataService exchangeDataService) {
	}

	/**
     * 广告展现接口
     *
     * @param fatherLayout 外层父容器
     * @param inserter     列表
     * @param customer     数据展示监听器
     */
    public void addView(ViewGroup fatherLayout, ListView inserter,
                        AdapterListener customer) {
    }
}
