/*
 * Lists a user's groups in a PullDownView backed by GroupListAdapter, ten per page. On create it
 * first shows the cached first page, read from the file cache under a key built from "usergroups",
 * the user id and the page parameters. If no cache exists, it triggers onLoad instead. onLoad,
 * onRefresh and onMore each build a GroupListRequest, with modes 0, 1 and 2, and register it on
 * requestManager; refresh and load-more stop pending requests first. Tapping a row opens
 * GroupTopicActivity with that group and its joined flag.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.qq.tpai.extensions.data.adapter.GroupListAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessGroups;

public class GroupListActivity extends CustomViewActivity implements IOnPullDownListener {
	
	/**
	 * Data loading handler
	 */
	private Handler handler = new Handler();
	
	/**
	 * page size
	 */
	private final int pageSize = 10;
	
	/**
	 * adapter that provide data and view
	 */
	GroupListAdapter adapter;
	
	/**
	 * pulldown view -- display the list
	 */
	PullDownView pullDownView;
	
	/**
	 * request manager
	 */
	private WeakCallbackRunner<RequestCallback> requestManager = new WeakCallbackRunner<RequestCallback>();
	
	/**
	 * request for page data
	 */
	private GroupListRequest pageRequest;

	/**
	 * system resources
	 */
	private Resources resources;
	
	/**
	 * user id
	 */
	private int userId = 0;
	
	/**
	 * is male
	 */
	private boolean isMale = true;
	
	/**
	 * title TextView
	 */
	private TextView titleView;
	
	/**
	 * creating page parameters
	 */
	private LinkedHashMap<String, String> buildParams(int pageNumber, int pageSize) {
		// LinkedHashMap keeps the keys in insertion order; buildParams(1, 10) gives {page=1,
		// limit=10}, and the same map feeds both the requests and the cache key.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("page", String.valueOf(pageNumber));
		params.put("limit", String.valueOf(pageSize));
		return params;
	}
	
	/**
	 * Building parameters by time
	 */
	private LinkedHashMap<String, String> buildParamsWithTime(int pageNumber, int pageSize, String time) {
		LinkedHashMap<String, String> params = buildParams(pageNumber, pageSize);
    	// A blank or null time is left out, so the map then holds only page and limit.
    	if (!StringUtils.isBlank(time)) {
    		params.put("time", time);
    	}
		return params;
	}
	
	/**
	 * showing loading view
	 * loading cached data
	 */
	private void loadCachedData() {
		showLoadingView();
		// The cache lookup uses pullDownView.page, so pullDownView must already be set.
		String cachedDataJson = getCachedJson();
		if (!StringUtils.isNullOrEmpty(cachedDataJson)) {
			GroupListRunnable groupListRunnable = new GroupListRunnable(this, cachedDataJson);
			// The parse and display run 100 ms later on the main handler rather than inside
			// onCreate.
			handler.postDelayed(groupListRunnable, 100);
		} else {
			pullDownView.triggerOnLoad();
		}
	}

	/**
	 * Package-visible static entry that forwards to the private instance method.
	 */
	static void showCachedGroups(GroupListActivity activity, String jsonData) {
		activity.showCachedGroups(jsonData);
	}

	/**
	 * show cached Group list data
	 */
	private void showCachedGroups(String jsonData) {
		// The cache entry's name field holds the group list as JSON. A null or empty list leaves
		// the adapter's current items untouched.
		CacheEntry cacheEntry = GsonHelper.getInstance().fromJson(jsonData, CacheEntry.class);
		List<BusinessGroups> groups = GsonHelper.getInstance().fromJsonList(cacheEntry.getName(), new TypeToken<List<BusinessGroups>>() {}.getType());
		if (groups != null && groups.size() > 0) {
			adapter.getItems().clear();
			adapter.getItems().addAll(groups);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * reading cached json
	 */
	private String getCachedJson() {
		return CacheManager.getFileCache().getString(CacheManager.buildCacheKey("usergroups",
				userId, buildParams(pullDownView.page, pageSize)));
	}
	
	@Override
	protected void onNetworkRelinkClicked(View view) {
		super.onNetworkRelinkClicked(view);
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onServerRelinkClicked(View view) {
		super.onServerRelinkClicked(view);
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		super.bindViews();
		resources = getResources();
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// Extras are read only when present; a missing "user_id" yields 0 and a missing "isMale"
		// yields false.
		if (bundle != null && !bundle.isEmpty()) {
			userId = bundle.getInt("user_id");
			isMale = bundle.getBoolean("isMale");
		}
		adapter = new GroupListAdapter(this, R.layout.listview_simple_group_item, new ArrayList<BusinessGroups>(), requestManager);
		pullDownView = (PullDownView) findViewById(R.id.group_list_pulldownview);
		// The refresh timing is tracked separately for each user id.
		pullDownView.setTimedRefreshKey(String.valueOf(userId));
		titleView = (TextView) findViewById(R.id.group_list_textview_title);
		// The title is replaced only when a user id was given; otherwise the layout's own title
		// stays.
		if (userId > 0) {
			titleView.setText(isMale ? resources.getString(R.string.group_his_groups_label) :
				resources.getString(R.string.group_her_groups_label));
		}
		pullDownView.setAdapter(adapter);
		pullDownView.setDivider(null);//hide divider
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);// 刷新项
		pullDownView.setOnLoadMoreListener(this);// 加载更多项
		pullDownView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's positions include header rows, so the header count is subtracted to
				// get the adapter index.
				position -= pullDownView.getHeaderViewsCount();
				BusinessGroups group = (BusinessGroups) adapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(view.getContext(), GroupTopicActivity.class);
				intent.putExtra("group", group);
				// Only is_joined == 1 counts as joined.
				boolean isJoined = group.getIs_joined() == 1;
				intent.putExtra("isJoined", isJoined);
				startActivity(intent);
			}
		});
		
		pullDownView.addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses during a fling unless BitmapUtils.canLoadWhileFling().
				// Any other scroll state resumes it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						adapter.imageFetcher.setPauseWork(true);
					}
				} else {
					adapter.imageFetcher.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		
		ImageView backButton = (ImageView) findViewById(R.id.group_list_btn_to_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				GroupListActivity.this.finish();
			}});
		loadCachedData();
	}
	

	@Override
	protected void onDestroy() {
		// Pending requests are stopped before the base teardown and before the image fetcher
		// stops.
		requestManager.stop();
		super.onDestroy();
		adapter.imageFetcher.stop();
	}

	@Override
	public void onLoad() {
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadComplete();
			showNetworkDisableView();
        } else {
        	// Mode 0 requests page 1.
        	pageRequest = new GroupListRequest(this, this, 0, pullDownView, adapter, "usergroups", userId, buildParams(1, pageSize));
			requestManager.register(pageRequest);
        }
	}
	
	@Override
	public void onMore() {
		if (!NetworkUtils.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			pullDownView.onLoadMoreComplete();
        } else {
    		// Stops any in-flight load or refresh before requesting the next page.
    		requestManager.stop();
    		// Expects at least one item. The first item's membership creation time is sent as
    		// "time", and the next page number is one past pullDownView.page; for example, page 2
    		// requests page 3 with limit 10.
    		String time = adapter.getItemAt(0).getGroups_user().getCreated_at();
    		pageRequest = new GroupListRequest(this, this, 2, pullDownView, adapter, "usergroups", userId, buildParamsWithTime(pullDownView.page + 1, pageSize, time));
    		requestManager.register(pageRequest);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.imageFetcher.pause();
	}
	
	@Override
	public void onRefresh() {
		if (!NetworkUtils.isNetworkConnected()) {
			// Offline with no cache shows the full disabled view; offline with cache keeps the
			// list and only shows a toast. Either way the refresh is completed.
			if (StringUtils.isNullOrEmpty(getCachedJson())) {
				showNetworkDisableView();
			} else {
				Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			}
			pullDownView.onRefreshComplete();
		} else {
        	requestManager.stop();
        	pageRequest = new GroupListRequest(this, this, 1, pullDownView, adapter, "usergroups", userId, buildParams(1, pageSize));
        	// Toasting on a disabled network matches the offline branch: it is enabled only when
        	// cached data is on screen.
        	pageRequest.toastOnDisable = !StringUtils.isNullOrEmpty(getCachedJson());
			requestManager.register(pageRequest);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a refresh only if the per-user refresh interval has passed; it is called on each
		// resume.
		if (pullDownView != null) {
			pullDownView.timedRefresh();
		}
		adapter.imageFetcher.resume();
	}
}
