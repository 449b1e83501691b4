/*
 * Runnable that shows RecommendEventActivity's events cached under the given key, then hides its
 * loading view.
 */
package com.qq.tpai.activity;

class EventCacheLoader implements Runnable {
	final RecommendEventActivity host;

	private String cacheKey;

	public EventCacheLoader(RecommendEventActivity host, String cacheKey) {
		this.host = host;
		this.cacheKey = cacheKey;
	}

	@Override
	public void run() {
		host.showCachedEvents(cacheKey);
		host.hideLoadingView();
	}

}
