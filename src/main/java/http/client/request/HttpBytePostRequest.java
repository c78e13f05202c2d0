package http.client.request;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A POST whose body is raw bytes.
 */
public class HttpBytePostRequest extends HttpPostRequest {

	private byte[] body = new byte[0];

	public HttpBytePostRequest(String url) {
		super(url);
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	@Override
	protected void writeBody(HttpURLConnection conn) throws IOException {
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		send(conn, body);
	}
}
