package com.qq.tpai.extensions.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads one image for one view: doInBackground decodes (decodeBitmap) and wraps and caches the
 * result (createDrawable), onPostExecute shows it if the view still waits for it.
 */
public class BitmapTask extends AsyncTask<Object, Void, BitmapDrawable> {
	private final BaseImageFetcher fetcher;
	private final WeakReference<ImageView> imageViewReference;
	/** The data being loaded, set when the task starts. */
	protected volatile Object data;

	public BitmapTask(BaseImageFetcher fetcher, ImageView imageView) {
		this.fetcher = fetcher;
		this.imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected BitmapDrawable doInBackground(Object... params) {
		data = params[0];
		Bitmap bitmap = null;
		// Skipped when the task was cancelled, its view was reused or collected, or the
		// fetcher exits.
		if (!isCancelled() && getAttachedView() != null && !fetcher.isExiting()) {
			bitmap = decodeBitmap(params);
		}
		return createDrawable(bitmap, String.valueOf(data), true);
	}

	/**
	 * Loads the bitmap for params[0] through the fetcher (waiting while it is paused).
	 */
	protected Bitmap decodeBitmap(Object... params) {
		return fetcher.loadBitmap(params[0]);
	}

	/**
	 * Wraps the bitmap (null gives null) and, with cache, puts it in the memory cache under key.
	 */
	protected BitmapDrawable createDrawable(Bitmap bitmap, String key, boolean cache) {
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable;
		if (BitmapUtils.canLoadWhileFling()) {
			drawable = new BitmapDrawable(fetcher.resources, bitmap);
		} else {
			drawable = new RecyclingBitmapDrawable(fetcher.resources, bitmap);
		}
		ImageCache imageCache = fetcher.getImageCache();
		if (cache && imageCache != null) {
			imageCache.addBitmapToCache(key, drawable);
		}
		return drawable;
	}

	/**
	 * A GIF's first frame drawn on white, since transparent GIF pixels would turn black in the
	 * JPEG disk cache and on dark backgrounds.
	 */
	protected Bitmap convertGif(Bitmap bitmap) {
		if (bitmap == null || !bitmap.hasAlpha()) {
			return bitmap;
		}
		Bitmap output;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			return bitmap;
		}
		Canvas canvas = new Canvas(output);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return output;
	}

	@Override
	protected void onPostExecute(BitmapDrawable value) {
		// Results of a cancelled task, or those arriving while the fetcher exits, are dropped.
		if (isCancelled() || fetcher.isExiting()) {
			value = null;
		}

		ImageView imageView = getAttachedView();
		if (value != null && imageView != null) {
			fetcher.setCenteredDrawable(imageView, value);
		}
	}

	/**
	 * The view, as long as it is still bound to this task; null once it was reused for other
	 * data or collected.
	 */
	protected ImageView getAttachedView() {
		ImageView imageView = imageViewReference.get();
		if (imageView != null && BaseImageFetcher.getBitmapTask(imageView) == this) {
			return imageView;
		}
		return null;
	}
}
