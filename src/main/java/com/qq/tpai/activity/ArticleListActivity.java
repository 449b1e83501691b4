/*
 * Shows one group's articles in a PullDownView list, with a header that tracks the day of the
 * topmost visible article. onCreate binds the views, then loadData shows cached JSON after a short
 * delay when it exists and otherwise starts a network load. The pull-down view calls back into
 * onLoad, onRefresh and onMore, and each one builds request parameters and registers an
 * ArticleListLoader with requestCache; onDestroy stops those requests and the adapter's image
 * fetcher. The header's day state lives in lastCreatedAt, which updateDateHeader sets and the
 * scroll listener moves forward.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.data.adapter.SubscribeArticleAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import jce.ArticlesIndex;
import jce.BusinessSubscribeArticles;

public class ArticleListActivity extends CustomViewActivity implements IOnPullDownListener {

	private Context context;
	
	private int groupId;
	
	/**
	 * Holds the ArticleListLoader requests; onRefresh and onMore stop it before registering a new
	 * one, and onDestroy stops it as well.
	 */
	private WeakCallbackRunner<RequestCallback> requestCache = new WeakCallbackRunner<RequestCallback>();
	
	private final String cacheName = "articles"; // 公众号导读文章 

	/**
	 * Sent as limit with every request and also used for the cache lookup.
	 */
	private final int pageSize = 8;
	
	private long lastLoadTime = 0;

	TextView headerTitleText;
	TextView dateText;
	TextView weekText;
	TextView dayText;
	
	int currentPosition = 0;
	SubscribeArticleAdapter adapter;
	PullDownView pullDownView;
	
	private final int refreshType = 1;
	
	/**
	 * created_at of the article the date header currently shows; it stays null until
	 * updateDateHeader finds a first article, and while it is null the scroll listener leaves the
	 * header alone.
	 */
	String lastCreatedAt;
	
	/**
	 * Insertion order stays page, limit, group_id, so equal arguments always produce the same map
	 * order when getCachedJson turns it into a cache key; the initial capacity of 2 is only a
	 * hint, and the map grows to hold the third entry.
	 */
	private LinkedHashMap<String, String> buildParams(int page, int limit) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(2);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		params.put("group_id", String.valueOf(groupId));
		return params;
	}	
	
	/**
	 * time is added only when it is not blank, so a blank publish time gives the same map as
	 * buildParams.
	 */
	private LinkedHashMap<String, String> buildParamsWithTime(int page, int limit, String time) {
		LinkedHashMap<String, String> params = buildParams(page, limit);
		if (!StringUtils.isBlank(time)) {
			params.put("time", time);
		}
		return params;
	}
	
	final void updateDateHeader(){
		// Expects created_at in yyyy-MM-dd HH:mm:ss form: the date label is the text before the
		// last space, which is the yyyy-MM-dd part, and a value with no space would make substring
		// throw.
		if (adapter.getArticle(0) != null) {
			String created_at = adapter.getArticle(0).getCreated_at();
			lastCreatedAt = created_at;
			dateText.setText(created_at.substring(0, created_at.lastIndexOf(" ")));
			weekText.setText(DateUtil.getChineseWeekday(created_at));
			dayText.setText(DateUtil.getRelativeDay(created_at));
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A message with what set to 1 refreshes the date header on this handler's thread; any
			// other code is ignored.
			switch (msg.what) {
			case 1:
				updateDateHeader();
				break;

			default:
				break;
			}
		};
	};
	
	void applyIndex(String json) {
		ArticlesIndex articles = GsonHelper.getInstance().fromJson(json, ArticlesIndex.class);
		List<BusinessSubscribeArticles> ret = articles.getSubscribe_articles();
		// A null or empty list leaves the current items and the header title untouched; otherwise
		// the list is replaced as a whole rather than appended to.
		if (ret != null && ret.size() > 0) {
			adapter.getItems().clear();
			adapter.getItems().addAll(ret);
			adapter.notifyDataSetChanged();
			
			headerTitleText.setText(articles.getWeixin_groups().getName());
		}
	}
	
	private void initViews() {
		super.bindViews();
		
		ImageView back = (ImageView) findViewById(R.id.article_list_btn_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		headerTitleText = (TextView) findViewById(R.id.article_list_header_title);
		dateText = (TextView) findViewById(R.id.article_list_time_date);
	    weekText = (TextView) findViewById(R.id.article_list_time_week);
	    dayText = (TextView) findViewById(R.id.article_list_time_day);
		
		adapter = new SubscribeArticleAdapter(this, R.layout.listview_article_list_item, new ArrayList<BusinessSubscribeArticles>());

		pullDownView = (PullDownView) findViewById(R.id.article_list_pulldownview);
		pullDownView.setAdapter(adapter);
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setOnLoadMoreListener(this);
		
		//设置选项被您点击时的监听器
		pullDownView.setDivider(null);
		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//position - 1减掉HeaderView的数量
				BusinessSubscribeArticles ba = adapter.getArticle(position - pullDownView.getHeaderViewsCount());
				// A null article ends the click without any navigation.
				if (ba != null) {
					Intent intent = new Intent();
					intent.setClass(view.getContext(), ArticleInfoActivity.class);
					// The extra is named groupId but carries the clicked article's id.
					intent.putExtra("groupId", ba.getId());
					startActivity(intent);
				}
				
			}
		});
		
		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//全部的问题,listview有个headerView造成的,所以如果有HeaderView就减少first时间position -1,
				currentPosition = pullDownView.getFirstVisiblePosition()>0 ? pullDownView.getFirstVisiblePosition()-1:0;
				// Example: a first visible position of 3 maps to article index 2. The header
				// changes only when that article's day differs from lastCreatedAt, which then
				// moves forward, so scrolling within one day causes no text updates.
				if (adapter.getArticle(currentPosition) != null && lastCreatedAt != null) {
					String created_at = adapter.getArticle(currentPosition).getCreated_at();
					boolean sameDay = isSameDay(lastCreatedAt, created_at);
					if (!sameDay) {
						dateText.setText(created_at.substring(0, created_at.lastIndexOf(" ")));
						weekText.setText(DateUtil.getChineseWeekday(created_at));
						dayText.setText(DateUtil.getRelativeDay(created_at));
						lastCreatedAt = created_at;
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image work pauses during a fling unless canLoadWhileFling says otherwise. Any
				// other state resumes it.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
					if(!BitmapUtils.canLoadWhileFling()){
						adapter.imageFetcher.setPauseWork(true);
					}
				}else{
					adapter.imageFetcher.setPauseWork(false);
				}
			}
			
		});
	}
	
	private void loadData() {
		showLoadingView();
		String json = getCachedJson();
		// Cached JSON takes priority over the network and is handed to LoadArticleListRunnable
		// after 100 ms. Without a cache, a missing connection shows the network-disabled view, and
		// only a connected device with no cache triggers a load.
		if (!StringUtils.isNullOrEmpty(json)) {
			handler.postDelayed(new LoadArticleListRunnable(this, json), 100);
		} else if (!NetworkUtils.isNetworkConnected()) {
			showNetworkDisableView();
		} else {
			pullDownView.triggerOnLoad();
		}
	}
	
	private String getCachedJson() {
		LinkedHashMap<String, String> params = buildParams(pullDownView.page, pageSize);
		// The key is built from cacheName, 0, the current page's parameters and a literal 2
		// suffix; changing any of these stops existing cache entries from being found.
		return CacheManager.getFileCache().getString(
				CacheManager.buildCacheKey(cacheName, 0, params) + "2");
	}

	/**
	    * 判断给定的两个时间是否是同一天
	    *
	    * @param time1
	    * @param time2
	    * @return 同一天返回true，否则返回false
	    */
   public boolean isSameDay(String time1, String time2) {
	   boolean isSameDay = false;
	   // Both times must match yyyy-MM-dd HH:mm:ss; they are then reformatted to yyyy-MM-dd and
	   // compared as strings, so different hours on the same date return true. A parse failure is
	   // printed and the result stays false, which the scroll listener treats as a new day.
	   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       Date date1;
       Date date2;
       try {
    	   date1 = sdf.parse(time1);
    	   date2 = sdf.parse(time2);
    	   SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
           isSameDay = dayFormat.format(date1).equals(dayFormat.format(date2));
       } catch (ParseException e) {
	 		e.printStackTrace();
	 	}
	 	
        return isSameDay;
   }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);
		// A missing groupId extra falls back to 0, and that value is sent as group_id in every
		// request.
		groupId = getIntent().getIntExtra("groupId", 0);

		// initViews must run first, because loadData reads pullDownView and the adapter that
		// initViews creates.
		initViews();
		loadData();
		
		boolean refresh = getIntent().getBooleanExtra("isRefresh", false);
		// isRefresh forces a network load even after loadData has already shown the cached data.
		if (refresh) {
			pullDownView.triggerOnLoad();
		}
		
		context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestCache.stop();
		adapter.imageFetcher.stop();
	}

	/**
	 * The third loader argument differs by entry point: onLoad passes 0, onRefresh 1 and onMore 2.
	 * Each loader also receives the adapter and pullDownView.
	 */
	private ArticleListLoader currentRequest;
	@Override
	public void onLoad() {
		// When offline, the load is closed at once so the pull-down view leaves its loading state,
		// and the full network-disabled view is shown.
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadComplete();
			showNetworkDisableView();
		} else {
			currentRequest = new ArticleListLoader(this, this, 0, pullDownView, adapter, cacheName, 0, buildParams(1, pageSize));
			requestCache.register(currentRequest);
		}
		
	}

	@Override
	public void onMore() {
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadMoreComplete();
			Toast.makeText(this, this.getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
		} else {
			requestCache.stop();
			// Requests page pullDownView.page + 1 with time set to the publish_at of the first
			// article, so the list must hold at least one article before more can be loaded.
			currentRequest = new ArticleListLoader(this, this, 2, pullDownView, adapter, cacheName, 0, buildParamsWithTime(pullDownView.page + 1, pageSize, adapter.getArticle(0).getPublish_at()));
			requestCache.register(currentRequest);
		}	
	}

	protected void onPause() {
		super.onPause();
		adapter.imageFetcher.pause();
	}

	@Override
	public void onRefresh() {
		// Checked before the network test so an offline refresh can choose its message: a toast
		// when cached data exists, or the full network-disabled view when nothing is cached.
		boolean hasCache = !StringUtils.isNullOrEmpty(getCachedJson());
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onRefreshComplete();
			if (hasCache) {
				Toast.makeText(this, this.getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			} else {
				showNetworkDisableView();
			}	
		} else {
			requestCache.stop();
			currentRequest = new ArticleListLoader(this, this, 1, pullDownView, adapter, cacheName, 0, buildParams(1, pageSize));
			requestCache.register(currentRequest);
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		 if (this.pullDownView != null)
		 {
		 pullDownView.timedRefresh();
		 }
		 // Resumes the image work that onPause paused.
		 adapter.imageFetcher.resume();
	}
}
