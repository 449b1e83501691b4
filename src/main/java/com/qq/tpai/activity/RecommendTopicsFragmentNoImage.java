/*
 * Shows the no-image topic view: a header ListView of recommended topics sits above a pull-down
 * list of hot topics that can load more pages. onCreateView builds the header, then the list, then
 * loads both parts. Each part comes from the file cache through RecommendTopicsFragmentCacheLoader
 * after 100 ms when a cached copy exists. With no cached header topics a TodayTopicsLoader is
 * registered; with no cached hot topics the list triggers a load, served by a
 * RecommendTopicsLoader. Refresh and relink taps reload both parts, and every task goes through
 * requestManager.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.data.adapter.RecommendedTopicsAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessRecommendedHeatTopics;
import jce.BusinessRecommendedTopics;

public class RecommendTopicsFragmentNoImage extends CustomViewFragment implements PullDownView.IOnPullDownListener {

    // log tag
    final static String TAG = RecommendTopicsFragmentNoImage.class.getName();

    FragmentActivity activity;

    LayoutInflater inflater;

    PullDownView listView = null;

    private WeakCallbackRunner<RequestCallback> requestManager = new WeakCallbackRunner<RequestCallback>();

    private View headerView;

    private RecommendTopicsLoader topicsTask;

    private View rootView;

    private ListView headerListView;

    private LinearLayout footerView;

    RecommendTopicsAdapter adapter = null;

    RecommendedTopicsAdapter headerAdapter = null;

    private Handler handler = new Handler();

    /**
     * Key shape is recommend_heat_topics_<key>_<userId>_<page>; e.g. key "recommend" on page 1
     * gives recommend_heat_topics_recommend_<userId>_1. It reads listView.page, so initListView
     * must have run.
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
        // "recommend" sends only type=0; any other action sends type=1 with page, limit from
        // adapter.pageSize and tag from adapter.page. The activity's version takes tag from a
        // start index instead.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(3);
        if (action.equals("recommend")) {
            params.put("type", String.valueOf(0));
        } else {
            params.put("type", String.valueOf(1));
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(adapter.pageSize));
            params.put("tag", String.valueOf(adapter.page));
        }
        return params;
    }

    void fillTopics(List<BusinessRecommendedTopics> topics) {
        // The header list's height is set to 48 dp plus 60 dp per topic, converted to pixels; e.g.
        // 3 topics give 228 dp, and an empty list gives 48 dp.
        headerListView.getLayoutParams().height = TpaiApplication.dip2px(48 + (60 * topics.size()));
        // The adapter's own list is cleared and refilled in place, then redrawn.
        headerAdapter.getItems().clear();
        headerAdapter.getItems().addAll(topics);
        headerAdapter.notifyDataSetChanged();
    }

    private void initHeader() {
        headerView = inflater.inflate(R.layout.listview_recommend_topic_header, null);
        headerListView = (ListView) headerView.findViewById(R.id.today_topics_header);
        headerListView.setDivider(null);

        // The header list has no header rows of its own, so the tap position indexes headerAdapter
        // directly.
        headerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(view.getContext(), TopicInfoActivity.class);
                BusinessRecommendedTopics t = headerAdapter.getItemAt(position);
                if (t != null) {
                    intent.putExtra("topic_id", t.getTopic().getId());
                    startActivity(intent);
                }

            }
        });

        // Inflated here but added to the outer list in initListView as a second header view, after
        // headerView.
        footerView = (LinearLayout) inflater.inflate(R.layout.listview_recommend_topic_footer, null);

        headerAdapter = new RecommendedTopicsAdapter(activity, R.layout.listview_today_topics_item, new ArrayList<BusinessRecommendedTopics>());
        headerAdapter.showLabel = true;
        headerListView.setAdapter(headerAdapter);
    }

    private void initListView() {
        adapter = new RecommendTopicsAdapter(this);
        listView = (PullDownView) rootView.findViewById(R.id.recommend_topic_list);
        // initHeader must run first so that headerView and footerView exist. Both are added as
        // header views, so footerView sits above the hot topics, not below them.
        listView.addHeaderView(headerView);
        listView.addHeaderView(footerView);
        listView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
        listView.setDivider(null);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are subtracted, and taps on header rows or outside the items are
                // ignored.
                position = position - listView.getHeaderViewsCount();
                // Example: with 3 header views, a tap at position 5 reads item 2, while position 1
                // gives -2 and returns.
                if (position < 0 || position >= adapter.getCount()) {
                    return;
                }
                BusinessRecommendedHeatTopics t = adapter.getItem(position);
                if (t != null) {
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), TopicInfoActivity.class);
                    intent.putExtra("topic_id", t.getTopic().getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void loadHeaderTopics() {
        // The header topics load through a separate task on the same requestManager; release()
        // follows every register in this class.
        TodayTopicsLoader todayTopicsTask = new TodayTopicsLoader(this, activity);
        requestManager.register(todayTopicsTask);
        requestManager.release();
    }

    private void loadRecommendTopics() {
        showLoadingView();
        // The header cache uses key "recommend". A cached copy goes to the cache loader tagged
        // "recommend"; otherwise it is fetched with TodayTopicsLoader.
        String topics = CacheManager.getFileCache().getString(buildCacheKey("recommend"));
        if (!StringUtils.isNullOrEmpty(topics)) {
            handler.postDelayed(new RecommendTopicsFragmentCacheLoader(this, topics, "recommend"), 100);
        } else {
            loadHeaderTopics();
        }
    }

    private void loadHeatTopics() {
        // The hot-topic list uses key "topics". A cached copy goes to the cache loader tagged
        // "topics", and an empty cache makes the list trigger a load.
        String topics = CacheManager.getFileCache().getString(buildCacheKey("topics"));
        if (!StringUtils.isNullOrEmpty(topics)) {
            handler.postDelayed(new RecommendTopicsFragmentCacheLoader(this, topics, "topics"), 100);
        } else {
            listView.triggerOnLoad();
        }
    }

    @Override
    protected void onNetworkRelinkClicked(View view) {
        super.onNetworkRelinkClicked(view);
        // A relink tap reloads both the header topics and the hot-topic list.
        loadHeaderTopics();
        listView.triggerOnLoad();
    }

    @Override
    protected void onServerRelinkClicked(View view) {
        super.onServerRelinkClicked(view);
        loadHeaderTopics();
        listView.triggerOnLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView");
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.fragment_recommend_toipic_noimage, container, false);
        activity = getActivity();
        super.bindViews(rootView);
        // Order matters: initHeader creates the views that initListView adds, and both load
        // methods build cache keys from listView.page.
        initHeader();
        initListView();
        loadRecommendTopics();
        loadHeatTopics();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestManager.stop();
    }

    @Override
    public void onLoad() {
        if (!NetworkUtils.isNetworkConnected()) {
            listView.onLoadComplete();
            showNetworkDisableView();
        } else {
            // A first load resets to page 1 and registers mode 0 without stopping earlier tasks,
            // so a header task started alongside it keeps running.
            listView.page = 1;
            topicsTask = new RecommendTopicsLoader(this, activity, 0);
            requestManager.register(topicsTask);
            requestManager.release();
        }
    }

    @Override
    public void onMore() {
        if (!NetworkUtils.isNetworkConnected()) {
            listView.onLoadMoreComplete();
            Toast.makeText(activity, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
        } else {
            // Load-more stops every pending task, header task included, and registers mode 2
            // without changing listView.page here.
            requestManager.stop();
            topicsTask = new RecommendTopicsLoader(this, activity, 2);
            requestManager.register(topicsTask);
            requestManager.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            listView.onRefreshComplete();
            Toast.makeText(activity, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
        } else {
            // Refresh stops everything, then reloads the header topics and page 1 of the list in
            // mode 1.
            requestManager.stop();
            loadHeaderTopics();
            listView.page = 1;
            topicsTask = new RecommendTopicsLoader(this, activity, 1);
            requestManager.register(topicsTask);
            requestManager.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment keeps its list listeners through pause, so timedRefresh is the only work
        // done on resume.
        listView.timedRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
