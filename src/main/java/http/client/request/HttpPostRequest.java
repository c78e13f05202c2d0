package http.client.request;

import http.client.core.HttpRequest;

/**
 * A POST of form parameters whose answer is text.
 */
public class HttpPostRequest extends HttpRequest {

	public HttpPostRequest(String url) {
		super(url, "POST");
	}

	@Override
	public HttpResult execute() {
		return (HttpResult) super.execute();
	}
}
