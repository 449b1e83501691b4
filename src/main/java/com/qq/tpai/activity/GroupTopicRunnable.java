/*
 * When run, calls GroupTopicActivity.loadFromCache with the string given at construction; it does
 * not touch the loading view.
 */
package com.qq.tpai.activity;

class GroupTopicRunnable implements Runnable {
	final GroupTopicActivity activity;
	private String value;

	public GroupTopicRunnable(GroupTopicActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		this.activity.loadFromCache(this.value);
	}
}
