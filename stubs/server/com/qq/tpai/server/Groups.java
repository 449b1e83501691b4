// Part of the server stand-in (see TpaiServer): groups, their members, topics lists and tags.
package com.qq.tpai.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import jce.BusinessGroups;
import jce.BusinessTopics;
import jce.BusinessTopicsList;
import jce.BusinessUsers;
import jce.CategoriesIndex;
import jce.GroupGoodTopicsView;
import jce.GroupTopicsIndex;
import jce.GroupTopicsView;
import jce.GroupsIndex;
import jce.GroupsUsers;
import jce.GroupsUsersPost;
import jce.GroupsUsersView;
import jce.GroupsView;
import jce.ResponseCode;
import jce.MyGroupsIndex;
import jce.Tags;
import jce.TagsList;
import jce.UsergroupsView;

class Groups {

	/** How many of the newest members a group row and a group's page show. */
	static final int LATEST_USERS = 4;
	static final int COMMON_USERS = 10;

	static void register(TpaiServer server) {
		final Store store = server.store;

		server.on("GET", "categories", call -> new CategoriesIndex(new ArrayList<>(store.categories)));

		// The groups of a category (-1: all), the hottest first.
		server.on("GET", "groups", call -> {
			if (call.id != null) {
				return groupView(store, call);
			}
			int category = call.intParam("category", -1);
			List<BusinessGroups> groups = new ArrayList<BusinessGroups>();
			for (BusinessGroups g : store.groups.values()) {
				if (g.status == 1 && (category == -1 || g.category_id == category)) {
					groups.add(group(store, g, call.user, false));
				}
			}
			groups.sort(Comparator.comparingInt((BusinessGroups g) -> g.heat).reversed());
			return new GroupsIndex(People.page(groups, call, null));
		});

		// Without an id: whether the caller is a member of group_id (code 1) or not (0). With an
		// id: the group's members, the newest first; created_at is when they joined.
		server.on("GET", "groups-users", call -> {
			if (call.id == null) {
				return new ResponseCode(store.isMember(call.user.data.id, call.intParam("group_id", 0)) ? 1 : 0, "");
			}
			if (!store.groups.containsKey(call.id.intValue())) {
				return null;
			}
			return new GroupsUsersView(People.page(members(store, call.id.intValue(), call.user, m -> true), call,
					u -> u.created_at));
		});

		server.on("POST", "groups-users", call -> {
			int groupId = ((GroupsUsersPost) call.body).group_id;
			if (!store.groups.containsKey(groupId)) {
				return new ResponseCode(404, "圈子不存在");
			}
			if (store.isMember(call.user.data.id, groupId)) {
				return new ResponseCode(1, "已经加入了");
			}
			GroupsUsers member = new GroupsUsers();
			member.id = store.nextId();
			member.user_id = call.user.data.id;
			member.group_id = groupId;
			member.created_at = Store.now();
			member.created_by = call.user.data.id;
			store.members.add(Store.fill(member));
			return new ResponseCode(0, "");
		});

		server.on("DELETE", "groups-users", call -> {
			GroupsUsers member = store.member(call.user.data.id, call.id.intValue());
			if (member == null) {
				return new ResponseCode(1, "没有加入");
			}
			store.members.remove(member);
			return new ResponseCode(0, "");
		});

		// The caller's groups, the last joined first.
		server.on("GET", "my-groups", call -> {
			ArrayList<BusinessGroups> groups = new ArrayList<BusinessGroups>();
			for (GroupsUsers m : People.newestFirst(store.members, m -> m.created_at)) {
				if (m.user_id == call.user.data.id && store.groups.containsKey(m.group_id)) {
					BusinessGroups g = group(store, store.groups.get(m.group_id), call.user, false);
					g.groups_user = Json.copy(m);
					groups.add(g);
				}
			}
			return new MyGroupsIndex(People.page(groups, call, null), anchor(call), groups.size());
		});

		// Without an id: the feed of the caller's groups, their topics the latest updated first,
		// none updated after the anchor of the first page. With an id: a group's topics, category
		// new the latest updated first, hot the hottest first.
		server.on("GET", "group-topics", call -> {
			if (call.id == null) {
				int me = call.user.data.id;
				return new GroupTopicsIndex(People.page(topics(store, call, t -> store.isMember(me, t.group_id)), call, null),
						anchor(call));
			}
			int groupId = call.id.intValue();
			List<BusinessTopics> topics = topics(store, call, t -> t.group_id == groupId);
			if (call.param("category", "new").equals("hot")) {
				topics.sort(Comparator.comparingInt((BusinessTopics t) -> t.heat).reversed());
			}
			// when the newest of them was updated: the anchor of the next pages
			long lastUpdated = 0;
			for (BusinessTopics t : topics) {
				lastUpdated = Math.max(lastUpdated, epoch(t.latest_updated_at));
			}
			return new GroupTopicsView(lastUpdated, People.page(topics, call, null));
		});

		server.on("GET", "group-good-topics", call -> new GroupGoodTopicsView(
				People.page(topics(store, call, t -> t.group_id == call.id.intValue() && t.good == 1), call, null)));

		// With an id: the group's tags, all of them and those a new topic may carry. Without: the
		// topics of group_id that carry tag_id.
		server.on("GET", "group-tag", call -> {
			if (call.id != null) {
				ArrayList<Tags> tags = new ArrayList<Tags>(store.tags.getOrDefault(call.id.intValue(), new ArrayList<Tags>()));
				return new TagsList(tags, new ArrayList<Tags>(tags));
			}
			int groupId = call.intParam("group_id", 0);
			int tagId = call.intParam("tag_id", 0);
			return new BusinessTopicsList(
					People.page(topics(store, call, t -> t.group_id == groupId && hasTag(t, tagId)), call, null));
		});

		server.on("GET", "topic-tag", call -> {
			int tagId = call.intParam("tag_id", 0);
			return new BusinessTopicsList(People.page(topics(store, call, t -> hasTag(t, tagId)), call, null));
		});

		// The groups a user joined, the latest joined first, each with that membership.
		server.on("GET", "usergroups", call -> {
			int userId = call.id.intValue();
			List<BusinessGroups> groups = new ArrayList<BusinessGroups>();
			for (GroupsUsers m : People.newestFirst(store.members, m -> m.created_at)) {
				if (m.user_id == userId && store.groups.containsKey(m.group_id)) {
					BusinessGroups g = group(store, store.groups.get(m.group_id), call.user, false);
					g.groups_user = Json.copy(m);
					groups.add(g);
				}
			}
			return new UsergroupsView(People.page(groups, call, g -> g.groups_user.created_at), Store.now());
		});
	}

