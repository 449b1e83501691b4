/*
 * Restores cached replies into ReplyFragment from a JSON string on whatever thread runs it. An
 * empty string yields an empty index; otherwise Gson parses the string. Only a non-empty reply
 * list fills the adapter, sets the user's nickname and the last reply id, and hides the loading
 * view. A positive secondary badge count then starts a pull-down refresh to fetch newer replies.
 */
package com.qq.tpai.activity;

import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.GsonHelper;

import jce.RepliesIndex;

class ReplyParseTask implements Runnable {

    final ReplyFragment fragment;

    private String json;

    public ReplyParseTask(final ReplyFragment fragment, String json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void run() {
        RepliesIndex index = new RepliesIndex();
        if (json.length() > 0) {
            index = GsonHelper.getInstance().fromJson(json, RepliesIndex.class);
        }

        if (index.getReplies() != null && index.getReplies().size() > 0) {
            fragment.adapter.initData(index.getReplies());
            if (index.getUser() != null) {
                fragment.adapter.curUserRealName = index.getUser().getNickname();
            }

            fragment.updateLastReplyId(index.getReplies());

            fragment.hideLoadingView();
            if (DiscoverPrefs.getSecondaryBadgeCount() > 0) {
                fragment.pullDownView.triggerOnRefresh();
            }
        }
    }

}
