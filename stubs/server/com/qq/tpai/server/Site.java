// Part of the server stand-in (see TpaiServer): feedback, app versions and the site's pages.
package com.qq.tpai.server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jce.AppVersions;
import jce.FeedbackPost;
import jce.ResponseCode;

class Site {

	static void register(TpaiServer server) {
		final Store store = server.store;
		// web sessions opened by /app/login: cookie value -> user id
		final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();

		server.on("POST", "feedback", call -> {
			FeedbackPost post = (FeedbackPost) call.body;
			if (post.text == null || post.text.trim().length() < 5) {
				return new ResponseCode(400, "反馈内容太短");
			}
			store.feedback.add(post);
			return new ResponseCode(0, "");
		});

		// The operators' version record; a copy, so that what the app reads can't change it.
		server.on("GET", "versions", call -> Json.GSON.fromJson(Json.GSON.toJson(store.version), AppVersions.class));

		// The app signs its user in to the site with the account and its ticket, then goes on to
		// redirect_url. A wrong ticket goes on without a session.
		server.page("/app/login", exchange -> {
			Map<String, String> params = new LinkedHashMap<String, String>();
			TpaiServer.parseQuery(exchange.getRequestURI().getRawQuery(), params);
			Store.User user = null;
			try {
				long uin = Long.parseLong(params.get("uin"));
				if (TpaiServer.ticketOf(uin).equalsIgnoreCase(params.get("st"))) {
					synchronized (store) {
						user = store.userByUin(uin);
					}
				}
			} catch (RuntimeException e) {
				// no account: an anonymous visit
			}
			if (user != null) {
				String session = UUID.randomUUID().toString();
				sessions.put(session, user.data.id);
				exchange.getResponseHeaders().add("Set-Cookie", "TPAI_SESSION=" + session + "; Path=/; HttpOnly");
			}
			String target = params.get("redirect_url");
			exchange.getResponseHeaders().add("Location", target == null ? "/" : target);
			TpaiServer.send(exchange, 302, new byte[0]);
		});

		// The plain pages the app links to (about, darens, anonymity rules), greeting a signed-in
		// visitor.
		server.page("/page/", exchange -> {
			String number = exchange.getRequestURI().getPath().replaceAll("\\D", "");
			Integer userId = sessions.get(cookie(exchange, "TPAI_SESSION"));
			String visitor;
			synchronized (store) {
				visitor = userId == null ? "游客" : store.users.get(userId).data.nickname;
			}
			String html = "<html><head><title>T派 " + number + "</title></head><body><p>你好，" + visitor
					+ "</p></body></html>";
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			TpaiServer.send(exchange, 200, html.getBytes(StandardCharsets.UTF_8));
		});
	}

	private static String cookie(HttpExchange exchange, String name) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String pair : header.split(";")) {
				String[] kv = pair.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) {
					return kv[1];
				}
			}
		}
		return "";
	}
}
