// Part of the server stand-in (see TpaiServer): topics, comments and replies, praise and favourites.
package com.qq.tpai.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import jce.BusinessGroups;
import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUserCommentsList;
import jce.BusinessUsers;
import jce.CommentsAdd;
import jce.CommentsPost;
import jce.GroupTopicsPost;
import jce.GroupsUsers;
import jce.PraiseAdd;
import jce.RepliesIndex;
import jce.ResponseCode;
import jce.Tags;
import jce.UploadImages;
import jce.UserComments;
import jce.UserFavoritesPost;
import jce.UserPraisePost;
import jce.UserProfiles;

class Topics {

	/** A comment with at least this many praises is a good one; page 1 leads with the best few. */
	static final int GOOD_PRAISES = 2, GOOD_COMMENTS = 3;

	/** The author an anonymous topic shows. */
	static final String ANONYMOUS = "匿名用户";

	static void register(TpaiServer server) {
		commentsAndPraise(server);
		final Store store = server.store;

		// What others wrote to the caller: comments on the caller's topics and replies to the
		// caller's comments on topics, the newest first, older than the id "latest" (0: from the
		// newest, which the caller has then seen).
		server.on("GET", "replies", call -> {
			int me = call.user.data.id;
			int latest = call.intParam("latest", 0);
			int limit = call.intParam("limit", 10);
			List<BusinessUserComments> all = new ArrayList<BusinessUserComments>(store.comments.values());
			all.sort((a, b) -> b.id - a.id);
			ArrayList<BusinessUserComments> replies = new ArrayList<BusinessUserComments>();
			for (BusinessUserComments c : all) {
				if (!repliesTo(store, c, me) || latest > 0 && c.id >= latest) {
					continue;
				}
				if (latest == 0 && replies.isEmpty()) {
					call.user.repliesSeen = c.id;
				}
				if (replies.size() == limit) {
					break;
				}
				replies.add(comment(store, c, call.user));
			}
			return new RepliesIndex(replies, store.businessUser(me, call.user));
		});

		// A topic as the caller sees it, a deleted one with its status; each look is a visit.
		server.on("GET", "topics", call -> {
			BusinessTopics stored = call.id == null ? null : store.topics.get(call.id.intValue());
			if (stored == null) {
				return null;
			}
			stored.visit_count++;
			return topic(store, stored, call.user);
		});

		// Its author or an admin of its group may delete a topic: it keeps its place with status 3.
		server.on("DELETE", "topics", call -> {
			BusinessTopics t = store.topics.get(call.id.intValue());
			if (t == null || t.status != 2) {
				return new ResponseCode(404, "话题不存在");
			}
			GroupsUsers member = store.member(call.user.data.id, t.group_id);
			if (t.created_by != call.user.data.id && (member == null || member.is_admin != 1)) {
				return new ResponseCode(403, "只能删除自己的话题");
			}
			t.status = 3;
			return new ResponseCode(0, "");
		});

		// A new topic in a group, with its picture and the group's tags it names ("3,7"). Posting
		// asks for the membership as commenting does; the same title twice in a group is refused.
		// Where the group allows it, an anonymous topic is stored with a stand-in author.
		server.on("POST", "group-topics", call -> {
			GroupTopicsPost post = (GroupTopicsPost) call.body;
			int me = call.user.data.id;
			BusinessGroups group = store.groups.get(post.group_id);
			if (group == null) {
				return new ResponseCode(404, "圈子不存在");
			}
			if (post.check_joined_group == 1 && !store.isMember(me, group.id)) {
				if (post.is_join != 1) {
					return new ResponseCode(101, "请先加入圈子");
				}
				store.members.add(new GroupsUsers(store.nextId(), me, group.id, 0, 0, "", Store.now(), me));
			}
			for (BusinessTopics other : store.topics.values()) {
				if (other.created_by == me && other.group_id == group.id && other.status == 2
						&& other.title.equals(post.title)) {
					return new ResponseCode(405, "你在这个圈子已经发过同样标题的话题了");
				}
			}
			BusinessTopics t = new BusinessTopics();
			t.id = store.nextId();
			t.group_id = group.id;
			t.title = post.title;
			t.content = post.content;
			t.status = 2;
			t.created_at = Store.now();
			t.created_by = me;
			t.latest_updated_at = t.created_at;
			t.latest_updated_by = me;
			t.tags = new ArrayList<Tags>();
			List<String> named = Arrays.asList(String.valueOf(post.tags).split(","));
			for (Tags tag : store.tags.getOrDefault(group.id, new ArrayList<Tags>())) {
				if (named.contains(String.valueOf(tag.id))) {
					t.tags.add(tag);
				}
			}
			if (post.img_url != null && post.img_url.length() > 0) {
				t.upload_image = new UploadImages(store.nextId(), post.img_url, post.img_url, 11, t.id, t.created_at,
						String.valueOf(me));
				t.image_count = 1;
			}
			if (post.is_anonymous == 1 && group.anonymous == 1) {
				t.user = new BusinessUsers();
				t.user.nickname = ANONYMOUS;
			}
			store.topics.put(t.id, Store.fill(t));
			return new ResponseCode(0, "");
		});

		server.on("GET", "topic-comments", call -> comments(store, call, 11, call.id.intValue()));

		server.on("POST", "user-favorites", call -> {
			UserFavoritesPost post = (UserFavoritesPost) call.body;
			if (post.obj_type != 11 || !store.topics.containsKey(post.obj_id)) {
				return new ResponseCode(404, "话题不存在");
			}
			if (store.mark(store.favorites, call.user.data.id, post.obj_type, post.obj_id) != null) {
				return new ResponseCode(1, "已经收藏过了");
			}
			store.favorites.add(mark(call.user.data.id, post.obj_type, post.obj_id));
			return new ResponseCode(0, "");
		});
	}

