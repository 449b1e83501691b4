/*
 * Binds Feeds records to list rows showing the poster's avatar, nickname, relative time, group
 * name, rich-text title, summary and an optional topic thumbnail. The constructor builds two
 * independent CachingImageFetcher instances, one for avatars and one for thumbnails. Each has its
 * own cache directory and a 0.25 memory-cache share, and is registered through the activity's
 * support FragmentManager. getView reuses rows through the FeedViewHolder in the view tag and
 * reassigns every field and listener, because a recycled row still carries the previous feed's
 * state.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.activity.GroupTopicActivity;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessGroups;
import jce.Feeds;

public class FeedsAdapter extends ItemListAdapter<Feeds> {

	public CachingImageFetcher avatarLoader = null;
	public CachingImageFetcher feedsImageLoader = null;
	
	/**
	 * Decoded once and used both as the fetcher's loading image and as the reset bitmap on every
	 * bind.
	 */
	private Bitmap defaultAvatar = null;
	private int avatarSize = -1;
	public Bitmap defaultImage = null;
	private int thumbSize = -1;
	
	public FeedsAdapter(Context context, int layoutId, List<Feeds> objects) {
		super(context, layoutId, objects);
		
		// init avatar loader
		int avatarSizeNormal = resources.getDimensionPixelSize(R.dimen.avatar_size_normal);
		avatarLoader = new CachingImageFetcher(context, avatarSizeNormal);
		defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
		avatarLoader.setLoadingImage(defaultAvatar);
		avatarLoader.setExitTasksEarly(false);
		String cAvatarDir = "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI;
		ImageCacheParams cdParams = new ImageCacheParams(context, cAvatarDir);
		cdParams.setMemCacheSizePercent(0.25f);
		// The cast requires the context to be a FragmentActivity; any other Context throws
		// ClassCastException here.
		avatarLoader.addImageCache(((FragmentActivity)context).getSupportFragmentManager(), cdParams);
		avatarSize = AppConfig.getAvatarTinyWifiSize();
		
		// init topic image loader
		defaultImage = BitmapFactory.decodeResource(resources, R.drawable.icon_default_img_300_300);
		// Thumbnails are suffixed with the same tiny-avatar size as avatars.
		thumbSize = AppConfig.getAvatarTinyWifiSize();
		int feedsImageSizeNormal = resources.getDimensionPixelSize(R.dimen.feeds_thumb_image_size);
		feedsImageLoader = new CachingImageFetcher(context, feedsImageSizeNormal);
		feedsImageLoader.setLoadingImage(defaultImage);
		feedsImageLoader.setExitTasksEarly(false);
		String cFeedsDir = "feeds_images" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI;
		ImageCacheParams cfParams = new ImageCacheParams(context, cFeedsDir);
		cfParams.setMemCacheSizePercent(0.25f);
		feedsImageLoader.addImageCache(((FragmentActivity)context).getSupportFragmentManager(), cfParams);
		
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions yield 0 rather than throwing; otherwise the id comes from the
		// Feeds record.
		if (position < 0 || position >= items.size())
			return 0;
		return items.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Feeds feeds = items.get(position);
		FeedViewHolder holder;
		if (convertView == null) {
			// Child views are looked up only on fresh inflation; the holder then goes into the tag
			// so later reuse skips findViewById.
			convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
			holder = new FeedViewHolder(this);
			holder.avatarImage = (AvatarImageView) convertView.findViewById(R.id.follow_feeds_imageview_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.follow_feeds_textview_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.follow_feeds_textview_time);
			holder.group = (TextView)convertView.findViewById(R.id.follow_feeds_textview_group);
			holder.title = (CellTextView) convertView.findViewById(R.id.follow_feeds_textview_title);
			holder.summary = (CellTextView) convertView.findViewById(R.id.follow_feeds_textview_summary);
			holder.topicImage = (RecyclingImageView) convertView.findViewById(R.id.follow_feeds_imageview_topic);
			convertView.setTag(holder);
		} else {
			holder = (FeedViewHolder) convertView.getTag();
		}
		// Icon type is 0 when getDaren() is 1 and -1 otherwise. It is set on every bind because a
		// recycled view keeps the previous row's value.
		holder.avatarImage.setIconType(feeds.getDaren() == 1 ? 
				0 : -1);
		// Reset first so a row whose avatar URL is blank never keeps the bitmap of the feed that
		// used this view before.
		holder.avatarImage.setImageBitmap(defaultAvatar);
		AvatarImageView view = holder.avatarImage;
		// A new listener is attached on each bind so it captures this position's final feeds, not
		// the feed the view first showed.
		view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new UserCenterHelper(getContext()).openUserCenter(feeds.getUser_id());
				}
		});
		String thumbUrl = feeds.getAvatar_image();
		// Blank URLs skip loading and leave the default avatar. Others are rewritten with
		// withIndexSuffix using avatarSize before fetching.
		if(!StringUtils.isBlank(thumbUrl)){
			thumbUrl = StringUtils.withIndexSuffix(thumbUrl, avatarSize);
			avatarLoader.loadImage(thumbUrl, view);
		}
		holder.group.setText(feeds.getGroup_name());
		// Builds a BusinessGroups holding only the feed's group id and name, and starts
		// GroupTopicActivity with it as the group extra.
		holder.group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 BusinessGroups group = new BusinessGroups();
				 group.setId(feeds.getGroup_id());
				 group.setName(feeds.getGroup_name());
				 Intent intent = new Intent();
				 intent.setClass(v.getContext(), GroupTopicActivity.class);
				 intent.putExtra("group", group);
				 v.getContext().startActivity(intent);
			}
			
		});
		holder.nickname.setText(feeds.getUser_nickname());
		holder.time.setText(DateUtil.getRelativeTime(feeds.getCreated_at()));
		holder.title.setRichText(feeds.getTopic_title());
		holder.summary.setRichText(feeds.getTopic_summary());
		// Shown and loaded only for a non-blank thumb URL, and otherwise set to GONE so it takes
		// no space and a reused row shows no stale image.
		if(!StringUtils.isBlank(feeds.getTopic_image_thumb())){
			holder.topicImage.setVisibility(View.VISIBLE);
			thumbUrl = StringUtils.withIndexSuffix(feeds.getTopic_image_thumb(), thumbSize);
			feedsImageLoader.loadImage(thumbUrl, holder.topicImage);
		} else {
			holder.topicImage.setVisibility(View.GONE);
		}
		return convertView;
	}

}
