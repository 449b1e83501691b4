/*
 * Runnable that applies cached contact data for the stored query to ContactActivity, then hides
 * its loading view.
 */
package com.qq.tpai.activity;

/**
 * 更新联系人列表
 */
class RefreshContactsTask implements Runnable {

	final ContactActivity activity;
	private String query;

	public RefreshContactsTask(ContactActivity activity, String query) {
		this.activity = activity;
		this.query = query;

	}

	@Override
	public void run() {
		activity.applyCachedData(query);

		activity.hideLoadingView();
	}

}
