/*
 * Caches the avatar, nickname, sex icon, info line and follow toggle of one UserListAdapter2 row,
 * stored as that row's view tag.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.extensions.widget.AvatarImageView;

final class UserViewHolder {
	final UserListAdapter2 owner;
	AvatarImageView avatarImage;
	TextView nickname;
	ImageView sexIcon;
	TextView info;
	ToggleButton followToggle;
	
	public UserViewHolder(UserListAdapter2 owner) {
		super();
		this.owner = owner;
	}
}
