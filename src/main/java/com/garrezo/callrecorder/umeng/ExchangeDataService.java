/*
 * Its constructor takes an app category name and keeps no state.
 */
package com.garrezo.callrecorder.umeng;

public class ExchangeDataService {
	public ExchangeDataService(String appCategoryName){}
}
