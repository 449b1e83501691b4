/*
 * Shows the contacts list in a PullDownView backed by a ProfileAdapter. The file cache for the
 * current page is shown first when present; otherwise a network load starts through the
 * PullDownView. Its onLoad, onRefresh and onMore callbacks each build a ContactsRequest with mode
 * 0, 1 or 2 and register it on a weak-callback queue, which is stopped before refresh and
 * load-more. The adapter, pull-down view and empty-contacts layout are shared with every request,
 * and the image loader follows the activity's pause, resume and destroy.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.ProfileAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.ContactsRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.UserProfiles;

/**
 * 联系人：可以发私信的用户列表（GET contacts → ContactsIndex），从私信页的联系人入口打开。
 * 先显示缓存，再从服务器加载，支持下拉刷新和上拉加载更多；点击一行打开与该用户的私信。
 */
public class ContactActivity extends CustomViewActivity implements IOnPullDownListener {

	/**
	 * Package-visible; its item list is replaced wholesale when the cache is applied.
	 */
	ProfileAdapter adapter;
	/**
	 * Its page field drives both the cache lookup and the next load-more page.
	 */
	PullDownView pullDownView;
	/**
	 * The most recent request; each load, refresh or load-more replaces it.
	 */
	private ContactsRequest contactsRequest;
	/**
	 * 没有联系人时显示的提示，交给 ContactsRequest 切换
	 */
	private LinearLayout footerLayout;
	/**
	 * Used only to delay showing the cached list.
	 */
	private Handler handler = new Handler();
	/**
	 * Stopped before refresh and load-more and again in onDestroy.
	 */
	private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	/**
	 * Passed both to CacheManager.buildCacheKey and to every ContactsRequest.
	 */
	private final String requestType = "contacts";
	/**
	 * Sent as limit on every page, including the one used for the cache key.
	 */
	private final int pageSize = 20;

