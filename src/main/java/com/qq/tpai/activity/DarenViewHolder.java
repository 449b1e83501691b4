/*
 * Holds one daren row's views, found once at inflation and kept as the row's tag so
 * DarenListAdapter.getView can reuse them.
 */
package com.qq.tpai.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DarenViewHolder {
	
	RelativeLayout rootLayout;
	ImageView avatarView;
	TextView nicknameView;
	LinearLayout labelsLayout;
	TextView schoolView;
	TextView descView;
	
	final DarenListAdapter adapter;
	
	public DarenViewHolder(DarenListAdapter adapter){
		this.adapter = adapter;
	}

}
