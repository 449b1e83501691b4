/*
 * Grid adapter over a list of RecommendedTopicImgs whose CachingImageFetcher is supplied by the
 * caller rather than built here. Each cell inflates the fixed grid item layout, keeps an
 * ImageViewHolder in its tag and loads the image URL as given, with no size suffix.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qq.tpai.R;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.widget.SquareImageView;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.RecommendedTopicImgs;

public class RecommendedImageAdapter extends BaseAdapter {

	private ArrayList<RecommendedTopicImgs> images = new ArrayList<RecommendedTopicImgs>();
	private Context context;
	private CachingImageFetcher imageLoader;
	private Bitmap defaultBitmap;

	public RecommendedImageAdapter(Context context,
			ArrayList<RecommendedTopicImgs> images,
			CachingImageFetcher imageLoader) {
		this.context = context;
		// The caller's list is kept by reference, replacing the empty list created at the field.
		this.images = images;
		this.imageLoader = imageLoader;
	}

	public RecommendedTopicImgs getImage(int position) {
		// Positions outside the list throw IndexOutOfBoundsException from ArrayList.get.
		return images.get(position);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return getImage(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageViewHolder holder;
		if (convertView == null) {
			holder = new ImageViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_event_img_item, null);
			holder.image = (SquareImageView) convertView
					.findViewById(R.id.gridview_event_img_item);
			convertView.setTag(holder);

		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		String url = images.get(position).getUrl();
		holder.image.setImageBitmap(defaultBitmap);
		// Null or empty URLs skip loading, leaving whatever setImageBitmap just put in the cell.
		if(!StringUtils.isNullOrEmpty(url)){
			imageLoader.loadImage(url, holder.image);
		}
		
		
		return convertView;
	}
}
