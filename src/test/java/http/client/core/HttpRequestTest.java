package http.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import http.client.request.HttpParam;
import http.client.request.HttpPostRequest;
import http.client.request.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void postsFormParametersAndReturnsTheAnswer() throws Exception {
		// The server answers with the method, content type and the decoded "uid" of the form.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/pay", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String form = body.toString("UTF-8");
			JSONObject answer = new JSONObject();
			try {
				answer.put("method", exchange.getRequestMethod());
				answer.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
				answer.put("form", form);
				for (String pair : form.split("&")) {
					String[] kv = pair.split("=", 2);
					answer.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] bytes = answer.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();

		HttpPostRequest request = new HttpPostRequest(
				"http://127.0.0.1:" + server.getAddress().getPort() + "/pay");
		request.addParam(new HttpParam("uid", "a b&c=d"));
		request.addParam(new HttpParam("integral", "300"));
		HttpResult result = request.execute();

		JSONObject json = new JSONObject(result.getContent());
		assertEquals("POST", json.getString("method"));
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", json.getString("type"));
		assertEquals("uid=a+b%26c%3Dd&integral=300", json.getString("form"));
		assertEquals("a b&c=d", json.getString("uid"));
		assertEquals("300", json.getString("integral"));
	}

	@Test
	public void refusedConnectionGivesNullAndErrorCodeMinusOne() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();

		HttpPostRequest request = new HttpPostRequest("http://127.0.0.1:" + port + "/pay");
		request.addParam("uid", "1");

		assertNull(request.execute());
		assertEquals(-1, request.getErrorCode());
	}
}
