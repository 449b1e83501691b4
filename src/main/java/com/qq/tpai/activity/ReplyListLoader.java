/*
 * Fetches replies for ReplyFragment and merges them into its adapter, with loadType 0 for the
 * first load, 1 for a refresh and 2 for load more. Every request sends the constructor's reply id
 * as "latest" with a limit of 10. Types 0 and 1 replace the adapter data and save the index, while
 * type 2 appends and decides whether more pages exist. Non-empty pages also update the fragment's
 * last reply id. onRequestEnd finishes the matching pull-down state and shows or hides the empty
 * page.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.DiscoverPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jce.BusinessUserComments;
import jce.RepliesIndex;

public class ReplyListLoader extends BaseRequest<RepliesIndex> {

    final ReplyFragment fragment;

    private boolean hasMore = true;

    private int loadType;

    /**
     * This is the cursor sent as "latest"; the constructor always replaces the "0" default with
     * the caller's replyId.
     */
    private String latestId = "0";

    private Integer pageLimit = 10;

    public ReplyListLoader(final ReplyFragment fragment, FragmentActivity activity, int loadType, String replyId) {
        super(activity);
        this.fragment = fragment;
        this.loadType = loadType;
        this.latestId = replyId;
    }

    @Override
    public void buildRequest() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("latest", latestId);
        params.put("limit", pageLimit.toString());

        RequestHolder holder = new RequestHolder();
        holder.setPath("replies");
        holder.setParams(params);
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        switch (loadType) {
        case 0:// 第一次加载数据
            fragment.showServerDisableView();
            break;
        case 1:
            // On refresh, a server error only shows a toast when the fragment has cached replies;
            // otherwise it switches to the full server-disable view.
            if (fragment.hasCachedReplies) {
                Toast.makeText(activity, activity.getResources().getString(R.string.server_disable), Toast.LENGTH_SHORT)
                        .show();
            } else {
                fragment.showServerDisableView();
            }
            break;
        case 2:
            Toast.makeText(activity, activity.getResources().getString(R.string.server_disable), Toast.LENGTH_SHORT)
                    .show();
            break;
        }
    }

    @Override
    public void onSuccess() {
        // The error view is hidden first, even when the response body turns out to be null.
        fragment.hideServerDisableView();
        RepliesIndex index = getData();
        if (index != null) {
            ArrayList<BusinessUserComments> list = index.getReplies();
            if (list != null) {
                if (list.size() > 0) {
                    switch (loadType) {
                    case 0:// 第一次加载数据
                    case 1:
                        fragment.adapter.initData(list);
                        if (index.getUser() != null) {
                            fragment.adapter.curUserRealName = index.getUser().getNickname();
                        }
                        fragment.updateLastReplyId(list);
                        fragment.saveRepliesIndex(index);
                        break;
                    case 2:
                        fragment.adapter.addItems(list);
                        if (index.getUser() != null) {
                            fragment.adapter.curUserRealName = index.getUser().getNickname();
                        }
                        fragment.updateLastReplyId(list);
                        // With pageLimit 10, a page of 10 keeps hasMore true and a page of 9 ends
                        // paging.
                        this.hasMore = (list.size() >= pageLimit);
                        break;
                    default:
                        break;
                    }
                } else {// size 为0
                    // An empty page also ends paging for type 2, where the already appended items
                    // are kept.
                    this.hasMore = false;
                    // 如果是刷新,或者第一次加载时,数据长度为0,则表示原数据已不存在了,则需要清空,也不能有加载更多的footer
                    if (loadType == 0 || loadType == 1) {
                        fragment.adapter.clearData();
                    }

                }

            } else {
                // A null reply list is treated as a server error, but the badge handling and
                // update time below still run.
                Toast.makeText(activity, activity.getResources().getString(R.string.server_disable), Toast.LENGTH_SHORT)
                        .show();
            }

            int count = 0;
            if (loadType == 1 || loadType == 0) {
                // The badge count is copied into the adapter only when it is positive, while the
                // notification is cleared on every type 0 or 1 success.
                if (DiscoverPrefs.getSecondaryBadgeCount() > 0) {
                    count = DiscoverPrefs.getSecondaryBadgeCount();
                    fragment.adapter.setNewReplyCount(count);
                }
                fragment.clearNotification();
            }

            fragment.pullDownView.updateLastUpdateTime();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.server_disable), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onRequestEnd() {
        // 刷新列表完成
        switch (loadType) {
        case 0:
            fragment.pullDownView.onLoadComplete();
            fragment.hideLoadingView();
            break;
        case 1:
            fragment.pullDownView.onRefreshComplete();
            break;
        case 2:
            fragment.pullDownView.onLoadMoreComplete(!hasMore);
            break;
        default:
            break;
        }
        // This runs for every type, so type 0 hides the loading view twice.
        fragment.hideLoadingView();

        // 空页面
        if (fragment.emptyView != null) {
            View emptyBgView = fragment.emptyView.findViewById(R.id.footer_container);
            // A non-empty adapter hides the empty background. An empty one also removes the
            // pull-down footer, so no load-more footer stays under the empty page.
            if (fragment.adapter.getCount() != 0) {
                emptyBgView.setVisibility(View.GONE);
            } else {
                fragment.pullDownView.removeFootView();
                emptyBgView.setVisibility(View.VISIBLE);
                fragment.emptyView.setFocusable(true);
            }
        }
    }

}
