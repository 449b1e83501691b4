/*
 * When run, renders cached group JSON in GroupListActivity through showCachedGroups and then hides
 * the loading view. The JSON is fixed when the runnable is built.
 */
package com.qq.tpai.activity;

class GroupListRunnable implements Runnable {
	final GroupListActivity activity;
	private String cachedJson;

	public GroupListRunnable(GroupListActivity activity, String cachedJson) {
		this.activity = activity;
		this.cachedJson = cachedJson;
	}

	@Override
	public void run() {
		GroupListActivity.showCachedGroups(this.activity, cachedJson);
		this.activity.hideLoadingView();
	}
}
