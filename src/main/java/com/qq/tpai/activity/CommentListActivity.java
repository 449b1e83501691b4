/*
 * Shows a paged list of the comments written by one user, taken from the intent extra "user",
 * inside a PullDownView. onCreate sets the title, builds the list, then calls loadData. loadData
 * either posts the file-cached first page to RefreshCommentsTask or asks the PullDownView to
 * trigger onLoad. The PullDownView calls back into onLoad, onRefresh and onMore, and each one
 * registers a UserCommentsRequest2 built with mode 0, 1 or 2 on requestQueue, which onDestroy
 * stops. pullDownView.page is shared state: it selects the cache entry and the next page to
 * request.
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
import com.qq.tpai.extensions.data.adapter.TopicCommentAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.UserCommentsRequest2;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessUserComments;
import jce.BusinessUsers;

public class CommentListActivity extends CustomViewActivity implements IOnPullDownListener {
	private BusinessUsers user;

	TopicCommentAdapter adapter;
	PullDownView pullDownView;
	private UserCommentsRequest2 commentsRequest;
	/**
	 * Created along with the activity; loadData uses it only to delay handing cached comments to
	 * RefreshCommentsTask by 100 ms.
	 */
	private Handler handler = new Handler();;
	/**
	 * Holds the request in flight; onMore and onRefresh stop it before registering a new one, and
	 * onDestroy stops it for good.
	 */
	private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	/**
	 * requestType and pageSize are passed both to each request and to CacheManager.buildCacheKey,
	 * so changing either one changes which cache entry getCacheKey reads.
	 */
	private final String requestType = "user-comments";
	private final int pageSize = 10;

	/**
	 * Keeps insertion order, page then limit; for example, page 2 gives {page=2, limit=10}.
	 */
	private LinkedHashMap<String, String> buildParams(int page, int pageSize) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(2);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(pageSize));
		return params;
	}

	private void initHeader() {
		// 返回
		ImageView backButton = (ImageView) findViewById(R.id.comment_list_btn_to_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The "myself" title is chosen only when the shown user's id equals the logged-in user's
		// id; with no user, the layout's own title is left as it is.
		if (user != null && user.getId() == TpaiApplication.getCurrentUserId()) {
			// 当前的头像是自己的头像
			TextView titleText = (TextView) findViewById(R.id.comment_list_textview_title);
			titleText.setText(getResources().getString(R.string.comment_list_myself));
		} else if (user != null) {
			// “他/她的评论”
			TextView titleText = (TextView) findViewById(R.id.comment_list_textview_title);
			// Sex 0 selects the "his" string and any other value selects the "her" string.
			titleText.setText(user.getSex() == 0 ? getResources().getString(R.string.comment_list_his) : getResources().getString(R.string.comment_list_her));
		}
	}

	@SuppressWarnings("unchecked")
	void applyCachedData(String cacheKey) {
		CacheEntry cacheEntry = GsonHelper.getInstance().fromJson(cacheKey, CacheEntry.class);
		List<BusinessUserComments> oldComments = GsonHelper.getInstance().fromJsonList(cacheEntry.getName(), new TypeToken<List<BusinessUserComments>>() {
		}.getType());
		if (oldComments != null && oldComments.size() > 0) {
			adapter.getItems().clear();
			adapter.getItems().addAll(oldComments);
			adapter.notifyDataSetChanged();
		}
	}

	private void initList() {
		// The adapter starts empty; requests and cached data fill its item list later.
		adapter = new TopicCommentAdapter(this, R.layout.listview_user_other_topics_comments, new ArrayList<BusinessUserComments>());
		pullDownView = (PullDownView) findViewById(R.id.comment_list_pulldownview);
		pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
		pullDownView.setAdapter(adapter);
		pullDownView.setOnLoadListener(this); // 设置首次显示时load()回调
		pullDownView.setOnRefreshListener(this); // 设置下拉时refresh()回调
		pullDownView.setOnLoadMoreListener(this); // 设置上滑时more()回调
		pullDownView.setDivider(null);
		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Subtracts the header views so that list positions map to adapter indices; with
				// one header, position 1 becomes adapter item 0.
				int adapterPositon = position - pullDownView.getHeaderViewsCount();
				BusinessUserComments comment = adapter.getItemAt(adapterPositon);

				Intent i = new Intent();
				i.setClass(view.getContext(), TopicInfoActivity.class);
				i.putExtra("topic_id", comment.getObj_id());
				startActivity(i);
			}
		});

		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses only while flinging, unless BitmapUtils allows it. Every other
				// scroll state turns pausing off.
				if (scrollState == SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						adapter.imageLoader.setPauseWork(true);
					}
				} else {
					adapter.imageLoader.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void loadData() {
		// The loading view shows first. Cached data goes to RefreshCommentsTask after 100 ms;
		// otherwise the network is checked before triggerOnLoad, which leads to onLoad.
		showLoadingView();
		String cacheKey = getCacheKey();
		if (!StringUtils.isNullOrEmpty(cacheKey)) {
			handler.postDelayed(new RefreshCommentsTask(this, cacheKey), 100);
		} else {
			if (!NetworkUtils.isNetworkConnected()) {
				showNetworkDisableView();
			} else {
				pullDownView.triggerOnLoad();
			}
		}
	}

	/**
	 * 获取下拉刷新对应的缓存数据
	 */
	private String getCacheKey() {
		// Reads the file cache under a key built from the request type, the user's id and the
		// parameters for the current page, and returns the stored string, not the key. A null or
		// empty result means there is no cached page.
		String cacheKey = CacheManager.getFileCache().getString(CacheManager.buildCacheKey(requestType, user.getId(), buildParams(pullDownView.page, pageSize)));
		return cacheKey;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);

		super.bindViews();

		// user must be read before initHeader and loadData, which both use it. initList must run
		// before loadData, because getCacheKey reads pullDownView.page.
		user = (BusinessUsers) this.getIntent().getSerializableExtra("user");
		initHeader();
		initList();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
		adapter.imageLoader.stop();
	}

	@Override
	public void onLoad() {
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadComplete();
			showNetworkDisableView();
			return;
		}
		// Mode 0 is the first load and always asks for page 1; unlike onMore and onRefresh, it
		// does not stop the runner first.
		commentsRequest = new UserCommentsRequest2(this, 0, pullDownView, adapter, requestType, user.getId(), buildParams(1, pageSize));
		requestQueue.register(commentsRequest);
	}

	@Override
	public void onMore() {
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadMoreComplete();
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			return;
		}

		// Stops the earlier request, then asks for the page after pullDownView.page; for example,
		// with page 1 shown, the request asks for page 2.
		requestQueue.stop();
		commentsRequest = new UserCommentsRequest2(this, 2, pullDownView, adapter, requestType, user.getId(), buildParams(pullDownView.page + 1, pageSize));
		requestQueue.register(commentsRequest);
	}

	protected void onPause() {
		super.onPause();
		adapter.imageLoader.pause();
	}

	@Override
	public void onRefresh() {
		// Checked before the network test, so an offline refresh keeps the cached list on screen
		// with a toast instead of the network-disabled view.
		boolean hasCache = !StringUtils.isNullOrEmpty(getCacheKey());
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onRefreshComplete();
			if (hasCache) {
				Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			} else {
				showNetworkDisableView();
			}
			return;
		}
		requestQueue.stop();
		commentsRequest = new UserCommentsRequest2(this, 1, pullDownView, adapter, requestType, user.getId(), buildParams(1, pageSize));
		// The flag comes from hasCache, so it is true only when a cached first page exists.
		commentsRequest.serverErrorToast = hasCache;
		requestQueue.register(commentsRequest);
	}

	protected void onResume() {
		super.onResume();
		if (pullDownView != null) {
			// Every resume lets the PullDownView decide whether a timed refresh is due; the image
			// loader paused in onPause then resumes.
			pullDownView.timedRefresh();
		}
		adapter.imageLoader.resume();
	}

}
