package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the InternPool server, which can't be had here: the JDK's HttpServer answering the
 * app's comapi/ calls from state kept in memory, loaded at start from seed.json beside this file.
 * Replies are {"success":true,"data":{...}} or {"success":false,"field":...,"message":...}.
 * SMS codes are printed on the console in place of the SMS gateway.
 *
 * Start it alone: mvn -q compile exec:java -Dexec.mainClass=server.InternPoolServer -Dexec.classpathScope=compile -Dinternpool.port=8080
 */
public class InternPoolServer {

	/** One endpoint: answers the data object of a successful reply, or throws a Refusal. */
	public interface Endpoint {
		Object handle(Call call) throws Refusal, JSONException;
	}

	/** A refusal: {"success":false,"field":field,"message":message}. */
	public static class Refusal extends Exception {
		final String field;

		public Refusal(String field, String message) {
			super(message);
			this.field = field;
		}
	}

	/** One request: the path's arguments after the endpoint name, the query and form fields, an upload. */
	public class Call {
		public final List<String> args;
		public final Map<String, String> params;
		public byte[] upload;
		public String uploadName;

		Call(List<String> args, Map<String, String> params) {
			this.args = args;
			this.params = params;
		}

		public String arg(int index) {
			return index < args.size() ? args.get(index) : "";
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The company of the session named by sid=sid-..., or a refusal. */
		public JSONObject company() throws Refusal {
			String sid = param("sid");
			String companyId = sessions.get(sid.startsWith("sid-") ? sid.substring(4) : sid);
			JSONObject company = companyId == null ? null : find("companies", companyId);
			if (company == null) {
				throw new Refusal("sid", "登录已失效，请重新登录");
			}
			return company;
		}
	}

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	final Map<String, String> sessions = new ConcurrentHashMap<>();
	final Map<String, String> codes = new ConcurrentHashMap<>();
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	final SecureRandom random = new SecureRandom();
	/** The seed's tables (arrays of objects) and values, changed in place by the endpoints. */
	public final JSONObject data;
	private int nextId = 1000;

	public InternPoolServer(int port, File seed) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::serve);
		AccountApi.register(this);
		RecordsApi.register(this);
		TraineeApi.register(this);
		ApplicantApi.register(this);
		InterviewApi.register(this);
		JobApi.register(this);
		CompanyApi.register(this);
	}

	public static InternPoolServer start(int port) throws IOException, JSONException {
		InternPoolServer server = new InternPoolServer(port, new File(System.getProperty("internpool.seed", "stubs/server/seed.json")));
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** The last SMS code sent to a phone. */
	public String codeFor(String phone) {
		return codes.get(phone);
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public JSONArray table(String name) throws JSONException {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	public JSONObject find(String table, String id) {
		return findBy(table, "id", id);
	}

	public JSONObject findBy(String table, String key, String value) {
		try {
			JSONArray rows = table(table);
			for (int i = 0; i < rows.length(); i++) {
				if (rows.getJSONObject(i).optString(key).equals(value)) {
					return rows.getJSONObject(i);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	/** The rows of a table whose key holds the value. */
	public List<JSONObject> where(String table, String key, String value) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				found.add(rows.getJSONObject(i));
			}
		}
		return found;
	}

	/** Removes the rows whose id is in ids and whose key holds the value; answers how many went. */
	public int remove(String table, List<String> ids, String key, String value) throws JSONException {
		JSONArray rows = table(table);
		JSONArray kept = new JSONArray();
		int removed = 0;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (ids.contains(row.optString("id")) && row.optString(key).equals(value)) {
				removed++;
			} else {
				kept.put(row);
			}
		}
		data.put(table, kept);
		return removed;
	}

	/** {"item_list":[...]} of the rows given. */
	public static JSONObject items(List<JSONObject> rows) throws JSONException {
		return new JSONObject().put("item_list", new JSONArray(rows));
	}

	/** {"item_list":[...],"is_next_page":0|1} of one page (numbered from 1) of the rows. */
	public static JSONObject page(List<JSONObject> rows, int limit, int page) throws JSONException {
		int from = Math.min(rows.size(), Math.max(0, (page - 1) * limit));
		int to = Math.min(rows.size(), from + limit);
		return items(rows.subList(from, to)).put("is_next_page", to < rows.size() ? 1 : 0);
	}

	/** Stores an uploaded file and answers the path it is served under. */
	public String store(byte[] bytes, String name) {
		String path = "upload/" + newId() + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
		files.put(path, bytes);
		return path;
	}

	public void sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[sms] " + phone + ": " + code);
	}

	public void checkCode(String phone, String code) throws Refusal {
		if (code.equals("") || !code.equals(codes.get(phone))) {
			throw new Refusal("code", "验证码错误");
		}
		codes.remove(phone);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
		byte[] reply;
		int status = 200;
		if (files.containsKey(path)) {
			reply = files.get(path);
		} else {
			reply = answer(exchange, path).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			if (reply.length == 0) {
				status = 404;
			}
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private String answer(HttpExchange exchange, String path) throws IOException {
		List<String> parts = new ArrayList<>();
		for (String part : path.split("/")) {
			parts.add(URLDecoder.decode(part, "UTF-8"));
		}
		Endpoint endpoint = parts.size() > 1 && parts.get(0).equals("comapi") ? endpoints.get(parts.get(1)) : null;
		if (endpoint == null) {
			return "";
		}
		Map<String, String> params = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Call call = new Call(parts.subList(2, parts.size()), params);
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), call);
		} else {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		try {
			synchronized (this) {
				Object result = endpoint.handle(call);
				return new JSONObject().put("success", true).put("data", result == null ? new JSONObject() : result).toString();
			}
		} catch (Refusal refusal) {
			try {
				return new JSONObject().put("success", false).put("field", refusal.field).put("message", refusal.getMessage()).toString();
			} catch (JSONException e) {
				throw new IOException(e);
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			return "{\"success\":false,\"field\":\"server\",\"message\":\"" + e.getClass().getSimpleName() + "\"}";
		}
	}

	private static void parse(String text, Map<String, String> params) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int at = pair.indexOf('=');
			if (at > 0) {
				params.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
			}
		}
	}

	/** Splits a multipart body: plain fields go to params, the file part to the call's upload. */
	private static void multipart(byte[] body, String boundary, Call call) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				call.upload = content.getBytes(StandardCharsets.ISO_8859_1);
				call.uploadName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
			} else {
				call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		InternPoolServer server = start(Integer.getInteger("internpool.port", 8080));
		System.out.println("InternPool server stand-in on http://localhost:" + server.port() + "/ (seeded account "
				+ server.data.getJSONArray("companies").getJSONObject(0).getString("phone") + ")");
	}
}
