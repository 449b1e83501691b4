/*
 * Runnable that parses the string passed as cacheKey as a JSON topic list for
 * RecommendTopicsFragmentNoImage, choosing the element type by cacheType. "recommend" yields
 * BusinessRecommendedTopics handed to fillTopics, and "topics" yields heat topics that replace the
 * adapter's list. Any other cacheType loads nothing.
 */
package com.qq.tpai.activity;

import com.google.gson.reflect.TypeToken;

import com.qq.tpai.util.GsonHelper;

import java.util.List;

import jce.BusinessRecommendedHeatTopics;
import jce.BusinessRecommendedTopics;

class RecommendTopicsFragmentCacheLoader implements Runnable {
	/**
	 * 加载推荐页缓存的任务
	 */
	final RecommendTopicsFragmentNoImage host;
	private String cacheKey;
	private String cacheType;
	public RecommendTopicsFragmentCacheLoader(RecommendTopicsFragmentNoImage recommendTopicsFragmentNoImage, String cacheKey, String cacheType) {
		this.host = recommendTopicsFragmentNoImage;
		this.cacheKey = cacheKey;
		this.cacheType = cacheType;
	}
	
	
	@Override
	public void run() {
		if (cacheType.equals("recommend")) {
			List<BusinessRecommendedTopics> topics = GsonHelper.getInstance()
			.fromJsonList(cacheKey,
					new TypeToken<List<BusinessRecommendedTopics>>() {
					}.getType());
			
			// A null or empty result leaves the fragment unchanged.
			if (topics != null && topics.size() > 0) {
				host.fillTopics(topics);
			}
		} else if (cacheType.equals("topics")) {
			List<BusinessRecommendedHeatTopics> topics = GsonHelper.getInstance()
			.fromJsonList(cacheKey,
					new TypeToken<List<BusinessRecommendedHeatTopics>>() {
					}.getType());
			
			if (topics != null && topics.size() > 0) {
				host.adapter.getTopics().clear();
				host.adapter.getTopics().addAll(topics);
				host.adapter.notifyDataSetChanged();
			}
		}
		
		// 不显示加载页面
		
		host.hideLoadingView();
	}

}
