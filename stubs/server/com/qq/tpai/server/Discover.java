// Part of the server stand-in (see TpaiServer): the discover tab's content: banners, discover entries, hot and today's topics, events, darens, articles, follow feeds and search.
package com.qq.tpai.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import jce.AppDiscovers;
import jce.ArticlesIndex;
import jce.ArticlesView;
import jce.BannersIndex;
import jce.BusinessDarensDetails;
import jce.BusinessGroups;
import jce.BusinessRecommendedHeatTopics;
import jce.BusinessRecommendedTopics;
import jce.BusinessSubscribeArticles;
import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUsers;
import jce.DarenIndex;
import jce.Darens;
import jce.DiscoverIndex;
import jce.Feeds;
import jce.FollowFeedsIndex;
import jce.Groups;
import jce.IndexBanners;
import jce.RecommendEventsIndex;
import jce.RecommendTopicsIndex;
import jce.RecommendedTopicImgs;
import jce.SearchTopicsIndex;
import jce.SearchUsersIndex;
import jce.Tags;
import jce.TemplatesIndex;
import jce.TodayTopicsIndex;
import jce.WeixinSpiderGroups;

class Discover {

	/** The kinds of the operators' recommendations (seed "events"). */
	static final int EVENT = 1, TODAY_TOPIC = 2;

	/** The template the articles are shown with. */
	static final String ARTICLE_TEMPLATE = "article";

