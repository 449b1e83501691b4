/*
 * Holds the views of one GroupListAdapter2 row, looked up once at inflation and kept as the row's
 * tag, so rebinding skips findViewById. memberAvatars starts empty; the adapter fills it with one
 * view per member slot and indexes it by slot when binding.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.layout.FlowLayout;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

class GroupViewHolder {
	RecyclingImageView cover;
	TextView title;
	ImageView joinButton;
	EmoniconTextView lastPost;
	TextView memberCount;
	TextView topicCount;
	TextView lastPostTime;
	FlowLayout memberLayout;
	LinearLayout detailLayout;
	List<RecyclingImageView> memberAvatars;
	ImageView starIcon;
	final GroupListAdapter2 outerAdapter;
	
	GroupViewHolder(GroupListAdapter2 adapter) {
		this.outerAdapter = adapter;
		memberAvatars = new ArrayList<RecyclingImageView>();
	}
}
