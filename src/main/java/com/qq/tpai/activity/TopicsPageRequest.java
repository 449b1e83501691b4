/*
 * Requests a page of heat topics for RecommendTopicsActivity and applies it to the activity's
 * adapter and pull list according to mode. Initial load and refresh replace the list, cache it and
 * set the page counter to 1. Load more requests the next page, appends it and advances the
 * counter. onRequestEnd completes the list state matching the mode and then hides the loading
 * view.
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
import java.util.LinkedHashMap;

import jce.BusinessRecommendedHeatTopics;
import jce.RecommendTopicsIndex;

/**
 * 用于处理推荐话题列表分页加载的网络请求
 *
 */
public class TopicsPageRequest extends BaseRequest<RecommendTopicsIndex>{

	final RecommendTopicsActivity host;
	// 0: 初始加载, 1: 刷新, 2: 加载更多
	protected int mode = 0;
	/**
	 * Starts true and is only updated by a load-more result; it is passed negated to
	 * onLoadMoreComplete.
	 */
	private boolean hasMore = true;

	public TopicsPageRequest(RecommendTopicsActivity activity, FragmentActivity activity2, int mode) {
		super(activity2);
		host = activity;
		this.mode = mode;
	}

	@Override
	public void buildRequest() {
		// Load more asks for the page after the current one, so page 3 becomes 4; modes 0 and 1
		// ask for host.listView.page as it stands.
		int page = host.listView.page;
		if (mode == 2)
			page++;
		RequestHolder holder = new RequestHolder();
		
		LinkedHashMap<String, String> params = host.buildRequestParams("topics", page);
		holder.setParams(params);
		
		holder.setPath("recommend-topics");
		this.setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		// All three modes show the same server-disabled toast; any other mode shows nothing.
		switch (mode) {
		case 0:
			Toast.makeText(host.activity, host.getResources().getString(R.string.server_disable),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(host.activity, host.getResources().getString(R.string.server_disable),
			Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(host.activity, host.getResources().getString(R.string.server_disable),
			Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	@Override
	public void onSuccess() {
		ArrayList<BusinessRecommendedHeatTopics> topics = data.getTopics();
		if (topics == null) {
			return;
		}
		switch (mode) {
		case 0:
		case 1:
			host.listView.clearAllState();
			host.adapter.getTopics().clear();
			host.adapter.getTopics().addAll(topics);
			
			// An empty page still empties the list but does not overwrite the cache, so the
			// earlier cached topics remain.
			if (topics.size() > 0) {
				CacheManager.getFileCache().putString(host.buildCacheKey("topics"),
						GsonHelper.getInstance().toJson(topics));
			}
			host.listView.page = 1;
			break;
		case 2:
			// 加载更多
			host.adapter.getTopics().addAll(topics);
			// With pageSize 10, a page of 7 topics sets hasMore to false, and onRequestEnd then
			// calls onLoadMoreComplete(true).
			hasMore = topics.size() >= host.adapter.pageSize;
			host.listView.page++;
			break;
		}
		
		host.adapter.notifyDataSetChanged();
		host.listView.updateLastUpdateTime();
	}

	
	@Override
	public void onRequestEnd() {
		switch (mode) {
		case 0:
			host.listView.onLoadComplete();
			break;
		case 1:
			host.listView.onRefreshComplete();
			break;
		case 2:
			host.listView.onLoadMoreComplete(!hasMore);
			break;
		}
		// Without a cached grid nothing else hides the loading view.
		host.hideLoadingView();
	}
	

}
