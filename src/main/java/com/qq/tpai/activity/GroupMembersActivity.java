/*
 * Shows the members of one group in a pull-down list. It fills the list either from a page already
 * in the file cache or through GroupUsersRequest objects. onCreate reads group_id, wires the back
 * button and the list, then calls loadData. The list is registered with this activity as its load,
 * refresh and load-more listener, so onLoad, onRefresh and onMore each build page and limit
 * parameters and register a request of type 0, 1 or 2 on the shared requestQueue. The adapter's
 * image loader pauses and resumes with the activity lifecycle and with list flings.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.UserListAdapter2;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.GroupUsersRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessUsers;

public class GroupMembersActivity extends CustomViewActivity implements
		IOnPullDownListener {

	// 请求队列
	private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	//缓存名
	private final String cacheName = "groups-users";

	/**
	 * Posts the delayed cache apply in loadData.
	 */
	private Handler handler = new Handler();

	// 当前请求类
	private GroupUsersRequest request;

	// 适配器
	UserListAdapter2 adapter;
	// 下拉刷新组件
	private PullDownView pullDownView;

	/**
	 * Read from the group_id extra in onCreate and 0 when that extra is missing; it is part of
	 * every cache key and every request.
	 */
	private int groupId;

	//分页大小 
	private final int pageSize = 10;

	/**
	 * 
	 * <p>
	 * Title: buildPageParams
	 * </p>
	 * <p>
	 * Description:获取数据url请求参数
	 * </p>
	 * 
	 * @param page
	 * @return
	 */
	private LinkedHashMap<String, String> buildPageParams(int page, int limit) {
		// LinkedHashMap keeps insertion order, so page 3 with limit 10 always iterates as page=3
		// and then limit=10.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		return params;
	}

	private LinkedHashMap<String, String> buildTimedPageParams(int page,
			int limit, String time) {
		LinkedHashMap<String, String> params = buildPageParams(page, limit);
		// time is added only when it has text, so a blank created_at leaves just page and limit.
		if (!StringUtils.isBlank(time)) {
			params.put("time", time);
		}
		return params;
	}

	/**
	 * 
	 * <p>
	 * Title: initViews
	 * </p>
	 * <p>
	 * Description:初始化组件
	 * </p>
	 * 
	 */
	private void initViews() {
		pullDownView = (PullDownView) findViewById(R.id.group_members_pulldownview);
		pullDownView.setHeaderDividersEnabled(false);
		// The adapter also receives requestQueue and starts with an empty list.
		adapter = new UserListAdapter2(this, requestQueue,
				R.layout.common_listview_user, new ArrayList<BusinessUsers>());
		pullDownView.setAdapter(adapter);

		// Registering this activity for all three events is how the pull-down view reaches onLoad,
		// onRefresh and onMore.
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setOnLoadMoreListener(this);

		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pauses loading only during a fling and only when BitmapUtils disallows loading then.
				// Every other scroll state resumes it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						adapter.imageLoader.setPauseWork(true);
					}
				} else {
					adapter.imageLoader.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * 
	 * <p>
	 * Title: applyResponse
	 * </p>
	 * <p>
	 * Description:用缓存的json数据填充列表
	 * </p>
	 * 
	 * @param jsonStr
	 */
	void applyResponse(String jsonStr) {
		// The cached string is a JSON CacheEntry whose name field holds the JSON array of users,
		// so it is parsed in two steps.
		CacheEntry entry = GsonHelper.getInstance().fromJson(jsonStr,
				CacheEntry.class);
		List<BusinessUsers> list = GsonHelper.getInstance().fromJsonList(
				entry.getName(), new TypeToken<List<BusinessUsers>>() {
				}.getType());
		// A null or empty list leaves the current items in place instead of blanking the list.
		if (list != null && list.size() > 0) {
			adapter.getItems().clear();
			adapter.getItems().addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * <p>
	 * Title: initBackButton
	 * </p>
	 * <p>
	 * Description:初始化头部界面组件及事件
	 * </p>
	 * 
	 */
	private void initBackButton() {
		ImageView backBtn = (ImageView) findViewById(R.id.btn_to_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupMembersActivity.this.finish();
			}
		});
	}

	/**
	 * 
	 * <p>
	 * Title: loadData
	 * </p>
	 * <p>
	 * Description:加载页面参数
	 * </p>
	 * 
	 */
	private void loadData() {
		showLoadingView();

		// A non-empty result means a page is stored; it goes to GroupMembersRunnable after a 100
		// ms delay, otherwise a network load is triggered.
		String key = buildCacheKey();
		if (!StringUtils.isNullOrEmpty(key)) {
			handler.postDelayed(new GroupMembersRunnable(this, key), 100l);
		} else {
			pullDownView.triggerOnLoad();
		}
	}
	
	private String  buildCacheKey(){
		// Combines cacheName, groupId and the current page with the fixed page size, and returns
		// the string stored under that key rather than the key itself.
		LinkedHashMap<String, String> params = buildPageParams(
				pullDownView.page, pageSize);
		String key = CacheManager.buildCacheKey(cacheName, groupId, params);
		return CacheManager.getFileCache().getString(key);
	}

	@Override
	protected void onNetworkRelinkClicked(View v) {
		super.onNetworkRelinkClicked(v);
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onServerRelinkClicked(View v) {
		super.onServerRelinkClicked(v);
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_group_members);
		super.bindViews();
		Intent intent = getIntent();
		groupId = intent.getIntExtra("group_id", 0);
		initBackButton();
		// initViews must run before loadData, because buildCacheKey reads pullDownView.page.
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		// The queue is stopped before the base teardown, and the image cache is closed only after
		// it.
		requestQueue.stop();
		super.onDestroy();
		adapter.imageLoader.closeCache();
	}

	@Override
	public void onLoad() {
		// A load always asks for page 1; offline it ends the load state and shows the
		// network-disabled view.
		if (NetworkUtils.isNetworkConnected()) {
			// 请求类型 0:加载
			request = new GroupUsersRequest(this, 0,
					pullDownView, adapter, cacheName, groupId, buildPageParams(
							1, pageSize));
			requestQueue.register(request);
		} else {
			pullDownView.onLoadComplete();
			showNetworkDisableView();
		}
	}

	@Override
	public void onMore() {
		if (NetworkUtils.isNetworkConnected()) {
			// The queue is stopped before the next page is registered. With the list on page 2,
			// the request asks for page 3 with limit 10, and time is the created_at of the first
			// listed user.
			requestQueue.stop();
			// 请求类型 2:加载更多
			request = new GroupUsersRequest(this,
					2, pullDownView, adapter,
					cacheName, groupId, buildTimedPageParams(
							pullDownView.page + 1, pageSize, adapter.getItemAt(0)
									.getCreated_at()));
			requestQueue.register(request);
		} else {
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			pullDownView.onLoadMoreComplete();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		adapter.imageLoader.pause();
	}

	@Override
	public void onRefresh() {
		// hasCache picks how errors show: with a stored page, a server error or missing network
		// only raises a toast over the list; without one, the network-disabled view is shown
		// instead.
		boolean hasCache = (!StringUtils.isNullOrEmpty(buildCacheKey())) ? true : false;
		if (NetworkUtils.isNetworkConnected()) {
			// 请求类型 1:刷新
			request = new GroupUsersRequest(this,
					1, pullDownView, adapter,
					cacheName, groupId, buildPageParams(1, pageSize));
			request.serverErrorToast = hasCache;
			requestQueue.register(request);
		} else {
			if(hasCache){
				Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			}else{
				showNetworkDisableView();
			}
			pullDownView.onRefreshComplete();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// pullDownView is null only when initViews has not run.
		if(pullDownView!=null)
		{
			pullDownView.timedRefresh();
		}
		adapter.imageLoader.resume();
	}

}
