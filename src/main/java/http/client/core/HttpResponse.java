package http.client.core;

/**
 * The answer to an HttpRequest.
 */
public abstract class HttpResponse {

	protected final String url;

	protected HttpResponse(String url) {
		this.url = url;
	}

	/**
	 * The body as text, or null when there is none.
	 */
	public abstract String getContent();
}
