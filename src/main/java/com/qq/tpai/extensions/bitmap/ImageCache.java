package com.qq.tpai.extensions.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.qq.tpai.util.Encrypt;
import com.qq.tpai.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The bitmap cache of the image fetchers: a memory LruCache of drawables per cache name, and the
 * disk cache of decoded bitmaps that all fetchers share (BaseImageFetcher.diskCache).
 */
public class ImageCache {
	private static final String TAG = ImageCache.class.getName();
	private static final String RETAIN_TAG = "ImageCache";

	/**
	 * Retain fragments already added but perhaps not yet committed, so that several caches
	 * created in one onCreate land in the same fragment.
	 */
	private static final Map<FragmentManager, WeakReference<RetainFragment>> retainFragments =
			new WeakHashMap<FragmentManager, WeakReference<RetainFragment>>();

	private final ImageCacheParams params;
	private LruCache<String, BitmapDrawable> memoryCache;

	private ImageCache(ImageCacheParams params) {
		this.params = params;
		initMemoryCache();
	}

	/**
	 * Returns the cache named by params.uniqueName kept in this fragment manager (so it lives
	 * through configuration changes), creating it when missing.
	 */
	public static synchronized ImageCache findOrCreateCache(FragmentManager fragmentManager,
			ImageCacheParams params) {
		RetainFragment fragment = findOrCreateRetainFragment(fragmentManager);
		ImageCache cache = fragment.caches.get(params.uniqueName);
		if (cache == null) {
			cache = new ImageCache(params);
			fragment.caches.put(params.uniqueName, cache);
		}
		return cache;
	}

	private static RetainFragment findOrCreateRetainFragment(FragmentManager fragmentManager) {
		WeakReference<RetainFragment> ref = retainFragments.get(fragmentManager);
		RetainFragment fragment = ref == null ? null : ref.get();
		if (fragment == null) {
			fragment = (RetainFragment) fragmentManager.findFragmentByTag(RETAIN_TAG);
			if (fragment == null) {
				fragment = new RetainFragment();
				fragmentManager.beginTransaction().add(fragment, RETAIN_TAG).commitAllowingStateLoss();
			}
			retainFragments.put(fragmentManager, new WeakReference<RetainFragment>(fragment));
		}
		return fragment;
	}

	/**
	 * Key of a url in the disk cache: the MD5 hex of the url.
	 */
	public static String getCacheKey(String url) {
		try {
			return Encrypt.md5(url);
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(url.hashCode());
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		}
	}

	// ---------------------------------------------------------------- memory

	void initMemoryCache() {
		if (memoryCache != null) {
			return;
		}
		memoryCache = new LruCache<String, BitmapDrawable>(Math.max(1, params.memCacheSize)) {
			@Override
			protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
					BitmapDrawable newValue) {
				// The drawable leaves the cache; it recycles itself once no view shows it.
				if (oldValue != newValue && oldValue instanceof RecyclingBitmapDrawable) {
					((RecyclingBitmapDrawable) oldValue).setCacheInUse(false);
				}
			}

			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// In KiB, from the dimensions, which stay the same after a recycle.
				Bitmap bitmap = value.getBitmap();
				int size = bitmap == null ? 0 : bitmap.getWidth() * bitmap.getHeight() * 4 / 1024;
				return size == 0 ? 1 : size;
			}
		};
	}

	LruCache<String, BitmapDrawable> getMemoryCache() {
		return memoryCache;
	}

	void addBitmapToCache(String key, BitmapDrawable value) {
		if (key == null || value == null || memoryCache == null) {
			return;
		}
		if (value instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) value).setCacheInUse(true);
		}
		memoryCache.put(key, value);
	}

	public BitmapDrawable getFromMemory(String key) {
		if (key == null || memoryCache == null) {
			return null;
		}
		return memoryCache.get(key);
	}

	void clearCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
	}

	// ---------------------------------------------------------------- disk

	/**
	 * The whole decoded bitmap kept on disk for the key (a url), or null.
	 */
	public Bitmap getFromDisk(String key) {
		byte[] bytes = readDiskEntry(key);
		if (bytes == null) {
			return null;
		}
		return BaseImageFetcher.decodeSampledBitmap(bytes, -1, -1, null, false);
	}

	byte[] readDiskEntry(String key) {
		DiskLruCache disk = BaseImageFetcher.openDiskCache();
		if (disk == null || key == null) {
			return null;
		}
		DiskLruCache.Snapshot snapshot = null;
		try {
			snapshot = disk.get(getCacheKey(key));
			if (snapshot == null) {
				return null;
			}
			return BaseImageFetcher.readFully(snapshot.getInputStream(0));
		} catch (IOException e) {
			LogUtil.warnWithThrowable(TAG, "Read disk cache error, key: " + key, e);
		} catch (IllegalStateException e) {
			// Closed by another thread meanwhile; a miss.
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}
		return null;
	}

	/**
	 * Writes the bitmap for the key in this cache's format and quality. An entry only grows: a
	 * bitmap no larger than the stored one (e.g. a smaller fetcher's decode of the same url)
	 * leaves it in place.
	 */
	void addBitmapToDisk(String key, Bitmap bitmap) {
		DiskLruCache disk = BaseImageFetcher.openDiskCache();
		if (disk == null || key == null || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		String diskKey = getCacheKey(key);
		try {
			DiskLruCache.Snapshot snapshot = disk.get(diskKey);
			if (snapshot != null) {
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				InputStream in = snapshot.getInputStream(0);
				BitmapFactory.decodeStream(in, null, bounds);
				snapshot.close();
				if (bounds.outWidth >= bitmap.getWidth() && bounds.outHeight >= bitmap.getHeight()) {
					return;
				}
			}

			DiskLruCache.Editor editor = disk.edit(diskKey);
			if (editor == null) {
				// Another thread is writing this entry.
				return;
			}
			OutputStream out = null;
			boolean written = false;
			try {
				out = editor.newOutputStream(0);
				written = bitmap.compress(params.compressFormat, params.compressQuality, out);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						written = false;
					}
				}
				if (written) {
					editor.commit();
				} else {
					editor.abort();
				}
			}
		} catch (IOException e) {
			LogUtil.warnWithThrowable(TAG, "Write disk cache error, key: " + key, e);
		} catch (IllegalStateException e) {
			// Closed by another thread meanwhile; the bitmap is simply not kept.
		}
	}

	/**
	 * Holds the caches of one fragment manager across configuration changes.
	 */
	public static class RetainFragment extends Fragment {
		final HashMap<String, ImageCache> caches = new HashMap<String, ImageCache>();

		public RetainFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}
}
