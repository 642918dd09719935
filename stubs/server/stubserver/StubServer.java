package stubserver;

// Stands in for the app's backend: the care-patient JSON API and the care-media file service on
// 127.0.0.1:8080. All state lives in memory, loaded from seed.json; every answer is computed from it.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
	static final int PORT = 8080;
	static final long SESSION_MS = 24L * 3600 * 1000;
	private static final String HTTP_KEY = "stubserver.http";
	private static StubServer current;

	/** Base of the absolute URLs this server hands out (APK, pay platform, H5 pages); a name in stubs/hosts. */
	public final String base = System.getProperty("stubserver.base", "http://www.care-service.example:8080");
	private JSONObject db;
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, String[]> codes = new HashMap<>();
	private final Map<String, byte[]> media = new HashMap<>();
	private final Map<String, Integer> lastIds = new HashMap<>();
	private final List<Object[]> routes = new ArrayList<>();
	/** Faults a test sets: a path ending in a key is answered with its value as the body, or, for "drop", not at all. */
	public final Map<String, String> faults = new java.util.concurrent.ConcurrentHashMap<>();
	private HttpServer http;
	final AccountApi account;
	final HomeApi home;
	final OrderApi orders;
	final UserApi user;

	interface Api {
		Object call(Req r) throws Exception;
	}

	/** A refused request: success false; errObj only when code is set (9003 forced logout, other codes re-login). */
	static final class Fail extends RuntimeException {
		final Integer code;

		Fail(String msg) {
			this(msg, null);
		}

		Fail(String msg, Integer code) {
			super(msg);
			this.code = code;
		}
	}

	/** A body sent as it is (files, pages, the pay platform's bare JSON). */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** A success that also carries a message (the old client toasts errMsg on success). */
	static final class Msg {
		final Object data;
		final String text;

		Msg(Object data, String text) {
			this.data = data;
			this.text = text;
		}
	}

	static final class Session {
		final int accountId;
		final long issued;
		boolean superseded;

		Session(int accountId, long issued) {
			this.accountId = accountId;
			this.issued = issued;
		}
	}

	/** One request: parameters from query, form, multipart or JSON body, the path's wildcard parts, the session's account. */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		final List<Object[]> files = new ArrayList<>();
		final List<String> args = new ArrayList<>();
		JSONObject account;

		String s(String k) {
			String v = p.get(k);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		String arg(int n) {
			return args.get(n);
		}
	}

	StubServer() {
		account = new AccountApi(this);
		home = new HomeApi(this);
		orders = new OrderApi(this);
		user = new UserApi(this);
	}

	/** Starts the server once per JVM and returns the running one. */
	public static synchronized StubServer start() throws IOException {
		if (current != null && System.getProperties().get(HTTP_KEY) == current.http) {
			return current;
		}
		StubServer s = new StubServer();
		s.reset();
		for (int tries = 0;; tries++) {
			try {
				s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
				break;
			} catch (BindException e) {
				// A copy of this class from another Robolectric sandbox of this JVM holds the port: stop it.
				// Another JVM's server: wait until it ends.
				Object other = System.getProperties().remove(HTTP_KEY);
				if (other instanceof HttpServer) {
					((HttpServer) other).stop(0);
				}
				if (tries == 1800) {
					throw e;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					throw new IOException(ie);
				}
			}
		}
		System.getProperties().put(HTTP_KEY, s.http);
		s.http.createContext("/", s::serve);
		s.http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		current = s;
		return s;
	}

	public void stop() {
		synchronized (StubServer.class) {
			http.stop(0);
			if (current == this) {
				current = null;
			}
		}
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start();
		System.out.println("stub server on 127.0.0.1:" + PORT + " (" + s.base + ")");
	}

	/** Drops every change: state back to the seed, no sessions, codes or uploads. */
	public synchronized void reset() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("seed.json");
		byte[] seed = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/stubserver/seed.json"));
		db = JSON.parseObject(new String(seed, StandardCharsets.UTF_8));
		sessions.clear();
		codes.clear();
		media.clear();
		lastIds.clear();
		faults.clear();
	}

	// ---- accessors for tests ----

	/** The whole state: table name to rows (and the "version" record). */
	public synchronized JSONObject db() {
		return db;
	}

	public synchronized JSONArray table(String name) {
		JSONArray t = db.getJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			db.put(name, t);
		}
		return t;
	}

	/** First row of the table whose key has that value (compared as text), or null. */
	public synchronized JSONObject row(String table, String key, Object value) {
		for (JSONObject o : all(table)) {
			if (String.valueOf(o.get(key)).equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	/** The verify code last sent to this mobile for purpose "reg" or "reset", or null. */
	public synchronized String verifyCode(String purpose, String mobile) {
		String[] c = codes.get(purpose + "/" + mobile);
		return c == null ? null : c[0];
	}

	/** The bytes uploaded under this file id, or null. */
	public synchronized byte[] upload(String id) {
		return media.get(id);
	}

	/** Acts as a login elsewhere: every session of this account now answers 9003. */
	public synchronized void supersede(String mobile) {
		JSONObject a = row("accounts", "mobile", mobile);
		for (Session se : sessions.values()) {
			if (a != null && se.accountId == a.getIntValue("id")) {
				se.superseded = true;
			}
		}
	}

	// ---- helpers for the handler classes ----

	List<JSONObject> all(String table) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : table(table)) {
			out.add((JSONObject) o);
		}
		return out;
	}

	List<JSONObject> rows(String table, String key, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : all(table)) {
			if (String.valueOf(o.get(key)).equals(String.valueOf(value))) {
				out.add(o);
			}
		}
		return out;
	}

	JSONObject need(String table, String key, Object value, String msg) {
		JSONObject o = row(table, key, value);
		if (o == null) {
			throw new Fail(msg);
		}
		return o;
	}

	/** A new id: above every id the table has or had (ids of deleted rows are not reused). */
	int newId(String table, String key) {
		int max = lastIds.getOrDefault(table, 0);
		for (JSONObject o : all(table)) {
			max = Math.max(max, o.getIntValue(key));
		}
		lastIds.put(table, max + 1);
		return max + 1;
	}

	JSONObject add(String table, JSONObject row) {
		table(table).add(row);
		return row;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			o.put(k, src.get(k));
		}
		return o;
	}

	static String time(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** Page of a list: page is 1-based. */
	static <T> List<T> page(List<T> list, int page, int rows) {
		int from = Math.max(0, (page - 1) * rows);
		return list.subList(Math.min(from, list.size()), Math.min(from + rows, list.size()));
	}

	String issueSession(JSONObject acc) {
		long now = System.currentTimeMillis();
		for (Session se : sessions.values()) {
			// A login supersedes the account's older sessions; the client's own burst of silent re-logins stays valid.
			if (se.accountId == acc.getIntValue("id") && now - se.issued > 10000) {
				se.superseded = true;
			}
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, new Session(acc.getIntValue("id"), now));
		return key;
	}

	String newCode(String purpose, String mobile) {
		String code = String.format("%06d", new java.util.Random().nextInt(1000000));
		codes.put(purpose + "/" + mobile, new String[] { code, String.valueOf(System.currentTimeMillis() + 600000) });
		System.out.println("stubserver: " + purpose + " verify code for " + mobile + " is " + code);
		return code;
	}

	void useCode(String purpose, String mobile, String code) {
		String[] c = codes.get(purpose + "/" + mobile);
		if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) {
			throw new Fail("验证码错误");
		}
		codes.remove(purpose + "/" + mobile);
	}

	String store(byte[] bytes) {
		String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		media.put(id, bytes);
		return id;
	}

	/** An uploaded file, or a plain placeholder for the ids the seed names ("img-..."), or null. */
	Raw image(String id) {
		byte[] b = media.get(id);
		if (b != null) {
			boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
			return new Raw(200, png ? "image/png" : "image/jpeg", b);
		}
		return id.startsWith("img-") ? new Raw(200, "image/png", png(id)) : null;
	}

	/** A 64x64 PNG of one solid colour taken from the id. */
	static byte[] png(String id) {
		int c = id.hashCode() | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 64; y++) {
			raw.write(0);
			for (int x = 0; x < 64; x++) {
				raw.write(c >> 16);
				raw.write(c >> 8);
				raw.write(c);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	static Raw html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		return new Raw(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	// ---- routing ----

	/** A route below /care-patient (or /care-media when the pattern starts so); "*" matches one path segment. */
	void on(String pattern, Api api) {
		route(pattern, api, false);
	}

	/** A route that never checks the sessionKey (sign-in and sign-up). */
	void open(String pattern, Api api) {
		route(pattern, api, true);
	}

	private void route(String pattern, Api api, boolean open) {
		String full = pattern.startsWith("care-media/") ? pattern : "care-patient/" + pattern;
		routes.add(new Object[] { full.split("/"), api, open });
	}

	private synchronized Object handle(String path, Req r) throws Exception {
		String[] seg = path.replaceAll("^/+|/+$", "").split("/", -1);
		for (Object[] rt : routes) {
			String[] pat = (String[]) rt[0];
			if (pat.length != seg.length) {
				continue;
			}
			r.args.clear();
			boolean match = true;
			for (int i = 0; i < pat.length && match; i++) {
				if (pat[i].equals("*")) {
					r.args.add(seg[i]);
				} else {
					match = pat[i].equals(seg[i]);
				}
			}
			if (match) {
				String key = r.s("sessionKey");
				if (!(Boolean) rt[2] && !key.isEmpty() && !key.equals("care_patient")) {
					Session se = sessions.get(key);
					if (se == null || System.currentTimeMillis() - se.issued > SESSION_MS) {
						throw new Fail("登录已过期，请重新登录", 9001);
					}
					if (se.superseded) {
						throw new Fail("检测到用户异地登录", 9003);
					}
					r.account = row("accounts", "id", se.accountId);
				}
				return ((Api) rt[1]).call(r);
			}
		}
		if (path.startsWith("/care-media/")) {
			return new Raw(404, "text/plain", new byte[0]);
		}
		throw new Fail("接口不存在：" + path);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Raw out;
		String fault = null;
		for (Map.Entry<String, String> f : faults.entrySet()) {
			if (path.endsWith(f.getKey())) {
				fault = f.getValue();
				break;
			}
		}
		if ("drop".equals(fault)) {
			ex.close();
			return;
		}
		try {
			Object res = fault != null ? json(fault) : handle(path, read(ex));
			if (res instanceof Raw) {
				out = (Raw) res;
			} else {
				Msg m = res instanceof Msg ? (Msg) res : new Msg(res, null);
				out = json(envelope(true, m.text, null, JSON.toJSONString(m.data, SerializerFeature.DisableCircularReferenceDetect)));
			}
		} catch (Fail f) {
			out = json(envelope(false, f.getMessage(), f.code, "null"));
		} catch (Exception e) {
			e.printStackTrace();
			out = json(envelope(false, "服务器错误：" + e, null, "null"));
		}
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
		ex.getResponseBody().write(out.body);
		ex.close();
	}

	private static Raw json(String text) {
		return new Raw(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static String envelope(boolean ok, String msg, Integer code, String data) {
		return "{\"success\":" + ok + ",\"errMsg\":" + JSON.toJSONString(msg) + ",\"errObj\":"
				+ (code == null ? "null" : "{\"errorCode\":" + code + ",\"errorMsg\":" + JSON.toJSONString(msg) + "}")
				+ ",\"data\":" + data + "}";
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(r, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (ct.toLowerCase().startsWith("multipart/") && b.find()) {
			multipart(r, body, b.group(1));
		} else if (ct.toLowerCase().contains("json") || text.startsWith("{")) {
			JSONObject o = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
			for (Map.Entry<String, Object> e : o.entrySet()) {
				r.p.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
			}
		} else {
			form(r, text);
		}
		return r;
	}

	private static void form(Req r, String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			String v = eq < 0 ? "" : kv.substring(eq + 1);
			r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void multipart(Req r, byte[] b, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
		int pos = indexOf(b, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length + 2;
			int next = indexOf(b, sep, start);
			int headEnd = indexOf(b, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher m = name.matcher(head);
			String field = m.find() ? m.group(1) : "";
			if (head.contains("filename=")) {
				r.files.add(new Object[] { field, content });
			} else {
				r.p.put(field, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (b[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
