/*
 * Keeps the views of one row that shows a post with an image grid, for the RecommendedEventAdapter
 * given as owner. The constructor starts imageViews as an empty list, so code that fills the row
 * can add to it without a null check.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

class ImageGridHolder {
	
	final RecommendedEventAdapter owner;

	TextView title;

	TextView time;
	
	TextView author;
	
	EmoniconTextView content;
	
	TextView likeCount;
	
	TextView count;
	
	ImageView indicator;
	
	RelativeLayout layout;
	
	ExpandableHeightGridView gridView;
	
	List<ImageView> imageViews;

	public ImageGridHolder(RecommendedEventAdapter owner) {
		super();
		this.owner = owner;
		imageViews = new ArrayList<ImageView>();
	}
	
}
