/*
 * Loads a page of subscribed articles and applies it to the article list. Mode 0 or 1 replaces the
 * adapter contents, caches the response and resets the page counter. Mode 2 appends the page and
 * decides whether more pages exist. The base list request drives the call; this subclass supplies
 * item extraction, a next cursor that is always 0, and the success handling. After each request
 * ends, it posts message 1 to the activity's handler 100 ms later.
 */
package com.qq.tpai.activity;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.RestClient;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.ActivityListRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.GsonHelper;

import java.util.LinkedHashMap;
import java.util.List;

import jce.ArticlesIndex;
import jce.BusinessSubscribeArticles;

public class ArticleListLoader extends ActivityListRequest {

    final ArticleListActivity articleListActivity;

    public ArticleListLoader(ArticleListActivity articleListActivity, CustomViewActivity activity,
                             int mode, PullDownView listView, ItemListAdapter adapter,
                             String apiName, long cursor, LinkedHashMap<String, String> params) {
        super(activity, mode, listView, adapter, apiName);
        this.articleListActivity = articleListActivity;
        this.cursor = cursor;
        this.params = params;
        // The limit parameter must be present and numeric, or Integer.valueOf throws
        // NumberFormatException. The value later decides whether paging continues.
        this.pageSize = Integer.valueOf(params.get("limit"));
    }

    /**
     * Always returns 0, so the cursor never advances; between pages, only listView.page changes in
     * this class.
     */
    protected long getCursor(ArticlesIndex itemsIndex) {
        // not use cursor
        return 0;
    }

    @Override
    protected List extractItems(JceStruct response) {
        return this.getSubscribeArticles((ArticlesIndex) response);
    }

    @Override
    protected long getNextCursor(JceStruct response) {
        return getCursor((ArticlesIndex) response);
    }

    protected List<BusinessSubscribeArticles> getSubscribeArticles(ArticlesIndex response){
        return response.getSubscribe_articles();
    }

    @Override
    public void onSuccess() {
        // A null item list skips all list updates, but the server-disabled view is still hidden.
        List<BusinessSubscribeArticles> items = getSubscribeArticles((ArticlesIndex) this.getData());

        if (items != null) {
            switch (this.mode) {
                case 0:
                case 1:
                    adapter.getItems().clear();
                    adapter.getItems().addAll(items);
                    // The header title is taken from the response's group name and is refreshed
                    // only in the replace modes.
                    articleListActivity.headerTitleText.setText(((ArticlesIndex) this.data).getWeixin_groups().getName());
                    saveToCache((ArticlesIndex) this.getData());
                    listView.page = 1;
                    break;
                case 2:
                    adapter.getItems().addAll(items);
                    // For example, with a limit of 20, a page of 20 items keeps hasMore true and a
                    // page of 12 sets it false. The replace modes leave hasMore unchanged.
                    this.hasMore = items.size() >= this.pageSize;
                    listView.page++;
                    break;
                default:
                    break;
            }

            // Runs for every mode, including unknown modes that changed nothing.
            adapter.notifyDataSetChanged();

            listView.updateLastUpdateTime();
        }
        ((CustomViewActivity) activity).hideServerDisableView();
    }

    protected boolean saveToCache(ArticlesIndex json){
        if (json == null){
            return false;
        }
        // The key combines the API name, the initial cursor and the request params without SDK
        // parameters, with "2" appended. The stored value is the Gson JSON of the whole response.
        // Returns the cache's own result, or false for a null response.
        boolean bSucc = CacheManager.getFileCache().putString(CacheManager.buildCacheKey(
                this.apiName,
                this.cursor,
                RestClient.stripSdkParams(this.params)) + "2",
                GsonHelper.getInstance().toJson(json));
        return bSucc;
    }

    /** {@inheritDoc} */
    @Override
    public void onRequestEnd() {
        // The base-class handling runs first; handler message 1 is then posted 100 ms later.
        super.onRequestEnd();
        articleListActivity.handler.sendEmptyMessageDelayed(1, 100);
    }
}
