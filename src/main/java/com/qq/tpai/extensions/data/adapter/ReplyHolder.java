/*
 * Groups the views of one reply row for the ReplyAdapter given as owner, including a quote view
 * and two image-and-icon pairs. The fields stay null until the row's views are assigned.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;

class ReplyHolder {
	
	final ReplyAdapter owner;
	
	RecyclingImageView avatar;

	TextView name;

	TextView time;
	
	EmoniconTextView content;
	
	CellTextView quote;
	
	LinearLayout layout;
	
	RecyclingImageView image;
	
	ImageView icon;
	
	RecyclingImageView image2;
	
	ImageView icon2;

	public ReplyHolder(ReplyAdapter owner) {
		super();
		this.owner = owner;
	}
}
