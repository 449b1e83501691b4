/*
 * Pauses the adapter's three image fetchers while the list flings, unless BitmapUtils allows
 * loading during a fling, and unpauses them for every other scroll state.
 */
package com.qq.tpai.activity;

import android.widget.AbsListView;

import com.qq.tpai.extensions.bitmap.BitmapUtils;

class ReplyScrollListener implements AbsListView.OnScrollListener {

	final ReplyFragment fragment;
	
	ReplyScrollListener(ReplyFragment f) {
		fragment = f;
	}
	
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Both idle and touch-scroll fall to the else branch, so fetching resumes as soon as the
        // fling ends.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (!BitmapUtils.canLoadWhileFling()) {
                fragment.adapter.mAvatarImageFetcher.setPauseWork(true);
                fragment.adapter.mCommentImageFetcher.setPauseWork(true);
                fragment.adapter.mTargetImageFetcher.setPauseWork(true);
            }
        } else {
            fragment.adapter.mAvatarImageFetcher.setPauseWork(false);
            fragment.adapter.mCommentImageFetcher.setPauseWork(false);
            fragment.adapter.mTargetImageFetcher.setPauseWork(false);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int j) {
    }
}
