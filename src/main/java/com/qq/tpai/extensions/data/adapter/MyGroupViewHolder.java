/*
 * Holds the cover and title views of one MyGroupAdapter row, kept as the row's tag.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.TextView;

import com.qq.tpai.extensions.widget.RecyclingImageView;

class MyGroupViewHolder {
	RecyclingImageView cover;
	TextView title;
	final  MyGroupAdapter outerAdapter;
	
	public MyGroupViewHolder(MyGroupAdapter adapter) {
		this.outerAdapter = adapter;
	}
}
