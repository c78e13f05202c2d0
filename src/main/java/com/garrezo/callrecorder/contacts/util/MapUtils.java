/*
 * Copies a map's Long values into a list of Integers and drops the keys. The list order follows
 * the HashMap's iteration order.
 */
package com.garrezo.callrecorder.contacts.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapUtils {
	public static ArrayList<Integer> mapToList(
			HashMap<Integer, Long> map) {
		ArrayList<Integer> retList = new ArrayList<Integer>();
		Integer mKey;
		long mValue;
		for (Map.Entry<Integer, Long> entry : map.entrySet()) {
			mKey = entry.getKey();
			mValue = map.get(mKey);
			// Converts through the value's decimal string, so 42L becomes 42. A value outside int
			// range makes Integer.valueOf throw NumberFormatException.
			retList.add(Integer.valueOf(mValue + ""));
		}

		return retList;
	}
}
