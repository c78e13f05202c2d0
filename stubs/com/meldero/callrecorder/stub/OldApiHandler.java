package com.meldero.callrecorder.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the older version's mobile API ({@code <host>/mobileapi/mobileapi.php?act=NAME&...},
 * com.garrezo.callrecorder.register.util.WebClient and net.HttpClient) and its web payment page
 * ({@code /wappay/alipayto.php}), served by StandInServer on the same loopback port (register()).
 * Accounts, sessions, messages and uploads are kept in memory. No payment ever completes: act=pay
 * always answers that nothing was paid.
 *
 * Every answer is JSON with "result": "success" or an error word, and the reason in "resson".
 * Passwords arrive DES/ECB encrypted with the app's key (DesECBUtil.KEY), Base64, not URL-encoded.
 * <ul>
 * <li>verify: imsi, mail, pwd. Registers the mobile that sent the registration SMS with this IMSI
 * (see receiveSms) and binds it: answers mobile.</li>
 * <li>bind: mobile, pwd, imsi. Binds an unbound account when its SMS with this IMSI came from the
 * mobile and the password is right.</li>
 * <li>hello: user (the mobile). Answers enkey, timestamp (server time, s) and ip.</li>
 * <li>login: user, sign = md5(md5(pwd) + enkey + timestamp) of the last hello. Answers sessionid,
 * uid, recordermodel (empty: the server keeps no per-model setting); "not_bind" for an account
 * whose phone is not bound yet.</li>
 * <li>sendcode_r: to (mobile). Sends a 6-digit code by SMS (getSmsCode); answers sessionid.</li>
 * <li>resetpwd: sessionid (of sendcode_r), code, pwd.</li>
 * <li>userinfo: uid. Answers feetype ("free" unless paid), svcbegintime, svcendtime.</li>
 * <li>package: version. Answers msg, a JSON array in a string: [{feetype, price}].</li>
 * <li>normal: msgtype (Alluser, noRegister); imsi: imsi, currentTime. Push messages set by
 * pushMessage: normal answers the newest one's msg, operator, url; imsi answers msg, a JSON array
 * in a string of [{content, operator, url}] of the IMSI's messages, once each.</li>
 * <li>upload: sessionid, uid, type, begin, end; POST body the recording. Answers fid. update:
 * sessionid, fid, name (the recording's name, kept: getUploadName).</li>
 * <li>share: sessionid, fid (one of the account's uploads), comment. Queues it for review
 * (review); reviewresults answers msg [{id, status (1 approved, 2 refused), comment, url}] of the
 * reviewed ones, url the shared recording's page; closereview: id.</li>
 * <li>autotest, stat, channel: sessionid; POST body a JSON array of rows, kept (getReports).</li>
 * <li>pay: uid, price. Answers "fail": no payment arrived.</li>
 * </ul>
 */
public class OldApiHandler implements HttpHandler {

	static class Account {
		String mobile, mail, pwd, imsi, uid, enkey, timestamp;
		boolean bound;
		long created;
	}

	static class Review {
		int id, status;
		String fid, comment;
		Account account;
		boolean closed;
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Account> sessions = new HashMap<>();
	/** IMSI in a registration/activation SMS -> the mobile that sent it */
	private final Map<String, String> smsImsi = new HashMap<>();
	/** reset session -> {mobile, code} */
	private final Map<String, String[]> resetCodes = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String[]> pushByType = new HashMap<>();
	private final Map<String, List<String[]>> pushByImsi = new HashMap<>();
	private final Map<String, Account> uploads = new LinkedHashMap<>();
	private final Map<String, byte[]> uploadData = new HashMap<>();
	private final Map<String, String> uploadNames = new HashMap<>();
	private final List<Review> reviews = new ArrayList<>();
	private final Map<String, List<String>> reports = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 5000;

	/** Serves the older API on server (StandInServer.start calls this). */
	public static OldApiHandler register(HttpServer server) {
		OldApiHandler handler = new OldApiHandler();
		server.createContext("/mobileapi", handler);
		server.createContext("/wappay", handler);
		return handler;
	}

	/**
	 * The SMS gateway, at the number that the online configuration gives as sendToNum
	 * (com/umeng/analytics/online-config.properties): a text from a mobile ("...imsi号:IMSI"
	 * registers/activates that IMSI).
	 */
	public synchronized void receiveSms(String fromMobile, String text) {
		int i = text.lastIndexOf(':');
		smsImsi.put(text.substring(i + 1).trim(), fromMobile);
	}

	/**
	 * An account made elsewhere: bound to the phone of imsi as after registration, or, with imsi
	 * null (made on the web site), not bound until act=bind.
	 */
	public synchronized void addAccount(String mobile, String pwd, String imsi) {
		Account account = newAccount(mobile, pwd);
		account.imsi = imsi;
		account.bound = imsi != null;
	}

	/** The code last sent by SMS to mobile (sendcode_r), or null. */
	public synchronized String getSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** The operator's push message for msgtype "Alluser"/"noRegister", or for an IMSI if imsi != null. */
	public synchronized void pushMessage(String msgtype, String imsi, String content, String operator, String url) {
		String[] msg = {content, operator, url};
		if (imsi != null) {
			pushByImsi.computeIfAbsent(imsi, k -> new ArrayList<>()).add(msg);
		} else {
			pushByType.put(msgtype, msg);
		}
	}

	/** The reviewer's decision on a shared recording. */
	public synchronized void review(int id, boolean approved) {
		for (Review r : reviews) {
			if (r.id == id) {
				r.status = approved ? 1 : 2;
			}
		}
	}

	/** The ids of the shares waiting for review. */
	public synchronized List<Integer> getPendingReviews() {
		List<Integer> ids = new ArrayList<>();
		for (Review r : reviews) {
			if (r.status == 0) {
				ids.add(r.id);
			}
		}
		return ids;
	}

	/** The bodies posted to act (autotest, stat, channel). */
	public synchronized List<String> getReports(String act) {
		return reports.getOrDefault(act, new ArrayList<>());
	}

	/** The name given to the upload fid by act=update, or null. */
	public synchronized String getUploadName(String fid) {
		return uploadNames.get(fid);
	}

	/** The uploaded file of fid, or null. */
	public synchronized byte[] getUpload(String fid) {
		return uploadData.get(fid);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/wappay/")) {
				send(ex, "text/html; charset=utf-8", "<html><body><h1>" + html(p.get("subject"))
						+ "</h1><p>Online payment is not available; nothing was charged.</p></body></html>");
			} else if (path.equals("/mobileapi/mobileapi.php")) {
				send(ex, "application/json; charset=utf-8", act(String.valueOf(p.get("act")), p, body,
						ex.getRequestHeaders().getFirst("Host")));
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
		}
	}

	private String act(String act, Map<String, String> p, byte[] body, String host) {
		Account session = sessions.get(String.valueOf(p.get("sessionid")));
		switch (act) {
			case "verify": return verify(p);
			case "bind": return bind(p);
			case "hello": return hello(p);
			case "login": return login(p);
			case "sendcode_r": return sendCode(p);
			case "resetpwd": return resetPwd(p);
			case "userinfo": return userInfo(p);
			case "package": return obj("result", "success", "msg",
					"[{\"feetype\":\"month\",\"price\":\"10\"},{\"feetype\":\"halfyear\",\"price\":\"50\"},{\"feetype\":\"year\",\"price\":\"90\"}]");
			case "normal": return normal(p);
			case "imsi": return imsi(p);
			case "pay": return fail("no payment received");
			default: break;
		}
		if (session == null) {
			return fail("not logged in");
		}
		switch (act) {
			case "upload": return upload(session, p, body);
			case "share": return share(session, p);
			case "reviewresults": return reviewResults(session, host);
			case "closereview": return closeReview(session, p);
			case "update": return update(session, p);
			case "autotest":
			case "stat":
			case "channel":
				reports.computeIfAbsent(act, k -> new ArrayList<>()).add(new String(body, StandardCharsets.UTF_8));
				return obj("result", "success");
			default: return fail("unknown act");
		}
	}

	private Account newAccount(String mobile, String pwd) {
		Account account = new Account();
		account.mobile = mobile;
		account.pwd = pwd;
		account.uid = String.valueOf(nextId++);
		account.created = System.currentTimeMillis();
		accounts.put(mobile, account);
		return account;
	}

	private String verify(Map<String, String> p) {
		String mobile = smsImsi.get(p.get("imsi"));
		String pwd = decrypt(p.get("pwd"));
		if (mobile == null) {
			return fail("no registration SMS from this phone");
		}
		if (pwd == null || pwd.isEmpty()) {
			return fail("bad password");
		}
		if (accounts.containsKey(mobile)) {
			return fail("mobile already registered");
		}
		Account account = newAccount(mobile, pwd);
		account.mail = p.get("mail");
		account.imsi = p.get("imsi");
		account.bound = true;
		return obj("result", "success", "mobile", mobile);
	}

	private String bind(Map<String, String> p) {
		Account account = accounts.get(p.get("mobile"));
		if (account == null || !account.pwd.equals(decrypt(p.get("pwd")))) {
			return fail("wrong mobile or password");
		}
		if (!String.valueOf(p.get("mobile")).equals(smsImsi.get(p.get("imsi")))) {
			return fail("no activation SMS from this phone");
		}
		account.imsi = p.get("imsi");
		account.bound = true;
		return obj("result", "success");
	}

	private String hello(Map<String, String> p) {
		Account account = accounts.get(p.get("user"));
		if (account == null) {
			return fail("unknown user");
		}
		account.enkey = token();
		account.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		return obj("result", "success", "enkey", account.enkey, "timestamp", account.timestamp, "ip", "127.0.0.1");
	}

	private String login(Map<String, String> p) {
		Account account = accounts.get(p.get("user"));
		if (account == null || account.enkey == null
				|| !md5(md5(account.pwd) + account.enkey + account.timestamp).equals(p.get("sign"))) {
			return fail("wrong user or password");
		}
		account.enkey = null;
		if (!account.bound) {
			return obj("result", "not_bind");
		}
		String sessionId = token();
		sessions.put(sessionId, account);
		return obj("result", "success", "sessionid", sessionId, "uid", account.uid, "recordermodel", "");
	}

	private String sendCode(Map<String, String> p) {
		String mobile = p.get("to");
		if (!accounts.containsKey(mobile)) {
			return fail("unknown mobile");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		String sessionId = token();
		smsCodes.put(mobile, code);
		resetCodes.put(sessionId, new String[] {mobile, code});
		return obj("result", "success", "sessionid", sessionId);
	}

	private String resetPwd(Map<String, String> p) {
		String[] reset = resetCodes.get(p.get("sessionid"));
		String pwd = decrypt(p.get("pwd"));
		if (reset == null || !reset[1].equals(p.get("code"))) {
			return fail("wrong code");
		}
		if (pwd == null || pwd.isEmpty()) {
			return fail("bad password");
		}
		resetCodes.remove(p.get("sessionid"));
		accounts.get(reset[0]).pwd = pwd;
		return obj("result", "success");
	}

	private String userInfo(Map<String, String> p) {
		for (Account account : accounts.values()) {
			if (account.uid.equals(p.get("uid"))) {
				String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(account.created));
				return obj("result", "success", "feetype", "free", "svcbegintime", since, "svcendtime", since);
			}
		}
		return fail("unknown uid");
	}

	private String normal(Map<String, String> p) {
		String[] msg = pushByType.get(p.get("msgtype"));
		if (msg == null) {
			return fail("no message");
		}
		return obj("result", "success", "msg", msg[0], "operator", msg[1], "url", msg[2]);
	}

	private String imsi(Map<String, String> p) {
		List<String[]> list = pushByImsi.remove(p.get("imsi"));
		if (list == null) {
			return fail("no message");
		}
		StringBuilder sb = new StringBuilder("[");
		for (String[] msg : list) {
			sb.append(sb.length() == 1 ? "" : ",").append(obj("content", msg[0], "operator", msg[1], "url", msg[2]));
		}
		return obj("result", "success", "msg", sb.append(']').toString());
	}

	private String upload(Account account, Map<String, String> p, byte[] body) {
		if (body.length == 0) {
			return fail("empty file");
		}
		String fid = String.valueOf(nextId++);
		uploads.put(fid, account);
		uploadData.put(fid, body);
		return obj("result", "success", "fid", fid);
	}

	private String update(Account account, Map<String, String> p) {
		if (uploads.get(p.get("fid")) != account) {
			return fail("no such recording");
		}
		uploadNames.put(p.get("fid"), p.get("name"));
		return obj("result", "success");
	}

	private String share(Account account, Map<String, String> p) {
		if (uploads.get(p.get("fid")) != account) {
			return fail("no such recording");
		}
		Review review = new Review();
		review.id = nextId++;
		review.fid = p.get("fid");
		review.comment = p.get("comment");
		review.account = account;
		reviews.add(review);
		return obj("result", "success");
	}

	private String reviewResults(Account account, String host) {
		StringBuilder sb = new StringBuilder("[");
		for (Review r : reviews) {
			if (r.account == account && r.status != 0 && !r.closed) {
				sb.append(sb.length() == 1 ? "" : ",").append("{\"id\":").append(r.id).append(",\"status\":")
						.append(r.status).append(",\"comment\":").append(quote(r.comment)).append(",\"url\":")
						.append(quote(r.status == 1 ? "http://" + host + "/mobileapi/share/" + r.fid : "")).append('}');
			}
		}
		return "{\"result\":\"success\",\"msg\":" + sb.append(']') + "}";
	}

	private String closeReview(Account account, Map<String, String> p) {
		for (Review r : reviews) {
			if (r.account == account && String.valueOf(r.id).equals(p.get("id"))) {
				r.closed = true;
				return obj("result", "success");
			}
		}
		return fail("no such review");
	}

	// ---- helpers

	/** DES/ECB with the app's key, as DesECBUtil.encryptDES writes it; null if it does not decrypt. */
	private static String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
					new DESKeySpec(com.garrezo.callrecorder.util.DesECBUtil.KEY.getBytes("UTF-8"))));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String token() {
		byte[] b = new byte[8];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	/** The query; in pwd '+' stays '+' since the app sends its Base64 passwords unencoded. */
	private static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(name.equals("pwd") ? value.replace("+", "%2B") : value, "UTF-8");
			} catch (IllegalArgumentException | IOException e) {
				// kept as sent
			}
			map.put(name, value);
		}
		return map;
	}

	private static String fail(String reason) {
		return obj("result", "fail", "resson", reason);
	}

	private static String obj(String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return sb.append('}').toString();
	}

	private static String quote(String v) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(v).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	private static String html(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