	/** Comments on topics (obj_type 11) and articles (18); praise of topics, comments (12), articles. */
	static void commentsAndPraise(TpaiServer server) {
		final Store store = server.store;

		server.on("GET", "comments", call -> comments(store, call, call.intParam("obj_type", 11), call.intParam("obj_id", 0)));

		// A comment on the next floor. A reply (parent_id) is kept as [parent's author id, parent's
		// author, text, parent's text], the form the app unpacks. Commenting on a topic asks for the
		// group's membership: is_join=1 joins, else code 101.
		server.on("POST", "comments", call -> {
			CommentsPost post = (CommentsPost) call.body;
			int me = call.user.data.id;
			BusinessTopics topic = post.obj_type == 11 ? store.topics.get(post.obj_id) : null;
			if (post.obj_type == 11 ? topic == null || topic.status != 2
					: post.obj_type != 18 || !store.articles.containsKey(post.obj_id)) {
				return new CommentsAdd(404, "内容不存在", Store.fill(new BusinessUserComments()));
			}
			if (topic != null && post.check_joined_group == 1 && !store.isMember(me, topic.group_id)) {
				if (post.is_join != 1) {
					return new CommentsAdd(101, "请先加入圈子", Store.fill(new BusinessUserComments()));
				}
				store.members.add(new GroupsUsers(store.nextId(), me, topic.group_id, 0, 0, "", Store.now(), me));
			}
			BusinessUserComments c = new BusinessUserComments();
			c.id = store.nextId();
			c.obj_type = post.obj_type;
			c.obj_id = post.obj_id;
			c.content = post.content;
			c.img_url = post.img_url;
			c.img_thumb_url = post.img_url;
			c.status = 1;
			c.created_by = me;
			c.created_at = Store.now();
			for (BusinessUserComments other : store.comments.values()) {
				if (other.obj_type == c.obj_type && other.obj_id == c.obj_id) {
					c.floor = Math.max(c.floor, other.floor);
				}
			}
			c.floor++;
			BusinessUserComments parent = store.comments.get(post.parent_id);
			if (parent != null) {
				c.parent_id = parent.id;
				c.reply_id = parent.id;
				parent.reply_count++;
				c.content = Json.GSON.toJson(Arrays.asList(String.valueOf(parent.created_by), store.users(parent.created_by).nickname,
						post.content, ownText(parent)));
			}
			store.comments.put(c.id, c);
			if (topic != null) {
				topic.comment_count++;
				topic.latest_updated_at = c.created_at;
				topic.latest_updated_by = me;
			}
			// the one replied to learns how many replies wait unseen
			Store.User target = store.users.get(parent != null ? parent.created_by : topic != null ? topic.created_by : 0);
			if (target != null && repliesTo(store, c, target.data.id)) {
				int unseen = 0;
				for (BusinessUserComments r : store.comments.values()) {
					unseen += r.id > target.repliesSeen && repliesTo(store, r, target.data.id) ? 1 : 0;
				}
				store.push(target.data.id, "{\"code\":30000,\"data\":" + unseen + "}", null);
			}
			return new CommentsAdd(0, "", comment(store, c, call.user));
		});

		// Deleting keeps the floor: the comment's status becomes 3. Its author or, on a topic, an
		// admin of the group may.
		server.on("DELETE", "comments", call -> {
			BusinessUserComments c = store.comments.get(call.id.intValue());
			if (c == null || c.status == 3) {
				return new ResponseCode(404, "评论不存在");
			}
			BusinessTopics topic = c.obj_type == 11 ? store.topics.get(c.obj_id) : null;
			GroupsUsers member = topic == null ? null : store.member(call.user.data.id, topic.group_id);
			if (c.created_by != call.user.data.id && (member == null || member.is_admin != 1)) {
				return new ResponseCode(403, "只能删除自己的评论");
			}
			c.status = 3;
			if (topic != null) {
				topic.comment_count = Math.max(0, topic.comment_count - 1);
			}
			return new ResponseCode(0, "");
		});

		server.on("POST", "user-praise", call -> {
			UserPraisePost post = (UserPraisePost) call.body;
			int me = call.user.data.id;
			BusinessUsers user = store.businessUser(me, call.user);
			if (!recount(store, post.obj_type, post.obj_id)) {
				return new PraiseAdd(404, "内容不存在", user);
			}
			if (store.mark(store.praises, me, post.obj_type, post.obj_id) != null) {
				return new PraiseAdd(1, "已经赞过了", user);
			}
			store.praises.add(mark(me, post.obj_type, post.obj_id));
			recount(store, post.obj_type, post.obj_id);
			return new PraiseAdd(0, "", user);
		});

		server.on("DELETE", "user-praise", call -> {
			int objType = call.intParam("obj_type", 11);
			Store.Mark m = store.mark(store.praises, call.user.data.id, objType, call.id.intValue());
			if (m == null) {
				return new ResponseCode(1, "还没有赞过");
			}
			store.praises.remove(m);
			recount(store, objType, m.objId);
			return new ResponseCode(0, "");
		});
	}

