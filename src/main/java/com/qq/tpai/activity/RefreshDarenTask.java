/*
 * Runnable that applies cached daren data for the stored query to DarenActivity, then hides its
 * loading view.
 */
package com.qq.tpai.activity;

/**
 * 更新达人列表
 */
class RefreshDarenTask implements Runnable {

	final DarenActivity activity;
	private String query;

	public RefreshDarenTask(DarenActivity activity, String query) {
		this.activity = activity;
		this.query = query;

	}

	@Override
	public void run() {
		activity.applyCachedData(query);

		activity.hideLoadingView();
	}

}
