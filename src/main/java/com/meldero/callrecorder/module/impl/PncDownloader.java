/*
 * Runs an HTTP request and reads the whole body into a BinaryResponse when the server answers 200
 * with a known Content-Length. Any other status is stored with setErrorCode and yields null; a
 * missing length also yields null but sets no error code.
 */
package com.meldero.callrecorder.module.impl;

import http.client.core.BinaryResponse;
import http.client.core.HttpRequest;
import http.client.core.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;

public class PncDownloader extends HttpRequest {
	public PncDownloader(String url) {
		super(url);
	}

	@Override
	protected HttpResponse parseResponse(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			setErrorCode(conn.getResponseCode());
			return null;
		}

		// getContentLength returns -1 when the length is unknown, which is the case rejected
		// below.
		int length = conn.getContentLength();
		if (length < 0) {
			return null;
		}

		byte[] data = new byte[length];
		InputStream inputStream = conn.getInputStream();
		int len = 0;
		int offset = 0;
		// read may return fewer bytes than asked for, so this loops until the buffer is full; if
		// the stream ends early the array is cut to what arrived, e.g. 1000 expected and 600 read
		// gives 600 bytes.
		while (offset < data.length) {
			len = inputStream.read(data, offset, data.length - offset);
			if (len == -1) {
				data = Arrays.copyOf(data, offset);
				break;
			}
			offset += len;
		}
		inputStream.close();
		
		return new BinaryResponse(getUrl(), data);
	}
}
