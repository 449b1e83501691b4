/*
 * Shows the current user's replies in a pull-down list, fed by ReplyListLoader tasks queued on
 * requestQueue and by JSON kept in a per-user file cache. onLoad, onRefresh and onMore each
 * register a new loader with a different int and reply id, and do so only when the network is
 * connected; otherwise they end the list's progress state and show an offline view or toast. When
 * the tab becomes visible with an empty adapter or a nonzero secondary badge count, the cached
 * JSON is parsed by ReplyParseTask after 100 ms, or a full load is triggered when no cache exists.
 * The adapter's three image fetchers follow the fragment lifecycle: paused in onPause, resumed in
 * onResume, closed in onDestroyView.
 */
package com.qq.tpai.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.data.adapter.ReplyAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessUserComments;
import jce.RepliesIndex;

public class ReplyFragment extends CustomViewFragment implements View.OnClickListener, PullDownView.IOnPullDownListener {

    private static final String TAG = ReplyFragment.class.getName();

    /**
     * Combined with the current user id by buildCacheKey, so each user gets a separate cache
     * entry; saveRepliesIndex and getCachedReplies build the same key.
     */
    private final String cacheKey = "replies";

    private View rootView;

    private FragmentActivity activity;

    protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();

    PullDownView pullDownView;

    private Handler handler = new Handler();

    ReplyAdapter adapter;

    private ReplyListLoader loadTask;

    /**
     * Set in onRefresh just before the refresh loader starts, so it records whether a cache
     * existed before this refresh.
     */
    boolean hasCachedReplies;

    /**
     * Reply id handed to the onMore loader; reset to "0" whenever the given list is null or empty.
     */
    private String lastReplyId = "0";

    public LinearLayout emptyView;

    /**
     * 更新last replies id，用于向服务端请求超过某一个id的点复数据
     * 
     * @param replies
     *            点复列表
     */
    void updateLastReplyId(List<BusinessUserComments> replies) {
        // Takes the id of the last element, not the largest: for replies with ids 5, 9, 12 in that
        // order it becomes "12".
        if (replies != null && replies.size() > 0) {
            lastReplyId = replies.get(replies.size() - 1).getId() + "";
        } else {
            lastReplyId = "0";
        }
    }

    /**
     * Returns false for null without touching the cache; otherwise stores the Gson JSON under the
     * per-user key and returns the cache's own result.
     */
    boolean saveRepliesIndex(RepliesIndex replies) {
        if (replies == null)
            return false;
        return CacheManager.getFileCache().putString(CacheManager.buildCacheKey(cacheKey, TpaiApplication.getCurrentUserId(), null),
                GsonHelper.getInstance().toJson(replies));
    }

    /**
     * 清除通知消息
     */
    final void clearNotification() {
        // Resetting the badge to 0 also means setUserVisibleHint stops forcing a cache reload on
        // the next show, unless the adapter is empty.
        DiscoverPrefs.setSecondaryBadgeCount(0);
        LogUtil.debug(TAG, "clear notification.");
        // Uses the activity captured in onCreateView, so this must not run before the view is
        // created.
        NotificationManager nManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(30000);
    }

    /**
     * May return null or an empty string; every caller checks with isNullOrEmpty.
     */
    private String getCachedReplies() {
        return CacheManager.getFileCache().getString(CacheManager.buildCacheKey(cacheKey, TpaiApplication.getCurrentUserId(), null));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reply, container, false);
        // The empty view is added as a list header rather than set as an empty view. Click
        // positions therefore have to subtract the header count, as ReplyItemClickListener does.
        emptyView = (LinearLayout) inflater.inflate(R.layout.listview_news_reply_empty, null, false);

        activity = getActivity();

        bindViews(rootView);

        // The adapter shares requestQueue, so stopping the queue also stops the adapter's own
        // requests.
        adapter = new ReplyAdapter(activity, requestQueue);
        pullDownView = (PullDownView) rootView.findViewById(R.id.message_reply_pull_down_view);
        pullDownView.addHeaderView(emptyView, null, false);
        pullDownView.addHeaderSpacing(R.dimen.common_edge_margin, R.color.common_background_grey);
        pullDownView.setAdapter(adapter);

