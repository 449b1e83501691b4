/*
 * Fetches the article list for the owning ArticleInfoActivity and updates that activity's views
 * from the outcome, reading and writing the activity's fields directly. A failed request shows
 * either a server-down view or a no-network view, chosen by current connectivity, and hides the
 * footer. A successful one passes the response to showArticle. The end hook treats a non-zero
 * subscribe-articles status as an invalid subscription.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;

import java.util.LinkedHashMap;

import jce.ArticlesView;

/**
 * 获取文章信息
 */
class ArticleInfoLoader extends BaseRequest<ArticlesView> {

    final ArticleInfoActivity articleActivity;

    public ArticleInfoLoader(final ArticleInfoActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.articleActivity = activity;
    }

    @Override
    public void buildRequest() {
        holder = new RequestHolder();
        holder.setPath("articles");
        // The activity's groupId, not a user id, goes into the holder's user-id slot, widened to
        // long.
        holder.setUserId((long) articleActivity.groupId);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("limit", String.valueOf(7));
        holder.setParams(params);
        setRequestHolder(this.holder);
    }

    @Override
    public void onFailure() {
        if (NetworkUtils.isNetworkConnected()) {
            articleActivity.activity.showServerDisableView();
            articleActivity.footerLayout.setVisibility(View.GONE);
        } else {
            articleActivity.activity.showNetworkDisableView();
            articleActivity.footerLayout.setVisibility(View.GONE);
        }

        LogUtil.warnLogged(getClass().getName(), "get article[" + String.valueOf(articleActivity.subscribeArticle)
                + "] information error.");
    }

    @Override
    public void onSuccess() {
        articleActivity.showArticle(this.data);

        // The popup is built only on the first successful load; later loads reuse the existing
        // morePopupWindow.
        if (articleActivity.morePopupWindow == null) {
            articleActivity.initPopUpWindow();
        }
    }

    @Override
    public void onRequestEnd() {
        // A missing subscribe-articles block counts as valid and takes the else branch. For
        // example, status 1 hides the loading view, the footer and the more button, shows the
        // invalid view and stops the activity's request queue.
        if (this.data.getSubscribe_articles() != null && this.data.getSubscribe_articles().getStatus() != 0) {
            articleActivity.hideLoadingView();
            articleActivity.invalidView.setVisibility(View.VISIBLE);
            articleActivity.footerLayout.setVisibility(View.GONE);
            articleActivity.moreButton.setVisibility(View.GONE);
            articleActivity.requestQueue.stop();
        } else {
            articleActivity.invalidView.setVisibility(View.INVISIBLE);
            articleActivity.moreButton.setVisibility(View.VISIBLE);
        }
    }

}
