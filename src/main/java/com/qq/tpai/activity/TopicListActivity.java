/*
 * Lists one user's topics in a PullDownView, with pull-to-refresh, load-more and taps that open
 * TopicInfoActivity. onCreate reads user_id and isMale, sets the title, builds the adapter and
 * list, and then loads. The first load is a cached response from the file cache, posted after 100
 * ms, or a network load when nothing is cached and the device is online. onLoad, onRefresh and
 * onMore each build a UserTopicsRequest with the same request key, user id and adapter and
 * register it in requestQueue. Lifecycle calls pause, resume and stop the adapter's avatar
 * fetcher, and onDestroy also stops the queue.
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
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.TopicAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.UserTopicsRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;

/**
 * topic list activity
 * 
 * 
 */
public class TopicListActivity extends CustomViewActivity implements
		PullDownView.IOnPullDownListener {

	PullDownView pullDownView;
	TopicAdapter adapter;
	private UserTopicsRequest currentRequest;
	private Handler handler = new Handler();
	private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	/**
	 * Request key combined with the user id and page parameters to form the file-cache key, so
	 * each user's first page is cached apart.
	 */
	private final String requestKey = "user-topics";
	private final int pageSize = 10;
	/**
	 * Default 0 and true are kept when the intent has no extras, and the title is chosen from
	 * them.
	 */
	private int userId = 0;
	private boolean isMale = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		super.bindViews();

		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// Without extras the defaults are kept. isMale is read without a default, so a bundle
		// lacking it yields false.
		if (bundle == null || bundle.isEmpty()) {
		} else {
			userId = bundle.getInt("user_id", 0);
			isMale = bundle.getBoolean("isMale");
		}

		updateTitle();
		initPullDownView();
		loadInitialData();
	}

	/**
	 * LinkedHashMap keeps insertion order, so buildParams(1, 10) always gives {page=1, limit=10}
	 * in that order, and a time entry is appended after them.
	 */
	private LinkedHashMap<String, String> buildParams(int page, int limit) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(
				2);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		return params;
	}

	private LinkedHashMap<String, String> buildParamsWithTime(int page,
			int limit, String time) {
		LinkedHashMap<String, String> params = buildParams(page, limit);
		// A blank time is left out, so the map then holds only page and limit.
		if (!StringUtils.isBlank(time)) {
			params.put("time", time);
		}
		return params;
	}

	private void updateTitle() {
		((ImageView) findViewById(R.id.topic_list_btn_to_back))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						finish();
					}
				});
		// The default title is kept for the signed-in user's own topics. For anyone else, isMale
		// chooses the "his" or "her" string.
		if (userId != TpaiApplication.getCurrentUserId()) {
			((TextView) findViewById(R.id.topic_list_textview_title))
					.setText(isMale ? getResources().getString(
							R.string.topic_list_his) : getResources()
							.getString(R.string.topic_list_her));
		}
	}

	/**
	 * The cached text is a JSON CacheEntry whose name field holds the topic list as JSON. A null
	 * or empty list leaves the adapter's current items untouched.
	 */
	void parseTopics(String response) {
		CacheEntry cacheData = GsonHelper.getInstance().fromJson(response,
				CacheEntry.class);
		List<BusinessTopics> topics = GsonHelper.getInstance().fromJsonList(
				cacheData.getName(),
				new TypeToken<List<BusinessTopics>>() {
				}.getType());
		if (topics != null && topics.size() > 0) {
			this.adapter.getItems().clear();
			this.adapter.getItems().addAll(topics);
			this.adapter.notifyDataSetChanged();
		}
	}

	private void initPullDownView() {
		adapter = new TopicAdapter(this,
				R.layout.listview_group_topic_topics,
				new ArrayList<BusinessTopics>());
		pullDownView = (PullDownView) findViewById(R.id.topic_list_pulldownview);
		// Keying timed refresh by user id keeps each user's refresh timing separate; onResume
		// relies on it.
		pullDownView.setTimedRefreshKey(String.valueOf(this.userId));
		pullDownView.addHeaderSpacing(R.dimen.common_edge_margin,
				R.color.common_background_grey);
		pullDownView.setAdapter(this.adapter);
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setOnLoadMoreListener(this);
		pullDownView.setDivider(null);
		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BusinessTopics topic = (BusinessTopics) adapter
						.getItemAt(position - pullDownView.getHeaderViewsCount());
				if (topic != null) {
					Intent intent = new Intent();
					intent.setClass(view.getContext(), TopicInfoActivity.class);
					intent.putExtra("topic_id", topic.getId());
					startActivity(intent);
				}
			}
		});

		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Avatar loading pauses only during a fling, and only if BitmapUtils disallows
				// loading then. Any other scroll state resumes it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						adapter.avatarFetcher.setPauseWork(true);
					}
				} else {
					adapter.avatarFetcher.setPauseWork(false);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void loadInitialData() {
		showLoadingView();
		// This must run after initPullDownView because the cache key reads pullDownView.page.
		String response = getCachedResponse();
		if (!StringUtils.isNullOrEmpty(response)) {
			TopicListLoadTask task = new TopicListLoadTask(this, response);
			// The cached page is parsed later on the main thread by TopicListLoadTask, after a 100
			// ms delay.
			handler.postDelayed(task, 100);
		} else {
			if (!NetworkUtils.isNetworkConnected()) {
				showNetworkDisableView();
			} else {
				// Nothing cached and online: this hands off to onLoad through the pull-down view.
				pullDownView.triggerOnLoad();
			}
		}
	}

	private String getCachedResponse() {
		return CacheManager.getFileCache().getString(
				CacheManager.buildCacheKey(requestKey, this.userId,
						buildParams(pullDownView.page, pageSize)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
		adapter.avatarFetcher.stop();
	}

	public void onLoad() {
		if (!NetworkUtils.isNetworkConnected()) {
			// The pull-down's loading state is ended even offline, or it would stay in progress.
			pullDownView.onLoadComplete();
			showNetworkDisableView();
		} else {
			currentRequest = new UserTopicsRequest(this,
					0, pullDownView, this.adapter,
					requestKey, userId, buildParams(1, pageSize));
			requestQueue.register(currentRequest);
		}
	}

	public void onMore() {
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadMoreComplete();
			Toast.makeText(
					this,
					this.getResources().getString(R.string.network_disable),
					Toast.LENGTH_SHORT).show();
		} else {
			// Pending requests are stopped so an earlier refresh or page load cannot land after
			// this one.
			requestQueue.stop();
			currentRequest = new UserTopicsRequest(
					this,
					2,
					pullDownView,
					adapter,
					requestKey,
					userId,
					buildParamsWithTime(pullDownView.page + 1, pageSize, adapter
							.getItemAt(0).getCreated_at()));
			requestQueue.register(currentRequest);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.avatarFetcher.pause();
	}

	public void onRefresh() {
		// A cached first page decides the offline response: a toast that keeps the list if one
		// exists, otherwise the full network-disabled view.
		boolean hasCache = !StringUtils.isNullOrEmpty(getCachedResponse()) ? true
				: false;

		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onRefreshComplete();
			if (hasCache) {
				Toast.makeText(
						this,
						this.getResources().getString(R.string.network_disable),
						Toast.LENGTH_SHORT).show();
			} else {
				showNetworkDisableView();
			}
		} else {
			requestQueue.stop();
			currentRequest = new UserTopicsRequest(this,
					1, pullDownView, adapter,
					requestKey, userId, buildParams(1, pageSize));
			// Server-error toasts are enabled only when a cached list is still on screen.
			currentRequest.serverErrorToast = hasCache;
			requestQueue.register(currentRequest);
		}
	}

	protected void onResume() {
		super.onResume();
		if (pullDownView != null) {
			// Null-checked because onResume can run with no view; timedRefresh uses the key set
			// from userId.
			pullDownView.timedRefresh();
		}
		adapter.avatarFetcher.resume();
	}

}
