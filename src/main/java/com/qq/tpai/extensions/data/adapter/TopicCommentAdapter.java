/*
 * Binds BusinessUserComments to rows showing the HTML-parsed comment text, the author nickname and
 * the relative creation time. A comment with an image and no text also gets a thumbnail. The
 * comment count and icon views of the layout are hidden on every bind. Each bind first applies the
 * default border and padding, then overrides the background for the last row, since recycled views
 * keep whatever background they had.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessUserComments;

public class TopicCommentAdapter extends ItemListAdapter<BusinessUserComments> {

	public CachingImageFetcher imageLoader = null;
	private Bitmap defaultBitmap = null;
	/**
	 * Size suffix for comment image URLs, taken from the common small size rather than the
	 * dimension the fetcher was built with.
	 */
	private int imageSize = -1;
    private int padding = -1;
	
	public TopicCommentAdapter(Context context, int layoutId, List<BusinessUserComments> objects) {
		super(context, layoutId, objects);
		padding = resources.getDimensionPixelSize(R.dimen.common_edge_margin);
		int imageSizeNormal = resources.getDimensionPixelSize(R.dimen.reply_target_image_size);
		imageLoader = new CachingImageFetcher(context, imageSizeNormal);
		defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_default_img_300_300);
		imageLoader.setLoadingImage(defaultBitmap);
		String cacheDir = "reply_target_image_thumbs" + AppConfig.IMAGE_SIZE_COMMON_SMALL_WIFI;
		ImageCacheParams cacheParams = new ImageCacheParams(context, cacheDir);
		cacheParams.setMemCacheSizePercent(0.25f);
		// Needs a FragmentActivity context to reach the support FragmentManager.
		imageLoader.addImageCache(((FragmentActivity)context).getSupportFragmentManager(), cacheParams);
		imageSize = AppConfig.getCommonSmallWifiSize();
	}

	@Override
	public long getItemId(int position) {
		if (position < 0 || position >= items.size())
			return 0;
		return items.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessUserComments comment = items.get(position);
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
			holder = new CommentViewHolder(this);
			holder.topicTitle = (EmoniconTextView) convertView.findViewById(R.id.topic_title);
			holder.userNickname = (TextView) convertView.findViewById(R.id.topic_user_nickname);
			holder.updatedAt = (TextView) convertView.findViewById(R.id.topic_latest_updated_at);
			holder.commentCount = (TextView) convertView.findViewById(R.id.topic_comment_count);
			holder.commentIcon = (ImageView) convertView.findViewById(R.id.topic_comment_icon);
			holder.commentImage = (RecyclingImageView)convertView.findViewById(R.id.comment_image);
			holder.itemView = convertView.findViewById(R.id.listview_user_other_topic_comment);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// Reset on every bind because a recycled view may have been the last row and still carry
		// the full border.
		holder.itemView.setBackgroundResource(R.drawable.selector_common_border_rect_no_bottom);
		holder.itemView.setPadding(padding, padding, padding, padding);
		// Content is trimmed and parsed with Html.fromHtml, so markup becomes spans rather than
		// literal text.
		holder.topicTitle.setEmoniconText(Html.fromHtml(comment.getContent().trim()));
		holder.userNickname.setText(comment.getUser().getNickname());
		// INVISIBLE hides these views but keeps their space in the layout.
		holder.commentCount.setVisibility(View.INVISIBLE);
		holder.commentIcon.setVisibility(View.INVISIBLE);
		holder.updatedAt.setText(DateUtil.getRelativeTime(comment.getCreated_at()));
		holder.commentImage.setVisibility(View.INVISIBLE);
		// Only a comment with an image URL and empty content takes this path. The parsed text is
		// replaced by the bracketed image label, and the thumbnail is shown and loaded at
		// imageSize. A comment with both text and an image shows only its text.
		if(!StringUtils.isNullOrEmpty(comment.getImg_url())&&StringUtils.isNullOrEmpty(comment.getContent())){
			holder.topicTitle.setText("[图片]");
			imageLoader.setLoadingImage(defaultBitmap);
			holder.commentImage.setVisibility(View.VISIBLE);
			String imageUrl = StringUtils.withIndexSuffix(comment.getImg_url(), imageSize);
			imageLoader.loadImage(imageUrl, holder.commentImage);
		}
		// With three comments, position 2 gets the full border, and padding is set again after the
		// background change.
		if(position == this.getCount()-1){
			holder.itemView.setBackgroundResource(R.drawable.selector_common_border_rect);
			holder.itemView.setPadding(padding, padding, padding, padding);
		}
		return convertView;
	}

}
