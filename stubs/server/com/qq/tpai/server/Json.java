// Part of the server stand-in (see TpaiServer): reads seed.json into structs and fills the empty
// parts of the structs it answers with.
package com.qq.tpai.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jce.AppDiscovers;
import jce.AppVersions;
import jce.BusinessGroups;
import jce.BusinessRecommendedTopics;
import jce.BusinessSubscribeArticles;
import jce.BusinessTopics;
import jce.BusinessUsers;
import jce.Categories;
import jce.Darens;
import jce.GroupsUsers;
import jce.IndexBanners;
import jce.Tags;
import jce.TemplatesIndex;
import jce.WeixinSpiderGroups;

class Json {

	static final Gson GSON = new Gson();

	@SuppressWarnings("unchecked")
	static <T> T copy(T struct) {
		return (T) GSON.fromJson(GSON.toJson(struct), struct.getClass());
	}

	static <T> T fill(T struct) {
		fill(struct, 0);
		return struct;
	}

	/** Null strings become "", null lists empty lists and null structs new, filled ones. */
	private static void fill(Object struct, int depth) {
		if (struct == null || depth > 4) {
			return;
		}
		for (Field field : struct.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(struct);
				Class<?> type = field.getType();
				if (value == null && type == String.class) {
					field.set(struct, "");
				} else if (value == null && List.class.isAssignableFrom(type)) {
					field.set(struct, new ArrayList<Object>());
				} else if (value == null && type.getName().startsWith("jce.")) {
					value = type.getDeclaredConstructor().newInstance();
					field.set(struct, value);
				}
				if (value != null && type.getName().startsWith("jce.")) {
					fill(value, depth + 1);
				} else if (value instanceof List) {
					for (Object item : (List<?>) value) {
						fill(item, depth + 1);
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Loads seed.json; "{url}" in it stands for the server's own url. */
	static void seed(Store store, String url) {
		JsonObject seed;
		try (InputStreamReader in = new InputStreamReader(Json.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)) {
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				text.append(buffer, 0, n);
			}
			seed = JsonParser.parseString(text.toString().replace("{url}", url)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		for (JsonElement element : seed.getAsJsonArray("users")) {
			JsonObject o = element.getAsJsonObject();
			Store.User user = new Store.User();
			user.uin = o.get("uin").getAsLong();
			user.code = 0;
			copyInto(GSON.fromJson(o.get("data"), BusinessUsers.class), user.data);
			for (JsonElement d : o.getAsJsonArray("darens")) {
				user.darens.add(d.getAsInt());
			}
			store.users.put(user.data.id, user);
		}
		store.categories.addAll(list(seed, "categories", new TypeToken<List<Categories>>() {}));
		for (BusinessGroups group : list(seed, "groups", new TypeToken<List<BusinessGroups>>() {})) {
			store.groups.put(group.id, group);
		}
		store.members.addAll(list(seed, "members", new TypeToken<List<GroupsUsers>>() {}));
		for (BusinessTopics topic : list(seed, "topics", new TypeToken<List<BusinessTopics>>() {})) {
			store.topics.put(topic.id, topic);
		}
		Map<Integer, List<Tags>> tags = GSON.fromJson(seed.get("tags"), new TypeToken<Map<Integer, List<Tags>>>() {}.getType());
		store.tags.putAll(tags);
		store.banners.addAll(list(seed, "banners", new TypeToken<List<IndexBanners>>() {}));
		store.discovers.addAll(list(seed, "discovers", new TypeToken<List<AppDiscovers>>() {}));
		store.events.addAll(list(seed, "events", new TypeToken<List<BusinessRecommendedTopics>>() {}));
		store.darens.addAll(list(seed, "darens", new TypeToken<List<Darens>>() {}));
		store.articleGroups.addAll(list(seed, "articleGroups", new TypeToken<List<WeixinSpiderGroups>>() {}));
		for (BusinessSubscribeArticles article : list(seed, "articles", new TypeToken<List<BusinessSubscribeArticles>>() {})) {
			store.articles.put(article.id, article);
		}
		for (TemplatesIndex template : list(seed, "templates", new TypeToken<List<TemplatesIndex>>() {})) {
			store.templates.put(template.template, template);
		}
		store.version = GSON.fromJson(seed.get("version"), AppVersions.class);
	}

	private static <T> List<T> list(JsonObject seed, String name, TypeToken<List<T>> type) {
		return GSON.fromJson(seed.get(name), type.getType());
	}

	private static void copyInto(Object from, Object to) {
		for (Field field : from.getClass().getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				try {
					field.set(to, field.get(from));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
