/*
 * Supplies NewsFragment's view pager with exactly two pages: the reply fragment at position 0 and
 * the message fragment at position 1. It returns the fragment instances NewsFragment already holds
 * and creates none of its own.
 */
package com.qq.tpai.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qq.tpai.activity.support.CustomViewFragment;

class NewsPagerAdapter extends FragmentPagerAdapter {
	final NewsFragment newsFragment;

	public NewsPagerAdapter(NewsFragment newsFragment, FragmentManager fm) {
		super(fm);
		this.newsFragment = newsFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 or 1 returns null; getCount keeps the pager within that range.
		CustomViewFragment fragment = null;
		switch (position) {
		case 0:
			fragment = newsFragment.replyFragment;
			break;
		case 1:
			fragment = newsFragment.messageFragment;
			break;
		}
		return fragment;
	}
}
