package com.qq.tpai.extensions.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.cache.AbstractCache;
import com.qq.tpai.extensions.cache.CacheResult;
import com.qq.tpai.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * Loads images into ImageViews in the background: memory cache (ImageCache), then the shared
 * disk cache of decoded bitmaps (diskCache), then the downloaded original in
 * CacheManager.getFileCache() (fetched over the network when missing), decoded down to the
 * fetcher's size.
 *
 * A load runs loadImage -> createWorker -> BitmapTask.doInBackground -> loadBitmap ->
 * processBitmap; subclasses hook into createWorker, loadBitmap and processBitmap.
 */
public class BaseImageFetcher {
	private static final String TAG = BaseImageFetcher.class.getName();
	private static final int FADE_IN_TIME = 200;
	private static final long DISK_CACHE_SIZE = 20 * 1024 * 1024;
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final int DECODE_BUFFER_SIZE = 16 * 1024;
	private static final int MAX_POOLED_BUFFERS = 4;

	/**
	 * Decoded bitmaps of every fetcher, keyed by ImageCache.getCacheKey(url), kept in the
	 * "thumbs" directory of the app's image cache. Opened on first use, and opened again when
	 * clearing the app's image cache has deleted its directory.
	 */
	protected static DiskLruCache diskCache;
	private static final Object diskCacheLock = new Object();
	/** DiskCache.putStream is not safe for concurrent writers. */
	private static final Object fileCacheLock = new Object();

	protected Resources resources;
	protected Bitmap loadingBitmap;
	/** Directory of diskCache; set before addImageCache so callers may test it at any time. */
	protected File cacheDir;
	protected int imageWidth;
	/** -1: unbounded, only the width limits decoding. */
	protected int imageHeight;

	private volatile ImageCache imageCache;
	private boolean fadeIn = true;
	private boolean quickResponse = false;
	private volatile boolean exitTasksEarly = false;
	private boolean pauseWork = false;
	private final Object pauseWorkLock = new Object();
	/** Scratch buffers handed to BitmapFactory (inTempStorage), reused between decodes. */
	private LinkedList<byte[]> bitmapPool;

	public BaseImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	/**
	 * @param imageHeight -1 leaves the height unbounded
	 */
	public BaseImageFetcher(Context context, int imageWidth, int imageHeight) {
		this.resources = context.getResources();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.cacheDir = getDiskCacheDir();
		initBitmapPool();
	}

	static File getDiskCacheDir() {
		return new File(CacheManager.getImageCache().getDir(), "thumbs");
	}

	/**
	 * Returns the open shared disk cache, opening it when needed; null when it cannot be opened.
	 */
	static DiskLruCache openDiskCache() {
		synchronized (diskCacheLock) {
			if (diskCache == null || diskCache.isClosed() || !diskCache.getDirectory().exists()) {
				if (diskCache != null && !diskCache.isClosed()) {
					try {
						diskCache.close();
					} catch (IOException e) {
					}
				}
				diskCache = null;
				File dir = getDiskCacheDir();
				if (dir.exists() || dir.mkdirs()) {
					try {
						diskCache = DiskLruCache.open(dir, 1, 1, DISK_CACHE_SIZE);
					} catch (IOException e) {
						LogUtil.warnWithThrowable(TAG, "Open disk cache error. Dir: " + dir, e);
					}
				}
			}
			return diskCache;
		}
	}

	// ---------------------------------------------------------------- settings

	public void setLoadingImage(Bitmap bitmap) {
		loadingBitmap = bitmap;
	}

	/**
	 * Fades loaded images in (the default) or shows them at once.
	 */
	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * A quick-response fetcher keeps loading while setPauseWork(true) holds the others.
	 */
	public void setQuickResponse(boolean quickResponse) {
		this.quickResponse = quickResponse;
	}

	/**
	 * While true, running tasks stop early and their results are not shown.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		if (exitTasksEarly) {
			synchronized (pauseWorkLock) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	public boolean isExiting() {
		return exitTasksEarly;
	}

	/**
	 * Holds tasks before they decode (e.g. while a list flings) until called with false.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	public boolean isPaused() {
		return pauseWork;
	}

	// ---------------------------------------------------------------- caches

	/**
	 * Attaches the memory cache named by the params, kept across configuration changes in the
	 * fragment manager.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
		imageCache = ImageCache.findOrCreateCache(fragmentManager, cacheParams);
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	/**
	 * The memory layer of the image cache, keyed by String.valueOf(data); null without a cache.
	 */
	public LruCache<String, BitmapDrawable> getMemoryCache() {
		ImageCache cache = imageCache;
		return cache == null ? null : cache.getMemoryCache();
	}

