/*
 * Keeps the views of one UserListAdapter row. The adapter fills it when it inflates a row and
 * reads it back from the row's tag on reuse.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.extensions.widget.RecyclingImageView;

final class UserHolder {
    final UserListAdapter owner;

	RecyclingImageView avatar;
	
	TextView nickname;
	
	ImageView sex;
	
	TextView info;
	
	ToggleButton followButton;

	public UserHolder(UserListAdapter owner) {
		super();
		this.owner = owner;
	}
}
