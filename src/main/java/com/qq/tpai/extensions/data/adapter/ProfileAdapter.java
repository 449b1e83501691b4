/*
 * Binds UserProfiles records to contact rows with an avatar and real name. It uses one
 * CachingImageFetcher set up in the constructor with the default avatar as its loading image.
 * getView reuses rows through ContactViewHolder and restyles the container so the last row gets a
 * different border from the rows above it.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.UserProfiles;

public class ProfileAdapter extends ItemListAdapter<UserProfiles> {

	public CachingImageFetcher imageLoader = null;
	private Bitmap defaultAvatar = null;
	/**
	 * Size passed to withIndexSuffix for avatar URLs; the fetcher itself is built with the normal
	 * avatar dimension instead.
	 */
	private int thumbSize = -1;
    private int padding = -1;
    private int avatarSize = -1;
	
	public ProfileAdapter(Context context, int layoutId,
			List<UserProfiles> objects) {
		super(context, layoutId, objects);
		padding = resources.getDimensionPixelSize(R.dimen.common_edge_margin);
		avatarSize = resources.getDimensionPixelSize(R.dimen.avatar_size_normal);
		imageLoader = new CachingImageFetcher(context, avatarSize);
		defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
		imageLoader.setLoadingImage(defaultAvatar);
		imageLoader.setExitTasksEarly(false);
		String cacheDir = "reply_target_image_thumbs" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI;
		ImageCacheParams cacheParams = new ImageCacheParams(context, cacheDir);
		cacheParams.setMemCacheSizePercent(0.25f);
		// Needs the context to be a FragmentActivity, otherwise the cast throws.
		imageLoader.addImageCache(((FragmentActivity)context).getSupportFragmentManager(), cacheParams);
		thumbSize = AppConfig.getAvatarTinyWifiSize();
	}

	@Override
	public long getItemId(int position) {
		if (position < 0 || position >= items.size())
			return 0;
		// Row ids are user ids; positions outside the list give 0.
		return items.get(position).getUser_id();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserProfiles users = items.get(position);
		ContactViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
			holder = new ContactViewHolder(this);
			holder.container = (LinearLayout) convertView.findViewById(R.id.contact_item_container);
			holder.avatarImage = (AvatarImageView) convertView.findViewById(R.id.contact_imageview_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.contact_textview_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		holder.nickname.setText(users.getRealname());
		holder.avatarImage.setImageBitmap(defaultAvatar);
		// Reset to -1 on each bind and raised to 0 only when the avatar URL is non-blank and
		// getDaren() is 1, so a user without an avatar never gets type 0.
		holder.avatarImage.setIconType(-1);
		String thumbUrl = users.getAvatar_image();
		if(!StringUtils.isBlank(thumbUrl)){
			if(users.getDaren() == 1){
				holder.avatarImage.setIconType(0);
			}
			thumbUrl = StringUtils.withIndexSuffix(thumbUrl, thumbSize);
			imageLoader.loadImage(thumbUrl, holder.avatarImage);
		}
		int bgresource = R.drawable.selector_common_border_rect_no_bottom;
		// With getCount() of 5, only position 4 takes the full border; the others use the variant
		// without a bottom edge.
		if(position == this.getCount() -1){
			bgresource = R.drawable.selector_common_border_rect;
		}
		holder.container.setBackgroundResource(bgresource);
		// Padding comes after the background because applying a background resource can replace
		// the view's padding; the bottom uses its own dimension.
		holder.container.setPadding(this.padding, this.padding, this.padding, resources.getDimensionPixelSize(R.dimen.commom_daren_padding_bottom));
		return convertView;
	}

}