	/**
	 * Makes sure the cache directory exists and the shared disk cache is open.
	 */
	public void initDiskCache() {
		openDiskCache();
	}

	public void initMemoryCache() {
		ImageCache cache = imageCache;
		if (cache != null) {
			cache.initMemoryCache();
		}
	}

	public void initBitmapPool() {
		synchronized (this) {
			bitmapPool = new LinkedList<byte[]>();
		}
	}

	public void flushCache() {
		synchronized (diskCacheLock) {
			if (diskCache != null && !diskCache.isClosed()) {
				try {
					diskCache.flush();
				} catch (IOException e) {
					LogUtil.warnWithThrowable(TAG, "Flush disk cache error.", e);
				}
			}
		}
	}

	/**
	 * Stops the running tasks, also those held by setPauseWork, and empties the memory cache.
	 * The disk caches are kept.
	 */
	public void clearCache() {
		setExitTasksEarly(true);
		setPauseWork(false);
		ImageCache cache = imageCache;
		if (cache != null) {
			cache.clearCache();
		}
	}

	/**
	 * Like clearCache, then writes the disk journal and lets go of the image cache.
	 */
	public void closeCache() {
		clearCache();
		flushCache();
		imageCache = null;
	}

	// ---------------------------------------------------------------- loading

	/**
	 * Shows the image for data (a url or a local file path) in the view: at once from memory,
	 * otherwise the loading image while a task fetches it.
	 */
	public void loadImage(Object data, ImageView imageView) {
		if (data == null) {
			return;
		}

		BitmapDrawable value = null;
		ImageCache cache = imageCache;
		if (cache != null) {
			value = cache.getFromMemory(String.valueOf(data));
		}

		if (value != null) {
			imageView.setImageDrawable(value);
		} else if (cancelPotentialWork(data, imageView)) {
			BitmapTask task = createWorker(imageView);
			LoadingDrawable loadingDrawable = new LoadingDrawable(resources, loadingBitmap, task);
			imageView.setImageDrawable(loadingDrawable);
			task.executeOnExecutor(AsyncTask.TASK_EXECUTOR, data);
		}
	}

	protected BitmapTask createWorker(ImageView imageView) {
		return new BitmapTask(this, imageView);
	}