	/** A group's page: with just=true only the group and its counts, else its members too. */
	private static GroupsView groupView(Store store, TpaiServer.Call call) {
		BusinessGroups stored = store.groups.get(call.id.intValue());
		if (stored == null) {
			return null;
		}
		return new GroupsView(group(store, stored, call.user, !Boolean.parseBoolean(call.param("just", "false"))));
	}

	/**
	 * A stored group as the viewer sees it: counts, latest topic and members, whether the viewer
	 * joined it, and with withMembers its admins and common members.
	 */
	static BusinessGroups group(Store store, BusinessGroups stored, Store.User viewer, boolean withMembers) {
		BusinessGroups g = Json.copy(stored);
		int groupId = g.id;
		g.users_count = 0;
		for (GroupsUsers m : store.members) {
			g.users_count += m.group_id == groupId ? 1 : 0;
		}
		g.users_count_str = String.valueOf(g.users_count);
		List<BusinessTopics> topics = People.newestFirst(store.topics.values(), t -> t.latest_updated_at);
		topics.removeIf(t -> t.group_id != groupId || t.status != 2);
		g.topics_count = topics.size();
		g.latest_topic = topics.isEmpty() ? null : Json.GSON.fromJson(Json.GSON.toJson(topics.get(0)), jce.Topics.class);
		List<BusinessUsers> latest = members(store, groupId, viewer, m -> true);
		g.latest_user = new ArrayList<BusinessUsers>(latest.subList(0, Math.min(LATEST_USERS, latest.size())));
		if (withMembers) {
			g.users_admin = new ArrayList<BusinessUsers>(members(store, groupId, viewer, m -> m.is_admin == 1));
			List<BusinessUsers> common = members(store, groupId, viewer, m -> m.is_admin != 1);
			g.users_common = new ArrayList<BusinessUsers>(common.subList(0, Math.min(COMMON_USERS, common.size())));
		}
		g.is_joined = viewer != null && store.isMember(viewer.data.id, groupId) ? 1 : 0;
		return Store.fill(g);
	}

	/** The group's members that pass the filter, the latest joined first, with when they joined. */
	private static List<BusinessUsers> members(Store store, int groupId, Store.User viewer, Predicate<GroupsUsers> filter) {
		List<BusinessUsers> users = new ArrayList<BusinessUsers>();
		for (GroupsUsers m : People.newestFirst(store.members, m -> m.created_at)) {
			if (m.group_id == groupId && filter.test(m)) {
				BusinessUsers u = store.businessUser(m.user_id, viewer);
				u.created_at = m.created_at;
				users.add(u);
			}
		}
		return users;
	}

	/**
	 * The visible topics that pass the filter, the latest updated first, as the caller sees them.
	 * A "time" anchor (epoch seconds, the last_updated_at of the first page) leaves out what was
	 * updated after it.
	 */
	private static List<BusinessTopics> topics(Store store, TpaiServer.Call call, Predicate<BusinessTopics> filter) {
		long time = Long.parseLong(call.param("time", "0"));
		List<BusinessTopics> topics = new ArrayList<BusinessTopics>();
		for (BusinessTopics t : People.newestFirst(store.topics.values(), t -> t.latest_updated_at)) {
			if (t.status == 2 && filter.test(t) && (time == 0 || epoch(t.latest_updated_at) <= time)) {
				topics.add(Topics.topic(store, t, call.user));
			}
		}
		return topics;
	}

	private static boolean hasTag(BusinessTopics topic, int tagId) {
		if (topic.tags != null) {
			for (Tags tag : topic.tags) {
				if (tag.id == tagId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The "time" a paged list is anchored at, in epoch seconds: as sent for the later pages, now for
	 * the first one (absent or 0).
	 */
	static long anchor(TpaiServer.Call call) {
		long time = Long.parseLong(call.param("time", "0"));
		return time > 0 ? time : System.currentTimeMillis() / 1000;
	}

	static long epoch(String datetime) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
			return date.getTime() / 1000;
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}
}
