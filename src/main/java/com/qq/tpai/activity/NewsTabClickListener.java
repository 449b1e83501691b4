/*
 * Handles taps on NewsFragment's two tab wrappers by switching the view pager to page 0 or 1
 * without animation. selectTab restyles both tabs so that only the chosen one shows the selected
 * background.
 */
package com.qq.tpai.activity;

import android.view.View;

import com.qq.tpai.R;
import com.qq.tpai.util.LogUtil;

class NewsTabClickListener implements View.OnClickListener {
	final NewsFragment newsFragment;

	NewsTabClickListener(NewsFragment newsFragment) {
		this.newsFragment = newsFragment;
	}

	public void selectTab(int i) {
		// Both tabs are reset first, so only the chosen one ends up with the selected background;
		// an index other than 0 or 1 leaves both plain.
		newsFragment.replyTab.setBackgroundResource(R.color.green);
		newsFragment.messageTab.setBackgroundResource(R.color.green);

		switch (i) {
		case 0:
			newsFragment.replyTab.setBackgroundResource(R.drawable.bg_news_tab_selected);
			break;
		case 1:
			newsFragment.messageTab.setBackgroundResource(R.drawable.bg_news_tab_selected);
			break;
		}

		// Padding is set again after the background change, because setting a background resource
		// can replace a view's padding.
		newsFragment.messageTab.setPadding(newsFragment.tabPadding, 0, 0, 0);
		newsFragment.replyTab.setPadding(newsFragment.tabPadding, 0, 0, 0);
	}

	@Override
	public void onClick(View view) {
		LogUtil.debug(NewsFragment.TAG, "Click view, id: %d" + view.getId());
		switch (view.getId()) {
		case R.id.news_tab_reply_wrapper:
			// false switches pages without the smooth-scroll animation.
			newsFragment.viewPager.setCurrentItem(0, false);
			break;
		case R.id.news_tab_message_wrapper:
			newsFragment.viewPager.setCurrentItem(1, false);
			break;
		}
	}
}
