// Part of the server stand-in (see TpaiServer): what users did, kept in memory, and the operators'
// content read from seed.json.
package com.qq.tpai.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jce.AppDiscovers;
import jce.AppVersions;
import jce.BusinessGroups;
import jce.BusinessRecommendedTopics;
import jce.BusinessSubscribeArticles;
import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUsers;
import jce.Categories;
import jce.ComplaintsPost;
import jce.Darens;
import jce.FeedbackPost;
import jce.GroupsUsers;
import jce.IndexBanners;
import jce.Tags;
import jce.TemplatesIndex;
import jce.UserImages;
import jce.UserMessages;
import jce.Users;
import jce.WeixinSpiderGroups;

public class Store {

	/** A user: the account (uin), the login code that drives onboarding, the profile, the album. */
	public static class User {
		public long uin;
		public int code;
		public final BusinessUsers data = new BusinessUsers();
		public final List<UserImages> images = new ArrayList<UserImages>();
		/** Who may message this user: 0 everybody, 1 only those the user follows. */
		public int messagePermission;
		/** Ids of the daren titles the user holds. */
		public final List<Integer> darens = new ArrayList<Integer>();
		/** The newest reply to the user that the user's replies list has shown. */
		public int repliesSeen;
	}

	/** A user's mark on an object: a praise or a favourite. */
	public static class Mark {
		public int userId;
		public int objType;
		public int objId;
		public String at;
	}

	public static class Follow {
		public int userId;
		public int followUserId;
		public String at;
	}

	/** An upload in progress or done, keyed by the client's hash code. */
	public static class Upload {
		public String hash;
		public String folder;
		public int total;
		public java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
		public boolean finished;
		public String path;
	}

	/** One event on a user's push channel (userId 0: every user's). */
	public static class Push {
		public long id;
		public int userId;
		/** The frame as the message host sends it: {"id":..,"uid":..,"cmd":{..},"notify":{..}}. */
		public String json;
	}

	final TpaiServer server;

	// what users did
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final List<GroupsUsers> members = new ArrayList<GroupsUsers>();
	public final Map<Integer, BusinessTopics> topics = new LinkedHashMap<Integer, BusinessTopics>();
	public final Map<Integer, BusinessUserComments> comments = new LinkedHashMap<Integer, BusinessUserComments>();
	public final List<Mark> praises = new ArrayList<Mark>();
	public final List<Mark> favorites = new ArrayList<Mark>();
	public final List<Follow> follows = new ArrayList<Follow>();
	public final Map<Integer, UserMessages> messages = new LinkedHashMap<Integer, UserMessages>();
	public final List<Push> pushes = new ArrayList<Push>();
	public final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	/** Files served under the server's url: path to bytes. */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final List<ComplaintsPost> complaints = new ArrayList<ComplaintsPost>();
	public final List<FeedbackPost> feedback = new ArrayList<FeedbackPost>();

	// what the operators made (seed.json)
	public final List<Categories> categories = new ArrayList<Categories>();
	public final Map<Integer, BusinessGroups> groups = new LinkedHashMap<Integer, BusinessGroups>();
	/** Tags by group id. */
	public final Map<Integer, List<Tags>> tags = new LinkedHashMap<Integer, List<Tags>>();
	public final List<IndexBanners> banners = new ArrayList<IndexBanners>();
	public final List<AppDiscovers> discovers = new ArrayList<AppDiscovers>();
	/** The recommended topics: events (type 1) and today's topics (type 2). */
	public final List<BusinessRecommendedTopics> events = new ArrayList<BusinessRecommendedTopics>();
	public final List<Darens> darens = new ArrayList<Darens>();
	public final List<WeixinSpiderGroups> articleGroups = new ArrayList<WeixinSpiderGroups>();
	public final Map<Integer, BusinessSubscribeArticles> articles = new LinkedHashMap<Integer, BusinessSubscribeArticles>();
	public final Map<String, TemplatesIndex> templates = new LinkedHashMap<String, TemplatesIndex>();
	public AppVersions version = new AppVersions(1, "", "", 1, "");

	private int nextId = 10001;

	Store(TpaiServer server) {
		this.server = server;
	}

	public synchronized int nextId() {
		return nextId++;
	}

