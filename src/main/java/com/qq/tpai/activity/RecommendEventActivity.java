/*
 * Shows a pull-to-refresh list of recommended events, each opening TopicInfoActivity when tapped.
 * On create, it shows any cached JSON first and otherwise triggers a network load. Network loads,
 * refreshes and load-more each build a RecommendEventsRequest with mode 0, 1 or 2 and the pulldown
 * view and adapter to update. Every request is registered with requestQueue, which is stopped
 * before each refresh or load-more and on destroy. Two caching image fetchers, one for covers and
 * one for uploads, each get 15% of memory for their cache and pause during flings and while the
 * activity is paused.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.RecommendedEventAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.RecommendEventsRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessRecommendedTopics;

public class RecommendEventActivity extends CustomViewActivity implements
        PullDownView.IOnPullDownListener {
    
    private RecommendEventsRequest topicListRequest;
    PullDownView pullDownView;
    RecommendedEventAdapter eventAdapter;
    private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    
    private final int pageSize = 10;
    /**
     * Never reassigned in this class, so the cache key always carries 0 for it.
     */
    private int currentPage = 0;
    
    public CachingImageFetcher mCoverImageFetcher;
    public CachingImageFetcher mUploadImageFetcher;
    Bitmap defaultCoverBitmap;
    Bitmap defaultUploadBitmap;
    
    /**
     * Decode width for cover images, matching the 800x400 default cover bitmap.
     */
    int coverImageWidth = 800;
    
    /**
     * LinkedHashMap keeps insertion order, so the params always come out as page, limit, has_end.
     * For example, buildParams(2, 10) gives page=2, limit=10, has_end=1.
     */
    private LinkedHashMap<String, String> buildParams(int page, int limit) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(2);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("has_end", "1");
        return params;
    }
    
    /**
     * The cache key uses the pulldown view's current page rather than a fixed page, so it changes
     * with paging.
     */
    private String getCachedJson() {
        return CacheManager.getFileCache().getString(
                        CacheManager.buildCacheKey("recommend-events", currentPage,
                                        buildParams(pullDownView.page, pageSize)));
    }
    
    /**
     * The cached CacheEntry keeps the list JSON in its name field. A null or empty list leaves the
     * adapter unchanged rather than clearing it.
     */
    void showCachedEvents(String json) {
        CacheEntry entry = GsonHelper.getInstance().fromJson(json, CacheEntry.class);
        List<BusinessRecommendedTopics> recommendedEvents = GsonHelper.getInstance()
                        .fromJsonList(entry.getName(),
                                        new TypeToken<List<BusinessRecommendedTopics>>() {}
                                                        .getType());
        if (recommendedEvents != null && recommendedEvents.size() > 0) {
            eventAdapter.getItems().clear();
            eventAdapter.getItems().addAll(recommendedEvents);
            eventAdapter.notifyDataSetChanged();
        }
    }
    
    private void initViews() {
        defaultCoverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_img_800_400);
        defaultUploadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_img_300_300);
        
        ImageCacheParams coverParams = new ImageCacheParams(this,
                        "cover_size_normal_thumbs");
        coverParams.setMemCacheSizePercent(0.15f);
        this.mCoverImageFetcher = new CachingImageFetcher(this, coverImageWidth);
        this.mCoverImageFetcher.setLoadingImage(defaultCoverBitmap);
        this.mCoverImageFetcher.addImageCache(getSupportFragmentManager(), coverParams);
        
        ImageCacheParams uploadParams = new ImageCacheParams(this,
                        "upload_image_size_small_thumbs");
        uploadParams.setMemCacheSizePercent(0.15f);
        this.mUploadImageFetcher = new CachingImageFetcher(this, 300);
        this.mUploadImageFetcher.setLoadingImage(defaultUploadBitmap);
        this.mUploadImageFetcher.addImageCache(getSupportFragmentManager(), uploadParams);
        
        eventAdapter = new RecommendedEventAdapter(this,
                        R.layout.listview_recommend_event_item_type_cover_show,
                        new ArrayList<BusinessRecommendedTopics>(), mCoverImageFetcher,
                        mUploadImageFetcher);
        this.pullDownView = (PullDownView) findViewById(R.id.recommended_event_pulldownview);
        this.pullDownView.setAdapter(eventAdapter);
        this.pullDownView.setDivider(null);
        this.pullDownView.setOnLoadListener(this);
        this.pullDownView.setOnRefreshListener(this);
        this.pullDownView.setOnLoadMoreListener(this);
        this.pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
                // Subtracts the list header count so the tapped row maps to an adapter index.
                final int pos = position - pullDownView.getHeaderViewsCount();
                BusinessRecommendedTopics topic = (BusinessRecommendedTopics) eventAdapter
                                .getItemAt(pos);
                Intent intent = new Intent();
                intent.setClass(view.getContext(), TopicInfoActivity.class);
                intent.putExtra("topic_id", topic.getTopic().getId());
                startActivity(intent);
            }
        });
        this.pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses on a fling only when BitmapUtils says it cannot load during
                // flings. Any other scroll state resumes both fetchers.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (!BitmapUtils.canLoadWhileFling()) {
                        mCoverImageFetcher.setPauseWork(true);
                        mUploadImageFetcher.setPauseWork(true);
                    }
                } else {
                    mCoverImageFetcher.setPauseWork(false);
                    mUploadImageFetcher.setPauseWork(false);
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
            }
        });
        findViewById(R.id.recommend_event_back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private Handler handler = new Handler();
    
    /**
     * Cached JSON is handed to EventCacheLoader after a 100 ms delay on the main-thread handler.
     * With no cache, the pulldown view is asked to load instead.
     */
    private void startInitialLoad() {
        this.showLoadingView();
        String cached = getCachedJson();
        if (!StringUtils.isNullOrEmpty(cached)) {
            handler.postDelayed(new EventCacheLoader(this, cached), 100);
        } else {
            this.pullDownView.triggerOnLoad();
        }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_event);
        super.bindViews();
        initViews();
        startInitialLoad();
    }
    
    @Override
    public void onDestroy() {
        // Stops pending request callbacks before the activity tears down, then stops both image
        // fetchers.
        this.requestQueue.stop();
        super.onDestroy();
        this.mCoverImageFetcher.stop();
        this.mUploadImageFetcher.stop();
    }
    
    @Override
    public void onLoad() {
        if (!NetworkUtils.isNetworkConnected()) {
            this.pullDownView.onLoadComplete();
            showNetworkDisableView();
        } else {
            topicListRequest = new RecommendEventsRequest(this,
                            0, this.pullDownView, eventAdapter,
                            "recommend-events", buildParams(1, pageSize));
            this.requestQueue.register(topicListRequest);
        }
    }
    
    @Override
    public void onMore() {
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(this, getResources().getString(R.string.network_disable),
                            Toast.LENGTH_SHORT).show();
            this.pullDownView.onLoadMoreComplete();
        } else {
            // Earlier pending requests are stopped before the next page is queued. For example,
            // with pullDownView.page at 3, this asks for page 4 with limit 10.
            this.requestQueue.stop();
            topicListRequest = new RecommendEventsRequest(this,
                            2, this.pullDownView, eventAdapter,
                            "recommend-events", buildParams(pullDownView.page + 1, pageSize));
            this.requestQueue.register(topicListRequest);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        this.mCoverImageFetcher.pause();
        this.mUploadImageFetcher.pause();
    }
    
    @Override
    public void onRefresh() {
        // Checks the cache before the network check because the offline path depends on it.
        boolean isCacheExist = !StringUtils.isNullOrEmpty(getCachedJson()) ? true : false;
        if (!NetworkUtils.isNetworkConnected()) {
            // With cached data already shown, offline only shows a toast. Without it, the full
            // network-disabled view replaces the list.
            if (isCacheExist) {
                Toast.makeText(this, getResources().getString(R.string.network_disable),
                                Toast.LENGTH_SHORT).show();
            } else {
                showNetworkDisableView();
            }
            this.pullDownView.onRefreshComplete();
        } else {
            this.requestQueue.stop();
            topicListRequest = new RecommendEventsRequest(this,
                            1, this.pullDownView, eventAdapter,
                            "recommend-events", buildParams(1, pageSize));
            // serverDisabled is set to whether a cached copy exists.
            topicListRequest.serverDisabled = isCacheExist;
            this.requestQueue.register(topicListRequest);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Null-checked because pullDownView is assigned only in initViews.
        if (pullDownView != null) {
            pullDownView.timedRefresh();
        }
        this.mCoverImageFetcher.resume();
        this.mUploadImageFetcher.resume();
    }
}
