/*
 * Saves and loads a user's profile as JSON in the file cache, keyed by "user-info" and the user
 * id.
 */
package com.qq.tpai.support;

import java.util.HashMap;

import com.qq.tpai.async.CacheManager;
import com.qq.tpai.util.GsonHelper;

import jce.BusinessUsers;

public class UserInfoStore {

	public static BusinessUsers load(int userId) {
		BusinessUsers result = new BusinessUsers();
		String path = CacheManager.buildCacheKey("user-info", userId, new HashMap<String, String>());
		String text = CacheManager.getFileCache().getString(path);

		// When parsing yields null, the new empty object is kept, so load returns an empty
		// BusinessUsers rather than null.
		BusinessUsers saved = GsonHelper.getInstance().fromJson(text, BusinessUsers.class);

		if (saved != null) {
			result = saved;
		}

		return result;
	}

	public static boolean save(BusinessUsers usersInfo) {
		if (usersInfo == null) {
			return false;
		}
		String path = CacheManager.buildCacheKey("user-info", usersInfo.getId(), new HashMap<String, String>());
		// Returns the cache's own write result; a null user returns false without writing.
		boolean result = CacheManager.getFileCache().putString(path, GsonHelper.getInstance().toJson(usersInfo));
		return result;
	}

}
