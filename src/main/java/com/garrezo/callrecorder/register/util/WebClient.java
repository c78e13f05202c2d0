package com.garrezo.callrecorder.register.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 移动接口("act=..." 参数)的请求客户端.
 * 请求在新线程中执行, 结果发给传入的Handler: what == 1 成功, obj为返回的JSON字符串; what == 0 失败.
 */
public class WebClient {
	private static final String TAG = "WebClient";

	/** 移动接口地址, 参数接在其后 */
	public static String BASE_URL = "http://mobileapi.recorder-service.example/mobileapi/mobileapi.php?";
	/** 推送消息接口地址 */
	public static String PUSH_URL = BASE_URL;

	private static final int TIMEOUT = 10 * 1000;

	private static WebClient instance;

	private WebClient() {
	}

	/** 设置callrecorder.server(如 http://127.0.0.1:8080)时, 用它代替地址的主机 */
	public static String local(String url) {
		String server = System.getProperty("callrecorder.server");
		return server == null ? url : url.replaceFirst("^http://[^/]+", server);
	}

	public static synchronized WebClient getInstance() {
		if (instance == null) {
			instance = new WebClient();
		}
		return instance;
	}

	/**
	 * GET请求移动接口
	 * @param params act=...&k=v
	 * @param handler 接收结果
	 */
	public void doRequest(String params, Handler handler) {
		request(BASE_URL + params, null, handler);
	}

	/**
	 * GET请求推送消息接口
	 */
	public void doRequestForPushMsg(String params, Handler handler) {
		request(PUSH_URL + params, null, handler);
	}

	/**
	 * POST请求移动接口, body为请求内容
	 */
	public void doPostRequest(String params, Handler handler, String body) {
		request(BASE_URL + params, body, handler);
	}

	private void request(final String url, final String body, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(local(url)).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (body != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
						OutputStream os = conn.getOutputStream();
						os.write(body.getBytes("UTF-8"));
						os.close();
					}
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buf = new byte[1024];
						int len;
						while ((len = is.read(buf)) != -1) {
							bos.write(buf, 0, len);
						}
						is.close();
						msg.what = 1;
						msg.obj = bos.toString("UTF-8");
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					Log.e(TAG, "request failed: " + e);
					msg.what = 0;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
