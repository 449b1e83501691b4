/*
 * Runnable that applies cached comment data for the stored query to CommentListActivity, then
 * hides its loading view.
 */
package com.qq.tpai.activity;

/**
 * 更新评论队列
 */
class RefreshCommentsTask implements Runnable {

	final CommentListActivity activity;
	private String query;

	public RefreshCommentsTask(CommentListActivity activity, String query) {
		this.activity = activity;
		this.query = query;

	}

	@Override
	public void run() {
		activity.applyCachedData(query);

		activity.hideLoadingView();
	}

}
