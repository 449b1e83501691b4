/*
 * Holds the container, avatar and nickname views of one ProfileAdapter row, kept in the row's tag
 * so reuse skips findViewById.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.AvatarImageView;

final class ContactViewHolder {
	final ProfileAdapter owner;
	LinearLayout container; 
	AvatarImageView avatarImage; 
	TextView nickname;
	
	ContactViewHolder(ProfileAdapter owner) {
		super();
		this.owner = owner;
	}
	
}
