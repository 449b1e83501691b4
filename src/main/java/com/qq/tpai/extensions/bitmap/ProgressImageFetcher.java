/*
 * Loads images that BitmapDrawableTask scales to a fixed width and ratio. After each image is
 * shown, an "image_mask" view beside the ImageView is sized and switched on or off. In no-image
 * mode, a URL loads only after a caller flags it with setLoading. If a ProgressBar was registered
 * with putProgressBar, it is shown while that load runs. loadBitmap runs off the UI thread and
 * posts visibility changes through a Handler made on the constructing thread. The bar and flag
 * maps are guarded by synchronizing on this.
 */
package com.qq.tpai.extensions.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;

import java.util.HashMap;

public class ProgressImageFetcher extends CachingImageFetcher {
	final static String TAG = ProgressImageFetcher.class.getName();
	private Handler handler;
	private HashMap<String, ProgressBar> progressBars;
	private HashMap<String, Boolean> loadingFlags;//记录每张图片是否处于加载状态
	private float displayDpi;// 屏幕密度对应的dpi
	int width;
	float ratio;
	private String packageName;
	private boolean showProgress = true;// 加载时是否显示进度条

	public ProgressImageFetcher(Context context, int width, float ratio, int imageSize) {
		super(context, imageSize, -1);
		// Handler() binds to the constructing thread's Looper, so the fetcher must be built on the
		// UI thread for the progress bar updates.
		handler = new Handler();
		progressBars = new HashMap<String, ProgressBar>();
		loadingFlags = new HashMap<String, Boolean>();
		// Converts density to dpi; for example, a density of 2.0 gives 320.
		displayDpi = TpaiApplication.getDisplayDensity() * 160.0F;
		this.width = width;
		this.ratio = ratio;
		this.packageName = context.getPackageName();
	}

	@Override
	protected Bitmap loadBitmap(Object data) {
		Bitmap bmp = null;
		// A paused fetcher or normal mode falls through to the plain load. In no-image mode, an
		// unflagged URL returns null and no download happens.
		if (isPaused() || !AppConfig.isNoImageMode()) {
			return super.loadBitmap(data);
		}

		if (isLoading(String.valueOf(data))) {
			if (showProgress) {
				handler.post(new ProgressVisibilityTask(this, getProgressBar(String.valueOf(data)), true));
			}
			bmp = super.loadBitmap(data);
			if (showProgress) {
				handler.post(new ProgressVisibilityTask(this, getProgressBar(String.valueOf(data)), false));
			}
			// After one flagged load, both the bar and the flag are cleared. A later no-image
			// request for the same URL needs setLoading again.
			synchronized (this) {
				progressBars.remove(String.valueOf(data));
				loadingFlags.remove(String.valueOf(data));
			}
		}

		return bmp;
	}

	@Override
	protected BitmapTask createWorker(ImageView imageView) {
		return new BitmapDrawableTask(this, imageView);
	}

	/**
	 * Marks the view as holding its matching full image. The mask is looked up by resource name
	 * only among the direct parent's views. The mask is visible when the bitmap's size passes
	 * isAspectRatioOk against this fetcher's width and ratio.
	 */
	public void setMaskVisibility(ImageView imageView, Bitmap bitmap) {
		// 设置标志位，表示当前ImageView中载入了与它相匹配的大图
		imageView.setTag(R.id.tag_img_ready, true);

		// 设置遮罩显示状态
		int id = resources.getIdentifier("image_mask", "id", packageName);
		View parent = (View) imageView.getParent();
		if (null != parent) {
			View maskView = parent.findViewById(id);
			if (null != maskView) {
				boolean maskVisible = ImgUtils.isAspectRatioOk(bitmap.getWidth(), bitmap.getHeight(), width, ratio);
				// The mask follows the image's width: a view laid out at -1 gives FILL_PARENT,
				// otherwise the bitmap width, for example 480 px.
				maskView.getLayoutParams().width = imageView.getLayoutParams().width == -1 ? LayoutParams.FILL_PARENT : bitmap
						.getWidth();
				maskView.setVisibility(maskVisible ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void loadImage(Object data, ImageView imageView) {
		// Null data is ignored entirely and is not recorded for resume.
		if (data == null) {
			return;
		}

		BitmapDrawable value = null;

		if (getMemoryCache() != null) {
			value = getMemoryCache().get(String.valueOf(data));
		}

		// A memory cache hit is shown at once with its mask and starts no task.
		if (value != null) {
			imageView.setImageDrawable(value);
			setMaskVisibility(imageView, value.getBitmap());
		} else {
			// Outside no-image mode, or for an unflagged URL, earlier work on the view is
			// cancelled, and a false result ends the call. A flagged URL in no-image mode skips
			// this check and shows the loading state first.
			if (!AppConfig.isNoImageMode() || !isLoading(String.valueOf(data))) {
				if (!cancelPotentialWork(data, imageView)) {
					return;
				}
			} else {
				showLoading(imageView);
			}

			LogUtil.debug(TAG, "Add AsyncDownload task, Url: " + data);
			BitmapTask task = createWorker(imageView);
			// The LoadingDrawable holds the task, which ties the view to its pending work. resume
			// also checks for this drawable type.
			final LoadingDrawable loadingDrawable = new LoadingDrawable(resources, loadingBitmap, task);
			imageView.setImageDrawable(loadingDrawable);
			task.executeOnExecutor(AsyncTask.TASK_EXECUTOR, new Object[] { data });
		}
		// This override does not call super, so it records the data itself, including after cache
		// hits.
		recordImage(data, imageView);
	}

	private synchronized ProgressBar getProgressBar(String url) {
		return progressBars.get(url);
	}

	public synchronized void putProgressBar(String url, ProgressBar progress) {
		progressBars.put(url, progress);

	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public synchronized void setLoading(String url, boolean onLoad) {
		loadingFlags.put(url, onLoad);
	}

	/**
	 * An empty map, a missing entry or an entry set to false all give false.
	 */
	public synchronized boolean isLoading(String url) {
		if (loadingFlags == null || loadingFlags.isEmpty()) {
			return false;
		}

		Boolean b = loadingFlags.get(url);
		boolean ret = false;
		if (null != b) {
			ret = b;
		}
		return ret;
	}
}
