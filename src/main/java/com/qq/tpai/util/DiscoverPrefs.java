/*
 * Reads and writes discovery state: event times, new-item flags, badge counts, the latest known
 * version and a cached list of AppDiscovers. Most values live in the shared preferences from
 * PreferenceHelper, and each write is committed synchronously. The discovery list is serialized
 * with Gson and kept in the file cache instead. Keys built through scopedKey carry the app version
 * and current user id, so those values start fresh after an upgrade or a user switch. Plain keys
 * are shared across users and versions.
 */
package com.qq.tpai.util;

import android.content.SharedPreferences;

import com.qq.tpai.AppConfig;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.CacheManager;

import java.util.ArrayList;

import jce.AppDiscovers;
import jce.DiscoverIndex;

public class DiscoverPrefs {

    public static String getDiscoverEventTime(int typeId) {
        SharedPreferences pre = PreferenceHelper.getPreferences();
		String key = "tpai_new_discover_event_time_" + typeId;
		// Returns an empty string when no time was stored for this type under the current version
		// and user.
		return pre.getString(scopedKey(key), "");
    }
    
	/**
	 * Prefixes a key with version and user: version 12, user 345 and key "k" give "12_345_k".
	 */
	private static String scopedKey(String key) {
		return new StringBuilder()
				.append(TpaiApplication.getAppVersion())
				.append("_")
				.append(TpaiApplication.getCurrentUserId())
				.append("_")
				.append(key)
				.toString();
	}

    public static void setDiscoverEventTime(int typeId, String value) {
		PreferenceHelper.getPreferencesEditor()
			.putString(	scopedKey("tpai_new_discover_event_time_" + typeId), value)
			.commit();
    }

    public static void setRecommendFollowFeedsTime(long value) {
        PreferenceHelper.getPreferencesEditor()
                .putLong("tpai_recommend_follow_feeds_time", value)
                .commit();
    }
    
    public static void saveDiscovers(ArrayList<AppDiscovers> discovers) {
        // A null list is ignored, so any list cached earlier stays in place.
        if (discovers != null) {
        	DiscoverIndex index = new DiscoverIndex();
        	index.setDiscovers(discovers);
        	CacheManager.getFileCache()
		        .putString(scopedKey("tpai_new_discover_event"),
		        		GsonHelper.getInstance().toJson(index));
        }
    }

    public static void setNewRecommendFollowFeeds(boolean value) {
        PreferenceHelper.getPreferencesEditor()
                .putBoolean("tpai_new_recommend_follow_feeds", value)
                .commit();
    }
    
    public static boolean hasNewRecommendFollowFeeds() {
        return PreferenceHelper.getPreferences()
                .getBoolean("tpai_new_recommend_follow_feeds", false);
    }

    /**
     * Stores the type id itself as the value, so getDiscoverNewIcon returns typeId once marked and
     * 0 otherwise. For type 0 both cases read the same.
     */
    public static void markDiscoverNewIcon(int typeId) {
        PreferenceHelper.getPreferencesEditor()
                .putInt(scopedKey("discover_new_icon_" + typeId), typeId)
                .commit();
    }

    public static void setNewDiscoverEvent(boolean value) {
        PreferenceHelper.getPreferencesEditor()
            .putBoolean("tpai_new_discover_event", value)
            .commit();
    }
    
	public static boolean hasNewDiscoverEvent() {
		return PreferenceHelper.getPreferences()
				.getBoolean("tpai_new_discover_event", false);
	}
	
	public static int getDiscoverNewIcon(int typeId) {
		return PreferenceHelper.getPreferences()
				.getInt(scopedKey("discover_new_icon_" + typeId), 0);
	}
	
	public static ArrayList<AppDiscovers> loadDiscovers() {
		DiscoverIndex index = GsonHelper.getInstance()
			.fromJson(
				CacheManager.getFileCache().getString(scopedKey("tpai_new_discover_event")),
				DiscoverIndex.class
			);
		
		// Null when Gson produced no index from the cached text; otherwise the stored list is
		// returned as is.
		return (index == null) ? null : index.getDiscovers();
	}
	
	public static void setLatestVersion(int version) {
		PreferenceHelper.getPreferencesEditor()
			.putInt("tpai_latest_version", version)
			.commit();
	}
	
	public static boolean isLatestVersion() {
		return PreferenceHelper.getPreferences()
			.getInt("tpai_latest_version", 0) <= TpaiApplication.getAppVersion();
	}
	
    public static void setSecondaryBadgeCount(int value) {
        PreferenceHelper.getPreferencesEditor()
                .putInt(AppConfig.replayKey(TpaiApplication.getCurrentUserId()), value)
                .commit();
    }
    
    public static boolean hasAnyBadge() {
        // Both counts are per user through AppConfig keys; only values above zero count as a
        // badge, so negative values read as none.
        return getPrimaryBadgeCount() > 0  ||
        		getSecondaryBadgeCount() > 0;
    }
    public static int getSecondaryBadgeCount() {
        return PreferenceHelper.getPreferences().getInt(AppConfig.replayKey(TpaiApplication.getCurrentUserId()), 0);
    }
	
	public static void setPrimaryBadgeCount(int value) {
		PreferenceHelper.getPreferencesEditor()
		    .putInt(AppConfig.newMessageKey(TpaiApplication.getCurrentUserId()), value)
		    .commit();
	}

	public static int getPrimaryBadgeCount() {
		return PreferenceHelper.getPreferences().getInt(AppConfig.newMessageKey(TpaiApplication.getCurrentUserId()), 0);
	}
}
