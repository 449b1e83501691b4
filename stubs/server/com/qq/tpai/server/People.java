// Part of the server stand-in (see TpaiServer): user pages, follows, albums and contacts.
package com.qq.tpai.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUsers;
import jce.ContactsIndex;
import jce.Groups;
import jce.ResponseCode;
import jce.UserCenterView;
import jce.UserCommentsView;
import jce.UserFavoritesIndex;
import jce.UserImages;
import jce.UserProfiles;
import jce.UserTopicsView;
import jce.UserfollowPost;
import jce.UserfollowView;

class People {

	/** How many topics and comments a user's page shows before its "more" links. */
	static final int PREVIEW = 3;

	static void register(TpaiServer server) {
		final Store store = server.store;

		// A user's page: the newest few topics and comments.
		server.on("GET", "user-center", call -> {
			int userId = call.id.intValue();
			List<BusinessTopics> topics = topicsOf(store, userId, call.user);
			List<BusinessUserComments> comments = commentsOf(store, userId, call.user);
			return new UserCenterView(new ArrayList<BusinessTopics>(topics.subList(0, Math.min(PREVIEW, topics.size()))),
					new ArrayList<BusinessUserComments>(comments.subList(0, Math.min(PREVIEW, comments.size()))));
		});

		server.on("GET", "user-topics", call -> new UserTopicsView(
				page(topicsOf(store, call.id.intValue(), call.user), call, t -> t.created_at)));

		server.on("GET", "user-comments", call -> new UserCommentsView(
				page(commentsOf(store, call.id.intValue(), call.user), call, c -> c.created_at)));

		// Whom the user follows, or with follower=true who follows the user; created_at is when.
		server.on("GET", "userfollow", call -> {
			int userId = call.id.intValue();
			boolean follower = Boolean.parseBoolean(call.param("follower", "false"));
			List<BusinessUsers> users = new ArrayList<BusinessUsers>();
			for (Store.Follow f : newestFirst(store.follows, f -> f.at)) {
				if ((follower ? f.followUserId : f.userId) == userId) {
					BusinessUsers u = store.businessUser(follower ? f.userId : f.followUserId, call.user);
					u.created_at = f.at;
					users.add(u);
				}
			}
			return new UserfollowView(page(users, call, u -> u.created_at), Store.now());
		});

		server.on("POST", "userfollow", call -> {
			int followUserId = ((UserfollowPost) call.body).follow_user_id;
			if (followUserId == call.user.data.id) {
				return new ResponseCode(2, "不能关注自己");
			}
			if (!store.users.containsKey(followUserId)) {
				return new ResponseCode(404, "用户不存在");
			}
			if (store.follows(call.user.data.id, followUserId)) {
				return new ResponseCode(1, "已经关注了");
			}
			Store.Follow follow = new Store.Follow();
			follow.userId = call.user.data.id;
			follow.followUserId = followUserId;
			follow.at = Store.now();
			store.follows.add(follow);
			return new ResponseCode(0, "");
		});

		server.on("DELETE", "userfollow", call -> {
			int followUserId = call.id.intValue();
			boolean removed = store.follows.removeIf(f -> f.userId == call.user.data.id && f.followUserId == followUserId);
			return removed ? new ResponseCode(0, "") : new ResponseCode(1, "没有关注");
		});

		// Makes one of the caller's pictures the avatar: it goes first, the others after it.
		server.on("PUT", "userimages", call -> {
			UserImages image = image(call.user, call.id.intValue());
			if (image == null) {
				return null;
			}
			for (UserImages other : call.user.images) {
				other.order_index = 2;
			}
			image.order_index = 1;
			call.user.images.remove(image);
			call.user.images.add(0, image);
			call.user.data.avatar_image = image.url;
			return new ResponseCode(0, "");
		});

		server.on("DELETE", "userimages", call -> {
			UserImages image = image(call.user, call.id.intValue());
			if (image == null) {
				return null;
			}
			call.user.images.remove(image);
			if (image.order_index == 1) {
				call.user.data.avatar_image = "";
				if (!call.user.images.isEmpty()) {
					call.user.images.get(0).order_index = 1;
					call.user.data.avatar_image = call.user.images.get(0).url;
				}
			}
			return new ResponseCode(0, "");
		});

		// The favourite topics of a user, the newest favourite first. With an id, the app removes
		// the caller's favourite of that object (it sends the removal as a GET).
		server.on("GET", "user-favorites", call -> {
			int objType = call.intParam("obj_type", 11);
			if (call.id != null) {
				Store.Mark mark = store.mark(store.favorites, call.user.data.id, objType, call.id.intValue());
				if (mark == null) {
					return new ResponseCode(1, "没有收藏");
				}
				store.favorites.remove(mark);
				return new ResponseCode(0, "");
			}
			int userId = call.intParam("user_id", call.user.data.id);
			List<BusinessTopics> topics = new ArrayList<BusinessTopics>();
			for (Store.Mark m : newestFirst(store.favorites, m -> m.at)) {
				if (m.userId == userId && m.objType == objType && store.topics.containsKey(m.objId)) {
					topics.add(Topics.topic(store, store.topics.get(m.objId), call.user));
				}
			}
			return new UserFavoritesIndex(page(topics, call, null));
		});

		// The users the caller can message: those the caller follows and those who follow the
		// caller, the newest follow first.
		server.on("GET", "contacts", call -> {
			int me = call.user.data.id;
			List<Integer> ids = new ArrayList<Integer>();
			for (Store.Follow f : newestFirst(store.follows, f -> f.at)) {
				int other = f.userId == me ? f.followUserId : f.followUserId == me ? f.userId : 0;
				if (other != 0 && !ids.contains(other)) {
					ids.add(other);
				}
			}
			List<UserProfiles> users = new ArrayList<UserProfiles>();
			for (int id : ids) {
				BusinessUsers u = store.businessUser(id, call.user);
				UserProfiles profile = Store.fill(Json.GSON.fromJson(Json.GSON.toJson(u), UserProfiles.class));
				profile.user_id = u.id;
				users.add(profile);
			}
			return new ContactsIndex(page(users, call, null));
		});
	}

