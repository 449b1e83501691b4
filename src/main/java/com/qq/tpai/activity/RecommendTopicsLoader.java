/*
 * Loads a page of recommended hot topics into RecommendTopicsFragmentNoImage's adapter, and
 * loadType selects the mode: 0 for the first load, 1 for a refresh, 2 for load more. Types 0 and 1
 * replace the adapter's list, cache it as JSON under the fragment's "topics" key and reset the
 * list view's page to 1. Type 2 appends, advances the page and records whether a full page came
 * back. onRequestEnd then calls the list view's completion method for that type.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.GsonHelper;

import java.util.ArrayList;

import jce.BusinessRecommendedHeatTopics;
import jce.RecommendTopicsIndex;

public class RecommendTopicsLoader extends BaseRequest<RecommendTopicsIndex> {

    final RecommendTopicsFragmentNoImage fragment;

    protected int loadType = 0;

    /**
     * Starts true, so first loads and refreshes never report the end; only a short load-more page
     * sets it false.
     */
    private boolean hasMore = true;

    public RecommendTopicsLoader(final RecommendTopicsFragmentNoImage fragment, FragmentActivity activity, int loadType) {
        super(activity);
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void buildRequest() {
        int page = fragment.listView.page;
        // Example: with the list view at page 3, a load-more requests page 4, while a first load
        // or refresh requests page 3 and then resets the page to 1 on success.
        int realPage = (loadType == 2) ? (1 + page) : page; // 加载更多时，page+1，刷新时，page的值不变
        RequestHolder holder = new RequestHolder();
        holder.setParams(fragment.buildRequestParams("topics", realPage));
        holder.setPath("recommend-topics");
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        // All three types show the same server_disable toast; any other loadType shows nothing.
        switch (loadType) {
        case 0:// 第一次加载数据
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.server_disable),
                    Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.server_disable),
                    Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.server_disable),
                    Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    public void onSuccess() {
        ArrayList<BusinessRecommendedHeatTopics> list = data.getTopics();
        // A null list leaves the adapter, the cache, the page and the update time untouched.
        if (list != null) {
            switch (loadType) {
            case 0:
            case 1:
                fragment.adapter.getTopics().clear();
                fragment.adapter.getTopics().addAll(list);
                CacheManager.getFileCache().putString(
                        fragment.buildCacheKey("topics"),
                        GsonHelper.getInstance().toJsonList(list));
                fragment.listView.page = 1;
                break;
            case 2:
                fragment.adapter.getTopics().addAll(list);
                // With pageSize 10, a page of 10 keeps hasMore true and a page of 7 sets it false,
                // which onRequestEnd passes on as the end-of-list flag.
                this.hasMore = (list.size() >= fragment.adapter.pageSize);
                fragment.listView.page += 1;
                break;
            default:
                break;
            }

            fragment.adapter.notifyDataSetChanged();
            fragment.listView.updateLastUpdateTime();
        }
    }

    @Override
    public void onRequestEnd() {
        switch (loadType) {
        case 0:
            fragment.listView.onLoadComplete();
            break;
        case 1:
            fragment.listView.onRefreshComplete();
            break;
        case 2:
            fragment.listView.onLoadMoreComplete(!hasMore);
            break;
        default:
            break;
        }
    }

}
