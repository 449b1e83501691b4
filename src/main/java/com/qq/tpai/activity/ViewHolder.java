/*
 * Groups the child views of one list row together with the CommentListAdapter it belongs to. The
 * class has no logic; every view field starts null until code that fills a row assigns it, and
 * only owner is set in the constructor.
 */
package com.qq.tpai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;

final class ViewHolder {
	public AvatarImageView avatar;
	public TextView name;
	public CellTextView content;
	public TextView time;
	public TextView subtitle;
	public RecyclingImageView image;
	public EmoniconTextView text;
	public ImageView icon;
	public TextView countText;
	public View divider;
	ImageView actionIcon;
	public TextView badge;
	public RecyclingImageView thumbnail;
	public LinearLayout container;
	public ImageView flag;
	public ProgressBar progress;
	RelativeLayout layout;
	/**
	 * Fixed at construction, so a holder always refers to the adapter that created it.
	 */
	final CommentListAdapter owner;

	ViewHolder(CommentListAdapter owner) {
		this.owner = owner;
	}
}
