/*
 * Keeps one group row's views. GroupListAdapter fills it when it inflates a row and reads it back
 * from the row's tag when the row is reused.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class GroupHolder {
	
	final GroupListAdapter owner;
	
	ImageView image;

	TextView title;

	TextView usersCount;
	
	TextView topicsCount;
	
	ToggleButton joinButton;

	GroupHolder(GroupListAdapter owner) {
		this.owner = owner;
	}
}
