package com.qq.tpai.activity;

class GroupListRunnable implements Runnable {
	final GroupListActivity activity;
	private String groupId;

	public GroupListRunnable(GroupListActivity activity, String userId) {
		this.activity = activity;
		this.groupId = userId;
	}

	@Override
	public void run() {
		// Model is filled before the loading view is hidden.
		GroupListActivity.access$3200(this.activity, groupId);
		this.activity.hideLoadingView();
	}
}
