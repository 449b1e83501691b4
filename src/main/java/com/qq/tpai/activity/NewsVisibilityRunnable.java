/*
 * When run, passes NewsFragment's current user-visible hint back into setUserVisibleHint, running
 * that setter again with an unchanged value.
 */
package com.qq.tpai.activity;

class NewsVisibilityRunnable implements Runnable {
	final NewsFragment newsFragment;

	public NewsVisibilityRunnable(NewsFragment newsFragment) {
		this.newsFragment = newsFragment;
	}

	@Override
	public void run() {
		newsFragment.setUserVisibleHint(newsFragment.getUserVisibleHint());
	}
}
