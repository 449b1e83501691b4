/*
 * Restores a topic's cached comments into TopicInfoActivity. The JSON string is first read as a
 * CacheEntry, whose name field holds a second JSON string containing the comment list. A non-empty
 * list replaces the adapter items, sets the good-comment count and shows the topic-detail guide. A
 * null or empty list triggers the pull-down load instead.
 */
package com.qq.tpai.activity;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessUserComments;

class TopicCommentsLoadTask implements Runnable {

    final TopicInfoActivity activity;// 话题内容Activity

    private String json;

    public TopicCommentsLoadTask(final TopicInfoActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        CacheEntry entry = GsonHelper.getInstance().fromJson(json, CacheEntry.class);
        List<BusinessUserComments> list = GsonHelper.getInstance().fromJsonList(entry.getName(),
                new TypeToken<List<BusinessUserComments>>() {
                }.getType());

        if (list != null && list.size() != 0) {
            String countValue = activity.getGoodCommentCountKey();
            // A null or empty count value becomes 0; any other value must be an integer string, or
            // Integer.valueOf throws.
            int count = StringUtils.isNullOrEmpty(countValue) ? 0 : Integer.valueOf(countValue);
            activity.commentAdapter.setGoodCommentCount(count);
            activity.commentAdapter.getItems().clear();
            activity.commentAdapter.getItems().addAll(list);
            activity.commentAdapter.notifyDataSetChanged();
            activity.showGuide(R.drawable.guide_topic_detail);
        } else {
            activity.pullDownView.triggerOnLoad();
        }
    }

}
