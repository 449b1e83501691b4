/*
 * Lists daren users page by page in a PullDownView, under a fixed header that opens a web page in
 * the browser. loadData either posts the cached first page to RefreshDarenTask after 100 ms or
 * triggers onLoad, and the onLoad, onRefresh and onMore callbacks each register a DarenRequest
 * built with mode 0, 1 or 2. Load-more requests also carry a time parameter held in lastTime,
 * which applyCachedData or onMore take from the cached entry's timestamp. Tapping a row opens that
 * user's centre through UserCenterHelper. The adapter's avatarLoader follows the activity
 * lifecycle and pauses while the list flings.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessDarensDetails;

public class DarenActivity extends CustomViewActivity implements IOnPullDownListener {
	DarenListAdapter adapter;
	PullDownView pullDownView;
	/**
	 * Set to this in onCreate before initViews, which passes it to the adapter and to
	 * UserCenterHelper.
	 */
	Context context;
	private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();;
	private int pageSize = 10;
	private String requestType = "daren";
	private DarenRequest darenRequest;
	private Handler handler = new Handler();;
	/**
	 * Sent as the time parameter on load-more requests; it stays 0 when no cache entry has been
	 * read.
	 */
	private long lastTime = 0;// 时间戳
	/**
	 * 组装请求参数
	 */
	private LinkedHashMap<String, String> buildParams(int page, int pageSize) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(2);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(pageSize));
		return params;
	}
	/**
	 * 组装请求参数
	 */
	private LinkedHashMap<String, String> buildParamsWithTime( int page, int pageSize,long time) {
		// Appends time after page and limit; for example, page 2 with time 1500 gives {page=2,
		// limit=10, time=1500}.
		LinkedHashMap<String, String> params = buildParams(page, pageSize);
		params.put("time", String.valueOf(time));
		return params;
	}
	private void initViews() {
		// 返回
		ImageView backButton = (ImageView) findViewById(R.id.daren_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DarenActivity.this.finish();
			}
		});
		pullDownView = (PullDownView) findViewById(R.id.daren_pulldownview);
		pullDownView.setDivider(null);
		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				int adapterPositon = position -pullDownView.getHeaderViewsCount();
				BusinessDarensDetails darenUser = (BusinessDarensDetails) adapter.getItem(adapterPositon);
				UserCenterHelper helper = new UserCenterHelper(context);
				helper.openUserCenter(darenUser.getUser_id());
			}
		});
		// 添加头部
		View headerView = this.getLayoutInflater().inflate(R.layout.listview_daren_head, null);
		// Added before initPullDown sets the adapter, and registered as not selectable, so taps on
		// it go to its own click listener.
		pullDownView.addHeaderView(headerView, null, false);
		headerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 // Builds the URI from the scheme_browser string followed by a fixed address, and
				 // opens it with ACTION_VIEW.
				 Uri uri=Uri.parse(getResources().getString(R.string.scheme_browser)+"http://app.example/page/309");
				   Intent it=new android.content.Intent(Intent.ACTION_VIEW,uri);
				   startActivity(it);
			}
		});

		// The adapter is created here, and initPullDown then attaches it to the list.
		adapter = new DarenListAdapter(this,context, R.layout.listview_daren_item, new ArrayList<BusinessDarensDetails>());
		initPullDown();
	}

	@SuppressWarnings("unchecked")
	void applyCachedData(String cacheKey) {
		CacheEntry cacheEntry = GsonHelper.getInstance().fromJson(cacheKey, CacheEntry.class);
		// The timestamp is recorded even when the cached list turns out empty, so a later onMore
		// can send it.
		lastTime = cacheEntry.getTimestamp();
		List<BusinessDarensDetails> daren = GsonHelper.getInstance().fromJsonList(cacheEntry.getName(), new TypeToken<List<BusinessDarensDetails>>() {
		}.getType());
		if (daren != null && daren.size() > 0) {
			adapter.getItems().clear();
			adapter.getItems().addAll(daren);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		// Unlike the comment list, there is no network check here when no cache exists; onLoad
		// does that check after triggerOnLoad.
		showLoadingView();
		String cacheKey = getCacheKey();
		if (!StringUtils.isNullOrEmpty(cacheKey)) {
			handler.postDelayed(new RefreshDarenTask(this, cacheKey), 100);
		} else {
			pullDownView.triggerOnLoad();
		}
	}

	/**
	 * 获取下拉刷新对应的缓存数据
	 */
	private String getCacheKey() {
		// Passes 0 where the comment list passes a user id, so there is one cache entry per page
		// for the whole list.
		String cacheKey = CacheManager.getFileCache().getString(CacheManager.buildCacheKey(requestType, 0, buildParams(pullDownView.page, pageSize)));
		return cacheKey;
	}
	private void initPullDown() {
		pullDownView=(PullDownView) findViewById(R.id.daren_pulldownview);
		pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
		pullDownView.setAdapter(adapter);
		pullDownView.setOnLoadListener(this); //设置首次显示时load()回调
		pullDownView.setOnRefreshListener(this); //设置下拉时refresh()回调
		pullDownView.setOnLoadMoreListener(this); //设置上滑时more()回调

		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				int adapterPositon = position - pullDownView.getHeaderViewsCount();
				// 跳转到他人主页
				BusinessDarensDetails darenUser = (BusinessDarensDetails) adapter.getItem(adapterPositon);
				// A position with no adapter item is ignored, so no user centre opens.
				if(darenUser != null) {
					UserCenterHelper helper = new UserCenterHelper(context);
					helper.openUserCenter(darenUser.getUser_id());
				}
			}
		});
		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pauses avatar loading only while flinging, unless BitmapUtils allows loading
				// during a fling; every other scroll state turns pausing off.
				if (scrollState==SCROLL_STATE_FLING) {
					//快速滑动时，暂停图片下载
					if(!BitmapUtils.canLoadWhileFling()){ //允许快速滑动时加载则不暂停
						adapter.avatarLoader.setPauseWork(true);
					}
				} else {
					//正常滑动
					adapter.avatarLoader.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	@Override
	protected void onNetworkRelinkClicked(View networkRelinkLayout) {
		super.onNetworkRelinkClicked(networkRelinkLayout);
		// After the base class handles the relink tap, the first load is triggered again.
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onServerRelinkClicked(View serverRelinkLayout) {
		super.onServerRelinkClicked(serverRelinkLayout);
		// Retries the first load in the same way after a server relink tap.
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daren);

		super.bindViews();
		context = this;
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
		adapter.avatarLoader.stop();
	}

	protected void onPause() {
		super.onPause();
		adapter.avatarLoader.pause();
	}

	protected void onResume() {
		super.onResume();
		 if(pullDownView != null){
		 	pullDownView.timedRefresh();
		 }
		adapter.avatarLoader.resume();
	}

	@Override
	public void onLoad() {
		if(!NetworkUtils.isNetworkConnected()){
			pullDownView.onLoadComplete();
			showNetworkDisableView();
			return;
		}
		darenRequest = new DarenRequest(this, this, 0, pullDownView, adapter, requestType, buildParams(1,pageSize));
		requestQueue.register(darenRequest);
	}

	@Override
	public void onRefresh() {
		boolean hasCache = !StringUtils.isNullOrEmpty(getCacheKey());
		if(!NetworkUtils.isNetworkConnected()){
			if(hasCache){
				Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			}else{
				showNetworkDisableView();
			}
			// Here the refresh is completed after the toast or the network-disabled view is shown.
			pullDownView.onRefreshComplete();
			return;
		}
		requestQueue.stop();
		darenRequest = new DarenRequest(this, this, 1, pullDownView, adapter, requestType, buildParams(1, pageSize));
		// serverDisabled follows hasCache, so it is true only when a cached first page exists.
		darenRequest.serverDisabled = hasCache;
		requestQueue.register(darenRequest);
		
	}

	@Override
	public void onMore() {
		if(!NetworkUtils.isNetworkConnected()){
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			pullDownView.onLoadMoreComplete();
			return;
		}
		// 第一页时从缓存中读取时间戳
		if (pullDownView.page == 1) {
			String cacheKey = getCacheKey();
			CacheEntry cacheEntry = GsonHelper.getInstance().fromJson(cacheKey, CacheEntry.class);
			// If nothing in the cache parses, the time sent is 0. On later pages, lastTime is sent
			// with whatever value it already holds.
			lastTime = cacheEntry==null ? 0 : cacheEntry.getTimestamp();
		}
		requestQueue.stop();
		// With page 1 shown and a cached timestamp T, this asks for page 2 with time=T.
		darenRequest = new DarenRequest(this, this, 2, pullDownView, adapter, requestType, buildParamsWithTime(pullDownView.page+1, pageSize, lastTime));
		requestQueue.register(darenRequest);
		
	}
}
