// Part of the server stand-in (see TpaiServer): the discover tab's content: banners, discover entries, hot and today's topics, events, darens, articles, follow feeds and search.
package com.qq.tpai.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import jce.AppDiscovers;
import jce.BannersIndex;
import jce.BusinessGroups;
import jce.BusinessRecommendedHeatTopics;
import jce.BusinessTopics;
import jce.DiscoverIndex;
import jce.IndexBanners;
import jce.RecommendTopicsIndex;
import jce.Tags;

class Discover {

	static void register(TpaiServer server) {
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
}