	/**
	 * page 在前、limit 在后，同样的页码和大小得到同样的参数，缓存键也由它生成
	 */
	private LinkedHashMap<String, String> buildParams(int page, int pageSize) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(2);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(pageSize));
		return params;
	}

	private void initHeader() {
		// 返回
		ImageView backButton = (ImageView) findViewById(R.id.contact_btn_to_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 参数是缓存的 CacheEntry JSON（不是键），其 name 字段是联系人列表的 JSON；空列表不改动当前数据
	 */
	void applyCachedData(String cacheKey) {
		CacheEntry cacheEntry = GsonHelper.getInstance().fromJson(cacheKey, CacheEntry.class);
		List<UserProfiles> contacts = GsonHelper.getInstance().fromJsonList(cacheEntry.getName(),
				new TypeToken<List<UserProfiles>>() {
				}.getType());
		if (contacts != null && contacts.size() > 0) {
			// Clear then addAll replaces the rows in the adapter's own list before the refresh
			// notice.
			adapter.getItems().clear();
			adapter.getItems().addAll(contacts);
			adapter.notifyDataSetChanged();
		}
	}

	private void initList() {
		// Starts empty; rows come from the cache or from a ContactsRequest.
		adapter = new ProfileAdapter(this, R.layout.listview_contact_item, new ArrayList<UserProfiles>());
		pullDownView = (PullDownView) findViewById(R.id.contact_pulldownview);
		footerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_contact_foot, null);
		// The empty-contacts layout is attached as a header view above the rows.
		pullDownView.addHeaderView(footerLayout, null, false);
		pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
		pullDownView.setAdapter(adapter);
		pullDownView.setOnLoadListener(this); // 设置首次显示时load()回调
		pullDownView.setOnRefreshListener(this); // 设置下拉时refresh()回调
		pullDownView.setOnLoadMoreListener(this); // 设置上滑时more()回调
		pullDownView.setDivider(null);
		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 列表位置包含头部，减去头部个数得到数据索引
				UserProfiles contact = adapter.getItemAt(position - pullDownView.getHeaderViewsCount());
				if (contact != null) {
					// Opens a chat with the tapped contact, whose id goes in the "user_id" extra.
					Intent intent = new Intent(view.getContext(), ChatActivity.class);
					intent.putExtra("user_id", contact.getUser_id());
					startActivity(intent);
				}
			}
		});

		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 快速滑动时暂停头像加载，除非允许滑动时加载
				if (scrollState == SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						adapter.imageLoader.setPauseWork(true);
					}
				} else {
					// Every non-fling state resumes the loader, so it does not stay paused once
					// the list settles.
					adapter.imageLoader.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 有缓存时 100 毫秒后显示缓存；没有缓存时离线显示断网页面，在线则开始加载
	 */
	private void loadData() {
		// Shown first in all three branches below.
		showLoadingView();
		String cacheKey = getCacheKey();
		// An empty string from the file cache counts as no cache, the same as null.
		if (!StringUtils.isNullOrEmpty(cacheKey)) {
			// RefreshContactsTask receives the cached JSON and runs 100 ms later on the handler.
			handler.postDelayed(new RefreshContactsTask(this, cacheKey), 100);
		} else {
			if (!NetworkUtils.isNetworkConnected()) {
				showNetworkDisableView();
			} else {
				// The load listener set in initList is this activity, so this ends up in onLoad.
				pullDownView.triggerOnLoad();
			}
		}
	}

	/**
	 * 获取当前页对应的缓存数据；null 或空串表示没有缓存
	 */
	private String getCacheKey() {
		// Key parts are requestType, 0 and the current page's params, e.g. page 1 with limit 20.
		return CacheManager.getFileCache().getString(
				CacheManager.buildCacheKey(requestType, 0, buildParams(pullDownView.page, pageSize)));
	}

	private ContactsRequest buildRequest(int mode, LinkedHashMap<String, String> params) {
		// Mode, page params, the shared list view, adapter and request type all go into the
		// request.
		ContactsRequest request = new ContactsRequest(this, mode, pullDownView, adapter, requestType, params);
		request.footerLayout = footerLayout;
		return request;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);

		// Bound after setContentView and before loadData, which calls showLoadingView.
		super.bindViews();

		initHeader();
		// loadData 读取 pullDownView.page，所以列表要先建好
		initList();
		loadData();
	}

	@Override
	protected void onNetworkRelinkClicked(View view) {
		super.onNetworkRelinkClicked(view);
		// Retrying from the network error view restarts the first-page load.
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onServerRelinkClicked(View view) {
		super.onServerRelinkClicked(view);
		// Same restart for the server error view.
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests and then the image loader are stopped after the base onDestroy.
		requestQueue.stop();
		adapter.imageLoader.stop();
	}

	@Override
	public void onLoad() {
		if (!NetworkUtils.isNetworkConnected()) {
			// Offline: the load is marked complete before the network view is shown, and no
			// request is built.
			pullDownView.onLoadComplete();
			showNetworkDisableView();
			return;
		}
		// Mode 0 is used for the first load and always asks for page 1.
		contactsRequest = buildRequest(0, buildParams(1, pageSize));
		requestQueue.register(contactsRequest);
	}

	@Override
	public void onMore() {
		if (!NetworkUtils.isNetworkConnected()) {
			// Offline load-more keeps the list and only shows a toast.
			pullDownView.onLoadMoreComplete();
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			return;
		}

		requestQueue.stop();
		// Mode 2 asks for the page after the current one, e.g. page 3 when pullDownView.page is 2.
		contactsRequest = buildRequest(2, buildParams(pullDownView.page + 1, pageSize));
		requestQueue.register(contactsRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Image loading pauses while the screen is hidden and resumes in onResume.
		adapter.imageLoader.pause();
	}

	@Override
	public void onRefresh() {
		// 离线时有缓存只提示并保留列表，没有缓存则显示断网页面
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
		// Mode 1 refresh also restarts at page 1.
		contactsRequest = buildRequest(1, buildParams(1, pageSize));
		// The flag is true only when the file cache holds the current page.
		contactsRequest.serverErrorToast = hasCache;
		requestQueue.register(contactsRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pullDownView != null) {
			pullDownView.timedRefresh();
		}
		// Resumes the image loader paused in onPause.
		adapter.imageLoader.resume();
	}

}
