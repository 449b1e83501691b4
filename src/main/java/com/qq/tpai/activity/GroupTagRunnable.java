/*
 * When run, passes the stored string to GroupTagActivity.applyResponse and then hides that
 * activity's loading view, in that order.
 */
package com.qq.tpai.activity;

class GroupTagRunnable implements Runnable {
	final GroupTagActivity activity;
	private String value;

	public GroupTagRunnable(GroupTagActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		this.activity.applyResponse(this.value);
		this.activity.hideLoadingView();
	}
}
