// Part of the server stand-in (see TpaiServer): groups, their members, topics lists and tags.
package com.qq.tpai.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jce.BusinessGroups;
import jce.BusinessTopics;
import jce.GroupTopicsIndex;
import jce.GroupsUsers;
import jce.MyGroupsIndex;

class Groups {

	static void register(TpaiServer server) {
		final Store store = server.store;

		// The caller's groups, the last joined first.
		server.on("GET", "my-groups", call -> {
			List<GroupsUsers> joined = new ArrayList<GroupsUsers>();
			for (GroupsUsers m : store.members) {
				if (m.user_id == call.user.data.id && store.groups.containsKey(m.group_id)) {
					joined.add(m);
				}
			}
			joined.sort(Comparator.comparing((GroupsUsers m) -> m.created_at).thenComparing(m -> m.id).reversed());
			ArrayList<BusinessGroups> groups = new ArrayList<BusinessGroups>();
			for (GroupsUsers m : page(joined, call)) {
				groups.add(group(store, store.groups.get(m.group_id), call.user));
			}
			return new MyGroupsIndex(groups, anchor(call), joined.size());
		});

		server.on("GET", "group-topics", call -> {
			if (call.id != null) {
				// one group's topics (GroupTopicsView) are not served yet
				return null;
			}
			// the feed of the caller's groups: their visible topics, the last updated first, none
			// updated after the anchor of the first page
			long anchor = anchor(call);
			List<BusinessTopics> feed = new ArrayList<BusinessTopics>();
			for (BusinessTopics t : store.topics.values()) {
				if (t.status == 2 && store.isMember(call.user.data.id, t.group_id)
						&& seconds(t.latest_updated_at) <= anchor) {
					feed.add(t);
				}
			}
			feed.sort(Comparator.comparing((BusinessTopics t) -> t.latest_updated_at).thenComparing(t -> t.id).reversed());
			ArrayList<BusinessTopics> topics = new ArrayList<BusinessTopics>();
			for (BusinessTopics t : page(feed, call)) {
				topics.add(Topics.topic(store, t, call.user));
			}
			return new GroupTopicsIndex(topics, anchor);
		});
	}

	/**
	 * A group as the viewer sees it: its counts from what is stored, and the viewer's membership.
	 */
	static BusinessGroups group(Store store, BusinessGroups stored, Store.User viewer) {
		BusinessGroups g = Json.copy(stored);
		g.users_count = 0;
		for (GroupsUsers m : store.members) {
			g.users_count += m.group_id == g.id ? 1 : 0;
		}
		g.users_count_str = String.valueOf(g.users_count);
		g.topics_count = 0;
		for (BusinessTopics t : store.topics.values()) {
			g.topics_count += t.group_id == g.id && t.status == 2 ? 1 : 0;
		}
		g.groups_user = viewer == null ? null : store.member(viewer.data.id, g.id);
		g.is_joined = g.groups_user != null ? 1 : 0;
		return Store.fill(g);
	}

	/** Page "page" (from 1) of "limit" items. */
	static <T> List<T> page(List<T> all, TpaiServer.Call call) {
		int limit = call.intParam("limit", 10);
		int from = (call.intParam("page", 1) - 1) * limit;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + limit));
	}

	/**
	 * The "time" a paged list is anchored at, in epoch seconds: as sent for the later pages (epoch
	 * seconds or a date), now for the first one (absent or 0).
	 */
	static long anchor(TpaiServer.Call call) {
		String time = call.param("time", "0");
		if (time.matches("\\d+")) {
			long value = Long.parseLong(time);
			return value > 0 ? value : System.currentTimeMillis() / 1000;
		}
		return seconds(time);
	}

	/** A date of the app's form, yyyy-MM-dd HH:mm:ss, in epoch seconds; 0 for anything else. */
	static long seconds(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}
}
