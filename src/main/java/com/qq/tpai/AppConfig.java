/*
 * Holds the app's static configuration: it picks the API and message hosts from a compile-time
 * environment flag, and reads image sizes, upload limits and intervals from StatConfig custom
 * properties, each with a built-in default. The final host and image-size fields are fixed when
 * the class loads, while the getters re-read their property on every call, so only the getters
 * follow property changes. Upload limit, width and quality branch on NetworkUtils.isWifi(),
 * choosing a wifi or a monet property key. Two user flags come from shared preferences through
 * PreferenceHelper.
 */
package com.qq.tpai;

import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.PreferenceHelper;
import com.tencent.stat.StatConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

	/**
	 * ENVFLAG selects one of these; getApiHost maps ENV_PRODUCT and ENV_PREVIEW to their own hosts
	 * and any other value to a third host, while getMessageHost only tells ENV_PRODUCT apart from
	 * everything else.
	 */
	private static final int ENV_PREVIEW = 1;
	private static final int ENV_PRODUCT = 2;
    //此处为环境标记
	private static final int ENVFLAG=ENV_PRODUCT;

	/**
	 * These call static methods during class initialization, which works because the methods read
	 * only ENVFLAG, a compile-time constant.
	 */
	public static final String REST_URL = getApiHost()
			+ "/rest";
	public static final String MESSAGE_HOST = getMessageHost();
	public static final String API_HOST = getApiHost();

	/**
	 * The hosts that requests are sent to: the REST root, the push message host and the site
	 * (images, pages). They start as the constants above and may be pointed elsewhere.
	 */
	public static String restUrl = REST_URL;
	public static String messageUrl = MESSAGE_HOST;
	public static String baseUrl = API_HOST;

	/**
	 * select_pic_type of SelectPicActivity: add a picture, replace the shown one, or add to the
	 * user's album.
	 */
	public static final int addPicType = 0;
	public static final int replacePicType = 1;
	public static final int userImagePicType = 2;

	public static int startIndex = 0;
	public static int startPage = 1;
	public static final int[] SLIDES = { R.drawable.slide1, R.drawable.slide2 };

	/**
	 * Read once when the class loads, so later property updates never reach these fields; the int
	 * getters below parse them with Integer.valueOf, which throws NumberFormatException for a
	 * non-numeric property.
	 */
	public static final String IMAGE_SIZE_COMMON_SMALL_WIFI = StatConfig.getCustomProperty(
			"image_size_common_small_wifi", "480");
	public static final String IMAGE_SIZE_COMMON_SMALL_MONET = StatConfig.getCustomProperty(
			"image_size_common_small_monet", "320");
	public static final String IMAGE_SIZE_COMMON_BIG_WIFI = StatConfig.getCustomProperty(
			"image_size_common_big_wifi", "800");
	public static final String IMAGE_SIZE_COMMON_BIG_MONET = StatConfig.getCustomProperty(
			"image_size_common_big_monet", "640");
	public static final String IMAGE_SIZE_AVATAR_TINY_WIFI = StatConfig.getCustomProperty(
			"image_size_avatar_tiny_wifi", "200");
	public static final String IMAGE_SIZE_AVATAR_TINY_MONET = StatConfig.getCustomProperty(
			"image_size_avatar_tiny_monet", "100");
	public static final String IMAGE_SIZE_AVATAR_SMALL_WIFI = StatConfig.getCustomProperty(
			"image_size_avatar_small_wifi", "200");
	public static final String IMAGE_SIZE_AVATAR_SMALL_MONET = StatConfig.getCustomProperty(
			"image_size_avatar_small_monet", "200");

	/**
	 *
	 * @param size
	 * @return 按网络状况指定的上传图片大小限制
	 */
	public static int getUploadSizeLimit(long size) {
		String config = "";
		int defaultSize = 0;
		String defaultConfig = "";

		ArrayList<Integer> boundaryList = null;
		ArrayList<Integer> sizeList = null;

		try {

			// Boundaries 'b' and limits 'size' in the tactics JSON are in kilobytes and are
			// multiplied by 1024 below; defaultSize is returned only if even defaultConfig fails
			// to parse.
			if (NetworkUtils.isWifi()) {
				config = StatConfig.getCustomProperty(
						"upload_wifi_boundary_small",
						"{'tactics':[{'b':'0', 'size': '300'}, "
								+ "{'b':'1000', 'size': '500'}]}");
				defaultConfig = "{'tactics':[{'b':'0', 'size': '300'}, "
						+ "{'b':'1000', 'size': '500'}]}";
				defaultSize = 300 * 1024;
			} else {
				config = StatConfig.getCustomProperty(
						"upload_monet_boundary_small",
						"{'tactics':[{'b':'0', 'size': '50'}, "
								+ "{'b':'100', 'size': '100'}]}");
				defaultConfig = "{'tactics':[{'b':'0', 'size': '50'}, "
						+ "{'b':'100', 'size': '100'}]}";
				defaultSize = 50 * 1024;
			}

			// A malformed property or a missing key raises JSONException and falls through to
			// defaultConfig, where both lists are rebuilt so partly filled ones are dropped;
			// org.json accepts the single quotes, and getInt accepts the quoted numbers.
			JSONArray tactics = new JSONObject(config).getJSONArray("tactics");
			int cnt = tactics.length();
			boundaryList = new ArrayList<Integer>();
			sizeList = new ArrayList<Integer>();

			for (int i = 0; i < cnt; ++i) {
				JSONObject jsonObject = (JSONObject) tactics.get(i);
				boundaryList.add(jsonObject.getInt("b") * 1024);
				sizeList.add(jsonObject.getInt("size") * 1024);
			}
		} catch (JSONException e) {
			try {
				JSONArray tactics = new JSONObject(defaultConfig)
						.getJSONArray("tactics");
				int cnt = tactics.length();
				boundaryList = new ArrayList<Integer>();
				sizeList = new ArrayList<Integer>();

				for (int i = 0; i < cnt; ++i) {
					JSONObject jsonObject = (JSONObject) tactics.get(i);
					boundaryList.add(jsonObject.getInt("b") * 1024);
					sizeList.add(jsonObject.getInt("size") * 1024);
				}
			} catch (JSONException e2) {
				return defaultSize;
			}
		}

		// Steps past every boundary strictly below size and returns the limit of the last one
		// passed, or the first limit if none; boundaries must be ascending. Wifi defaults: size
		// 500000 passes 0 but not 1024000, so i=1 and the result is 307200; size 2000000 passes
		// both, i=2, result 512000; size 0 passes none, i=0, result 307200. An empty tactics array
		// makes get(0) throw IndexOutOfBoundsException.
		int i = 0;
		while (i < boundaryList.size() && size > boundaryList.get(i)) {
			i++;
		}

		return sizeList.get(Math.max(i - 1, 0));
	}

	public static String getApiHost() {
		String host = "";
		switch (ENVFLAG) {
		case ENV_PRODUCT:
			host = "http://app.example";
			break;
		case ENV_PREVIEW:
			host = "http://preview.app.example";
			break;
		default:
			host = "http://dev.app-internal.example";
			break;
		}
		return host;
	}

	public static String getMessageHost() {
		String host = "";
		switch (ENVFLAG) {
		case ENV_PRODUCT:
			host = "http://message.app.example";
			break;
		default:
			host = "http://message.preview.app.example";
			break;
		}

		return host;
	}

	/**
	 * Appends the user id, e.g. userId 42 gives tpai_new_message_42, so each account has its own
	 * key.
	 */
	public static String newMessageKey(int userId) {
		return "tpai_new_message_" + userId;
	}

	public static String replayKey(int userId) {
		return "tpai_new_replay_" + userId;
	}

	public static boolean isWifi() {
		return true;
	}

	/**
	 * 1800000 ms is 30 minutes and the ticket default below, 120000 ms, is 2 minutes; a
	 * non-numeric property makes either throw NumberFormatException.
	 */
	public static int getTimedRefreshInterval() {
		// millis
		return Integer.valueOf(StatConfig.getCustomProperty(
				"timed_refresh_interval", "1800000"));
	}

	public static long getRestTicketRefreshInterval() {
		return Long.valueOf(StatConfig.getCustomProperty("rest_ticket_refresh_interval", "120000"));

	}

	public static int getCommonSmallWifiSize() {
		return Integer.valueOf(IMAGE_SIZE_COMMON_SMALL_WIFI);
	}

	public static int getCommonBigWifiSize() {
		return Integer.valueOf(IMAGE_SIZE_COMMON_BIG_WIFI);
	}

	public static int getAvatarTinyWifiSize() {
		return Integer.valueOf(IMAGE_SIZE_AVATAR_TINY_WIFI);
	}

	public static int getAvatarSmallWifiSize() {
		return Integer.valueOf(IMAGE_SIZE_AVATAR_SMALL_WIFI);
	}

	public static boolean isNoImageMode() {
		return PreferenceHelper.getPreferences().getBoolean(
				"tpai_mode_no_image", false);
	}

	public static boolean isSaveAuto() {
		return PreferenceHelper.getPreferences().getBoolean(
				"tpai_mode_save_auto", false);
	}

	/**
	 * Both branches default to 640 and differ only in the property key; getUploadQuality follows
	 * the same pattern with 85.
	 */
	public static int getUploadMaxWidth() {
		int defaultWidth = 640;

		int width = defaultWidth;
		if (NetworkUtils.isWifi()) {
			width = Integer.valueOf(StatConfig.getCustomProperty(
					"upload_img_max_width_wifi", String.valueOf(defaultWidth)));
		} else {
			width = Integer.valueOf(StatConfig.getCustomProperty(
					"upload_img_max_width_monet",
					String.valueOf(defaultWidth)));
		}

		return width;
	}

	public static int getUploadQuality() {
		int defaultQuality = 85;

		int quality = defaultQuality;
		if (NetworkUtils.isWifi()) {
			quality = Integer.valueOf(StatConfig.getCustomProperty(
					"upload_img_quality_wifi",
					String.valueOf(defaultQuality)));
		} else {
			quality = Integer.valueOf(StatConfig.getCustomProperty(
					"upload_img_quality_monet",
					String.valueOf(defaultQuality)));
		}

		return quality;
	}

	/**
	 * 30000 ms, i.e. 30 seconds, unless the property overrides it.
	 */
	public static int getHeartBeatTimeout() {
		return Integer.valueOf(StatConfig.getCustomProperty(
				"heart_beat_time_out", "30000"));
	}

	public static String getAnonymousUrl() {

		return StatConfig.getCustomProperty("anonymous_url",
				"http://app.example/page/304");

	}
	
}
