/*
 * Shows the current user's favorited topics (object type 11) in a PullDownView list, filled first
 * from a file-cache entry when one exists and otherwise from the network. The pull-down widget
 * drives paging: this activity is its load, refresh and load-more listener, and each callback
 * builds page parameters and queues a UserFavoritesRequest on the shared WeakCallbackRunner.
 * Long-pressing a row, or tapping a topic whose status is not 2, opens a context menu whose single
 * item cancels the favorite through FavoriteHelper and then reloads from page one. The topic
 * adapter's avatar fetcher is paused, resumed and closed with the activity lifecycle and during
 * flings.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.TopicAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.FavoriteRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.support.FavoriteHelper;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;

/**
 * 用户收藏的话题
 * 
 */
public class UserFavoritesActivity extends CustomViewActivity implements PullDownView.IOnPullDownListener {
    static final String className = UserFavoritesActivity.class.getName();
    /**
     * Kept as a field so anonymous listeners and FavoriteHelper can use the activity as their
     * Context.
     */
    private Context context = this;
    // view
    PullDownView pullDownView;
    TopicAdapter topicsAdapter;
    LinearLayout footerView;
    // data and task
    private final int pageSize = 10;
    /**
     * Read once when the activity is constructed, so the list and cache key always use the current
     * user's id, never one from the intent.
     */
    private int userId = TpaiApplication.getCurrentUserId();
    /**
     * Sent as obj_type and folded into the cache key; onContextItemSelected passes the same value
     * 11 as a literal.
     */
    private int objType = 11;
    /**
     * Delay in milliseconds before the cached JSON is handed to UserFavoritesLoadTask.
     */
    private final int loadDelay = 100;

