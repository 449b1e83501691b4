/*
 * Network request that loads the discover index for RecommendFragment and feeds it to the
 * fragment, the file cache and the adapter. On success it fills the fragment's list, stores the
 * index, notifies the adapter and stamps the pull-down view. On failure it shows a server-down
 * view when online, a toast when offline with cached data, and a network-down view otherwise.
 * onRequestEnd closes the loading view and both pull-down indicators.
 */
package com.qq.tpai.activity;

import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import android.widget.Toast;

import com.qq.tpai.R;

import jce.DiscoverIndex;

class DiscoverLoadTask  extends BaseRequest<DiscoverIndex>
{
	final RecommendFragment fragment;

	public DiscoverLoadTask(RecommendFragment recommendFragment,
							CustomViewFragment fragment, DiscoverAdapter adapter,
							String url) {
		// The base request is bound to the CustomViewFragment's activity, while the callbacks work
		// on the RecommendFragment.
		super(fragment.getActivity());
		this.fragment = recommendFragment;
		this.adapter = adapter;
		this.url = url;
		holder = new RequestHolder();
	}

	/**
	 * Returns false for a null index. When the fragment has no discovers list or its size differs
	 * from the new one, the index is also written under the "tpai_new_discover_event" key and
	 * fragment.discovers is reloaded from DiscoverPrefs, which is the baseline
	 * DiscoverAdapter.getView compares against. The result is whether the write to the resource
	 * cache key succeeded.
	 */
	protected boolean saveDiscovers(DiscoverIndex discoverIndex) {
		if ( null == discoverIndex) {
			return false;
		}
		if(fragment.discovers == null || fragment.discovers.size() != discoverIndex.getDiscovers().size()) {
			CacheManager.getFileCache().putString(fragment.buildCacheKey(
					"tpai_new_discover_event"),
					GsonHelper.getInstance().toJson(discoverIndex));
			fragment.discovers = DiscoverPrefs.loadDiscovers();
		}
		return CacheManager.getFileCache().putString(
				fragment.getResourceCacheKey(),
				GsonHelper.getInstance().toJson(discoverIndex));

	}
	private DiscoverAdapter adapter;
	private String url;



	@Override
	public void buildRequest() {
		holder.setPath(url);
	}

	@Override
	public void onFailure() {
		if (NetworkUtils.isNetworkConnected()) {
			fragment.fragment.showServerDisableView();
		} else if (!StringUtils.isNullOrEmpty(fragment.readCache())) {
			Toast.makeText(
					fragment.context,
					fragment.getResources().getString(
							R.string.network_disable),
					Toast.LENGTH_SHORT).show();
		} else {
			fragment.showNetworkDisableView();
		}
	}

	@Override
	public void onSuccess() {
		// The list is filled before saveDiscovers may replace fragment.discovers, and the adapter
		// is notified only after both, so the rebind sees the baseline left by saveDiscovers.
		fragment.fillDiscovers(data);
		saveDiscovers(data);
		adapter.notifyDataSetChanged();
		// 更新最后刷新时间
		fragment.pullDownView.updateLastUpdateTime();
	}

	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		fragment.fragment.hideLoadingView();
		fragment.pullDownView.onLoadComplete();
		fragment.pullDownView.onRefreshComplete();

	}
}
