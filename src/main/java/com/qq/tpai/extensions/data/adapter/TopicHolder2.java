/*
 * Caches one topic row's views for TopicAdapter. Recommended rows fill only title, commentCount,
 * tipsView, goodView and topicLayout through bindHolder. The author fields and deletedLayout are
 * assigned only for normal rows and stay null on recommended ones.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.extensions.widget.EmoniconTextView;

final class TopicHolder2 {

    final TopicAdapter adapter;

    // 昵称和话题相关的内容都有
    TextView nickname;
    TextView updatedAt;
    EmoniconTextView title;
    TextView commentCount;

    // 话题相关
    TextView goodView; // 加精
    TextView tipsView; // 置顶

    AvatarImageView avatar; // 用户头像

    //小组名称
    TextView groupName;

    //布局容器;
    RelativeLayout topicLayout;
    RelativeLayout deletedLayout;

    public TopicHolder2(TopicAdapter adapter) {
        this.adapter = adapter;
    }
}
