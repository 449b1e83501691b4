/*
 * Keeps the views of one RecommendedTopicsAdapter row. labelLayout and labelView point at
 * whichever of the two label layouts showLabel selected when the row was inflated.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;

final class TopicHolder {
	
	final RecommendedTopicsAdapter owner;

	LinearLayout layout;

	RecyclingImageView coverImage;
	
	EmoniconTextView title;
	
	TextView nickname;
	
	TextView commentCount;
	
	TextView groupName;
	
	RelativeLayout labelLayout;
	
	TextView labelView;

	public TopicHolder(RecommendedTopicsAdapter owner) {
		super();
		this.owner = owner;
	}
}
