package com.qq.tpai.extensions.data.adapter;

import com.qq.tpai.extensions.widget.SquareImageView;

/**
 * Grid cell view for RecommendedImageAdapter, kept in the cell's tag.
 */
class ImageViewHolder{
	final RecommendedImageAdapter owner;
	SquareImageView image;
	ImageViewHolder(RecommendedImageAdapter owner){
		super();
		this.owner = owner;
	}
}
