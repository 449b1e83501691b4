/*
 * Lists either the users a given user follows or that user's followers, chosen by the intent's
 * isFollower flag, in a PullDownView backed by a UserListAdapter. The intent also gives the viewed
 * userId and isMale, which, with whether that id is the current user, select one of six title
 * strings. The activity is the list's load, refresh and load-more listener; each callback builds
 * paging parameters and queues a UserFollowRequest on a WeakCallbackRunner that the adapter is
 * also given. The first page always comes from the network; the file cache is read only on
 * refresh, to choose between a toast and the full error view.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.data.adapter.UserListAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.UserFollowRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 用户关注和粉丝
 * 
 */
public class UserFollowerActivity extends CustomViewActivity implements PullDownView.IOnPullDownListener {
    // view
    private PullDownView pullDownView;
    private TextView titleView;

    UserListAdapter followersAdapter; // 用户列表数据适配器
    // data and task
    private final int pageSize = 10;
    /**
     * Sent with each request and part of the cache key.
     */
    private int userId = 0; // 被查看的userId
    /**
     * true lists followers, false the users followed; sent as the follower parameter.
     */
    private boolean followerMode = false; // 查看关注或粉丝
    /**
     * Only chooses between gendered titles when another user is viewed.
     */
    private boolean isMale = true; // 男生女生
    /**
     * Shared with the adapter, so stop() here acts on the same runner the adapter holds.
     */
    private WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>(); // 请求执行者
    private UserFollowRequest followRequest; // 分页查询类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容view
        this.setContentView(R.layout.activity_user_follower);
        super.bindViews();
        // 接收参数
        Intent intent = this.getIntent();
        // Missing extras fall back to userId 0, following mode and male.
        this.userId = intent.getIntExtra("userId", 0);
        this.followerMode = intent.getBooleanExtra("isFollower", false);
        this.isMale = intent.getBooleanExtra("isMale", true);
        // 初始化
        this.initTitleBar();
        this.initList();
        // initList must run before loadInitialData, because triggerOnLoad needs pullDownView.
        this.loadInitialData();
    }

    @Override
    protected void onNetworkRelinkClicked(View v) {
        super.onNetworkRelinkClicked(v);
        // Retries by re-running the first-page load through the same trigger loadInitialData uses.
        pullDownView.triggerOnLoad();
    }

    @Override
    protected void onServerRelinkClicked(View v) {
        super.onServerRelinkClicked(v);
        pullDownView.triggerOnLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        // Stops the runner before the image cache is closed.
        followersAdapter.imageFetcher.closeCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        followersAdapter.imageFetcher.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        followersAdapter.imageFetcher.resume();
    }

    private void loadInitialData() {
        this.showLoadingView();
        // No cache read here: the first page always comes from the network via onLoad.
        this.pullDownView.triggerOnLoad();
    }

    private LinkedHashMap<String, String> buildParams(boolean isFollower, int page, int limit) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(3);
        // follower is sent as "true" or "false"; e.g. (true, 1, 10) gives follower=true, page=1,
        // limit=10 in that order.
        params.put("follower", String.valueOf(isFollower));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        return params;
    }

    private LinkedHashMap<String, String> buildParamsWithTime(boolean isFollower, int page, int limit, String datetime) {
        LinkedHashMap<String, String> map = buildParams(isFollower, page, limit);
        // A null or blank datetime leaves the map without "time".
        if (!StringUtils.isBlank(datetime))
            map.put("time", String.valueOf(datetime));
        return map;
    }

    private void initTitleBar() {
        ImageView btnBack = (ImageView) this.findViewById(R.id.user_follower_imagebutton_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFollowerActivity.this.finish();
            }
        });
        this.titleView = (TextView) this.findViewById(R.id.user_follower_textview_title);
        int resourceId;
        // Own list uses user_follower_my or user_follow_my; otherwise gender decides, e.g. another
        // female user's follower list uses user_follower_other_female.
        if (this.userId == TpaiApplication.getCurrentUserId()) {
            resourceId = this.followerMode ? R.string.user_follower_my : R.string.user_follow_my;
        } else {
            if (this.followerMode)
                resourceId = this.isMale ? R.string.user_follower_other_male : R.string.user_follower_other_female;
            else
                resourceId = this.isMale ? R.string.user_follow_other_male : R.string.user_follow_other_female;
        }
        this.titleView.setText(this.getString(resourceId));
    }

    private void initList() {
        this.pullDownView = (PullDownView) this.findViewById(R.id.user_follower_pulldownview_followers);
        // init adapter
        this.followersAdapter = new UserListAdapter(UserFollowerActivity.this, R.layout.common_listview_user, new ArrayList<>(), this.requestQueue);
        this.pullDownView.setAdapter(this.followersAdapter);
        // 监听事件
        this.pullDownView.setOnLoadListener(UserFollowerActivity.this);
        this.pullDownView.setOnRefreshListener(UserFollowerActivity.this);
        this.pullDownView.setOnLoadMoreListener(UserFollowerActivity.this);
        this.pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image work pauses during a fling only when BitmapUtils disallows loading then;
                // any other scroll state resumes it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) { // 快速滚动
                    if (!BitmapUtils.canLoadWhileFling()) {
                        UserFollowerActivity.this.followersAdapter.imageFetcher.setPauseWork(true);
                    }
                } else {
                    UserFollowerActivity.this.followersAdapter.imageFetcher.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // 下拉列表事件监听
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onLoad() {
        // Offline first load shows the network-disabled view, whose retry goes through
        // onNetworkRelinkClicked.
        if (!NetworkUtils.isNetworkConnected()) {
            this.pullDownView.onLoadComplete();
            this.showNetworkDisableView();
            return;
        }
        // Type 0 marks the first load and "userfollow" is the name getCachedJson also uses;
        // onRefresh passes 1 and onMore 2.
        this.followRequest = new UserFollowRequest(UserFollowerActivity.this, 0, this.pullDownView, this.followersAdapter, "userfollow", this.userId, this.buildParams(this.followerMode, 1, pageSize));
        this.requestQueue.register(this.followRequest);
        this.requestQueue.release();
    }

    @Override
    public void onRefresh() {
        // http缓存
        String cachedJson = this.getCachedJson();
        // A cached first page decides between a toast and the full network-disabled view.
        boolean cachedEmpty = StringUtils.isNullOrEmpty(cachedJson);
        if (!NetworkUtils.isNetworkConnected()) {
            this.pullDownView.onRefreshComplete(); // 关闭进度
            if (!cachedEmpty) {
                Toast.makeText(UserFollowerActivity.this, UserFollowerActivity.this.getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            } else {
                this.showNetworkDisableView();
            }
            return;
        }
        // 刷新第一页
        requestQueue.stop();
        this.followRequest = new UserFollowRequest(UserFollowerActivity.this, 1, this.pullDownView, this.followersAdapter, "userfollow", this.userId, this.buildParams(this.followerMode, 1, pageSize));
        // The toast flag is set only when a cached first page exists.
        this.followRequest.serverErrorToast = !cachedEmpty;
        this.requestQueue.register(this.followRequest);
        this.requestQueue.release();
    }

    @Override
    public void onMore() {
        if (!NetworkUtils.isNetworkConnected()) {
            this.pullDownView.onLoadMoreComplete();
            Toast.makeText(UserFollowerActivity.this, UserFollowerActivity.this.getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            return;
        }
        // 加载下一页
        requestQueue.stop();
        // Asks for pullDownView.page + 1 and adds the first listed user's created_at as "time";
        // e.g. on page 1 it sends page=2, limit=10 plus that time.
        this.followRequest = new UserFollowRequest(UserFollowerActivity.this, 2, this.pullDownView, this.followersAdapter, "userfollow", this.userId, this.buildParamsWithTime(this.followerMode, this.pullDownView.page + 1, pageSize, this.followersAdapter.getItemAt(0).getCreated_at()));
        this.requestQueue.register(this.followRequest);
        this.requestQueue.release();
    }

    private String getCachedJson() {
        // The cache key leaves out "time", so with page 1 it carries the same parameters as the
        // first-load and refresh requests.
        String cacheKey = CacheManager.buildCacheKey("userfollow", this.userId, this.buildParams(this.followerMode, this.pullDownView.page /* not increase */, pageSize));
        return CacheManager.getFileCache().getString(cacheKey);
    }
}
