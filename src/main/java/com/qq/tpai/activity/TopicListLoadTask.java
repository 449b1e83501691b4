/*
 * Runnable that parses topics for the stored keyword on the TopicListActivity, then hides its
 * loading view, in that order.
 */
package com.qq.tpai.activity;

/**
 * 解析话题数据并隐藏加载视图的任务
 */
class TopicListLoadTask implements Runnable {
	private String keyword;
	final TopicListActivity activity;

	public TopicListLoadTask(TopicListActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		activity.parseTopics(keyword);
		activity.hideLoadingView();
	}
}
