/*
 * When run, hands the stored userId string to GroupMembersActivity.applyResponse and then hides
 * that activity's loading view, in that order.
 */
package com.qq.tpai.activity;

class GroupMembersRunnable implements Runnable {
	final GroupMembersActivity activity;
	private String userId;

	public GroupMembersRunnable(GroupMembersActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		this.activity.applyResponse(userId);
		this.activity.hideLoadingView();
	}
}