        pullDownView.setDivider(null);
        // The fragment itself is the load, refresh and load-more listener; onDestroyView clears
        // these again.
        pullDownView.setOnLoadListener(this);
        pullDownView.setOnRefreshListener(this);
        pullDownView.setOnLoadMoreListener(this);
        pullDownView.setOnItemClickListener(new ReplyItemClickListener(this));
        pullDownView.addOnScrollListener(new ReplyScrollListener(this));
        // No load is started here; the first data arrives through setUserVisibleHint or a relink
        // or pull gesture.
        showLoadingView();
        return rootView;
    }

    @Override
    protected void onNetworkRelinkClicked(View view) {
        super.onNetworkRelinkClicked(view);
        // Re-runs the initial load path (onLoad) after the base class handles the relink click.
        pullDownView.triggerOnLoad();
    }

    @Override
    protected void onServerRelinkClicked(View view) {
        super.onServerRelinkClicked(view);
        pullDownView.triggerOnLoad();
    }

    @Override
    public void onDestroy() {
        // onDestroyView has usually stopped the queue already; stopping again here covers requests
        // registered afterwards.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached first so no pull, load or click callback reaches the fragment
        // after its view is gone.
        pullDownView.setOnLoadListener(null);
        pullDownView.setOnRefreshListener(null);
        pullDownView.setOnLoadMoreListener(null);
        pullDownView.setOnItemClickListener(null);
        // 停止所有异步请求
        requestQueue.stop();
        // 停止并清除图片加载器
        adapter.mAvatarImageFetcher.closeCache();
        // 停止并清除图片加载器
        adapter.mCommentImageFetcher.closeCache();
        // 停止并清除图片加载器
        adapter.mTargetImageFetcher.closeCache();
        super.onDestroyView();
    }

    @Override
    public void onLoad() {
        if (NetworkUtils.isNetworkConnected()) {
            // Starts from reply id "0", so this loads from the beginning without stopping tasks
            // already queued.
            loadTask = new ReplyListLoader(this, activity, 0, "0");
            requestQueue.register(loadTask);
        } else {
            pullDownView.onLoadComplete();
            showNetworkDisableView();
        }
    }

    @Override
    public void onMore() {
        // Offline: shows a toast and ends the load-more state so the footer does not stay busy.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(activity, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            pullDownView.onLoadMoreComplete();
        } else {
            // 停止之前没有结束的loadTask
            requestQueue.stop();
            // Continues after lastReplyId. Example: a list ending with reply id 12 asks for
            // replies after "12".
            loadTask = new ReplyListLoader(this, activity, 2, lastReplyId);
            requestQueue.register(loadTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.mAvatarImageFetcher.pause();
        adapter.mCommentImageFetcher.pause();
        adapter.mTargetImageFetcher.pause();
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            // Offline with no cache shows the full offline view; with a cache only a toast, so the
            // cached list stays visible. Both end the refresh.
            if (StringUtils.isNullOrEmpty(getCachedReplies())) {
                // 下拉刷新，如果没有网络，并且之前也没有缓存，就弹出网络无法连接的窗口
                showNetworkDisableView();
            } else {
                Toast.makeText(activity, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            }
            pullDownView.onRefreshComplete();
        } else {
            // Read before the new loader is registered, so it reflects the cache as it was before
            // this refresh.
            hasCachedReplies = !StringUtils.isNullOrEmpty(getCachedReplies());
            // 停止之前没有结束的loadTask
            requestQueue.stop();
            loadTask = new ReplyListLoader(this, activity, 1, "0");
            requestQueue.register(loadTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.mAvatarImageFetcher.resume();
        adapter.mCommentImageFetcher.resume();
        adapter.mTargetImageFetcher.resume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // adapter is null when the hint arrives before onCreateView; then nothing is loaded.
        if (isVisibleToUser && adapter != null) {
            // Enable data update automatically while fragment is visible
            if (adapter.getCount() == 0 || DiscoverPrefs.getSecondaryBadgeCount() > 0) {
                refreshFromCache();
            }
            LogUtil.debug(TAG, "Reply tab show ");
        } else {
            LogUtil.debug(TAG, "Reply tab hide ");
        }
    }

    private void refreshFromCache() {
        String repliesString = getCachedReplies();
        if (!StringUtils.isNullOrEmpty(repliesString)) {
            // Posted with a 100 ms delay on this fragment's Handler; ReplyParseTask receives the
            // fragment and the raw JSON.
            handler.postDelayed(
                new ReplyParseTask(this, repliesString),
                100);
        } else {
            // With no cache, falls back to the network path through onLoad.
            pullDownView.triggerOnLoad();
        }
    }

}
