/*
 * Runnable that loads favorites for the stored keyword from the activity's cache, then hides the
 * loading view once that call returns.
 */
package com.qq.tpai.activity;

/**
 * 读取收藏数据并隐藏加载视图的任务
 */
class UserFavoritesLoadTask implements Runnable {
	private String keyword;
	final UserFavoritesActivity activity;

	public UserFavoritesLoadTask(UserFavoritesActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		activity.loadFromCache(keyword);
		activity.hideLoadingView();
	}
}
