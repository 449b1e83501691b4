/*
 * Holds the views of one MessageSessionAdapter row: a RedDotImageView avatar, sender, send time,
 * content and layout, plus the owning adapter.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.RedDotImageView;

class MessageViewHolder {
	public RedDotImageView avatar;
	public TextView sender;
	public TextView sendTime;
	public TextView content;
	public LinearLayout layout;
	final MessageSessionAdapter outerAdapter;
	
	MessageViewHolder(MessageSessionAdapter adapter) {
		this.outerAdapter = adapter;
	}
}
