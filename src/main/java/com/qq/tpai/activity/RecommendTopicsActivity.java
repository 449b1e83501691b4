/*
 * Shows recommended hot topics in a two-column staggered grid with pull-down refresh, load-more on
 * scroll and a back button. In no-image mode, creation places RecommendTopicsFragmentNoImage in
 * the content area instead. Otherwise a cached page goes to RecommendTopicsCacheLoader after 100
 * ms, or the grid triggers a network load when the cache is empty. Load, refresh and load-more
 * each build a TopicsPageRequest with mode 0, 1 or 2 and register it with requestManager. Cache
 * keys and request parameters come from listView.page and the adapter's paging fields.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ProgressImageFetcher;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownViewStaggeredGridView;
import com.qq.tpai.extensions.widget.staggered.StaggeredGridView;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.LinkedHashMap;

import jce.BusinessRecommendedHeatTopics;

/**
 * 话题列表
 */
public class RecommendTopicsActivity extends CustomViewActivity implements PullDownViewStaggeredGridView.IOnPullDownListener,
        StaggeredGridView.OnLoadMoreListener {

    // log tag
    final static String TAG = RecommendTopicsActivity.class.getName();

    /**
     * Both fetchers start null and are paused, resumed and stopped with the activity, so they must
     * be assigned before onResume runs.
     */
    public CachingImageFetcher mAvatarFetcher = null;

    public ProgressImageFetcher mCoverFetcher = null;

    CustomViewActivity activity;

    LayoutInflater inflater;

    PullDownViewStaggeredGridView listView = null;

    private WeakCallbackRunner<RequestCallback> requestManager = new WeakCallbackRunner<RequestCallback>();

    private TopicsPageRequest topicsTask;

    TopicListAdapter adapter = null;

    private Handler handler = new Handler();

    /**
     * Key shape is recommend_heat_topics_<key>_<userId>_<page>; e.g. key "topics" on page 1 gives
     * recommend_heat_topics_topics_<userId>_1. It reads listView.page, so initViews must have set
     * listView.
     */
    String buildCacheKey(String key) {
        StringBuffer sb = new StringBuffer();
        sb.append("recommend_heat_topics").append("_").append(key).append("_").append(TpaiApplication.getCurrentUserId()).append("_")
                .append(listView.page);
        LogUtil.debug(TAG, "HeatTopics cache key: " + sb.toString());
        return sb.toString();
    }

    /**
     * 构建分页请求参数
     */
    final LinkedHashMap<String, String> buildRequestParams(String action, int page) {
        // Action "recommend" sends only type=0. Any other action sends type=1 plus page, limit
        // from adapter.pageSize and tag from adapter.startIndex, kept in that insertion order.
        // Example: page 2 gives type=1, page=2, limit=<pageSize>, tag=<startIndex>.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(3);
        if (action.equals("recommend")) {
            params.put("type", String.valueOf(0));
        } else {
            params.put("type", String.valueOf(1));
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(adapter.pageSize));
            params.put("tag", String.valueOf(adapter.startIndex));
        }
        return params;
    }

    private void initViews() {
        listView = (PullDownViewStaggeredGridView) findViewById(R.id.recommend_topic_list_staggered);
        listView.setColumnCount(2);
        listView.setDrawSelectorOnTop(false);

        listView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

            @Override
            public void onItemClick(StaggeredGridView staggeredGridView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(view.getContext(), TopicInfoActivity.class);
                // The grid position is reduced by one and clamped at zero, so positions 0 and 1
                // both read the first item; a null item opens nothing.
                BusinessRecommendedHeatTopics t = (BusinessRecommendedHeatTopics) adapter.getItem(Math.max(0, position - 1));
                if (t != null) {
                    intent.putExtra("topic_id", t.getTopic().getId());
                    startActivity(intent);
                }
            }
        });

        // This activity acts as the load, refresh and load-more listener; onPause removes all
        // three and onResume sets them again.
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreStaggeredListener(this);
        listView.setAdapter(adapter);
        findViewById(R.id.recommend_topic_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadCachedTopics() {
        String topics = CacheManager.getFileCache().getString(buildCacheKey("topics"));
        if (!StringUtils.isNullOrEmpty(topics)) {
            // A cached page is handed to RecommendTopicsCacheLoader after 100 ms; without one, the
            // grid starts a network load.
            handler.postDelayed(new RecommendTopicsCacheLoader(this, topics), 100);
        } else {
            listView.triggerOnLoad();
        }
    }

    @Override
    protected void onNetworkRelinkClicked(View view) {
        super.onNetworkRelinkClicked(view);
        listView.triggerOnLoad();
    }

    @Override
    protected void onServerRelinkClicked(View view) {
        super.onServerRelinkClicked(view);
        listView.triggerOnLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_toipic);
        super.bindViews();
        // Swipe-back reacts to an edge strip 10% of the display width, e.g. 72 px on a 720 px wide
        // display.
        swipeBackLayout.setEdgeSize((int) (TpaiApplication.getDisplayWidth() * 0.1));
        activity = this;
        adapter = new TopicListAdapter(this);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initViews runs before the mode check because loadCachedTopics builds its cache key from
        // listView.page.
        initViews();
        // In no-image mode RecommendTopicsFragmentNoImage shows today's topics and the hot topics,
        // over the grid.
        if (AppConfig.isNoImageMode()) {
            // In this mode the grid cache is not read, and onResume also skips timedRefresh.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.recommend_topic_content, new RecommendTopicsFragmentNoImage()).commit();
        } else {
            loadCachedTopics();
        }
    }

    @Override
    public void onDestroy() {
        // Requests are stopped before the base teardown; the fetchers are stopped after it.
        requestManager.stop();
        super.onDestroy();
        mCoverFetcher.stop();
        mAvatarFetcher.stop();
    }

    @Override
    public void onLoad() {
        if (!NetworkUtils.isNetworkConnected()) {
            listView.onLoadComplete();
            showNetworkDisableView();
        } else {
            // A first load resets to page 1 and uses mode 0 without stopping earlier tasks;
            // release() follows every register in this class.
            listView.page = 1;
            topicsTask = new TopicsPageRequest(this, activity, 0);
            requestManager.register(topicsTask);
            requestManager.release();
        }
    }

    @Override
    public void onLoadMore() {
        // Scroll callback from the staggered grid: the grid shows its load-more state, then onMore
        // sends the request.
        listView.triggerOnLoadMore();
        onMore();
    }

    @Override
    public void onMore() {
        if (!NetworkUtils.isNetworkConnected()) {
            listView.onLoadMoreComplete();
            Toast.makeText(activity, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
        } else {
            // Load-more stops pending tasks and requests mode 2, leaving listView.page unchanged
            // here. Offline, it closes the load-more indicator and shows a toast.
            requestManager.stop();
            topicsTask = new TopicsPageRequest(this, activity, 2);
            requestManager.register(topicsTask);
            requestManager.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        listView.setOnLoadListener(null);
        listView.setOnRefreshListener(null);
        listView.setOnLoadMoreStaggeredListener(null);
        mAvatarFetcher.pause();
        mCoverFetcher.pause();
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            listView.onRefreshComplete();
            Toast.makeText(activity, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
        } else {
            requestManager.stop();
            // Refresh stops pending tasks, resets to page 1 and requests mode 1.
            listView.page = 1;
            topicsTask = new TopicsPageRequest(this, activity, 1);
            requestManager.register(topicsTask);
            requestManager.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreStaggeredListener(this);
        // Timed refresh runs only when the grid is in use, not in no-image mode.
        if (!AppConfig.isNoImageMode()) {
            listView.timedRefresh();
        }
        mAvatarFetcher.resume();
        mCoverFetcher.resume();
    }

}
