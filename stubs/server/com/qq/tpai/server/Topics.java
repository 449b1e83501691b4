// Part of the server stand-in (see TpaiServer): topics, comments and replies, praise and favourites.
package com.qq.tpai.server;

import java.util.ArrayList;
import java.util.List;

import jce.BusinessGroups;
import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.RepliesIndex;
import jce.UserComments;
import jce.UserProfiles;

class Topics {

	static void register(TpaiServer server) {
		final Store store = server.store;

		// What others wrote to the caller: comments on the caller's topics and replies to the
		// caller's comments on topics, the newest first, older than the id "latest" (0: from the
		// newest).
		server.on("GET", "replies", call -> {
			int me = call.user.data.id;
			int latest = call.intParam("latest", 0);
			int limit = call.intParam("limit", 10);
			List<BusinessUserComments> all = new ArrayList<BusinessUserComments>(store.comments.values());
			all.sort((a, b) -> b.id - a.id);
			ArrayList<BusinessUserComments> replies = new ArrayList<BusinessUserComments>();
			for (BusinessUserComments c : all) {
				BusinessTopics topic = c.obj_type == 11 ? store.topics.get(c.obj_id) : null;
				BusinessUserComments parent = store.comments.get(c.parent_id);
				if (topic == null || c.status == 3 || c.created_by == me || latest > 0 && c.id >= latest
						|| (parent != null ? parent.created_by : topic.created_by) != me) {
					continue;
				}
				if (replies.size() == limit) {
					break;
				}
				replies.add(comment(store, c, call.user));
			}
			return new RepliesIndex(replies, store.businessUser(me, call.user));
		});
	}

	/**
	 * A topic as the viewer sees it: its author, its group, and its counts and the viewer's praise
	 * and favourite from what is stored.
	 */
	static BusinessTopics topic(Store store, BusinessTopics stored, Store.User viewer) {
		BusinessTopics t = Json.copy(stored);
		t.user = store.businessUser(t.created_by, viewer);
		BusinessGroups group = store.groups.get(t.group_id);
		t.group = group == null ? null
				: Json.GSON.fromJson(Json.GSON.toJson(Groups.group(store, group, viewer, false)), jce.Groups.class);
		t.comment_count = 0;
		for (BusinessUserComments c : store.comments.values()) {
			t.comment_count += c.obj_type == 11 && c.obj_id == t.id && c.status != 3 ? 1 : 0;
		}
		t.praise_count = store.countMarks(store.praises, 11, t.id);
		t.praised = viewer != null && store.mark(store.praises, viewer.data.id, 11, t.id) != null ? 1 : 0;
		t.favorited = viewer != null && store.mark(store.favorites, viewer.data.id, 11, t.id) != null ? 1 : 0;
		return Store.fill(t);
	}

	/**
	 * A comment as the viewer sees it: its author and the author's profile, its topic, the comment
	 * it replies to and that one's author, its praise.
	 */
	static BusinessUserComments comment(Store store, BusinessUserComments stored, Store.User viewer) {
		BusinessUserComments c = Json.copy(stored);
		c.user = store.users(c.created_by);
		c.user_profile = Json.GSON.fromJson(Json.GSON.toJson(store.businessUser(c.created_by, viewer)), UserProfiles.class);
		c.user_profile.user_id = c.created_by;
		BusinessTopics topic = c.obj_type == 11 ? store.topics.get(c.obj_id) : null;
		c.topic = topic == null ? null : topic(store, topic, viewer);
		BusinessUserComments parent = store.comments.get(c.parent_id);
		if (parent != null) {
			c.parent = Json.GSON.fromJson(Json.GSON.toJson(parent), UserComments.class);
			c.parent_user = store.users(parent.created_by);
		}
		c.praise_count = store.countMarks(store.praises, 12, c.id);
		c.praised = viewer != null && store.mark(store.praises, viewer.data.id, 12, c.id) != null ? 1 : 0;
		return Store.fill(c);
	}
}