	/**
	 * The comments on an object by floor, ASC or DESC, all or one author's (created_by); deleted
	 * ones keep their place. In DESC order "time" (the highest floor when page 1 was shown) leaves
	 * out the newer ones. Page 1 brings the good comments too.
	 */
	private static BusinessUserCommentsList comments(Store store, TpaiServer.Call call, int objType, int objId) {
		int author = call.intParam("created_by", 0);
		boolean asc = !"DESC".equals(call.param("order", "ASC"));
		int floor = call.intParam("time", 0);
		List<BusinessUserComments> all = new ArrayList<BusinessUserComments>();
		for (BusinessUserComments c : store.comments.values()) {
			if (c.obj_type == objType && c.obj_id == objId && (author == 0 || c.created_by == author)
					&& (asc || floor == 0 || c.floor <= floor)) {
				all.add(c);
			}
		}
		all.sort(Comparator.comparingInt(c -> asc ? c.floor : -c.floor));
		ArrayList<BusinessUserComments> comments = new ArrayList<BusinessUserComments>();
		for (BusinessUserComments c : People.page(all, call, null)) {
			comments.add(comment(store, c, call.user));
		}
		ArrayList<BusinessUserComments> good = new ArrayList<BusinessUserComments>();
		List<BusinessUserComments> liked = new ArrayList<BusinessUserComments>();
		for (BusinessUserComments c : all) {
			if (call.intParam("page", 1) == 1 && c.status != 3
					&& store.countMarks(store.praises, 12, c.id) >= GOOD_PRAISES) {
				liked.add(c);
			}
		}
		liked.sort(Comparator.comparingInt((BusinessUserComments c) -> -store.countMarks(store.praises, 12, c.id))
				.thenComparingInt(c -> c.floor));
		for (BusinessUserComments c : liked.subList(0, Math.min(GOOD_COMMENTS, liked.size()))) {
			good.add(comment(store, c, call.user));
		}
		return new BusinessUserCommentsList(comments, good);
	}

