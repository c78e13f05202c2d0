/*
 * Sends one HTTP GET or POST on a background AsyncTask and passes the response body as a string to
 * a callback on the main thread. The constructor builds the request, startAsync sends it with
 * ten-second connect and read timeouts, and onPostExecute delivers either the body or null.
 * Failures leave a code in the error field, which getError returns.
 */
package com.garrezo.callrecorder.share;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsynRequest {

	/**
	 * In milliseconds: 10 * 1000 = 10000 for connecting; SO_TIMEOUT uses the same value for socket
	 * reads.
	 */
	public static final int REQUEST_TIMEOUT = 10 * 1000;
	public static final int SO_TIMEOUT = 10 * 1000;

	public static final int GET = 0;
	public static final int POST = 1;

	public interface IRequestCallback {
		void onResponseStringCallback(String response);
	};

	/**
	 * Zero until a failure; after one it holds a non-200 status code or -1.
	 */
	private int error;

	private HttpUriRequest mRequest;
	private AsyncTask<HttpUriRequest, Void, String> mAsynTask;
	private IRequestCallback mCallback;

	public AsynRequest(String uri, int requestMethod) {
		// Any method value other than GET produces an HttpPost, not only POST.
		mRequest = requestMethod == GET ? new HttpGet(uri) : new HttpPost(uri);
	}

	/**
	 * Each call builds and runs a new AsyncTask for the same request object; the return value is
	 * always 0 and says nothing about the outcome.
	 */
	public int startAsync() {
		mAsynTask = new AsyncTask<HttpUriRequest, Void, String>() {

			@Override
			protected String doInBackground(HttpUriRequest... params) {
				HttpUriRequest request = params[0];
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						REQUEST_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);

				HttpClient client = new DefaultHttpClient(httpParameters);

				try {
					// Protocol and I/O errors are caught below and lead to a null result instead
					// of an exception.
					return parseResponseResult(client.execute(request));
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// For a 404, the background step stores 404 and the callback runs with null; only
				// after that is the error set to -1, so getError inside the callback still returns
				// 404.
				if (result == null) {
					if (mCallback != null) {
						mCallback.onResponseStringCallback(null);
						setError(-1);
					}
					System.out
							.println("AsynRequest: An null result is returned");
				} else {
					// setRequestCallback must have been called, because this branch invokes
					// mCallback directly.
					mCallback.onResponseStringCallback(result);
				}
			}

			private String parseResponseResult(HttpResponse result) {
				if (result != null) {
					StatusLine stl = result.getStatusLine();
					// A missing status line counts as -1, which is not 200, so it is stored as the
					// error.
					int statuCode = stl == null ? -1 : stl.getStatusCode();

					StringBuilder sb = null;

					if (statuCode == HttpStatus.SC_OK) {
						HttpEntity entity = result.getEntity();
						try {
							InputStream is = entity.getContent();

							BufferedReader br = new BufferedReader(
									new InputStreamReader(is));

							sb = new StringBuilder();

							String line;
							// readLine drops line breaks, so a body "a\nb" comes back as "ab".
							while ((line = br.readLine()) != null) {
								sb.append(line);
							}
							is.close();
							br.close();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							sb = null;
						} catch (IOException e) {
							e.printStackTrace();
							sb = null;
						}
						// If getting or reading the content fails, sb is null here.
						return sb == null ? null : sb.toString();
					} else {
						setError(statuCode);
					}
				}

				return null;
			}
		};
		mAsynTask.execute(mRequest);

		return 0;
	}

	public int getError() {
		return error;
	}

	private void setError(int error) {
		this.error = error;
	}

	public void setRequestCallback(IRequestCallback callback) {
		this.mCallback = callback;
	}

}