	static void register(TpaiServer server) {
		content(server);
		final Store store = server.store;

		// The banners in force, in their order.
		server.on("GET", "banners", call -> {
			String now = Store.now();
			ArrayList<IndexBanners> banners = new ArrayList<IndexBanners>();
			for (IndexBanners b : store.banners) {
				if (b.status == 1 && (empty(b.start_at) || b.start_at.compareTo(now) <= 0)
						&& (empty(b.end_at) || b.end_at.compareTo(now) >= 0)) {
					banners.add(Store.fill(Json.copy(b)));
				}
			}
			banners.sort(Comparator.comparingInt(b -> b.order));
			return new BannersIndex(banners);
		});

		server.on("GET", "discover", call -> {
			ArrayList<AppDiscovers> discovers = new ArrayList<AppDiscovers>();
			for (AppDiscovers d : store.discovers) {
				discovers.add(Store.fill(Json.copy(d)));
			}
			return new DiscoverIndex(discovers);
		});

		// Hot topics: the visible topics with a picture (of the tag, if one is asked for), the
		// hottest first, each with its picture's size.
		server.on("GET", "recommend-topics", call -> {
			int tag = call.intParam("tag", 0);
			List<BusinessTopics> hot = new ArrayList<BusinessTopics>();
			for (BusinessTopics t : store.topics.values()) {
				if (t.status == 2 && t.upload_image != null && !empty(t.upload_image.url) && (tag == 0 || hasTag(t, tag))) {
					hot.add(t);
				}
			}
			hot.sort(Comparator.comparingInt((BusinessTopics t) -> t.heat).thenComparingInt(t -> t.id).reversed());
			ArrayList<BusinessRecommendedHeatTopics> topics = new ArrayList<BusinessRecommendedHeatTopics>();
			for (BusinessTopics t : People.page(hot, call, null)) {
				BusinessRecommendedHeatTopics h = new BusinessRecommendedHeatTopics();
				h.id = t.id;
				h.topic_id = t.id;
				h.heat_type = call.intParam("type", 1);
				h.status = 1;
				h.title = t.title;
				h.created_at = t.created_at;
				h.cover_image = t.upload_image.url;
				int[] size = pictureSize(server, t.upload_image.url);
				h.width = size[0];
				h.height = size[1];
				h.group_id = t.group_id;
				BusinessGroups group = store.groups.get(t.group_id);
				h.group_name = group == null ? "" : group.name;
				h.user = store.users(t.created_by);
				h.topic = Json.GSON.fromJson(Json.GSON.toJson(Topics.topic(store, t, call.user)), jce.Topics.class);
				topics.add(Store.fill(h));
			}
			return new RecommendTopicsIndex(topics);
		});
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static boolean hasTag(BusinessTopics topic, int tag) {
		if (topic.tags != null) {
			for (Tags t : topic.tags) {
				if (t.id == tag) {
					return true;
				}
			}
		}
		return false;
	}

	/** Width and height of a picture the server serves; 0, 0 if it has none at that url. */
	static int[] pictureSize(TpaiServer server, String url) throws Exception {
		String path = Accounts.path(server, url).replaceAll("_\\d+(\\.\\w+)$", "$1");
		byte[] bytes = server.store.files.get(path);
		if (bytes == null && path.startsWith("/img/")) {
			bytes = Png.solid(path, 120);
		}
		BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
		return image == null ? new int[] { 0, 0 } : new int[] { image.getWidth(), image.getHeight() };
	}

	/** Today's topics, events, darens, articles, follow feeds and search. */
	static void content(TpaiServer server) {
		final Store store = server.store;

		// Today's topics: the recommended topics, the newest first; with is_latest=true only those
		// of the newest day.
		server.on("GET", "today-topics", call -> {
			List<BusinessRecommendedTopics> picks = recommendations(store, TODAY_TOPIC, call.user);
			picks.sort(Comparator.comparing((BusinessRecommendedTopics r) -> r.created_at).reversed());
			if (Boolean.parseBoolean(call.param("is_latest", "false")) && !picks.isEmpty()) {
				String day = picks.get(0).created_at_short;
				picks.removeIf(r -> !r.created_at_short.equals(day));
			}
			return new TodayTopicsIndex(People.page(picks, call, null));
		});

		// Events in the order they were made (the app keeps the highest id it saw); has_end=1
		// takes in those that are over.
		server.on("GET", "recommend-events", call -> {
			String now = Store.now();
			boolean ended = call.intParam("has_end", 0) == 1;
			List<BusinessRecommendedTopics> events = recommendations(store, EVENT, call.user);
			events.removeIf(e -> !ended && e.end_at.compareTo(now) < 0);
			events.sort(Comparator.comparingInt(e -> e.id));
			return new RecommendEventsIndex(People.page(events, call, null));
		});

		// The users who hold daren titles, with their titles.
		server.on("GET", "daren", call -> {
			List<BusinessDarensDetails> darens = new ArrayList<BusinessDarensDetails>();
			for (Store.User user : store.users.values()) {
				BusinessUsers u = store.businessUser(user.data.id, call.user);
				if (!u.daren_infos.isEmpty()) {
					darens.add(new BusinessDarensDetails(u.id, u.nickname, u.school_name, u.grade, u.avatar_image,
							new ArrayList<Darens>(u.daren_infos)));
				}
			}
			return new DarenIndex(People.page(darens, call, null), (int) (System.currentTimeMillis() / 1000));
		});

		// The valid articles of an article group, the newest first; "time" (the publish time of
		// the first one shown) leaves out those published after it.
		server.on("GET", "articles", call -> {
			if (call.id != null) {
				return article(store, call);
			}
			int groupId = call.intParam("group_id", 0);
			List<BusinessSubscribeArticles> articles = new ArrayList<BusinessSubscribeArticles>();
			for (BusinessSubscribeArticles a : People.newestFirst(store.articles.values(), a -> a.publish_at)) {
				if (a.group_id == groupId && a.status == 0) {
					articles.add(article(store, a, call.user, 0));
				}
			}
			WeixinSpiderGroups group = new WeixinSpiderGroups();
			for (WeixinSpiderGroups g : store.articleGroups) {
				group = g.id == groupId ? Json.copy(g) : group;
			}
			return new ArticlesIndex(People.page(articles, call, a -> a.publish_at), Store.fill(group));
		});

		server.on("GET", "templates", call -> {
			TemplatesIndex template = store.templates.get(call.param("template", ""));
			return template == null ? null : Json.copy(template);
		});

		// What the users the caller follows did, the newest first: their topics and their
		// comments on topics. "time" (last_updated_at of the first page, in seconds) leaves out
		// what came after it.
		server.on("GET", "follow-feeds", call -> {
			List<Feeds> feeds = new ArrayList<Feeds>();
			for (BusinessTopics t : store.topics.values()) {
				if (t.status == 2 && store.follows(call.user.data.id, t.created_by)) {
					feeds.add(feed(store, t, null));
				}
			}
			for (BusinessUserComments c : store.comments.values()) {
				BusinessTopics t = c.obj_type == 11 ? store.topics.get(c.obj_id) : null;
				if (t != null && t.status == 2 && c.status != 3 && store.follows(call.user.data.id, c.created_by)) {
					feeds.add(feed(store, t, c));
				}
			}
			long time = Long.parseLong(call.param("time", "0"));
			String anchor = time == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time * 1000);
			feeds.removeIf(f -> anchor != null && f.created_at.compareTo(anchor) > 0);
			return new FollowFeedsIndex(System.currentTimeMillis() / 1000,
					People.page(People.newestFirst(feeds, f -> f.created_at), call, null));
		});

		// Visible topics whose title or content holds the keyword, the newest first.
		server.on("GET", "search-topics", call -> {
			String keyword = call.param("keyword", "");
			List<BusinessTopics> topics = new ArrayList<BusinessTopics>();
			for (BusinessTopics t : People.newestFirst(store.topics.values(), t -> t.created_at)) {
				if (t.status == 2 && (t.title.contains(keyword) || t.content.contains(keyword))) {
					topics.add(Topics.topic(store, t, call.user));
				}
			}
			return new SearchTopicsIndex(People.page(topics, call, null));
		});

		// Users whose nickname holds the keyword, and whether the caller follows each.
		server.on("GET", "search-users", call -> {
			String keyword = call.param("keyword", "");
			List<BusinessUsers> users = new ArrayList<BusinessUsers>();
			for (Store.User user : store.users.values()) {
				if (user.data.nickname != null && user.data.nickname.contains(keyword)) {
					users.add(store.businessUser(user.data.id, call.user));
				}
			}
			return new SearchUsersIndex(People.page(users, call, null));
		});
	}

