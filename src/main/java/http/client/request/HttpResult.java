package http.client.request;

import http.client.core.HttpResponse;

/**
 * An answer whose body is text.
 */
public class HttpResult extends HttpResponse {

	private final String content;

	public HttpResult(String url, String content) {
		super(url);
		this.content = content;
	}

	@Override
	public String getContent() {
		return content;
	}
}
