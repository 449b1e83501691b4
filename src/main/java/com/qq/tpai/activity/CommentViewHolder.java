/*
 * Caches the child views of one comment row, so that CommentListAdapter2.getView can rebind
 * recycled rows without searching for views again. Normal rows fill most fields, deleted rows fill
 * only deletedContentView, and header rows leave every view field null. Code must therefore check
 * the row type before touching a field.
 */
package com.qq.tpai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;

final class CommentViewHolder {
	public AvatarImageView avatarView;
	public TextView nicknameView;
	public CellTextView contentView;
	public TextView floorView;
	public TextView dateView;
	public EmoniconTextView replyContentView;
	public TextView deletedContentView;
	public RecyclingImageView replyImageView;
	public View praiseButton;
	public RecyclingImageView commentImageView;
	public ImageView imageMaskView;
	public ProgressBar imageLoadingView;
	public TextView ownerLabelView;
	public LinearLayout targetLayout;
	public TextView praiseCountView;
	public ImageView praiseIconView;
	ImageView levelView;
	final CommentListAdapter2 adapter;
	CommentViewHolder(CommentListAdapter2 adapter){
		this.adapter = adapter;
	}
}
