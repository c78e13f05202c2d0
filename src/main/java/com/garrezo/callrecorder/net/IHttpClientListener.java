package com.garrezo.callrecorder.net;

/**
 * HttpClient请求结果的回调
 */
public interface IHttpClientListener {
	/**
	 * @param type 请求类型, 见HttpClient.setCmdType
	 * @param bError true表示请求成功
	 * @param object HttpResult
	 */
	boolean OnHttpDataLoaderResult(int type, boolean bError, Object object);
}
