/*
 * Runnable that fills RecommendFragment's discover list from the cache under the given key, then
 * hides its loading view.
 */
package com.qq.tpai.activity;

class RecommendCacheLoader implements Runnable {
	final RecommendFragment host;
	private String cacheKey;

	public RecommendCacheLoader(RecommendFragment host, String cacheKey) {
		this.host = host;
		this.cacheKey = cacheKey;
	}

	@Override
	public void run() {
		host.fillDiscoverListByCache(this.cacheKey);
		host.hideLoadingView();
	}
}
