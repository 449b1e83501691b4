/*
 * Shows all groups filtered by a selected category, with a horizontal category bar above a
 * pull-to-refresh group list. Categories and groups are both read from the file cache. Cached
 * groups are keyed by category, order type, page and page size. At startup loadInitialData picks
 * the first cached category and posts a GroupAllUpdateRunnable, or triggers the view's load path.
 * onLoad requests categories through CategoriesRequest when none are cached, otherwise requests
 * groups. Refresh re-requests both, and load-more appends the next page. Category taps reset
 * paging and reload from cache. All network work goes through requestQueue, and the adapter's
 * avatar and cover loaders follow scrolling and the activity lifecycle.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.CategoryAdapter;
import com.qq.tpai.extensions.data.adapter.GroupListAdapter2;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.GroupsRequest;
import com.qq.tpai.extensions.widget.HorizontalListView;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessGroups;
import jce.Categories;

public class GroupAllActivity extends CustomViewActivity  implements IOnPullDownListener
{
	static final String TAG = GroupAllActivity.class.getName();
	
	/**
	 * Both are set to this activity in onCreate.
	 */
	CustomViewActivity activity;
	HorizontalListView categoryListView;
	CategoryAdapter categoryAdapter;
	PullDownView pullDownView;
	GroupListAdapter2 groupAdapter;
	GroupsRequest groupRequest;
	
	private CategoriesRequest groupLoadTask;
	private WeakReference<FragmentActivity> activityRef;
	
	private final String cacheKey = "groups";
	/**
	 * Default order sent with every group request; it also seeds the first timed-refresh key.
	 */
	int orderType = 0;
	/**
	 * -1 until a cached category list supplies a first id or the user taps a category.
	 */
	int categoryId = -1;

	protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
	
    private final int pageSize = 10;

	/**
	 * Builds the group query in a fixed order. For page 2, size 10, category 5 and order 0 it
	 * gives category=5, order_type=0, page=2, limit=10.
	 */
	final LinkedHashMap<String, String> buildParams(int page, int pageSize, int categoryId, int orderType) {
		final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(4);
		params.put("category", String.valueOf(categoryId));
        params.put("order_type", String.valueOf(orderType));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pageSize));
        return params;
    }
	
    private Handler handler = new Handler();

	/**
	 * The cache key comes from the fields pullDownView.page, categoryId and orderType; of the
	 * arguments only orderType is read, to pick the display mode in showGroups. When there is no
	 * cached text or it holds no groups, the loading bar stays up and the view's load path starts.
	 */
	final void loadCachedGroups(int categoryId, int orderType, int page) {
    	final String groupsKey = buildGroupsCacheKey();
    	LogUtil.info(TAG, "GroupAllActivity group cache " + groupsKey);
		if (!StringUtils.isNullOrEmpty(groupsKey) )
		{
			pullDownView.showLoadingBar();

			final CacheEntry groupsCache = GsonHelper.getInstance().fromJson(groupsKey, CacheEntry.class);
	        List<BusinessGroups> groups = GsonHelper.getInstance().fromJsonList(groupsCache.getName(),
	                new TypeToken<List<BusinessGroups>>() {}.getType());
	        
	        // data exists
			if (groups != null && groups.size() > 0) {
				showGroups(orderType, groups);
				pullDownView.hideLoadingBar();
			} else {
				pullDownView.triggerOnLoad();
			}
		} else {
			pullDownView.triggerOnLoad();
		}
	}
	
	/**
	 * Modes 0 and 1 replace the adapter's groups, and 2 appends them; any other value leaves the
	 * list untouched.
	 */
	final void showGroups(Integer type, List<BusinessGroups> groups) {
		switch (type) {
		case 1:
			groupAdapter.setGroups(groups);
			groupAdapter.notifyDataSetChanged();
			break;
		
		case 2:
			groupAdapter.appendGroups(groups);
			groupAdapter.notifyDataSetChanged();
			break;
		
		case 0:
			groupAdapter.setGroups(groups);
			groupAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * The groups key is built after categoryId has been taken from the cached categories, because
	 * that id is part of the key. Categories are parsed straight from the cached text, unlike
	 * groups, which are wrapped in a CacheEntry.
	 */
	private void loadInitialData() {
		showLoadingView();
		
    	final String categoriesKey = buildCategoriesCacheKey();
		if (!StringUtils.isNullOrEmpty(categoriesKey)) {
	        List<Categories> categories = GsonHelper.getInstance().fromJsonList(categoriesKey,
	                new TypeToken<List<Categories>>() {}.getType());
	        if (categories != null && categories.size() > 0) {
	        	categoryId = categories.get(0).getId();	// 使用第一个分类作为默认分类
	        	
	            // only invalidate the selection, do not refresh data
	    		categoryAdapter.setSelectedId(categoryId);
	    		
	    	}
		}
		
    	final String groupsKey = buildGroupsCacheKey();
    	LogUtil.info(TAG, "GroupAllActivity group cache " + groupsKey);
		// Both caches must be present to skip the load path; with either missing, onLoad fetches
		// what is needed.
		if (StringUtils.isNullOrEmpty(groupsKey) ||
			StringUtils.isNullOrEmpty(categoriesKey)) {
			pullDownView.triggerOnLoad();
		} else {
			// 延迟100毫秒后更新UI
			Runnable runnable = new GroupAllUpdateRunnable(this, groupsKey, categoriesKey);
			handler.postDelayed(runnable, 100);			
		}
	}

	private void initCategoryList()
	{
		categoryListView = (HorizontalListView) findViewById(R.id.all_group_category_listview);
		
		categoryAdapter = new CategoryAdapter(this);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Categories category = (Categories)categoryAdapter.getItem(position);
				final int selectedId = category.getId();
				
				// Tapping the already selected category does nothing. Otherwise page resets to 1
				// so the cache key targets the first page, the list jumps to the top, and the
				// timed-refresh key becomes the category id.
				if (selectedId != categoryAdapter.getSelectedId()) {
					categoryAdapter.setSelectedId(selectedId);
					categoryAdapter.notifyDataSetChanged();
					categoryId = selectedId;
					pullDownView.page = 1;
					loadCachedGroups(categoryId, 0, 0);
					pullDownView.setSelection(0);
					pullDownView.setTimedRefreshKey(String.valueOf(categoryId));
				}
			}});

        ImageView imageview_back = (ImageView)findViewById(R.id.all_groups_button_back);
        imageview_back.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    finish();
                }});
	}
	
	private void initPullDown() {
		pullDownView = (PullDownView)findViewById(R.id.all_group_pull_down_view);
		groupAdapter = new GroupListAdapter2(this, R.layout.listview_groups_item, new ArrayList<BusinessGroups>(), requestQueue);				
		// Initial timed-refresh key uses orderType; category taps later switch it to the category
		// id.
		pullDownView.setTimedRefreshKey(String.valueOf(orderType));
		pullDownView.setAdapter(groupAdapter);
		pullDownView.setDivider(null);
		
    	pullDownView.setOnLoadListener(this);
    	pullDownView.setOnRefreshListener(this);
    	pullDownView.setOnLoadMoreListener(this);
    	
    	pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header views occupy the first list positions, so they are subtracted before
				// reading the adapter.
				position = position - pullDownView.getHeaderViewsCount();
				final BusinessGroups group = (BusinessGroups) groupAdapter.getItemAt(position);
				
				Intent intent = new Intent();
				intent.setClass(view.getContext(), GroupTopicActivity.class);
				intent.putExtra("group", group);
				intent.putExtra("isJoined", group.getIs_joined());
				view.getContext().startActivity(intent);
			}
		});

		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Flinging pauses both avatar and cover loading unless BitmapUtils permits loading
				// during a fling; any other state resumes both.
				if (scrollState == SCROLL_STATE_FLING) {
					if (!BitmapUtils.canLoadWhileFling()) {
						groupAdapter.avatarLoader.setPauseWork(true);
						groupAdapter.coverLoader.setPauseWork(true);
					}
				} else {
					groupAdapter.avatarLoader.setPauseWork(false);
					groupAdapter.coverLoader.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
    }
	
    /**
     * Like the topics variant, this returns the cached text for the key, not the key itself.
     */
    private String buildGroupsCacheKey() {
        return CacheManager.getFileCache().getString(
                CacheManager.buildCacheKey(cacheKey, 0, buildParams(pullDownView.page, pageSize, categoryId, orderType)));
    }
    
    private String buildCategoriesCacheKey() {
        return CacheManager.getFileCache().getString(
                CacheManager.buildCacheKey("categories", 0, null));
    }

	@Override
	protected void onNetworkRelinkClicked(View emptyView) {
		super.onNetworkRelinkClicked(emptyView);
		// The category bar is hidden here; onLoad makes it visible again only once cached
		// categories exist.
		categoryListView.setVisibility(View.GONE);
		pullDownView.triggerOnLoad();
	}
	
	@Override
	protected void onServerRelinkClicked(View emptyView) {
			LogUtil.info(TAG, "GroupAllActivity serverRelink ");
		super.onServerRelinkClicked(emptyView);
		LogUtil.info(TAG, "GroupAllActivity triggerOnLoad ");
		pullDownView.triggerOnLoad();
	}


	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_all);
		// The swipe-back top margin is the dimension resource plus 80 pixels.
		setSwipeBackMarginTop(this.getResources().getDimensionPixelSize(R.dimen.all_groups_swipeback_margin_top) + 80);
		
		super.bindViews();

    	activityRef = new WeakReference<FragmentActivity>(this);
    	activity = this;
    	
		// loadInitialData must follow both init calls, because it uses categoryAdapter and reads
		// pullDownView.page.
		initCategoryList();
		initPullDown();
		
		loadInitialData();
	}

    @Override
	protected void onDestroy() {
    	// Requests are stopped before the base teardown and before both loaders close their
    	// caches.
    	requestQueue.stop();
    	super.onDestroy();
		groupAdapter.avatarLoader.closeCache();
		groupAdapter.coverLoader.closeCache();
	}

	@Override
	public void onLoad() {
		LogUtil.info(TAG, "GroupAllActivity onLoad. ");
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadComplete();
			showNetworkDisableView();
		} else {
			// With cached categories, groups for page 1 are requested in mode 0. Otherwise, or
			// when the cached list is empty, a CategoriesRequest is registered with false, and
			// groups are not requested here.
			final String categoriesKey = buildCategoriesCacheKey();
			if (!StringUtils.isNullOrEmpty(categoriesKey)) {
		        List<Categories> categories = GsonHelper.getInstance().fromJsonList(categoriesKey,
		                new TypeToken<List<Categories>>() {}.getType());
		        if (categories != null && categories.size() > 0) {
		            categoryListView.setVisibility(View.VISIBLE);
		            categoryAdapter.setCategories(categories);
		            
					groupRequest = new GroupsRequest(this, 0, pullDownView, groupAdapter,
							cacheKey, 0, buildParams(1, pageSize, categoryId, orderType));
		    		requestQueue.register(groupRequest);
		            
		    	} else {
					groupLoadTask = new CategoriesRequest(this, this, false);
			        requestQueue.register(groupLoadTask);
		    	}
			} else {
				groupLoadTask = new CategoriesRequest(this, this, false);
		        requestQueue.register(groupLoadTask);
			}
		}
	}

	@Override
	public void onMore()
	{
		if (!NetworkUtils.isNetworkConnected()) {
			Toast.makeText(GroupAllActivity.this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			pullDownView.onLoadMoreComplete();
		} else {
			// Earlier requests are stopped before the next page (page + 1) is requested in mode 2;
			// release() is then called on the queue right after registering.
			requestQueue.stop();
			groupRequest = new GroupsRequest(this, 2, pullDownView, groupAdapter,
					cacheKey, 0, buildParams(pullDownView.page + 1, pageSize, categoryId, orderType));
	        requestQueue.register(groupRequest);
	        requestQueue.release();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		groupAdapter.avatarLoader.pause();
		groupAdapter.coverLoader.pause();
	}

	@Override
	public void onRefresh() {
		final String groupsKey = buildGroupsCacheKey();
    	// Unlike the topics screen, cached data here means only that the groups text is not empty;
    	// it is not parsed. That flag picks a toast over the full offline view and sets toastOnly
    	// on the request.
    	boolean hasData = !StringUtils.isNullOrEmpty(groupsKey);
		
		if (!NetworkUtils.isNetworkConnected()) {
			if (hasData) {
				Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			} else {
				showNetworkDisableView();
			}
			pullDownView.onRefreshComplete();
		} else {
			// Refresh stops earlier requests, then registers a page-1 group request in mode 1 and
			// a CategoriesRequest with true.
			requestQueue.stop();
			groupRequest = new GroupsRequest(this, 1, pullDownView, groupAdapter,
					cacheKey, 0, buildParams(1, pageSize, categoryId, orderType));
			groupRequest.toastOnly = hasData;
			requestQueue.register(groupRequest);
			groupLoadTask = new CategoriesRequest(this, this, true);
			requestQueue.register(groupLoadTask);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// timedRefresh runs on every resume; both image loaders paused in onPause resume here.
		if (pullDownView != null)
			pullDownView.timedRefresh();
		
		groupAdapter.avatarLoader.resume();
		groupAdapter.coverLoader.resume();
	}

}
