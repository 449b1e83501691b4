/*
 * Shows the feeds of followed users in a PullDownView backed by a FeedsAdapter, inside a fragment.
 * onCreateView inflates the layout, binds the overlay views, builds the list and then loads: the
 * cached page through FollowFeedsUpdateRunnable, or a network load through the PullDownView.
 * onLoad, onRefresh and onMore each build a FeedsRequest with mode 0, 1 or 2 and register it on a
 * weak-callback queue. Load-more sends the cached page's timestamp, held in mTimestamp, as a time
 * parameter, and the avatar and feed image loaders follow the fragment's pause, resume and
 * destroy.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.FeedsAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.FeedsRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.Feeds;

/**
 * 派友动态：我关注的人的动态列表（GET follow-feeds → FollowFeedsIndex）。
 * 先显示缓存的第一页，再从服务器加载；支持下拉刷新和上拉加载更多，点击一行打开对应话题。
 * 由 PaiYouDynamicActivity 嵌入，本身不依赖宿主的任何成员。
 */
public class FollowFeedsFragment extends CustomViewFragment implements PullDownView.IOnPullDownListener {

	/**
	 * Log tag, the class's full name.
	 */
	private static final String TAG = FollowFeedsFragment.class.getName();

	/**
	 * Host activity, set in onCreateView before initList uses it for the adapter and item clicks.
	 */
	FragmentActivity activity;

	/**
	 * Root view inflated in onCreateView; initList looks up the empty view and the list inside it.
	 */
	View view;

	/**
	 * Its page field drives both the cache key and the next load-more page.
	 */
	PullDownView pullDownView;

	/**
	 * Passed to every FeedsRequest along with the pull-down view.
	 */
	FeedsAdapter adapter;

	/**
	 * 没有动态时显示的提示，由 FeedsRequest 在请求结束时切换
	 */
	private LinearLayout emptyView;

	/**
	 * The most recent request; each load, refresh or load-more replaces it.
	 */
	private FeedsRequest feedsRequest;

	/**
	 * Used both as the cache key name and as the request's api name.
	 */
	private final String feedsApiName = "follow-feeds";

	// 每页10条数据
	private final int pageSize = 10;

	/**
	 * 缓存的第一页对应的时间戳，加载更多时作为 "time" 参数；0 表示没有缓存
	 */
	private long mTimestamp = 0;

	/**
	 * Delays the cached-page display; its pending posts are dropped in onDestroyView.
	 */
	private Handler handler = new Handler();

	/**
	 * Stopped before refresh and load-more, in onDestroyView and again in onDestroy.
	 */
	WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();

	public FollowFeedsFragment() {
	}

