/*
 * Holds the views of one topic or comment row, so that TopicsAdapter.getView can fill a recycled
 * row through its tag without looking the views up again.
 */
package com.qq.tpai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;

final class UserOtherViewHolder {

    final TopicsAdapter adapter;

    public UserOtherViewHolder(TopicsAdapter adapter) {
        this.adapter = adapter;
    }
    TextView goodCount;
    EmoniconTextView topicTitle;
    TextView nickname;
    TextView updatedAt;
    TextView commentCount;
    ImageView commentIcon;
    View itemView;
    RecyclingImageView commentImage;
}
