/*
 * Holds the child views of one recommended-topic row, so RecommendTopicsAdapter.getView looks them
 * up once per inflated view and reuses them through the view's tag.
 */
package com.qq.tpai.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;

class TopicViewHolder2 {

    final RecommendTopicsAdapter adapter;

    RelativeLayout rootLayout;// 列表项的根容器
    EmoniconTextView titleView;// 标题
    TextView groupNameView;// 此话题来自于哪个组
    TextView updatedAtView;// 最后更新时间
    TextView nicknameView;// 用户昵称
    /**
     * The adapter hides this view on every bind.
     */
    RecyclingImageView avatarView;
    TextView commentCountView;// 评论数

    TopicViewHolder2(RecommendTopicsAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
