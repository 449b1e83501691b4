/*
 * Holds the views of one subscribed-article row, so that SubscribeArticleAdapter looks them up
 * once and keeps them on the row's view tag.
 */
package com.qq.tpai.extensions.data.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.RecyclingImageView;

class ArticleHolder {

    final SubscribeArticleAdapter adapter;
    // 新闻标题
    TextView title;
    // 新闻来源
    TextView source;
    // 热度
    TextView visitCount;
    // 封面
    RecyclingImageView cover;
    /**
     * Date-header views: timeLine wraps them and is shown only on an article that starts a new
     * day.
     */
    TextView dateView;
    TextView weekView;
    TextView dayView;
    RelativeLayout timeLine;
    View firstMargin;

    ArticleHolder(SubscribeArticleAdapter adapter) {
        this.adapter = adapter;
    }
}
