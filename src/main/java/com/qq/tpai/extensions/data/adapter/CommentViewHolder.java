/*
 * Caches the child views of one TopicCommentAdapter row. The adapter stores it as the row view's
 * tag and refills its fields whenever that row view is reused.
 */
package com.qq.tpai.extensions.data.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;

final class CommentViewHolder {
	final TopicCommentAdapter owner;
	EmoniconTextView topicTitle; 
	TextView userNickname;
	TextView commentCount;
	ImageView commentIcon; 
	TextView updatedAt;	
	View itemView; 
	RecyclingImageView commentImage;
	
	public CommentViewHolder(TopicCommentAdapter owner) {
		super();
		this.owner = owner;
	}
}
