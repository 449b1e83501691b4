/*
 * Stores and reads template text in the file cache under keys of the form
 * "Template_2_<lang>_<key>", for example "Template_2_en_home" for ("en", "home").
 */
package com.qq.tpai.util;

import com.qq.tpai.async.CacheManager;

public class TemplateCache {
    private static final String logTag = TemplateCache.class.getName();
    private static String          cachePrefix = "Template";

    /**
     * A cached empty string counts as a miss and is returned as null, the same as an absent entry.
     */
    public static String getTemplate(String lang, String key) {
        String result = CacheManager.getFileCache().getString(buildCacheKey(lang, key));
        if (result == null || result.length() < 1) {
            return null;
        }
        return result;
    }

    public static boolean saveTemplate(String lang, String key, String content) {
        return CacheManager.getFileCache().putString(buildCacheKey(lang, key), content);
    }

    private static String buildCacheKey(String lang, String key) {
        String result = cachePrefix + "_2_" + lang + "_" + key;
        LogUtil.debug(logTag, "templage cache key: " + result);
        return result;
    }
}
