/*
 * Keeps the looked-up views of one FeedsAdapter row, so getView can refill a recycled row from its
 * tag without finding each child view again.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.TextView;

import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;

final class FeedViewHolder {
	final FeedsAdapter owner;
	AvatarImageView avatarImage;
	TextView nickname;
	TextView time;
	TextView group;
	CellTextView title;
	CellTextView summary; 
	RecyclingImageView topicImage;
	
	public FeedViewHolder(FeedsAdapter owner) {
		super();
		this.owner = owner;
	}
}
