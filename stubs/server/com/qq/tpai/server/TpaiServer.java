// Stand-in for the app's REST server and its message host, which can't be had: the JDK's HTTP
// server on a free loopback port, in-process. It decodes the request packets the app sends, keeps
// what users did in memory (Store) and answers with the structs the app expects, computed from
// what was stored. What only the operators create comes from seed.json beside it.
package com.qq.tpai.server;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.HexUtil;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import jce.ResponseCode;

public class TpaiServer {

	/** One resource of the REST root, answering one method. */
	public interface Resource {
		JceStruct handle(Call call) throws Exception;
	}

	/** A decoded request. user is null until the caller logged in. */
	public static class Call {
		public String method;
		public String resource;
		public Long id;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public long uin;
		public JceStruct body;
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public Store.User user;

		public String param(String name, String fallback) {
			String value = params.get(name);
			return value == null || value.length() == 0 ? fallback : value;
		}

		public int intParam(String name, int fallback) {
			return Integer.parseInt(param(name, String.valueOf(fallback)));
		}
	}

	public final Store store;
	private final HttpServer http;
	private final Map<String, Resource> resources = new HashMap<String, Resource>();

	public TpaiServer() throws IOException {
		store = new Store(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/rest/", counted(this::rest));
		// a long poll: not counted among the requests being answered
		http.createContext("/message/", exchange -> Messages.host(this, exchange));
		http.createContext("/", counted(this::file));
		Resources.register(this);
		http.start();
		Json.seed(store, url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private final AtomicInteger inFlight = new AtomicInteger();

	/** How many requests are being answered right now. */
	public int inFlight() {
		return inFlight.get();
	}

	private HttpHandler counted(HttpHandler handler) {
		return exchange -> {
			inFlight.incrementAndGet();
			try {
				handler.handle(exchange);
			} finally {
				inFlight.decrementAndGet();
			}
		};
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * Several areas may answer one resource (with and without an id): the handler registered last
	 * is asked first, and when it returns null the one before it.
	 */
	public void on(String method, String resource, Resource handler) {
		Resource earlier = resources.get(method + " " + resource);
		resources.put(method + " " + resource, earlier == null ? handler : call -> {
			JceStruct data = handler.handle(call);
			return data != null ? data : earlier.handle(call);
		});
	}

	/** Serves the site's own paths (not REST) under the given prefix. */
	void page(String path, com.sun.net.httpserver.HttpHandler handler) {
		http.createContext(path, counted(handler));
	}

	/**
	 * Serves what was uploaded, and a placeholder for the seed data's pictures (/img/...). A
	 * "_<size>" before the extension, which the app adds to ask for a size, is ignored.
	 */
	private void file(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("_\\d+(\\.\\w+)$", "$1");
		byte[] body;
		synchronized (store) {
			body = store.files.get(path);
		}
		if (body == null && path.startsWith("/img/")) {
			body = Png.solid(path, 120);
		}
		if (body == null) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, body);
		}
	}

	/** The ticket the sign-in stand-in makes for an account: hex(md5("st:" + account)). */
	static String ticketOf(long uin) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(("st:" + uin).getBytes(StandardCharsets.UTF_8));
			return HexUtil.bytes2HexStr(md5);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void rest(HttpExchange exchange) throws IOException {
		try {
			Call call = decode(exchange);
			Resource handler = resources.get(call.method + " " + call.resource);
			if (handler == null) {
				send(exchange, 404, new byte[0]);
				return;
			}
			JceStruct data;
			if (call.uin == 0) {
				data = new ResponseCode(401, "未登录");
			} else {
				synchronized (store) {
					call.user = store.userByUin(call.uin);
					data = call.user == null && !call.resource.equals("login") ? new ResponseCode(401, "未登录")
							: handler.handle(call);
				}
			}
			if (data == null) {
				send(exchange, 404, new byte[0]);
				return;
			}
			UniPacket packet = new UniPacket();
			packet.setServantName(call.resource);
			packet.setFuncName("add");
			packet.setEncodeName("UTF-8");
			packet.put("data", data);
			send(exchange, 200, packet.encode());
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0]);
		}
	}

	/**
	 * Path forms: /rest/res.jce, /rest/res/id.jce, and through a proxy /rest/METHOD/res[/id].jce.
	 */
	private Call decode(HttpExchange exchange) throws IOException {
		Call call = new Call();
		call.method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getRawPath().substring("/rest/".length());
		String[] parts = path.replace(".jce", "").split("/");
		int i = 0;
		if (parts[0].matches("GET|POST|PUT|DELETE")) {
			call.method = parts[i++];
		}
		call.resource = parts[i++];
		if (i < parts.length) {
			call.id = Long.valueOf(parts[i]);
		}
		parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
		call.uin = cookieUin(exchange.getRequestHeaders().getFirst("Cookie"));

		byte[] raw = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String hex = null;
		if (type != null && type.startsWith("multipart/form-data")) {
			hex = Multipart.parse(raw, type.substring(type.indexOf("boundary=") + 9), call.files);
		} else if (raw.length > 0) {
			hex = new String(raw, StandardCharsets.UTF_8);
		}
		if (hex != null && hex.length() > 0) {
			UniPacket packet = new UniPacket();
			packet.setEncodeName("UTF-8");
			packet.decode(HexUtil.hexStr2Bytes(hex.trim()));
			call.body = (JceStruct) packet.get("data");
		}
		return call;
	}

	/** The uin of a cookie whose REST_ST is that account's ticket, else 0. */
	static long cookieUin(String cookie) {
		if (cookie == null) {
			return 0;
		}
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : cookie.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		try {
			long uin = Long.parseLong(values.get("REST_UIN"));
			return uin > 0 && ticketOf(uin).equalsIgnoreCase(values.get("REST_ST")) ? uin : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void parseQuery(String query, Map<String, String> into) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
