/*
 * Shows a pull-to-refresh list of a group's good topics. Topics come from the file cache first and
 * from GoodTopicsRequest instances otherwise. onCreate builds the title bar and list, then
 * loadData either posts a delayed GoodTopicListUpdateRunnable with the cached text or triggers the
 * view's load path. The view calls back into onLoad, onRefresh and onMore, which build requests
 * with modes 0, 1 and 2. Each request goes through requestQueue, and refresh and load-more stop
 * the queue before registering. The adapter's avatar fetcher is paused, resumed and closed in step
 * with scrolling and the activity lifecycle.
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
import com.qq.tpai.extensions.request.list.GoodTopicsRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;

public class GoodTopicListActivity extends CustomViewActivity implements IOnPullDownListener {
    
    PullDownView pullDownView;
    TopicAdapter adapter;
    private LinearLayout emptyHeader;

    /**
     * Holds the in-flight requests; stop() is called before a new refresh or load-more and again
     * in onDestroy.
     */
    private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    private final String cacheKey = "group-good-topics";
    private GoodTopicsRequest request;

    /**
     * Read from the "groupId" extra in onCreate; stays 0 when the intent carries no extras.
     */
    private int groupId = 0;
    private final int pageSize = 10;
    private Handler handler = new Handler();

    /**
     * A LinkedHashMap keeps "page" before "limit", so the same page and limit always give the same
     * entry order when passed on to the request or to CacheManager.buildCacheKey.
     */
    private LinkedHashMap<String, String> buildPageParams(int page, int limit) {
        final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(2);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        return params;
    }

    /**
     * Adds "time" only when the value is not blank; onMore passes "0", so its map becomes page,
     * limit, time.
     */
    private LinkedHashMap<String, String> buildPageParamsWithTime(int page, int limit, String time) {
        final LinkedHashMap<String, String> params = buildPageParams(page, limit);
        if (!StringUtils.isBlank(time)) {
            params.put("time", time);
        }
        return params;
    }

    private void setupTitleBar() {
        ImageView imageview_back = (ImageView) findViewById(R.id.topic_list_btn_to_back);
        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView textview_title = (TextView) findViewById(R.id.topic_list_textview_title);
        String string = getResources().getString(R.string.good_topic);
        textview_title.setText(string);
    }

    /**
     * The argument is JSON text for a CacheEntry whose name field holds the topic list as JSON.
     * The adapter is only replaced when that list has at least one topic, so an empty cache leaves
     * the current rows in place.
     */
    void loadFromCache(String cacheKey) {
        CacheEntry entry = GsonHelper.getInstance().fromJson(cacheKey, CacheEntry.class);
        List<BusinessTopics> businessTopics = GsonHelper.getInstance().fromJsonList(entry.getName(),
                new TypeToken<List<BusinessTopics>>() {
                }.getType());
        if (businessTopics != null && businessTopics.size() > 0) {
            adapter.getItems().clear();
            adapter.getItems().addAll(businessTopics);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A blank input gives an empty list instead of parsing, so callers can test size() to decide
     * whether cached topics exist.
     */
    private List<BusinessTopics> parseTopics(String cacheKey) {
        List<BusinessTopics> topics = null;
        if (StringUtils.isBlank(cacheKey)) {
            topics = new ArrayList<BusinessTopics>();
        } else {
            CacheEntry entry = GsonHelper.getInstance().fromJson(cacheKey, CacheEntry.class);
            topics = GsonHelper.getInstance().fromJsonList(entry.getName(),
                    new TypeToken<List<BusinessTopics>>() {
                    }.getType());
        }
        return topics;
    }

    /**
     * The empty-state header and the spacing header are added before setAdapter, so they sit above
     * the topic rows.
     */
    private void initList() {
        emptyHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_header_empty_good_topic, null);

        adapter = new TopicAdapter(this, R.layout.listview_group_topic_topics, new ArrayList<BusinessTopics>());

        pullDownView = (PullDownView) findViewById(R.id.topic_list_pulldownview);
        pullDownView.addHeaderView(emptyHeader);
        pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
        pullDownView.setDivider(null);
        pullDownView.setAdapter(adapter);

        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        pullDownView.setOnLoadMoreListener(this);
        pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // List positions count the header views, so the header count is subtracted to get
                // the adapter index. For example, with two headers, a tap at position 2 reads item
                // 0.
                final BusinessTopics topics = (BusinessTopics) adapter.getItemAt(pos - pullDownView.getHeaderViewsCount());
                if (topics != null) {
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), TopicInfoActivity.class);
                    intent.putExtra("topic_id", topics.getId());
                    startActivity(intent);
                }
            }

        });
        pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While flinging, avatar loading pauses unless BitmapUtils allows loading during a
                // fling; any other scroll state lets it continue.
                if (scrollState == SCROLL_STATE_FLING) {
                    if (!BitmapUtils.canLoadWhileFling()) {
                        adapter.avatarFetcher.setPauseWork(true);
                    }
                } else {
                    adapter.avatarFetcher.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * The loading view stays up while cached topics are posted with a 100 ms delay. With no cache,
     * an offline device gets the network-disabled view and an online one starts a fresh load.
     */
    private void loadData() {
        showLoadingView();
        final String cacheKey = buildCacheKey();
        List<BusinessTopics> topics = parseTopics(cacheKey);
        if (topics.size() != 0) {
            Runnable runnable = new GoodTopicListUpdateRunnable(this, cacheKey);
            handler.postDelayed(runnable, 100);
        } else {
            if (!NetworkUtils.isNetworkConnected()) {
                showNetworkDisableView();
            } else {
                pullDownView.triggerOnLoad();
            }
        }
    }

    /**
     * Returns the cached text itself, not a key. It is looked up under a key made from the
     * "group-good-topics" prefix, groupId and the view's current page with pageSize 10.
     */
    private String buildCacheKey() {
        return CacheManager.getFileCache().getString(
                CacheManager.buildCacheKey(cacheKey, groupId, buildPageParams(pullDownView.page, pageSize)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        // bindViews runs after setContentView, so the base class finds the inflated layout.
        super.bindViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            groupId = bundle.getInt("groupId", 0);
        }
        // initList must run before loadData, which reads pullDownView.page and uses the adapter.
        setupTitleBar();
        initList();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending requests before the fetcher's cache is closed.
        requestQueue.stop();
        adapter.avatarFetcher.closeCache();
    }

    @Override
    public void onLoad() {
        // Offline, the view's load state is ended first so it does not stay in progress, then the
        // offline view is shown.
        if (!NetworkUtils.isNetworkConnected()) {
            pullDownView.onLoadComplete();
            showNetworkDisableView();
        } else {
            // Initial load always asks for page 1 with mode 0 and hands over emptyHeader.
            request = new GoodTopicsRequest(this, 0, pullDownView, adapter, cacheKey, groupId,
                    buildPageParams(1, pageSize));
            request.headerView = emptyHeader;
            requestQueue.register(request);
        }
    }

    @Override
    public void onMore() {
        // Offline, load-more only ends the footer state and shows a toast, keeping the rows
        // already shown.
        if (!NetworkUtils.isNetworkConnected()) {
            pullDownView.onLoadMoreComplete();
            Toast.makeText(GoodTopicListActivity.this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
        } else {
            // Earlier requests are stopped so their callbacks cannot arrive after this page. The
            // next page is the view's page plus one, e.g. page 3 when 2 pages are loaded.
            requestQueue.stop();
            request = new GoodTopicsRequest(this, 2, pullDownView, adapter, cacheKey, groupId,
                    buildPageParamsWithTime(pullDownView.page + 1, pageSize, String.valueOf(0)));
            requestQueue.register(request);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.avatarFetcher.pause();
    }

    @Override
    public void onRefresh() {
        // Reads the cache for the view's current page.
        final List<BusinessTopics> topics = parseTopics(buildCacheKey());
        // Cached topics for the current page decide two things. Offline, they decide between a
        // toast over the existing list and the full offline view. Online, they set request.serverErrorToast.
        boolean hasData = (topics.size() == 0) ? false : true;
        if (!NetworkUtils.isNetworkConnected()) {
            pullDownView.onRefreshComplete();
            if (hasData) {
                Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            } else {
                showNetworkDisableView();
            }
        } else {
            requestQueue.stop();
            // Refresh restarts from page 1 with mode 1.
            request = new GoodTopicsRequest(this, 1, pullDownView, adapter, cacheKey, groupId,
                    buildPageParams(1, pageSize));
            request.serverErrorToast = hasData;
            request.headerView = emptyHeader;
            requestQueue.register(request);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // timedRefresh runs on every resume; the avatar fetcher paused in onPause resumes here.
        if (pullDownView != null)
            pullDownView.timedRefresh();
        adapter.avatarFetcher.resume();
    }

}
