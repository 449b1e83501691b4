// Part of the server stand-in (see TpaiServer): private messages, message permission and the message host's push channel.
package com.qq.tpai.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jce.BusinessUsers;
import jce.MessagePermissionIndex;
import jce.MessagePermissionPost;
import jce.ResponseCode;
import jce.UserInfoIndex;
import jce.UserMessages;
import jce.UserMessagesAdd;
import jce.UserMessagesPost;
import jce.UserMessagesView;

public class Messages {

	/** How many messages a page of history holds. */
	static final int PAGE = 10;
	/** How long /message/sub holds a request with nothing new, and how often it beats meanwhile. */
	static final long HOLD = 30000, BEAT = 10000;

	static void register(TpaiServer server) {
		final Store store = server.store;

		server.on("POST", "user-messages", call -> send(store, call.user.data.id, (UserMessagesPost) call.body));

		// The caller's messages with a partner sent before latest_send_at ("": now): the last
		// page of them, oldest first.
		server.on("GET", "user-messages", call -> {
			int me = call.user.data.id;
			String before = call.param("latest_send_at", "");
			List<UserMessages> found = new ArrayList<UserMessages>();
			for (UserMessages m : store.messages.values()) {
				if (owner(m) == me && m.session_id == call.id && (before.isEmpty() || m.send_at.compareTo(before) < 0)) {
					found.add(m);
				}
			}
			found.sort(Comparator.comparing((UserMessages m) -> m.send_at).thenComparing(m -> m.id));
			return new UserMessagesView(new ArrayList<UserMessages>(found.subList(Math.max(0, found.size() - PAGE), found.size())));
		});

		server.on("DELETE", "user-messages", call -> {
			UserMessages m = store.messages.get(call.id.intValue());
			if (m == null || owner(m) != call.user.data.id) {
				return new ResponseCode(404, "私信不存在");
			}
			store.messages.remove(m.id);
			return new ResponseCode(0, "");
		});

		server.on("GET", "message-permission", call -> new MessagePermissionIndex(call.user.messagePermission));

		server.on("POST", "message-permission", call -> {
			call.user.messagePermission = ((MessagePermissionPost) call.body).type;
			return new ResponseCode(0, "");
		});

		// The users of the given ids, separated by commas or spaces.
		server.on("GET", "user-info", call -> {
			ArrayList<BusinessUsers> users = new ArrayList<BusinessUsers>();
			for (String id : call.param("ids", "").trim().split("[,\\s]+")) {
				if (!id.isEmpty() && store.users.containsKey(Integer.valueOf(id))) {
					users.add(store.businessUser(Integer.parseInt(id), call.user));
				}
			}
			return new UserInfoIndex(users);
		});
	}

	/**
	 * Sends a message as the user from: it is kept once for each side, so that each can delete its
	 * own copy, and the recipient's copy goes out on the recipient's push channel.
	 */
	public static UserMessagesAdd send(Store store, int from, UserMessagesPost post) {
		synchronized (store) {
			Store.User to = store.users.get(post.send_to);
			if (to == null || post.send_to == from) {
				return new UserMessagesAdd(404, "不能给这个用户发私信", Store.fill(new UserMessages()));
			}
			if (to.messagePermission == 1 && !store.follows(post.send_to, from)) {
				return new UserMessagesAdd(506, "对方只接收TA关注的人的私信", Store.fill(new UserMessages()));
			}
			UserMessages mine = message(store, post, from, post.send_to);
			UserMessages theirs = message(store, post, from, from);
			JsonObject cmd = new JsonObject();
			cmd.addProperty("code", 20000);
			cmd.addProperty("id", theirs.id);
			cmd.addProperty("content", theirs.content);
			cmd.addProperty("content_type", theirs.content_type);
			cmd.addProperty("send_at", theirs.send_at);
			cmd.addProperty("user_id", theirs.user_id);
			cmd.addProperty("send_by", theirs.send_by);
			store.push(post.send_to, cmd.toString(), null);
			return new UserMessagesAdd(0, "", mine);
		}
	}

	/** A copy of a message for one side: session_id is that side's partner. */
	private static UserMessages message(Store store, UserMessagesPost post, int from, int sessionId) {
		UserMessages m = new UserMessages(store.nextId(), sessionId, post.send_to, post.content, from,
				post.content_type, Store.now(), 0);
		store.messages.put(m.id, m);
		return m;
	}

	/** Whose copy a message is: the side whose partner is session_id. */
	private static int owner(UserMessages m) {
		return m.session_id == m.user_id ? m.send_by : m.user_id;
	}

	/**
	 * The message host, which the app reaches with the cookie it uses for /rest: /message/sub
	 * holds the request until the caller has events newer than _message_id (sending heartbeats
	 * meanwhile) or HOLD has passed, /message/get answers at once. Each event is sent as byte 2,
	 * its JSON in ASCII, byte 3: the app reads each byte as one char, so every non-ASCII char
	 * goes as a JSON unicode escape.
	 */
	static void host(TpaiServer server, HttpExchange exchange) throws IOException {
		Store store = server.store;
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<String, String>();
		TpaiServer.parseQuery(exchange.getRequestURI().getRawQuery(), params);
		Store.User user;
		synchronized (store) {
			user = store.userByUin(TpaiServer.cookieUin(exchange.getRequestHeaders().getFirst("Cookie")));
		}
		if (!path.equals("/message/sub") && !path.equals("/message/get")) {
			TpaiServer.send(exchange, 404, new byte[0]);
			return;
		}
		if (user == null) {
			TpaiServer.send(exchange, 401, new byte[0]);
			return;
		}
		String after = params.get("_message_id");
		long last = after == null || after.isEmpty() ? 0 : Long.parseLong(after);
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		long start = System.currentTimeMillis();
		long beats = 0;
		List<String> news = news(store, user.data.id, last);
		while (news.isEmpty() && path.equals("/message/sub") && System.currentTimeMillis() - start < HOLD) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
			if ((System.currentTimeMillis() - start) / BEAT > beats) {
				beats++;
				out.write(0);
				out.flush();
			}
			news = news(store, user.data.id, last);
		}
		for (String json : news) {
			out.write(2);
			for (char c : json.toCharArray()) {
				out.write((c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c)).getBytes(StandardCharsets.US_ASCII));
			}
			out.write(3);
		}
		out.close();
	}

	private static List<String> news(Store store, int userId, long last) {
		List<String> news = new ArrayList<String>();
		synchronized (store) {
			for (Store.Push push : store.pushes) {
				if ((push.userId == userId || push.userId == 0) && push.id > last) {
					news.add(push.json);
				}
			}
		}
		return news;
	}
}
