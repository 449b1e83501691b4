/*
 * Runnable that fills an ArticleInfoActivity's comment list from cached JSON. The JSON is parsed
 * as a CacheEntry, and that entry's name string is parsed again as the list of comments. An empty
 * or null list asks the pull-down view to load instead. Otherwise the adapter's items are replaced
 * and the list is refreshed.
 */
package com.qq.tpai.activity;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessUserComments;

class ArticleCommentsLoader implements Runnable {

    final ArticleInfoActivity activity;
    private String jsonData;

    public ArticleCommentsLoader(ArticleInfoActivity activity, String jsonData) {
        this.activity = activity;
        this.jsonData = jsonData;
    }

    @Override
    public void run() {
        CacheEntry entry = GsonHelper.getInstance().fromJson(this.jsonData, CacheEntry.class);
        List<BusinessUserComments> comments = GsonHelper.getInstance()
                .fromJsonList(entry.getName(), new TypeToken<List<BusinessUserComments>>() {
                }.getType());
        if (comments == null || comments.size() == 0) {
            this.activity.pullDownView.triggerOnLoad();
        }
        else {
            String cacheKey = this.activity.getGoodCommentCacheKey();
            // An empty or null key string gives a good count of 0. Any other value must be a
            // decimal string, e.g. "3" gives 3, or Integer.valueOf throws.
            this.activity.commentAdapter.setGoodCount(StringUtils.isNullOrEmpty(cacheKey) ? 0 : Integer.valueOf(cacheKey));
            this.activity.commentAdapter.getItems().clear();
            this.activity.commentAdapter.getItems().addAll(comments);
            this.activity.commentAdapter.notifyDataSetChanged();
        }

    }

}
