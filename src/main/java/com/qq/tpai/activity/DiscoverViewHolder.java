/*
 * Keeps one discover row's child views; DiscoverAdapter fills them on inflation and stores the
 * holder as the row's tag for reuse.
 */
package com.qq.tpai.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.RedDotTextView;

class DiscoverViewHolder {

	final DiscoverAdapter owner;
	RedDotTextView titleView;

	RecyclingImageView coverView;

	View dividerView;
	View redDotView;
	View newIconView;

	LinearLayout containerView;

	DiscoverViewHolder(DiscoverAdapter owner) {
		this.owner = owner;
	}

}
