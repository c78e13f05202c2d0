package http.client.request;

import http.client.core.HttpRequest;

/**
 * A GET whose answer is text.
 */
public class HttpGetRequest extends HttpRequest {

	public HttpGetRequest(String url) {
		super(url, "GET");
	}

	@Override
	public HttpResult execute() {
		return (HttpResult) super.execute();
	}
}
