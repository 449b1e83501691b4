/*
 * Scroll listener for the chat message list that throttles image loading during flings. It pauses
 * and resumes the adapter's avatar and image loaders together, and it also hides the soft keyboard
 * when a fling starts.
 */
package com.qq.tpai.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.qq.tpai.extensions.bitmap.BitmapUtils;

class ChatScrollListener
    implements android.widget.AbsListView.OnScrollListener {

    final ChatActivity activity;

    ChatScrollListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 2 is SCROLL_STATE_FLING. Loaders pause unless BitmapUtils allows fling loading, and the
        // keyboard is hidden.
        if (scrollState == 2) {
            if (!BitmapUtils.canLoadWhileFling()) {
                // Both loaders switch together here and in the else branch, so the end of a fling
                // resumes both.
                activity.chatAdapter.avatarLoader.setPauseWork(true);
                activity.chatAdapter.imageLoader.setPauseWork(true);
            }
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
        } else {
            // Any other scroll state resumes loading.
            activity.chatAdapter.avatarLoader.setPauseWork(false);
            // Resuming is not tied to whether they were paused; setPauseWork(false) is simply sent
            // for each non-fling state.
            activity.chatAdapter.imageLoader.setPauseWork(false);
        }
    }

    /**
     * Scroll position is not used; only state changes matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