	/**
	 * One article with its template, as the caller sees it (limit: how many of those who praised
	 * it come along); reading it counts a visit.
	 */
	private static ArticlesView article(Store store, TpaiServer.Call call) {
		BusinessSubscribeArticles stored = store.articles.get(call.id.intValue());
		TemplatesIndex template = store.templates.get(ARTICLE_TEMPLATE);
		if (stored == null || template == null) {
			return null;
		}
		stored.visit_count++;
		return new ArticlesView(article(store, stored, call.user, call.intParam("limit", 7)), template.template,
				template.template_signature);
	}

	/** An article with its comment and praise counts, and the newest few who praised it. */
	private static BusinessSubscribeArticles article(Store store, BusinessSubscribeArticles stored, Store.User viewer,
			int praisers) {
		BusinessSubscribeArticles a = Json.copy(stored);
		a.comment_count = 0;
		for (BusinessUserComments c : store.comments.values()) {
			a.comment_count += c.obj_type == 18 && c.obj_id == a.id && c.status != 3 ? 1 : 0;
		}
		a.praise_count = store.countMarks(store.praises, 18, a.id);
		a.praised = viewer != null && store.mark(store.praises, viewer.data.id, 18, a.id) != null ? 1 : 0;
		a.praised_users = new ArrayList<BusinessUsers>();
		for (Store.Mark m : People.newestFirst(store.praises, m -> m.at)) {
			if (m.objType == 18 && m.objId == a.id && a.praised_users.size() < praisers) {
				a.praised_users.add(store.businessUser(m.userId, viewer));
			}
		}
		return Store.fill(a);
	}

	/**
	 * The operators' recommendations of one kind, each with its topic (and how many took part and
	 * the pictures they posted), the topic's author and group.
	 */
	private static List<BusinessRecommendedTopics> recommendations(Store store, int type, Store.User viewer) {
		List<BusinessRecommendedTopics> picks = new ArrayList<BusinessRecommendedTopics>();
		for (BusinessRecommendedTopics stored : store.events) {
			BusinessTopics topic = store.topics.get(stored.topic_id);
			if (stored.type != type || topic == null || topic.status != 2) {
				continue;
			}
			BusinessRecommendedTopics r = Json.copy(stored);
			r.created_at_short = r.created_at.split(" ")[0];
			r.topic_imgs = new ArrayList<RecommendedTopicImgs>();
			if (topic.upload_image != null && !topic.upload_image.url.isEmpty()) {
				r.topic_imgs.add(picture(r, topic.upload_image.url, topic.created_at, topic.created_by));
			}
			int comments = 0;
			for (BusinessUserComments c : store.comments.values()) {
				if (c.obj_type == 11 && c.obj_id == topic.id && c.status != 3) {
					comments++;
					if (c.img_url != null && !c.img_url.isEmpty()) {
						r.topic_imgs.add(picture(r, c.img_url, c.created_at, c.created_by));
					}
				}
			}
			r.topic = Json.GSON.fromJson(Json.GSON.toJson(Topics.topic(store, topic, viewer)), jce.Topics.class);
			r.topic.comment_count = comments;
			r.topic.image_count = r.topic_imgs.size();
			r.topic_user = store.users(topic.created_by);
			r.group = store.groups.containsKey(topic.group_id)
					? Json.GSON.fromJson(Json.GSON.toJson(store.groups.get(topic.group_id)), Groups.class) : null;
			picks.add(Store.fill(r));
		}
		return picks;
	}

	private static RecommendedTopicImgs picture(BusinessRecommendedTopics r, String url, String at, int by) {
		return new RecommendedTopicImgs(r.topic_imgs.size() + 1, r.id, url, at, by, at, by);
	}

	/** What a user did: a topic, or with a comment, the comment on that topic. */
	private static Feeds feed(Store store, BusinessTopics t, BusinessUserComments c) {
		Feeds f = new Feeds();
		int userId = c == null ? t.created_by : c.created_by;
		BusinessUsers user = store.businessUser(userId, null);
		f.id = c == null ? t.id : c.id;
		f.type = c == null ? 11 : 12;
		f.user_id = userId;
		f.user_nickname = user.nickname;
		f.daren = user.daren;
		f.avatar_image = user.avatar_image;
		f.status = c == null ? t.status : c.status;
		f.topic_id = t.id;
		f.topic_title = t.title;
		f.topic_summary = t.content.length() > 100 ? t.content.substring(0, 100) : t.content;
		f.topic_image_thumb = t.upload_image == null ? "" : t.upload_image.thumb_url;
		f.group_id = t.group_id;
		f.group_name = store.groups.containsKey(t.group_id) ? store.groups.get(t.group_id).name : "";
		if (c != null) {
			f.comment_id = c.id;
			f.comment_content = c.content;
			f.comment_image_thumb = c.img_thumb_url;
			f.comment_floor = c.floor;
		}
		f.created_by = userId;
		f.created_at = c == null ? t.created_at : c.created_at;
		return Store.fill(f);
	}
}
