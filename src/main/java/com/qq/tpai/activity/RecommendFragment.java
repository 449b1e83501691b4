/*
 * Shows the discover list: a pull-down list with a search header whose rows open discover entries
 * by URL. On view creation it shows a loading view; if the file cache holds a copy, it fills the
 * list from that copy after 100 ms and requests fresh data at 600 ms. If the cache is empty, it
 * asks the pull-down view to load at once. Each network load registers a new DiscoverLoadTask with
 * requestManager, and that task is given this fragment and the adapter. The discovers list read
 * from DiscoverPrefs in the constructor is updated on item taps and saved back through the
 * handler.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.Router;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.exception.RouterException;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jce.AppDiscovers;
import jce.DiscoverIndex;

public class RecommendFragment extends CustomViewFragment implements PullDownView.IOnPullDownListener {
    // log tag
    private static final String TAG = RecommendFragment.class.getName();

    private View rootView;

    /** 发现数据 */
    ArrayList<AppDiscovers> discovers;

    /** 推荐列表 */
    PullDownView pullDownView;

    Context context;

    LayoutInflater inflater;

    CustomViewFragment fragment;

    DiscoverAdapter adapter;

    /**
     * Every load registers its DiscoverLoadTask here. onRefresh calls stop() before registering a
     * new one, and both onDestroyView and onDestroy stop it.
     */
    private WeakCallbackRunner<RequestCallback> requestManager = new WeakCallbackRunner<RequestCallback>();

    /** 请求类型 */
    private final String type = "discover";

    private DiscoverLoadTask discoverLoader;

    // search header views
    private View searchHeader;

    // 请求加载
    private final int MSG_LOAD_DATA = 1;

    private final int MSG_NOTIFY_CHANGED = 2;

    boolean itemClicked = false;

    /**
     * Read on item tap: when the entry for the tapped adapter position is true, the routed intent
     * gets the isRefresh extra.
     */
    Map<Integer, Boolean> refreshFlags = new HashMap<Integer, Boolean>();

    public RecommendFragment() {
        // Runs before any view exists, so discovers holds the list saved in DiscoverPrefs. Item
        // taps later change its entries by adapter position, and the handler saves it back.
        discovers = DiscoverPrefs.loadDiscovers();
    }

    /**
     * 建立缓存key
     */
    String buildCacheKey(String key) {
        // Produces "<appVersion>_<userId>_<key>", so cached data is kept apart per app version and
        // per signed-in user.
        StringBuilder sb = new StringBuilder();
        sb.append(TpaiApplication.getAppVersion());
        sb.append("_").append(TpaiApplication.getCurrentUserId());
        sb.append("_").append(key);
        return sb.toString();
    }

    /**
     * 请求发现列表数据
     */
    final void loadDiscovers() {
        // Stores a fresh task in discoverLoader and registers it. Unlike onRefresh, it does not
        // stop an earlier task first.
        discoverLoader = new DiscoverLoadTask(this, fragment, adapter, type);
        requestManager.register(discoverLoader);
    }

    /**
     * 填充发现列表
     */
    void fillDiscovers(DiscoverIndex discoverIndex) {
        // Replaces the adapter's rows with the index's entries; fillDiscoverListByCache calls this
        // for cached JSON.
        adapter.setItems(discoverIndex.getDiscovers());
    }

    private void findViews() {
        // setupListView looks up the same view again, so both assignments give the same reference.
        pullDownView = (PullDownView) rootView.findViewById(R.id.recommend_pulldownview);
        setupListView();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; both
     * messages below touch the adapter or the saved list.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOAD_DATA:
                loadDiscovers();
                break;

            // Sent after an item tap has changed an entry in discovers: redraws the rows and saves
            // the list through DiscoverPrefs.
            case MSG_NOTIFY_CHANGED:
                adapter.notifyDataSetChanged();
                DiscoverPrefs.saveDiscovers(discovers);
                break;
            }
        }
    };

    private void loadInitialData() {
        showLoadingView();
        String featured = readCache();
        if (!StringUtils.isNullOrEmpty(featured)) {
            // The cache loader is posted with rootView as its token, so onDestroyView can cancel
            // it with removeCallbacksAndMessages(rootView). Example: cached data fills the list at
            // about 100 ms, then MSG_LOAD_DATA at 600 ms fetches fresh data over it.
            handler.postAtTime(new RecommendCacheLoader(this, featured), rootView, SystemClock.uptimeMillis() + 100);
            handler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 600);
        } else {
            // An empty or missing cache skips both the cache loader and the delayed message, and
            // the pull-down view starts a load right away.
            pullDownView.triggerOnLoad();
        }
    }

    final String readCache() {
        return CacheManager.getFileCache().getString(getResourceCacheKey());
    }

    /**
     * 初始化ListView
     */
    private void setupListView() {
        pullDownView = (PullDownView) rootView.findViewById(R.id.recommend_pulldownview);
        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        pullDownView.setDrawSelectorOnTop(false);
        pullDownView.setDivider(null);

        // Inflated without a parent and added as a non-selectable header, so it shifts every list
        // position by the header count that the click listener subtracts.
        searchHeader = inflater.inflate(R.layout.listview_recommend_fragment_search_header, null);
        pullDownView.addHeaderView(searchHeader, null, false);
        pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
        searchHeader.findViewById(R.id.recommend_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                // List positions include header rows, so the header count is subtracted to get the
                // adapter index; e.g. with two header rows, a tap at position 3 reads item 1.
                pos = pos - pullDownView.getHeaderViewsCount();
                AppDiscovers app = adapter.getDiscover(pos);
                if (app != null) {
                    String url = app.getUrl();
                    if (!StringUtils.isNullOrEmpty(url)) {
                        // Only entries with a non-empty URL are acted on. The entry id is marked
                        // in DiscoverPrefs, and the matching entry in discovers takes the tapped
                        // item's last update time, which MSG_NOTIFY_CHANGED then redraws and
                        // saves.
                        DiscoverPrefs.markDiscoverNewIcon(app.getId());
                        if (discovers != null) {
                            // discovers is indexed with the same adapter position, so it must keep
                            // the same order as the adapter's rows.
                            AppDiscovers appDiscover = discovers.get(pos);
                            appDiscover.setLast_update_at(app.getLast_update_at());
                            handler.sendEmptyMessage(MSG_NOTIFY_CHANGED);
                            itemClicked = true;
                        }

                        Intent intent = null;
                        try {
                            // Router turns the URL into an intent; when it throws RouterException,
                            // the URL is opened in InternalBrowserActivity instead.
                            intent = Router.getInstance().buildIntent(url);
                            if (refreshFlags.get(pos)) {
                                intent.putExtra("isRefresh", true);
                            }
                            context.startActivity(intent);
                        } catch (RouterException e) {
                            // 启动默认内嵌的webview
                            intent = new Intent();
                            intent.setClass(TpaiApplication.self(), InternalBrowserActivity.class);
                            intent.putExtra("url", app.getUrl());
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        pullDownView.setAdapter(adapter);
    }

    /**
     * Same form as buildCacheKey("discover_resource"): "<appVersion>_<userId>_discover_resource".
     * readCache looks up this key in the file cache.
     */
    final String getResourceCacheKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(TpaiApplication.getAppVersion());
        sb.append("_").append(TpaiApplication.getCurrentUserId());
        sb.append("_").append("discover_resource");
        return sb.toString();
    }

    @Override
    protected void onNetworkRelinkClicked(View view) {
        super.onNetworkRelinkClicked(view);
        // After the base class handles the relink tap, a fresh load is started through the
        // pull-down view.
        pullDownView.triggerOnLoad();
    }

    @Override
    protected void onServerRelinkClicked(View view) {
        super.onServerRelinkClicked(view);
        pullDownView.triggerOnLoad();
    }

    public void fillDiscoverListByCache(String result) {
        // Parses cached JSON into a DiscoverIndex; a null result leaves the list unchanged.
        DiscoverIndex discoverIndex = GsonHelper.getInstance().fromJson(result, DiscoverIndex.class);
        if (discoverIndex != null) {
            fillDiscovers(discoverIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        rootView = this.inflater.inflate(R.layout.fragment_recommend, container, false);
        context = getActivity();

        fragment = this;
        // The adapter starts empty and must exist before findViews, since setupListView attaches
        // it. loadInitialData runs last because it uses rootView and pullDownView.
        adapter = new DiscoverAdapter(this, R.layout.listview_recommend_fragment_item, new ArrayList<AppDiscovers>());
        super.bindViews(rootView);

        findViews();
        loadInitialData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestManager.stop();
        adapter.coverFetcher.stop();
    }

    @Override
    public void onDestroyView() {
        // Cancels the posted cache loader (token rootView) and the pending 600 ms load before
        // pullDownView is cleared, so neither runs after the view is gone.
        handler.removeCallbacksAndMessages(rootView);
        handler.removeMessages(MSG_LOAD_DATA);
        pullDownView = null;
        // Requests and the cover fetcher are stopped here and again in onDestroy.
        requestManager.stop();
        adapter.coverFetcher.stop();
        super.onDestroyView();
    }

    @Override
    public void onLoad() {
        if (!NetworkUtils.isNetworkConnected()) {
            // Offline, the load indicator is closed and the network-off view is shown. Online, the
            // task is registered and the indicator is closed at once, without waiting for the
            // response.
            pullDownView.onLoadComplete();
            showNetworkDisableView();
        } else {
            discoverLoader = new DiscoverLoadTask(this, fragment, adapter, type);
            requestManager.register(discoverLoader);
            pullDownView.onLoadComplete();
        }
    }

    @Override
    public void onMore() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are detached while paused and set again in onResume; the cover fetcher follows
        // the same pause and resume cycle.
        pullDownView.setOnLoadListener(null);
        pullDownView.setOnRefreshListener(null);
        adapter.coverFetcher.pause();
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            String featured = readCache();
            if (StringUtils.isNullOrEmpty(featured)) {
                showNetworkDisableView();
            } else {
                // Offline refresh: with no cached data, the full network-off view is shown; with
                // cached data, only a toast appears. The refresh indicator is closed in both
                // cases.
                Toast.makeText(context, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            }
            pullDownView.onRefreshComplete();
        } else {
            // Earlier tasks are stopped before a new one is registered, unlike onLoad, which only
            // adds one.
            requestManager.stop();
            discoverLoader = new DiscoverLoadTask(this, fragment, adapter, type);
            requestManager.register(discoverLoader);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        // Pull-down refresh is turned off and no load-more listener is set, so onMore is never
        // needed here.
        pullDownView.setDisabledPullDownRefresh(true);
        pullDownView.setOnLoadMoreListener(null);

        adapter.coverFetcher.resume();

        if (pullDownView != null) {
            pullDownView.timedRefresh();
        }
    }

}