	/**
	 * page 在前、limit 在后，同样的页码和大小得到同样的参数，缓存键也由它生成
	 */
	private LinkedHashMap<String, String> buildPageParams(int page, int limit) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(3);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		return params;
	}

	private LinkedHashMap<String, String> buildPageParamsWithTime(int page, int limit, long time) {
		// Same page and limit as the plain params with time added last, e.g. page 2, limit 10,
		// time T.
		LinkedHashMap<String, String> params = buildPageParams(page, limit);
		params.put("time", String.valueOf(time));
		return params;
	}

	/**
	 * 返回当前页缓存的内容（不是键）；null 或空串表示没有缓存
	 */
	final String readFeedsCache() {
		// Example: page 1 gives a key built from follow-feeds, 0 and page 1 with limit 10.
		String key = CacheManager.buildCacheKey(feedsApiName, 0L, buildPageParams(pullDownView.page, pageSize));
		return CacheManager.getFileCache().getString(key);
	}

	/**
	 * 参数是缓存的 CacheEntry JSON，其 name 字段是动态列表的 JSON；空列表不改动当前数据
	 */
	final void loadFeedsCache(String json) {
		CacheEntry entry = GsonHelper.getInstance().fromJson(json, CacheEntry.class);
		// The timestamp is taken even when the list below turns out empty.
		mTimestamp = entry.getTimestamp();
		List<Feeds> feeds = GsonHelper.getInstance().fromJsonList(entry.getName(),
				new TypeToken<List<Feeds>>() {
				}.getType());
		if (feeds != null && feeds.size() > 0) {
			// Clear then addAll replaces the rows in the adapter's own list before the refresh
			// notice.
			adapter.getItems().clear();
			adapter.getItems().addAll(feeds);
			adapter.notifyDataSetChanged();
			// INVISIBLE hides the hint but keeps its layout space.
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	private void initList() {
		// Looked up in the fragment's own view, so view must be inflated first.
		emptyView = (LinearLayout) view.findViewById(R.id.follow_feeds_empty);

		adapter = new FeedsAdapter(activity, R.layout.listview_follow_feeds_item, new ArrayList<Feeds>());

		pullDownView = (PullDownView) view.findViewById(R.id.follow_feeds_pulldownview);
		pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
		pullDownView.setDivider(null);
		pullDownView.setAdapter(adapter);
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setOnLoadMoreListener(this);
		// Key handed to PullDownView for the timed refresh that onResume calls.
		pullDownView.setTimedRefreshKey("follow_feeds");

		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 列表位置包含头部，减去头部个数得到数据索引
				Feeds feeds = adapter.getItemAt(position - pullDownView.getHeaderViewsCount());
				if (feeds != null) {
					Intent intent = new Intent(activity, TopicInfoActivity.class);
					// TopicInfoActivity gets the feed's topic id in the "topic_id" extra.
					intent.putExtra("topic_id", feeds.getTopic_id());
					startActivity(intent);
				}
			}
		});

		// 快速滑动时暂停图片加载
		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						adapter.avatarLoader.setPauseWork(true);
						adapter.feedsImageLoader.setPauseWork(true);
					}
				} else {
					// Any other state resumes both loaders, so neither stays paused after a fling.
					adapter.avatarLoader.setPauseWork(false);
					adapter.feedsImageLoader.setPauseWork(false);
				}
			}
		});
	}

	/**
	 * 有缓存时 100 毫秒后显示缓存；没有缓存时直接加载
	 */
	private void loadData() {
		// Shown first in both branches below.
		showLoadingView();
		String json = readFeedsCache();
		if (!StringUtils.isNullOrEmpty(json)) {
			// FollowFeedsUpdateRunnable gets the cached JSON 100 ms later on the handler.
			handler.postDelayed(new FollowFeedsUpdateRunnable(this, json), 100);
		} else {
			// No cache: the network load starts even when offline, and onLoad then shows the
			// network view.
			pullDownView.triggerOnLoad();
		}
	}

	private FeedsRequest buildRequest(int mode, LinkedHashMap<String, String> params) {
		// The fragment and its host activity both go into the request with the mode, list, adapter
		// and params.
		FeedsRequest request = new FeedsRequest(this, activity, mode, pullDownView, adapter, feedsApiName, params);
		request.emptyView = emptyView;
		return request;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the returned view is the one that gets attached.
		view = inflater.inflate(R.layout.fragment_follow_feeds, container, false);
		// 覆盖层要在任何 show/hide 调用之前绑定
		super.bindViews(view);
		// Read before initList, which needs it for the adapter.
		activity = getActivity();
		initList();
		loadData();
		return view;
	}

	@Override
	protected void onNetworkRelinkClicked(View v) {
		super.onNetworkRelinkClicked(v);
		// Retrying from the network error view restarts the first-page load.
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onServerRelinkClicked(View v) {
		super.onServerRelinkClicked(v);
		// Same restart for the server error view.
		pullDownView.triggerOnLoad();
	}

	@Override
	public void onLoad() {
		if (!NetworkUtils.isNetworkConnected()) {
			// Offline first load: complete the load, hide the spinner and show the network view.
			pullDownView.onLoadComplete();
			hideLoadingView();
			showNetworkDisableView();
		} else {
			// Mode 0, always page 1.
			feedsRequest = buildRequest(0, buildPageParams(1, pageSize));
			requestQueue.register(feedsRequest);
		}
	}

	@Override
	public void onRefresh() {
		if (!NetworkUtils.isNetworkConnected()) {
			// 没有缓存时显示断网页面，有缓存时只提示并保留当前列表
			if (StringUtils.isNullOrEmpty(readFeedsCache())) {
				showNetworkDisableView();
			} else {
				Toast.makeText(activity, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			}
			// Completion is signaled in both offline branches.
			pullDownView.onRefreshComplete();
		} else {
			// Any queued request is stopped before the refresh request is registered.
			requestQueue.stop();
			// Mode 1 also restarts at page 1.
			feedsRequest = buildRequest(1, buildPageParams(1, pageSize));
			// 已有缓存时刷新失败只提示，不覆盖列表
			feedsRequest.serverErrorToast = !StringUtils.isNullOrEmpty(readFeedsCache());
			requestQueue.register(feedsRequest);
		}
	}

	@Override
	public void onMore() {
		if (!NetworkUtils.isNetworkConnected()) {
			Toast.makeText(activity, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			// The list is left as is; only the load-more state is closed.
			pullDownView.onLoadMoreComplete();
		} else {
			requestQueue.stop();
			// 第一页的时间戳取自缓存的第一页，后面的页都相对于这个时间请求
			if (pullDownView.page == 1) {
				CacheEntry entry = GsonHelper.getInstance().fromJson(readFeedsCache(), CacheEntry.class);
				// With no usable cache entry the timestamp falls back to 0.
				mTimestamp = entry == null ? 0 : entry.getTimestamp();
			}
			// Example: on page 1 with a cached timestamp T this asks for page 2, limit 10, time T;
			// later pages reuse the same T.
			feedsRequest = buildRequest(2, buildPageParamsWithTime(pullDownView.page + 1, pageSize, mTimestamp));
			requestQueue.register(feedsRequest);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loaders paused in onPause resume here.
		adapter.avatarLoader.resume();
		adapter.feedsImageLoader.resume();
		if (pullDownView != null) {
			pullDownView.timedRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.avatarLoader.pause();
		adapter.feedsImageLoader.pause();
	}

	@Override
	public void onDestroyView() {
		// The queue is stopped and pending handler posts, such as the delayed cache display, are
		// dropped before the view goes away.
		requestQueue.stop();
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.debug(TAG, "onDestroy");
		requestQueue.stop();
		// The loaders are stopped only here, once the fragment itself is destroyed.
		adapter.avatarLoader.stop();
		adapter.feedsImageLoader.stop();
	}
}