	/**
	 * Cancels the view's task when it loads other data. Returns false when the view already
	 * has a task for this data, so no second one is needed.
	 */
	public static boolean cancelPotentialWork(Object data, ImageView imageView) {
		BitmapTask task = getBitmapTask(imageView);
		if (task != null) {
			Object taskData = task.data;
			if (taskData != null && taskData.equals(data)) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	static BitmapTask getBitmapTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof LoadingDrawable) {
				return ((LoadingDrawable) drawable).getBitmapTask();
			}
		}
		return null;
	}

	/**
	 * Cancels whatever the view is loading and shows the loading image.
	 */
	public void showLoading(ImageView imageView) {
		BitmapTask task = getBitmapTask(imageView);
		if (task != null) {
			task.cancel(true);
		}
		imageView.setImageBitmap(loadingBitmap);
	}

	/**
	 * Shows a loaded drawable, faded in unless setImageFadeIn(false).
	 */
	public void setCenteredDrawable(ImageView imageView, Drawable drawable) {
		if (fadeIn) {
			TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), drawable });
			imageView.setImageDrawable(transition);
			transition.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Runs on a task thread: waits while paused, then takes the bitmap from the disk cache or
	 * hands over to processBitmap. Null when the fetcher exits or the task was cancelled.
	 */
	protected Bitmap loadBitmap(Object data) {
		synchronized (pauseWorkLock) {
			while (pauseWork && !exitTasksEarly && !quickResponse) {
				try {
					pauseWorkLock.wait();
				} catch (InterruptedException e) {
					// cancel(true) interrupts the task's thread.
					return null;
				}
			}
		}
		if (exitTasksEarly) {
			return null;
		}
		// Opened here, off the UI thread, so diskCache is ready for whoever uses it next.
		openDiskCache();

		Bitmap bitmap = null;
		ImageCache cache = imageCache;
		if (cache != null) {
			byte[] bytes = cache.readDiskEntry(String.valueOf(data));
			if (bytes != null) {
				// An entry smaller than this fetcher's size (stored by a fetcher of smaller
				// images) counts as a miss, so the original is decoded again.
				bitmap = decode(bytes, true);
			}
		}
		if (bitmap == null && !exitTasksEarly && !Thread.currentThread().isInterrupted()) {
			bitmap = processBitmap(data);
		}
		return bitmap;
	}

	/**
	 * Decodes the original down to the fetcher's size: a url from its downloaded copy
	 * (downloading it first when CacheManager.getFileCache() has none), anything else as a
	 * local file path. The result also goes to the disk cache.
	 */
	protected Bitmap processBitmap(Object data) {
		String url = String.valueOf(data);
		boolean remote = url.startsWith("http://") || url.startsWith("https://");
		byte[] bytes;
		if (remote) {
			bytes = readFileCache(url);
			if (bytes == null) {
				bytes = download(url);
			}
		} else {
			bytes = readFile(url);
		}
		if (bytes == null) {
			return null;
		}

		Bitmap bitmap = decode(bytes, false);
		ImageCache cache = imageCache;
		if (bitmap == null) {
			LogUtil.warnLogged(TAG, "Decode error, data: " + url);
			if (remote) {
				// A broken download is dropped, so the next load fetches it again.
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
				if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
					CacheManager.getFileCache().remove(url);
				}
			}
		} else if (cache != null) {
			cache.addBitmapToDisk(url, bitmap);
		}
		return bitmap;
	}

	private byte[] readFileCache(String url) {
		AbstractCache fileCache = CacheManager.getFileCache();
		CacheResult result = fileCache.getResult(url);
		InputStream in = result.getStream();
		if (in == null) {
			return null;
		}
		try {
			return readFully(in);
		} catch (IOException e) {
			LogUtil.warnWithThrowable(TAG, "Read file cache error, url: " + url, e);
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Downloads the url and keeps the original in CacheManager.getFileCache(), where the image
	 * viewer also reads GIFs from.
	 */
	private byte[] download(String url) {
		HttpURLConnection connection = null;
		InputStream in = null;
		byte[] bytes = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setInstanceFollowRedirects(true);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtil.warnLogged(TAG, "Download error, code " + code + ", url: " + url);
				return null;
			}
			in = connection.getInputStream();
			bytes = readFully(in);
		} catch (IOException e) {
			LogUtil.warnWithThrowable(TAG, "Download error, url: " + url, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		synchronized (fileCacheLock) {
			CacheManager.getFileCache().putStream(url, new ByteArrayInputStream(bytes));
		}
		return bytes;
	}

	private static byte[] readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readFully(in);
		} catch (IOException e) {
			LogUtil.warnWithThrowable(TAG, "Read file error: " + path, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Decodes at the fetcher's size with a scratch buffer from the pool. With mustCover, an
	 * image smaller than the fetcher's size on a bounded side gives null.
	 */
	private Bitmap decode(byte[] bytes, boolean mustCover) {
		byte[] buffer = null;
		synchronized (this) {
			if (bitmapPool != null && !bitmapPool.isEmpty()) {
				buffer = bitmapPool.removeFirst();
			}
		}
		if (buffer == null) {
			buffer = new byte[DECODE_BUFFER_SIZE];
		}
		try {
			return decodeSampledBitmap(bytes, imageWidth, imageHeight, buffer, mustCover);
		} finally {
			synchronized (this) {
				if (bitmapPool != null && bitmapPool.size() < MAX_POOLED_BUFFERS) {
					bitmapPool.addLast(buffer);
				}
			}
		}
	}

	/**
	 * Decodes so that both sides still cover reqWidth x reqHeight where the image allows it
	 * (a side of 0 or less is unbounded). Null when the bytes are no image, when memory runs
	 * out, or, with mustCover, when the image is smaller than asked on a bounded side.
	 */
	static Bitmap decodeSampledBitmap(byte[] bytes, int reqWidth, int reqHeight, byte[] tempStorage,
			boolean mustCover) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		int width = reqWidth > 0 ? reqWidth : -1;
		int height = reqHeight > 0 ? reqHeight : -1;
		if (mustCover && ((width != -1 && options.outWidth < width) || (height != -1 && options.outHeight < height))) {
			return null;
		}
		// The largest power of two that keeps every bounded side at or above the request.
		int inSampleSize = 1;
		if (width != -1 || height != -1) {
			while ((width == -1 || options.outWidth / (inSampleSize * 2) >= width)
					&& (height == -1 || options.outHeight / (inSampleSize * 2) >= height)) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		options.inTempStorage = tempStorage;
		try {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (OutOfMemoryError e) {
			LogUtil.errorReported(TAG, "Decode oom, inSampleSize " + options.inSampleSize + ", size "
					+ options.outWidth + "x" + options.outHeight);
			return null;
		}
	}
}
