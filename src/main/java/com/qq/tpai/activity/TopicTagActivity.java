/*
 * Lists the topics for the tag passed in the "tag" extra, in a PullDownView that requests ten at a
 * time. At startup, loadData reads the file cache for the current page. If the cache holds topics
 * it schedules TopicTagLoadTask; otherwise it shows the offline view or triggers a load. The
 * activity is the PullDownView's load, refresh and load-more listener, and each handler builds a
 * BusinessTopicsRequest of kind 0, 1 or 2 and registers it with requestManager. Avatar fetching in
 * the adapter follows the activity lifecycle and the list's fling state.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.TopicAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.BusinessTopicsRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;
import jce.Tags;

public class TopicTagActivity extends CustomViewActivity implements
		IOnPullDownListener {

	/**
	 * Number of topics per request, sent as the "limit" parameter and also part of the cache key.
	 */
	private final int pageSize = 10;

	TopicAdapter adapter;
	PullDownView pullDownView;
	private Tags tag;
	private BusinessTopicsRequest currentRequest;
	private Handler handler = new Handler();
	/**
	 * Holds in-flight requests; refresh, load-more and onDestroy call stop() on it before
	 * registering new requests or when the activity goes away.
	 */
	private WeakCallbackRunner<RequestCallback> requestManager;

	/**
	 * Keeps insertion order (page, limit, tag_id), so the same arguments always give the same map
	 * for a request or a cache key; e.g. page 1, size 10, tag 7 gives page=1, limit=10, tag_id=7.
	 */
	private LinkedHashMap<String, String> buildParams(int page, int pageSize,
			int tagId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(
				5);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(pageSize));
		params.put("tag_id", String.valueOf(tagId));
		return params;
	}

	/**
	 * Adds "time" after the base parameters unless it is blank; load-more passes "0", which is not
	 * blank, so its map ends with time=0.
	 */
	private LinkedHashMap<String, String> buildParamsWithTime(int page,
			int pageSize, int tagId, String time) {
		LinkedHashMap<String, String> params = buildParams(page, pageSize, tagId);
		if (!StringUtils.isBlank(time)) {
			params.put("time", time);
		}
		return params;
	}

	private void initViews() {
		((ImageView) findViewById(R.id.topic_tag_imageview_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.topic_tag_textview_title)).setText(tag
				.getName());
	}

	/**
	 * Replaces the adapter's items with topics parsed from a cached entry string whose name field
	 * holds the JSON topic list; a null or empty list leaves the current items untouched.
	 */
	void updateTopics(String jsonContent) {
		CacheEntry entry = GsonHelper.getInstance()
				.fromJson(jsonContent, CacheEntry.class);
		List<BusinessTopics> userTopics = GsonHelper.getInstance()
				.fromJsonList(entry.getName(),
						new TypeToken<List<BusinessTopics>>() {
						}.getType());
		if (userTopics != null && userTopics.size() > 0) {
			adapter.getItems().clear();
			adapter.getItems().addAll(userTopics);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the same entry format as updateTopics, but a blank string gives an empty list instead
	 * of being parsed, so loadData and onRefresh can test size() on it.
	 */
	private List<BusinessTopics> parseTopics(String jsonContent) {
		List<BusinessTopics> topicList;
		if (StringUtils.isBlank(jsonContent)) {
			topicList = new ArrayList<BusinessTopics>();
		} else {
			CacheEntry entry = GsonHelper.getInstance().fromJson(jsonContent,
					CacheEntry.class);
			topicList = GsonHelper.getInstance().fromJsonList(entry.getName(),
					new TypeToken<List<BusinessTopics>>() {
					}.getType());
		}
		return topicList;
	}

	private void initPullDownView() {
		requestManager = new WeakCallbackRunner<RequestCallback>();
		adapter = new TopicAdapter(this, R.layout.listview_group_topic_topics,
				new ArrayList<BusinessTopics>());
		pullDownView = (PullDownView) findViewById(R.id.topic_tag_pulldownview);
		pullDownView.addHeaderSpacing(R.dimen.common_edge_margin,
				R.color.common_background_grey);
		pullDownView.setDivider(null);
		pullDownView.setAdapter(adapter);
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setOnLoadMoreListener(this);
		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions count the header spacing added above, so the header count is
				// subtracted to get the adapter index; e.g. with one header, position 3 maps to
				// item 2. A null item is ignored.
				BusinessTopics item = (BusinessTopics) adapter
						.getItemAt(arg2 - pullDownView.getHeaderViewsCount());
				if (item != null) {
					Intent intent = new Intent();
					intent.setClass(arg1.getContext(), TopicInfoActivity.class);
					intent.putExtra("topic_id", item.getId());
					startActivity(intent);
				}
			}
		});
		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView paramAbsListView,
					int paramInt) {
				// State 2 is AbsListView.SCROLL_STATE_FLING. During a fling, avatar loading pauses
				// unless BitmapUtils.canLoadWhileFling(). Any other state lets it continue.
				if (paramInt == 2) {
					if (!BitmapUtils.canLoadWhileFling()) {
						adapter.avatarFetcher.setPauseWork(true);
					}
				} else {
					adapter.avatarFetcher.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
	}

	/**
	 * Chooses the startup source: cached topics for the current page, otherwise the offline view
	 * when disconnected, or a load triggered through the PullDownView.
	 */
	private void loadData() {
		showLoadingView();
		String jsonContent = buildCacheKey();
		List<BusinessTopics> topicList = parseTopics(jsonContent);
		if (topicList.size() != 0) {
			// Cached topics are shown shortly after the loading view
			handler.postDelayed(new TopicTagLoadTask(this, jsonContent), 100);
		} else {
			if (!NetworkUtils.isNetworkConnected()) {
				showNetworkDisableView();
			} else {
				pullDownView.triggerOnLoad();
			}
		}
	}

	/**
	 * Despite its name, returns the cached content, not the key; the key is built from
	 * "topic-tag", 0 and the parameters for pullDownView's current page, the page size and the tag
	 * id.
	 */
	private String buildCacheKey() {
		String jsonContent = CacheManager.getFileCache().getString(
				CacheManager.buildCacheKey("topic-tag", 0,
						buildParams(pullDownView.page, pageSize, tag.getId())));
		return jsonContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_tag);
		super.bindViews();
		// tag must be set before initViews, which reads its name, and before any request or cache
		// lookup, which reads its id.
		tag = (Tags) getIntent().getSerializableExtra("tag");
		initViews();
		initPullDownView();
		// Runs last because it uses pullDownView and adapter, which initPullDownView creates.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestManager.stop();
		adapter.avatarFetcher.closeCache();
	}

	@Override
	public void onLoad() {
		// Offline, onLoadComplete ends the pull state so the list does not stay loading, and the
		// full network view replaces it.
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadComplete();
			showNetworkDisableView();
		} else {
			// Initial load: kind 0 for page 1, with no time parameter.
			currentRequest = new BusinessTopicsRequest(this,
					0, pullDownView, adapter, "topic-tag",
					buildParams(1, pageSize, tag.getId()));
			requestManager.register(currentRequest);
		}
	}

	@Override
	public void onMore() {
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadMoreComplete();
			// Offline load-more only shows a toast, so topics already loaded stay on screen.
			Toast.makeText(this,
					getResources().getString(R.string.network_disable),
					Toast.LENGTH_SHORT).show();
		} else {
			requestManager.stop();
			// Asks for the page after pullDownView.page with kind 2 and time "0"; e.g. page 2
			// sends page=3, limit=10.
			currentRequest = new BusinessTopicsRequest(
					this,
					2,
					pullDownView,
					adapter,
					"topic-tag",
					buildParamsWithTime(pullDownView.page + 1, pageSize,
							tag.getId(), String.valueOf(0)));
			requestManager.register(currentRequest);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.avatarFetcher.pause();
	}

	@Override
	public void onRefresh() {
		String jsonContent = buildCacheKey();
		List<BusinessTopics> topicList = parseTopics(jsonContent);
		// The cache check decides the feedback offline and on a failed refresh. With cached topics a
		// toast keeps the list visible, and without them the full network view is shown.
		boolean hasCache = topicList.size() != 0;
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onRefreshComplete();
			if (hasCache) {
				Toast.makeText(this,
						getResources().getString(R.string.network_disable),
						Toast.LENGTH_SHORT).show();
			} else {
				showNetworkDisableView();
			}
		} else {
			requestManager.stop();
			// Refresh always refetches page 1 with kind 1, and passes hasCache on as
			// serverErrorToast, matching the offline feedback above.
			currentRequest = new BusinessTopicsRequest(this,
					1, pullDownView, adapter,
					"topic-tag", buildParams(1, pageSize, tag.getId()));
			currentRequest.serverErrorToast = hasCache;
			requestManager.register(currentRequest);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pullDownView != null) {
			// Runs on every resume, including the first one right after onCreate's loadData.
			pullDownView.timedRefresh();
		}
		adapter.avatarFetcher.resume();
	}

}
