/*
 * Holds the child views of one chat row, so the adapter finds them once at inflation and reuses
 * them through the row's tag.
 */
package com.qq.tpai.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.CardView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;

class ChatViewHolder {

    final ChatAdapter adapter;
    RecyclingImageView avatarView;
    /**
     * Set only for left-hand rows; it is null in the holders of right-hand rows.
     */
    ImageView avatarArrow;
    CellTextView contentView;
    ImageView imageMask;
    RecyclingImageView imageView;
    TextView timeView;
    LinearLayout timeWrapper;
    CardView whisperCard;

    public ChatViewHolder(ChatAdapter adapter) {
        this.adapter = adapter;
    }
}
