/*
 * Maps app URLs to Activity classes and turns them into Intents. The lazily created singleton
 * registers each path pattern, minus its leading slash, in a LinkedHashMap, so patterns are tried
 * in registration order. buildIntent strips scheme, host and query; findRoute compares the
 * remaining path segment by segment with every pattern of the same segment count and caches each
 * successful match, and matchParams captures {name} segments. The captured values, plus an action
 * entry holding the pattern's first segment, become typed Intent extras addressed to the matched
 * class.
 */
package com.qq.tpai;

import android.content.Intent;

import com.qq.tpai.activity.AboutActivity;
import com.qq.tpai.activity.ArticleInfoActivity;
import com.qq.tpai.activity.ArticleListActivity;
import com.qq.tpai.activity.DarenActivity;
import com.qq.tpai.activity.FeedbackActivity;
import com.qq.tpai.activity.GoodTopicListActivity;
import com.qq.tpai.activity.GroupAllActivity;
import com.qq.tpai.activity.GroupDetailActivity;
import com.qq.tpai.activity.GroupMembersActivity;
import com.qq.tpai.activity.PaiYouDynamicActivity;
import com.qq.tpai.activity.RecommendEventActivity;
import com.qq.tpai.activity.RecommendTopicsActivity;
import com.qq.tpai.activity.SearchActivity;
import com.qq.tpai.activity.SettingActivity;
import com.qq.tpai.activity.TabActivity;
import com.qq.tpai.activity.TopicInfoActivity;
import com.qq.tpai.activity.TopicListActivity;
import com.qq.tpai.activity.TpaiLoginActivity;
import com.qq.tpai.activity.UserFavoritesActivity;
import com.qq.tpai.activity.UserFollowerActivity;
import com.qq.tpai.activity.UserOtherActivity;
import com.qq.tpai.activity.UserProfileActivity;
import com.qq.tpai.activity.UserProfileAvatarCompletionActivity;
import com.qq.tpai.activity.UserProfileCompletionActivity;
import com.qq.tpai.util.StringUtils;
import com.qq.tpai.exception.RouterException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Router {

	
	
	private static final String TAG = Router.class.getName();
	private static Router instance = null;
	private final Map<String, Class<?>> routes = new LinkedHashMap<String, Class<?>>();
	/**
	 * Keyed by the exact path string, so each distinct id gets its own entry; only successful
	 * matches are stored, because a miss throws before the put.
	 */
	private final Map<String, RouteMatch> matchCache = new HashMap<String, RouteMatch>();
	private String baseHost = null;

	private Router() {
		registerRoutes();
	}

	public static Router getInstance() {
		if (instance == null) {
			instance = new Router();
		}
		return instance;

	}

	/**
	 * Returns the captured {name} values, or null at the first literal that differs from a
	 * non-empty segment; an empty segment matches any literal. Example: group/detail/{group_id}
	 * against group/detail/17 yields group_id=17. An exception at a position, such as charAt on an
	 * empty pattern segment, is swallowed and that position counts as matching. findRoute only
	 * calls this with arrays of equal length.
	 */
	private Map<String, String> matchParams(String[] segs, String[] pats) {

		final Map<String, String> params = new HashMap<String, String>();

		for (int index = 0; index < pats.length; index++) {
			try {
				final String path = pats[index];
				final String seg = segs[index];

				if ((path.charAt(0) == '{')
						&& (path.charAt(path.length() - 1) == '}')) {
					params.put(path.substring(1, path.length() - 1), seg);
				} else if (!StringUtils.isNullOrEmpty(seg) && !path.equals(seg)) {
					return null;
				}
			} catch (Exception e) {
			}
		}
		return params;
	}

	private void addRoute(final Class<?> cls, final String... routes_) {
		for (String route : routes_) {
			this.routes.put(route.substring(1), cls);
		}
	}

	private String getBaseHost() {
		if (baseHost == null) {
			try {
				URI uri = new URI(AppConfig.getApiHost());
				baseHost = uri.getHost().toLowerCase(Locale.US);
			} catch (URISyntaxException e) {
			}

		}
		return baseHost;
	}

	private RouteMatch findRoute(final String url) throws RouterException {

		final String f = url;
		final RouteMatch match;

		if (matchCache.get(f) == null) {
			// split drops trailing empty strings, so login/ gives one segment and matches login.
			// Example: read/index/5 has three segments; earlier three-segment patterns such as
			// group/detail/{group_id} fail on a literal, and read/index/{groupId} matches with
			// groupId=5 for ArticleListActivity.
			final String[] segs = f.split("/");
			RouteMatch matchRet = null;
			for (final Map.Entry<String, Class<?>> item : routes.entrySet()) {
				final String rtpath = item.getKey();
				final String[] pats = rtpath.split("/");
				if (pats.length != segs.length) {
					continue;
				}

				final Map<String, String> params = matchParams(segs, pats);
				if (params == null) {
					continue;
				}
				// Set after matching, so every match carries the pattern's first segment, e.g.
				// read, overriding any {action} capture.
				params.put("action", pats[0]);

				matchRet = new RouteMatch();
				matchRet.params = params;
				matchRet.activityClass = item.getValue();
				break;
			}
			match = matchRet;
		} else {
			match = matchCache.get(f);
		}

		if (match == null) {
			throw new RouterException("Router Can not founnd.");
		}

		matchCache.put(f, match);
		return match;
	}

	/**
	 * 将不带 Scheme 的 URL 替换为带上默认 Scheme 的 URL
	 *
	 * @param url
	 * @return String
	 */
	public String normalizeUrl(final String url) {
		final String defSchem;
		final String replaced;
		try {
			defSchem = new URI(AppConfig.getApiHost()).getScheme();
			replaced = url.replace(new URI(url).getScheme() + "://", "");
		} catch (URISyntaxException e1) {
			return url;
		}

		try {
			URI uri = new URI(replaced);
			String scheme = uri.getScheme();
			if (scheme == null || scheme.length() < 1) {
				return defSchem + "://" + replaced;
			}

		} catch (URISyntaxException e2) {
		}

		return replaced;
	}

	public void registerRoutes() {
		addRoute(TpaiLoginActivity.class, "/login");
		addRoute(GroupDetailActivity.class, "/group/detail/{group_id}");
		addRoute(GroupMembersActivity.class, "/group/member/{group_id}");
		addRoute(TopicInfoActivity.class, "/mobile/topic/{topic_id}", "/topic/view/{topic_id}");

		addRoute(GroupAllActivity.class, "/mobile/groups");
		addRoute(TopicListActivity.class, "/topics/{user_id}");
		addRoute(UserFollowerActivity.class, "/follower/{userId}/{isFollower}");
		addRoute(SearchActivity.class, "/search");
		addRoute(FeedbackActivity.class, "/feedback");
		addRoute(UserOtherActivity.class, "/userother/{userId}");
		addRoute(UserProfileActivity.class, "/profile");
		addRoute(UserProfileAvatarCompletionActivity.class, "/avatar");
		addRoute(UserProfileCompletionActivity.class, "/profilecomplete");
		addRoute(SettingActivity.class, "/setting");
		addRoute(AboutActivity.class, "/about");
		addRoute(UserFavoritesActivity.class, "/favorites");
		addRoute(TabActivity.class, "/mygroups", "/recommend/{type}", "/news/{type}", "/userinfo");
		addRoute(DarenActivity.class, "/daren");
		addRoute(RecommendTopicsActivity.class, "/hot");
		addRoute(RecommendEventActivity.class, "/event");
		addRoute(PaiYouDynamicActivity.class, "/events");
		addRoute(GoodTopicListActivity.class, "/good/{groupId}");
		addRoute(ArticleListActivity.class, "/read/index/{groupId}", "/read/{groupId}");
		addRoute(ArticleInfoActivity.class, "/read/view/{groupId}", "/read/preview/{groupId}",
				"/mobile/read/preview/{groupId}");
	}

	/**
	 * True only for a parsable URL whose host equals, ignoring case, the API host or one of three
	 * fixed hosts; relative URLs and parse failures give false.
	 */
	public boolean isTpaiHost(String url) {
		try {
			URI uri = new URI(url);
			if (uri.getHost() == null) {
				return false;
			}
			String host = uri.getHost().toLowerCase(Locale.US);
			return (host.equals(getBaseHost())
					|| host.equals("app.example")
					|| host.equals("preview.app.example")
					|| host.equals("dev.app.example"));
		} catch (URISyntaxException e) {
		}
		return false;

	}

	/**
	 * Returns null for a null or empty url rather than throwing; needs TpaiApplication.self() set,
	 * since it is the Intent's context.
	 */
	public Intent buildIntent(final String url) throws RouterException {
		URI uri = null;

		Intent intent = null;

		if (!StringUtils.isNullOrEmpty(url)) {

			try {
				uri = new URI(url);
			} catch (URISyntaxException e) {
			}

			if (uri == null) {
				throw new RouterException("Parse url error. url: " + url);
			}

			// The prefix is used as a regex, so dots in the host match any character. Example:
			// after the query is cut, follower/7/true yields userId=7 as int, isFollower=true as
			// boolean and action=follower as string; parseBoolean gives false for anything but
			// true in any case.
			String route = url.replaceFirst(uri.getScheme() + "://" + uri.getHost() + "/", "");
			int quesIndex = route.indexOf('?');
			if (quesIndex != -1) {
				route = route.substring(0, quesIndex);
			}

			intent = new Intent();
			try {
				final RouteMatch match = findRoute(route);
				for (final Map.Entry<String, String> item : match.params.entrySet()) {
					final String k = item.getKey();
					final String v = item.getValue();

					// Keys ending in "id" become int extras and keys starting with "is" become
					// booleans, with the id test first. A non-numeric id is reported as a
					// RouterException.
					if (k.toLowerCase(Locale.US).endsWith("id")) {
						try {
							intent.putExtra(k, Integer.parseInt(v));
						} catch (NumberFormatException e) {
							throw new RouterException("Invalid id [" + k + "=" + v + "]. url: " + url, e);
						}
					} else if (k.toLowerCase(Locale.US).startsWith("is")) {
						intent.putExtra(k, Boolean.parseBoolean(v));
					} else {
						intent.putExtra(k, v);
					}
				}
				intent.setClass(TpaiApplication.self(), match.activityClass);

			} catch (RouterException ex) {
				throw new RouterException("Parse url error. url: " + url, ex);
			}
		}

		return intent;
	}
}
