/*
 * Shows a user's album images in a grid, taking the first list from the user and letting callers
 * replace the images or append to them. Remote images load through a CachingImageFetcher, while
 * local file paths are decoded, downsampled and rotated on the spot. Each image cell gets an
 * AlbumPhotoClickListener that receives this adapter, the cell's position and its holder.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qq.tpai.R;
import com.qq.tpai.AppConfig;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessUsers;
import jce.UserImages;

/**
 * Grid adapter over a user's images. In mode 0 it adds one cell after the last image, and that
 * cell opens the picture picker.
 */
public class UserAlbumsAdapter extends BaseAdapter {
	private static final String TAG = UserAlbumsAdapter.class.getName();

	Context context;

	/**
	 * The adapter owns this list: setImages copies into it rather than keeping the caller's list.
	 */
	ArrayList<UserImages> images = new ArrayList<UserImages>();

	private BusinessUsers user;
	
	/**
	 * This stays null if decoding the placeholder fails, and it also serves as the fetcher's
	 * loading image.
	 */
	private Bitmap defaultAvatar = null;

	// mode 0 shows an extra cell for adding a picture
	int mode = 0;

	private int imageSize;
	private int avatarSize;

	public CachingImageFetcher imageFetcher = null;

	public UserAlbumsAdapter(Context context, BusinessUsers user, int mode) {
		this.context = context;
		this.user = user;
		this.mode = mode;

		fillImages();

		avatarSize = context.getResources().getDimensionPixelSize(R.dimen.user_info_avatar_size);

		try {
			defaultAvatar = ImgUtils.decodeBitmapFromResource(
					context.getResources(), R.drawable.default_avatar_200,
					avatarSize, avatarSize);
		} catch (ImgException e) {
			LogUtil.errorReported(TAG, "decode default_avatar_200 oom. reqWidth : " + avatarSize);
		}

		imageSize = AppConfig.getAvatarSmallWifiSize();

		imageFetcher = new CachingImageFetcher(this.context, avatarSize);
		imageFetcher.setLoadingImage(defaultAvatar);

		ImageCacheParams cacheParams = new ImageCacheParams(this.context, "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_SMALL_WIFI);
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher.addImageCache(((FragmentActivity) this.context).getSupportFragmentManager(),cacheParams);
		
	}

	/**
	 * With a null user the list stays empty, so in mode 0 the grid shows only the add cell.
	 */
	private void fillImages() {
		if (this.user != null) {
			this.images.addAll(user.getUser_images());
		}
	}

	/**
	 * A null argument is ignored and the current images are kept. Neither this method nor addImage
	 * refreshes the grid, so the caller has to call notifyDataSetChanged.
	 */
	public void setImages(ArrayList<UserImages> images) {
		if (images != null) {
			this.images.clear();
			this.images.addAll(images);
		}
	}

	public void addImage(UserImages image) {
		this.images.add(image);
	}

	@Override
	public int getCount() {
		int count = this.images.size();
		// Mode 0 reports one more cell than there are images: with 3 images the grid has 4 cells,
		// and position 3 is the add cell.
		if (mode == 0)
			return count + 1;
		else
			return count;
	}

	@Override
	public Object getItem(int position) {
		// Only positions below images.size() have an item; the add cell's position is outside this
		// list.
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PhotoItemHolder holder;

		if (convertView == null) {
			holder = new PhotoItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_user_albums_item, null);
			holder.photo = (RecyclingImageView) convertView
					.findViewById(R.id.user_albums_item_photo);
			holder.indicator = (ImageView) convertView
					.findViewById(R.id.user_albums_item_avatar_indicator);
			convertView.setTag(holder);
		} else {
			holder = (PhotoItemHolder) convertView.getTag();
		}
		// reset
		holder.indicator.setImageDrawable(null);
		
		// The indicator was cleared just above because a recycled cell may still show one from
		// another image. A position equal to images.size() is treated as the add cell only in mode
		// 0.
		if (images.size() == position && mode == 0) {
			holder.photo.setImageResource(R.drawable.selector_add_avatar_icon);
			holder.photo.setOnClickListener(new AlbumAddClickListener(this));
		} else {
			String url = images.get(position).getUrl();

			// load image and set icon
			holder.photo.setImageBitmap(defaultAvatar);
			// A URL of four characters or fewer keeps the default avatar. A URL that starts with
			// "http" in any case, which also covers "https", is fetched remotely at the imageSize
			// variant; anything else is treated as a local file path, decoded and sampled against
			// avatarSize, then turned upright by its EXIF rotation.
			if (!StringUtils.isNullOrEmpty(url) && url.length() > 4) {
				String prefix = url.substring(0, 4);
				if (prefix.equalsIgnoreCase("http")) {
					imageFetcher.loadImage(StringUtils.withIndexSuffix(url, imageSize),
							holder.photo);
				} else {
					try {
						Bitmap thumb = ImgUtils.decodeFileSampled(url, avatarSize, -1);
						thumb = ImgUtils.rotateBitmap(thumb, ImgUtils.getExifRotation(url));
						holder.photo.setImageBitmap(thumb);
					} catch (ImgException e) {
						// If decoding fails, the cell keeps the default avatar that was set above.
						e.printStackTrace();
					}
				}
			}

			// Opens the album browser on this image: the own browser in mode 0, the read-only
			// one otherwise.
			holder.photo.setOnClickListener(new AlbumPhotoClickListener(this, position, holder));
		}

		return convertView;
	}
}
