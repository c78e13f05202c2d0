package http.client.core;

import java.nio.charset.Charset;

/**
 * An answer whose body is kept as bytes.
 */
public class BinaryResponse extends HttpResponse {

	private final byte[] data;

	public BinaryResponse(String url, byte[] data) {
		super(url);
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public String getContent() {
		return data == null ? null : new String(data, Charset.forName("UTF-8"));
	}
}
