/*
 * Groups the views of a single comment row so they are looked up once and reused. It has no
 * behaviour, and each view field stays null until the code that builds the row assigns it.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;

class CommentHolder {
	
	final RecommendedEventAdapter owner;

	TextView name;

	TextView time;
	
	EmoniconTextView content;
	
	TextView replyCount;
	
	TextView likeCount;
	
	TextView count;
	
	ImageView indicator;
	
	RelativeLayout layout;
	
	RecyclingImageView image;

	public CommentHolder(RecommendedEventAdapter owner) {
		super();
		this.owner = owner;
	}
}