	/** Queues an event on a user's push channel: cmd and notify (may be null) as JSON objects. */
	public synchronized Push push(int userId, String cmd, String notify) {
		Push push = new Push();
		push.id = nextId();
		push.userId = userId;
		push.json = "{\"id\":" + push.id + ",\"uid\":" + userId + ",\"cmd\":" + cmd
				+ (notify == null ? "" : ",\"notify\":" + notify) + "}";
		pushes.add(push);
		return push;
	}

	public User userByUin(long uin) {
		for (User user : users.values()) {
			if (user.uin == uin) {
				return user;
			}
		}
		return null;
	}

	/** A new user starts at code 302: the profile is still to be completed. */
	public User addUser(long uin, String nickname) {
		User user = new User();
		user.uin = uin;
		user.code = 302;
		user.data.id = nextId();
		user.data.nickname = nickname;
		user.data.created_at = now();
		users.put(user.data.id, user);
		return user;
	}

	public boolean isMember(int userId, int groupId) {
		return member(userId, groupId) != null;
	}

	public GroupsUsers member(int userId, int groupId) {
		for (GroupsUsers m : members) {
			if (m.user_id == userId && m.group_id == groupId) {
				return m;
			}
		}
		return null;
	}

	public boolean follows(int userId, int followUserId) {
		for (Follow f : follows) {
			if (f.userId == userId && f.followUserId == followUserId) {
				return true;
			}
		}
		return false;
	}

	public Mark mark(List<Mark> marks, int userId, int objType, int objId) {
		for (Mark m : marks) {
			if (m.userId == userId && m.objType == objType && m.objId == objId) {
				return m;
			}
		}
		return null;
	}

	public int countMarks(List<Mark> marks, int objType, int objId) {
		int n = 0;
		for (Mark m : marks) {
			if (m.objType == objType && m.objId == objId) {
				n++;
			}
		}
		return n;
	}

	/** The short form of a user that topics, comments and messages carry. */
	public Users users(int userId) {
		User user = users.get(userId);
		Users u = new Users();
		if (user != null) {
			u.id = user.data.id;
			u.nickname = user.data.nickname;
			u.realname = user.data.realname;
			u.avatar_image = user.data.avatar_image;
			u.created_at = user.data.created_at;
			u.last_login_at = user.data.last_login_at;
		}
		return u;
	}

	/**
	 * The full form of a user as the viewer sees it: the stored profile with its album, titles and
	 * counts, and whether the viewer follows the user.
	 */
	public BusinessUsers businessUser(int userId, User viewer) {
		User user = users.get(userId);
		BusinessUsers b = new BusinessUsers();
		if (user == null) {
			return fill(b);
		}
		b = (BusinessUsers) Json.copy(user.data);
		b.user_images = new ArrayList<UserImages>(user.images);
		b.daren_infos = new ArrayList<Darens>();
		for (Darens d : darens) {
			if (user.darens.contains(d.id)) {
				b.daren_infos.add(d);
			}
		}
		b.daren = b.daren_infos.isEmpty() ? 0 : 1;
		b.topic_count = 0;
		for (BusinessTopics t : topics.values()) {
			if (t.created_by == userId && t.status == 2) {
				b.topic_count++;
			}
		}
		b.comment_count = 0;
		for (BusinessUserComments c : comments.values()) {
			if (c.created_by == userId && c.status != 3) {
				b.comment_count++;
			}
		}
		b.follow_count = 0;
		b.follower_count = 0;
		for (Follow f : follows) {
			b.follow_count += f.userId == userId ? 1 : 0;
			b.follower_count += f.followUserId == userId ? 1 : 0;
		}
		b.group_count = 0;
		for (GroupsUsers m : members) {
			b.group_count += m.user_id == userId ? 1 : 0;
		}
		b.favorite_count = 0;
		for (Mark m : favorites) {
			b.favorite_count += m.userId == userId ? 1 : 0;
		}
		b.followed = viewer != null && follows(viewer.data.id, userId) ? 1 : 0;
		return fill(b);
	}

	/**
	 * Absent strings, structs and lists reach the app as null, and it reads them without checks:
	 * fill every one with an empty value.
	 */
	public static <T> T fill(T struct) {
		return Json.fill(struct);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
