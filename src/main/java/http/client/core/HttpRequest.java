package http.client.core;

import http.client.request.HttpParam;
import http.client.request.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A request over HttpURLConnection. Its parameters go URL-encoded into the query of a GET and
 * form-encoded into the body of a POST. execute() answers null when the request fails; the error
 * code then holds the HTTP status, or -1 when the server could not be reached.
 */
public class HttpRequest {

	private static final Logger LOG = Logger.getLogger("http.client");

	private final String url;

	private final String method;

	private final List<HttpParam> params = new ArrayList<HttpParam>();

	private int timeout = 30000;

	private int errorCode = 0;

	public HttpRequest(String url) {
		this(url, "GET");
	}

	protected HttpRequest(String url, String method) {
		this.url = url;
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Connect and read timeout in milliseconds.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void addParam(String name, String value) {
		addParam(new HttpParam(name, value));
	}

	public void addParam(HttpParam param) {
		params.add(param);
	}

	/**
	 * The parameters URL-encoded as name=value pairs joined by '&'.
	 */
	public String getParams() {
		StringBuilder sb = new StringBuilder();
		try {
			for (HttpParam param : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
				if (param.getValue() != null) {
					sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public HttpResponse execute() {
		HttpURLConnection conn = null;
		try {
			String target = url;
			String query = getParams();
			if (!"POST".equals(method) && query.length() > 0) {
				target += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				writeBody(conn);
			}
			return parseResponse(conn);
		} catch (IOException e) {
			LOG.log(Level.WARNING, method + " " + url + " failed", e);
			setErrorCode(-1);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes the body of a POST: the form-encoded parameters.
	 */
	protected void writeBody(HttpURLConnection conn) throws IOException {
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		send(conn, getParams().getBytes("UTF-8"));
	}

	protected static void send(HttpURLConnection conn, byte[] body) throws IOException {
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
	}

	/**
	 * Turns the answer into the response: the body as text when the status is 200 OK, otherwise
	 * null with the status as error code.
	 */
	protected HttpResponse parseResponse(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			setErrorCode(status);
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		in.close();
		return new HttpResult(url, body.toString("UTF-8"));
	}
}