	private static UserImages image(Store.User user, int imageId) {
		for (UserImages image : user.images) {
			if (image.id == imageId) {
				return image;
			}
		}
		return null;
	}

	/** The user's visible topics, the newest first, as the viewer sees them. */
	static List<BusinessTopics> topicsOf(Store store, int userId, Store.User viewer) {
		List<BusinessTopics> topics = new ArrayList<BusinessTopics>();
		for (BusinessTopics t : newestFirst(store.topics.values(), t -> t.created_at)) {
			if (t.created_by == userId && t.status == 2) {
				topics.add(Topics.topic(store, t, viewer));
			}
		}
		return topics;
	}

	/** The user's comments on topics that are not deleted, the newest first, with their topics. */
	static List<BusinessUserComments> commentsOf(Store store, int userId, Store.User viewer) {
		List<BusinessUserComments> comments = new ArrayList<BusinessUserComments>();
		for (BusinessUserComments c : newestFirst(store.comments.values(), c -> c.created_at)) {
			if (c.created_by == userId && c.status != 3 && c.obj_type == 11) {
				BusinessUserComments copy = Json.copy(c);
				copy.content = Topics.ownText(c);
				copy.user = store.users(userId);
				BusinessTopics topic = store.topics.get(c.obj_id);
				copy.topic = topic == null ? null : Topics.topic(store, topic, viewer);
				comments.add(Store.fill(copy));
			}
		}
		return comments;
	}

	static <T> List<T> newestFirst(Iterable<T> items, Function<T, String> at) {
		List<T> sorted = new ArrayList<T>();
		for (T item : items) {
			sorted.add(item);
		}
		// stable: what was stored later comes first among equal times
		Collections.reverse(sorted);
		sorted.sort(Comparator.comparing(at, Comparator.nullsLast(Comparator.reverseOrder())));
		return sorted;
	}

	/**
	 * One page of a list (parameters page, from 1, and limit). A "time" anchor, the time of the
	 * first item when page 1 was shown, leaves out what came after it.
	 */
	static <T> ArrayList<T> page(List<T> items, TpaiServer.Call call, Function<T, String> at) {
		String time = call.param("time", "0");
		List<T> anchored = new ArrayList<T>();
		for (T item : items) {
			if (at == null || time.equals("0") || at.apply(item).compareTo(time) <= 0) {
				anchored.add(item);
			}
		}
		int limit = call.intParam("limit", 10);
		int from = Math.min(anchored.size(), (call.intParam("page", 1) - 1) * limit);
		return new ArrayList<T>(anchored.subList(from, Math.min(anchored.size(), from + limit)));
	}
}
