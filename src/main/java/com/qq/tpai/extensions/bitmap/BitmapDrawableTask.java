/*
 * Turns a decoded bitmap into a drawable for a ProgressImageFetcher and shows it once loading
 * ends. createDrawable scales the bitmap to the owner's width and ratio, converts it when the data
 * ends in ".gif", and wraps it. It stores the result in the owner's memory cache only when fadeIn
 * is set. onPostExecute then centers the drawable in the still-attached view and updates the
 * neighbouring mask view.
 */
package com.qq.tpai.extensions.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;

import java.io.IOException;

/**
 * Scales the loaded bitmap, caches the drawable and shows it together with the image mask.
 */
public class BitmapDrawableTask extends BitmapTask {
	final ProgressImageFetcher owner;

	public BitmapDrawableTask(ProgressImageFetcher owner, ImageView imageView) {
		super(owner, imageView);
		this.owner = owner;
	}

	@Override
	protected BitmapDrawable createDrawable(Bitmap bitmap, String url, boolean fadeIn) {
		if (bitmap == null) {
			return null;
		}

		// 缩放图片
		Bitmap newBitmap = ImgUtils.scaleBitmap(owner.resources, bitmap, owner.width, owner.ratio);
		// A failed scale removes the disk cache entry for this URL and returns null, so
		// onPostExecute shows nothing for it.
		if(newBitmap == null){
			String key = ImageCache.getCacheKey(url);
			try {
				BaseImageFetcher.diskCache.remove(key);
			} catch (IOException e) {}
			LogUtil.errorReported(ProgressImageFetcher.TAG, "createDrawableAndSetCache error, url: " + url);
			return null;
		}
		if (String.valueOf(data).endsWith(".gif"))
		{
			newBitmap = convertGif(newBitmap);	
		} 
		
		BitmapDrawable dr;
		// A RecyclingBitmapDrawable is used only when loading during fling is not allowed.
		if (BitmapUtils.canLoadWhileFling()) {
			dr = new BitmapDrawable(owner.resources, newBitmap);
		} else {
			dr = new RecyclingBitmapDrawable(owner.resources, newBitmap);
		}

		
		// 将图片存放到缓存中
		if (null != owner.getMemoryCache() && fadeIn) {
			owner.getMemoryCache().put(url, dr);
		}

		return dr;
	}

	@Override
	protected void onPostExecute(BitmapDrawable value) {
		// A cancelled task or an exiting fetcher discards the result, and the view keeps whatever
		// it shows now.
		if (isCancelled() || owner.isExiting()) {
			value = null;
		}

		ImageView iv = getAttachedView();
		if (value != null && null != iv) {
			owner.setCenteredDrawable(iv, value);
			// 设置遮罩状态
			owner.setMaskVisibility(iv, value.getBitmap());
		}
	}
}
