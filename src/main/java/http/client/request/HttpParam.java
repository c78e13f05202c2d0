package http.client.request;

/**
 * One name/value parameter of a request.
 */
public class HttpParam {

	private final String name;

	private final String value;

	public HttpParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
