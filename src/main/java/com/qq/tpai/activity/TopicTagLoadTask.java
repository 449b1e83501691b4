/*
 * Runnable that updates the TopicTagActivity's topics for the stored keyword and only then hides
 * its loading view.
 */
package com.qq.tpai.activity;

/**
 * 解析话题数据并隐藏加载视图的任务
 */
class TopicTagLoadTask implements Runnable {
	private String keyword;
	final TopicTagActivity activity;

	public TopicTagLoadTask(TopicTagActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		activity.updateTopics(keyword);
		activity.hideLoadingView();
	}
}
