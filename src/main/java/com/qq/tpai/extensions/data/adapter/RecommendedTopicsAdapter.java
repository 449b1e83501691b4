/*
 * Binds recommended topics to rows with a title, the author's nickname, a comment count, a group
 * name, an optional cover image and a date label that is shown only where it differs from the
 * previous topic's. Row views live in a TopicHolder kept as the row's tag. showLabel picks one of
 * two label layouts in each row and also picks the last row's background drawable. Cover images
 * load through a CachingImageFetcher whose cache is set up in the constructor.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessRecommendedTopics;

public class RecommendedTopicsAdapter  extends ItemListAdapter<BusinessRecommendedTopics> {

	/**
	 * This is read when a row is first inflated and when the last row is bound, so it has to be
	 * set before the list creates its rows; rows inflated earlier keep the label layout they
	 * picked.
	 */
	public boolean showLabel = false;

	public CachingImageFetcher imageFetcher = null;

	private Bitmap defaultImage;
	
	private Resources resources;

	/**
	 * The edge margin is applied again as padding on every row after that row's background is set.
	 */
	private int padding;

	public RecommendedTopicsAdapter(Context context, int textViewResourceId, List<BusinessRecommendedTopics> objects) {
		super(context, textViewResourceId, objects);

		resources = context.getResources();
		
		padding = context.getResources().getDimensionPixelSize(R.dimen.common_edge_margin);

		int size = resources.getDimensionPixelSize(R.dimen.cover_image_size);
		imageFetcher = new CachingImageFetcher(context, size);
		defaultImage = BitmapFactory.decodeResource(resources, R.drawable.icon_default_img_300_300);
		imageFetcher.setLoadingImage(defaultImage);
		ImageCacheParams cacheParams = new ImageCacheParams(context,"today_topics_images");
		cacheParams.setMemCacheSizePercent(0.20f);
		// The cast requires the context to be a FragmentActivity; any other context throws
		// ClassCastException here.
		imageFetcher.addImageCache(((FragmentActivity)context).getSupportFragmentManager(),cacheParams);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final BusinessRecommendedTopics todayTopic = items.get(position);
		final TopicHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
			
			holder = new TopicHolder(this);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.listview_today_topics_item);
			holder.title = (EmoniconTextView) convertView.findViewById(R.id.topic_title);
			holder.nickname = (TextView) convertView.findViewById(R.id.topic_user_nickname);
			holder.commentCount = (TextView) convertView.findViewById(R.id.topic_comment_count);
			holder.groupName = (TextView) convertView.findViewById(R.id.topic_from_group_name);
			holder.coverImage = (RecyclingImageView) convertView.findViewById(R.id.topic_cover_image);
			
			// Of the two label layouts, the unused one is hidden for good and the holder points at
			// the other, so later binds only show or hide a single layout.
			if (showLabel) {
				convertView.findViewById(R.id.today_topics_label_layout).setVisibility(View.GONE);
				holder.labelLayout = (RelativeLayout) convertView.findViewById(R.id.today_topics_label_detail_layout);
				holder.labelView = (TextView) convertView.findViewById(R.id.today_topics_label_detail_view);
			} else {
				convertView.findViewById(R.id.today_topics_label_detail_layout).setVisibility(View.GONE);
				holder.labelLayout = (RelativeLayout) convertView.findViewById(R.id.today_topics_label_layout);
				holder.labelView = (TextView) convertView.findViewById(R.id.today_topics_label_view);
			}

			convertView.setTag(holder);
		} else {
			holder = (TopicHolder) convertView.getTag();
		}

		// set topic title
		holder.title.setEmoniconText(Html.fromHtml(todayTopic.getTitle()));
		
		// set user nickname
		holder.nickname.setText(todayTopic.getTopic_user().getNickname());
		
		// set comment count
		holder.commentCount.setText(String.valueOf(todayTopic.getTopic().getComment_count()));
		
		// set group name
		holder.groupName.setText(todayTopic.getGroup().getName());
		
		// load cover image
		holder.coverImage.setVisibility(View.GONE);
		// The cover was hidden just above so that a recycled row that showed a cover for another
		// topic does not keep it visible; only a non-empty URL shows and loads it.
		if (!StringUtils.isNullOrEmpty(todayTopic.getCover_image())) {
			holder.coverImage.setVisibility(View.VISIBLE);
			imageFetcher.loadImage(todayTopic.getCover_image(), holder.coverImage);
		}
		
		// set date label
		String dateLabel = todayTopic.getCreated_at_short();
		String lastDate;
		// The previous topic's short date is the comparison point; position 0 has no previous
		// topic and uses an empty string.
		if (position > 0){
			BusinessRecommendedTopics lastTopic = items.get(position-1);
			lastDate = lastTopic.getCreated_at_short();
		} else {
			lastDate = "";
		}
		
		// For topics dated X, X, Y the label is shown at position 0 (no previous date), hidden at
		// 1 and shown at 2. The text is set even when the label is hidden.
		if (StringUtils.isNullOrEmpty(lastDate) || !lastDate.equals(dateLabel)) {
			holder.labelLayout.setVisibility(View.VISIBLE);
		} else {
			holder.labelLayout.setVisibility(View.GONE);
		}
		holder.labelView.setText(dateLabel);
		
		// set background
		if (position == getCount() - 1) {
			// Only the last row gets a fully bordered background, the no-shadow version when
			// showLabel is set, and every row above it uses the no-bottom version.
			if (showLabel) {
				holder.layout.setBackgroundResource(R.drawable.selector_common_border_rect_no_shadow);
			} else {
				holder.layout.setBackgroundResource(R.drawable.selector_common_border_rect);
			}
		} else {
			holder.layout.setBackgroundResource(R.drawable.selector_common_border_rect_no_bottom);
		}
		
		// Setting a background resource can replace the view's padding with the drawable's own
		// padding, so the padding is set again after it.
		holder.layout.setPadding(padding, padding, padding, padding);

		return convertView;
	}
}
