/*
 * Requests the first page of today's topics (page 1, limit 10, is_latest true) for
 * RecommendTopicsFragmentNoImage. A non-empty list is passed to fillTopics and cached as JSON
 * under the fragment's "recommend" key. An empty list changes nothing, while a null list or a
 * failed request shows a toast. onRequestEnd hides the fragment's loading view.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jce.BusinessRecommendedTopics;
import jce.TodayTopicsIndex;

class TodayTopicsLoader extends BaseRequest<TodayTopicsIndex> {

    final RecommendTopicsFragmentNoImage fragment;

    public TodayTopicsLoader(final RecommendTopicsFragmentNoImage fragment, FragmentActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    private LinkedHashMap<String, String> buildParams(int page, int limit) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        // String.valueOf(true) sends the literal text "true".
        params.put("is_latest", String.valueOf(true));
        return params;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setParams(this.buildParams(1, 10));
        holder.setPath("today-topics");
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {

        // The failure toast depends on connectivity: a connected device gets the server-disable
        // text, otherwise the network-disable text.
        if (NetworkUtils.isNetworkConnected()) {
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.server_disable),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.network_disable),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onSuccess() {
        ArrayList<BusinessRecommendedTopics> list = data.getTopics();
        if (list == null) {
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.server_disable),
                    Toast.LENGTH_SHORT).show();
        } else if (list.size() > 0) {
            fragment.fillTopics(list);
            CacheManager.getFileCache().putString(
                    fragment.buildCacheKey("recommend"),
                    GsonHelper.getInstance().toJsonList(list));
        }
    }

    @Override
    public void onRequestEnd() {
        fragment.hideLoadingView();
    }
}