    /**
     * One runner carries every list request: each new request is registered then released, and
     * onRefresh, onMore and onDestroy call stop() on it.
     */
    private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();
    /**
     * Holds the latest page request, replaced on every load, refresh or load-more.
     */
    private UserFavoritesRequest loadTask;
    private FavoriteRequest favoriteRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容view
        this.setContentView(R.layout.activity_user_favorites_topics);
        super.bindViews();
        // initialize
        this.initBackButton();
        this.initViews();
        this.loadInitialData();
    }

    @Override
    protected void onServerRelinkClicked(View v) {
        super.onServerRelinkClicked(v);
        // Retries through triggerOnLoad, the same entry loadInitialData uses when nothing is
        // cached.
        pullDownView.triggerOnLoad();
    }

    @Override
    protected void onNetworkRelinkClicked(View v) {
        super.onNetworkRelinkClicked(v);
        pullDownView.triggerOnLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        topicsAdapter.avatarFetcher.closeCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        topicsAdapter.avatarFetcher.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check guards only timedRefresh; topicsAdapter is used unguarded, so initViews
        // must already have set it.
        if (this.pullDownView != null) {
            this.pullDownView.timedRefresh();
        }
        topicsAdapter.avatarFetcher.resume();
    }

    /**
     * Created during field initialisation, so it posts to the Looper of the thread that constructs
     * the activity.
     */
    private Handler handler = new Handler();

    private void loadInitialData() {
        // The loading view goes up first; with cached data the list is filled after loadDelay,
        // otherwise the network load replaces it.
        this.showLoadingView();
        String cachedJson = this.getCachedJson();
        // A null or empty string counts as no cache.
        if (!StringUtils.isNullOrEmpty(cachedJson)) {
            this.handler.postDelayed(new UserFavoritesLoadTask(UserFavoritesActivity.this, cachedJson), loadDelay);
        } else {
            this.pullDownView.triggerOnLoad();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info == null) {
            return false;
        }
        // List positions include header rows such as footerView, so the header count is subtracted
        // to get the adapter index; with two headers, row 3 maps to item 1.
        int location = info.position - pullDownView.getHeaderViewsCount();
        BusinessTopics wrapper = this.topicsAdapter.getItemAt(location);
        // When getItemAt returns null nothing is sent, yet true is still returned so the menu
        // event counts as handled.
        if (wrapper != null) {
            FavoriteHelper helper = new FavoriteHelper();
            // Stored as the active favorite request; its onSuccess reloads page one only when
            // redirectToLogin() returns 0.
            this.favoriteRequest = new FavoriteRequest(this, false, null) {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    if (this.redirectToLogin() == 0) {
                        UserFavoritesActivity.this.pullDownView.triggerOnLoad();
                    }
                }
            };
            helper.confirmCancelFavorite(this.context, this.requestQueue, this.favoriteRequest, wrapper.getId(), 11);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu has a single item, so onContextItemSelected never checks which item was chosen.
        menu.setHeaderTitle(this.context.getApplicationContext().getString(R.string.context_menu_header_operation));
        menu.add(0, 0, 0, context.getApplicationContext().getString(R.string.context_menu_item_unfavorite));
    }

    /**
     * cachedJson is a serialized CacheEntry whose name field carries the topic list as JSON, so it
     * is parsed in two passes.
     */
    void loadFromCache(String cachedJson) {
        CacheEntry entry = GsonHelper.getInstance().fromJson(cachedJson, CacheEntry.class);
        // TypeToken keeps the generic List<BusinessTopics> type for Gson, which a plain class
        // literal would erase.
        Type type = new TypeToken<List<BusinessTopics>>() {}.getType();
        List<BusinessTopics> topics = GsonHelper.getInstance().fromJsonList(entry.getName(), type);
        // A null or empty list falls back to a network load instead of leaving the list blank.
        if (topics == null || topics.size() == 0) {
            this.pullDownView.triggerOnLoad();
        } else {
            // Clear then addAll replaces the adapter's backing list in place, followed by one
            // notifyDataSetChanged.
            this.topicsAdapter.getItems().clear();
            this.topicsAdapter.getItems().addAll(topics);
            this.topicsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * LinkedHashMap keeps entries in the order put, so requests and the cache key built from the
     * same arguments list them identically; e.g. (5, 11, 1, 10) gives user_id=5, obj_type=11,
     * page=1, limit=10.
     */
    private LinkedHashMap<String, String> buildParams(int userId, int objType, int page, int limit) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(4);
        params.put("user_id", String.valueOf(userId));
        params.put("obj_type", String.valueOf(objType));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        return params;
    }

    private void initBackButton() {
        ImageView btnBack = (ImageView) this.findViewById(R.id.user_favorites_backbtn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFavoritesActivity.this.finish();
            }
        });
    }

    private void initViews() {
        // 下拉列表
        this.pullDownView = (PullDownView) this.findViewById(R.id.user_favorites_pulldownview);
        // 列表头
        this.pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
        // The favorites footer layout is added as a non-selectable header view, so it sits above
        // the topics and counts in getHeaderViewsCount.
        this.footerView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.listview_userfavorites_foot, null);
        this.pullDownView.addHeaderView(this.footerView, null, false);
        // init adapter
        this.topicsAdapter = new TopicAdapter(UserFavoritesActivity.this, R.layout.listview_group_topic_topics, new ArrayList<BusinessTopics>());
        this.pullDownView.setAdapter(this.topicsAdapter);
        this.pullDownView.setDivider(null);
        // 监听事件
        this.pullDownView.setOnLoadListener(UserFavoritesActivity.this);
        this.pullDownView.setOnRefreshListener(UserFavoritesActivity.this);
        this.pullDownView.setOnLoadMoreListener(UserFavoritesActivity.this);
        this.pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same header offset as in onContextItemSelected.
                int location = position - UserFavoritesActivity.this.pullDownView.getHeaderViewsCount();
                BusinessTopics topic = UserFavoritesActivity.this.topicsAdapter.getItemAt(location);
                // Only topics with status 2 open TopicInfoActivity; any other topic, or a null
                // item, shows the context menu so the favorite can still be cancelled.
                if (topic != null && topic.getStatus() == 2) {
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), TopicInfoActivity.class);
                    intent.putExtra("topic_id", topic.getId());
                    startActivity(intent);
                } else {
                    UserFavoritesActivity.this.pullDownView.showContextMenuForChild(view);
                }
            }
        });
        this.pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) { // 快速滚动
                    // Fetching pauses during a fling only when BitmapUtils disallows loading then.
                    // Any other scroll state turns pausing off again.
                    if (!BitmapUtils.canLoadWhileFling()) {
                        UserFavoritesActivity.this.topicsAdapter.avatarFetcher.setPauseWork(true);
                    }
                } else {
                    UserFavoritesActivity.this.topicsAdapter.avatarFetcher.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // 长按弹出context menu
        this.registerForContextMenu(pullDownView);
        // registerForContextMenu routes menu building to onCreateContextMenu; the long-click
        // listener also opens it and returns false, leaving the event unconsumed.
        this.pullDownView.setLongClickable(true);
        this.pullDownView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UserFavoritesActivity.this.pullDownView.showContextMenu();
                return false;
            }
        });
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // 下拉列表事件监听
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onLoad() {
        // Offline first load: close the progress indicator and show the network-disabled view,
        // whose retry goes through onNetworkRelinkClicked.
        if (!NetworkUtils.isNetworkConnected()) {
            this.pullDownView.onLoadComplete(); // 关闭进度
            this.showNetworkDisableView();
            return;
        }
        // 加载第一页
        this.loadTask = new UserFavoritesRequest(UserFavoritesActivity.this, this, 0, this.pullDownView, this.topicsAdapter, 0L, this.buildParams(this.userId, this.objType, 1, pageSize));
        // Register then release queues and starts the request; unlike onRefresh and onMore, no
        // stop() call comes first.
        this.requestQueue.register(this.loadTask);
        this.requestQueue.release();
    }

    @Override
    public void onRefresh() {
        // http缓存
        String cachedJson = this.getCachedJson();
        // Whether a cached page exists decides how an offline or server failure is reported.
        boolean cachedEmpty = StringUtils.isNullOrEmpty(cachedJson);
        if (!NetworkUtils.isNetworkConnected()) {
            this.pullDownView.onRefreshComplete(); // 关闭进度
            // With cached content on screen a toast is enough; with nothing cached the full
            // network-disabled view replaces the list.
            if (!cachedEmpty) {
                Toast.makeText(UserFavoritesActivity.this, UserFavoritesActivity.this.getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            } else {
                this.showNetworkDisableView();
            }
            return;
        }
        // 刷新第一页
        requestQueue.stop();
        this.loadTask = new UserFavoritesRequest(UserFavoritesActivity.this, this, 1, this.pullDownView, this.topicsAdapter, 0L, this.buildParams(this.userId, this.objType, 1, pageSize));
        // The toast flag is on only when cached content exists.
        this.loadTask.showToast = !cachedEmpty;
        this.requestQueue.register(this.loadTask);
        this.requestQueue.release();
    }

    @Override
    public void onMore() {
        if (!NetworkUtils.isNetworkConnected()) {
            this.pullDownView.onLoadMoreComplete(); // 关闭进度
            Toast.makeText(this, this.getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            return;
        }
        // 加载下一页
        requestQueue.stop();
        // Requests the page after pullDownView.page; e.g. on page 2 it asks for page=3 with limit
        // 10.
        this.loadTask = new UserFavoritesRequest(UserFavoritesActivity.this, this, 2, this.pullDownView, this.topicsAdapter, 0L, this.buildParams(this.userId, this.objType, this.pullDownView.page + 1, pageSize));
        this.requestQueue.register(this.loadTask);
        this.requestQueue.release();
    }

    private String getCachedJson() {
        // Keyed by "user-favorites", id 0L and the current page rather than page + 1, using the
        // same parameter order as the requests.
        return CacheManager.getFileCache().getString(CacheManager.buildCacheKey("user-favorites", 0L, buildParams(this.userId, this.objType, this.pullDownView.page, pageSize)));
    }
}
