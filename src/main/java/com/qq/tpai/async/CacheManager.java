/*
 * Hands out process-wide cache objects that are created lazily and builds string keys for cached
 * requests. Each getter creates its cache on the first call and returns that same instance on
 * later calls. buildCacheKey joins the app version, current user id, method, timestamp and
 * parameter values with underscores.
 */
package com.qq.tpai.async;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.cache.AbstractCache;
import com.qq.tpai.extensions.cache.DataCache;
import com.qq.tpai.extensions.cache.ImageCache;
import com.qq.tpai.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Manager for cache
 * 
 */
public class CacheManager {

    private static final String TAG = CacheManager.class.getName();
    private static AbstractCache fileCache = null;
    private static ImageCache imageCache = null;

    /**
     * get a file cache
     */
    public static AbstractCache getFileCache() {
        // The null check makes creation happen once; every later call returns the stored
        // DataCache.
        if (fileCache == null) {
            fileCache = new DataCache();
            LogUtil.debug(TAG, "init FileCache");
        }
        return fileCache;
    }

    /**
     * For example, with app version V, user 7, method "feed", timestamp 0 and one parameter whose
     * value is "x", the key is "V_7_feed_0_x".
     */
    public static String buildCacheKey(String method, long timestamp, Map<String, String> parameter) {
        StringBuilder builder = new StringBuilder();
        builder.append(TpaiApplication.getAppVersion());
        builder.append("_").append(TpaiApplication.getCurrentUserId());
        builder.append("_").append(method).append("_").append(timestamp);

        // Only the values are appended, not their names, in the map's iteration order. A null map
        // adds nothing after the timestamp.
        if (parameter != null) {
            Iterator<Map.Entry<String, String>> entries = parameter.entrySet().iterator();
            Map.Entry<String, String> entry;

            while (entries.hasNext()) {
                entry = entries.next();
                builder.append("_").append(entry.getValue());
            }
        }

        return builder.toString();
    }

    /**
     * get a image cache
     */
    public static ImageCache getImageCache() {
        if (imageCache == null) {
            imageCache = new ImageCache();
            LogUtil.debug(TAG, "init ImageCache");
        }
        return imageCache;
    }

}