	/**
	 * A topic as the viewer sees it: its author, its group, and its counts and the viewer's praise
	 * and favourite from what is stored.
	 */
	static BusinessTopics topic(Store store, BusinessTopics stored, Store.User viewer) {
		BusinessTopics t = Json.copy(stored);
		// an anonymous topic was stored with its stand-in author
		boolean anonymous = stored.user != null && ANONYMOUS.equals(stored.user.nickname);
		t.user = anonymous ? t.user : store.businessUser(t.created_by, viewer);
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
		c.replay_img = new UploadImages();
		if (parent != null) {
			c.parent = Json.GSON.fromJson(Json.GSON.toJson(parent), UserComments.class);
			c.parent_user = store.users(parent.created_by);
			c.replay_img.url = parent.img_url;
			c.replay_img.thumb_url = parent.img_thumb_url;
		}
		c.praise_count = store.countMarks(store.praises, 12, c.id);
		c.praised = viewer != null && store.mark(store.praises, viewer.data.id, 12, c.id) != null ? 1 : 0;
		return Store.fill(c);
	}

	/**
	 * Whether a comment replies to the user: another's comment on a topic of the user's, or a reply
	 * to a comment of the user's, not deleted.
	 */
	private static boolean repliesTo(Store store, BusinessUserComments c, int userId) {
		BusinessTopics topic = c.obj_type == 11 ? store.topics.get(c.obj_id) : null;
		BusinessUserComments parent = store.comments.get(c.parent_id);
		return topic != null && c.status != 3 && c.created_by != userId
				&& (parent != null ? parent.created_by : topic.created_by) == userId;
	}

	private static Store.Mark mark(int userId, int objType, int objId) {
		Store.Mark m = new Store.Mark();
		m.userId = userId;
		m.objType = objType;
		m.objId = objId;
		m.at = Store.now();
		return m;
	}

	/** A comment's own text: a reply keeps it third in its array. */
	static String ownText(BusinessUserComments c) {
		if (c.parent_id != 0) {
			String[] reply = Json.GSON.fromJson(c.content, String[].class);
			return reply[2];
		}
		return c.content;
	}

	/** Sets an object's stored praise count from the praises; false if there is no such object. */
	private static boolean recount(Store store, int objType, int objId) {
		int n = store.countMarks(store.praises, objType, objId);
		if (objType == 11 && store.topics.containsKey(objId)) {
			store.topics.get(objId).praise_count = n;
		} else if (objType == 12 && store.comments.containsKey(objId)) {
			store.comments.get(objId).praise_count = n;
		} else if (objType == 18 && store.articles.containsKey(objId)) {
			store.articles.get(objId).praise_count = n;
		} else {
			return false;
		}
		return true;
	}
}
