/*
 * Keeps the child views of one topic row; TopicListAdapter fills them when it inflates a row and
 * stores the holder as the row's tag, so recycled rows are rebound without lookups.
 */
package com.qq.tpai.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.FixSizeImageView;
import com.qq.tpai.extensions.widget.RecyclingImageView;

class TopicViewHolder {

	final TopicListAdapter owner;
	EmoniconTextView titleView;

	TextView authorView;
	TextView commentCountView;

	RecyclingImageView avatarView;
	FixSizeImageView coverView;
	
	ImageView maskView;
	RelativeLayout coverContainer;

	TopicViewHolder(TopicListAdapter owner) {
		this.owner = owner;
	}

}
