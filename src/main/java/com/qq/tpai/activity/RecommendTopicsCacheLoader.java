/*
 * Runnable that parses the string passed as cacheKey as a JSON list of heat topics and puts them
 * into RecommendTopicsActivity's adapter.
 */
package com.qq.tpai.activity;

import com.google.gson.reflect.TypeToken;

import com.qq.tpai.util.GsonHelper;

import java.util.List;

import jce.BusinessRecommendedHeatTopics;

class RecommendTopicsCacheLoader implements Runnable {
	/**
	 * 加载推荐页缓存的任务
	 */
	final RecommendTopicsActivity host;
	private String cacheKey;
	public RecommendTopicsCacheLoader(RecommendTopicsActivity host, String cacheKey) {
		this.host = host;
		this.cacheKey = cacheKey;
	}
	
	
	@Override
	public void run() {
		
		List<BusinessRecommendedHeatTopics> topics = GsonHelper.getInstance()
		.fromJsonList(cacheKey,
				new TypeToken<List<BusinessRecommendedHeatTopics>>() {
				}.getType());
		
		// A null or empty result leaves the adapter's current topics as they are; the loading view
		// is hidden either way.
		if (topics != null && topics.size() > 0) {
			// Clearing and refilling the adapter's own list keeps the same list object that the
			// adapter reads.
			host.adapter.getTopics().clear();
			host.adapter.getTopics().addAll(topics);
			host.adapter.notifyDataSetChanged();
		}
		// 不显示加载页面
		host.hideLoadingView();
	}

}
