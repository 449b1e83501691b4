package com.qq.tpai.extensions.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Settings of one ImageCache. Caches are told apart by uniqueName, so fetchers of different
 * image sizes use different names.
 */
public class ImageCacheParams {
	/** Memory cache size used unless setMemCacheSizePercent is called: 5 MiB, in KiB. */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5;
	private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	private static final int DEFAULT_COMPRESS_QUALITY = 70;

	final String uniqueName;
	/** In KiB. */
	int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
	Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
	int compressQuality = DEFAULT_COMPRESS_QUALITY;

	/**
	 * The context is not kept.
	 */
	public ImageCacheParams(Context context, String uniqueName) {
		this.uniqueName = uniqueName;
	}

	/**
	 * Sizes the memory cache as a share of the app's maximum heap, e.g. 0.25f for a quarter.
	 */
	public void setMemCacheSizePercent(float percent) {
		memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}

	/**
	 * Compress quality of bitmaps written to the disk cache, 0f to 1f (0.7f unless set). PNG
	 * ignores it.
	 */
	public void setQuality(float quality) {
		compressQuality = Math.round(quality * 100);
	}

	/**
	 * Format of bitmaps written to the disk cache (JPEG unless set); PNG keeps transparency.
	 */
	public void setFormat(Bitmap.CompressFormat format) {
		compressFormat = format;
	}
}
