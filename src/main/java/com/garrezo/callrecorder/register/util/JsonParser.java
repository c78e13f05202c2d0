package com.garrezo.callrecorder.register.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的JSON
 */
public class JsonParser {

	/**
	 * 取JSON对象中key对应的值, 没有或解析失败时返回""
	 */
	public static String getMsgFromJsonString(String json, String key) {
		if (json == null) {
			return "";
		}
		try {
			return new JSONObject(json).optString(key);
		} catch (JSONException e) {
			return "";
		}
	}
}
