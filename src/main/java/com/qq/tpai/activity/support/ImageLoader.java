/*
 * Fetches images for the pager pages: memory-cache hits are shown at once, while misses and any
 * ".gif" key go through an ImageLoadTask. The fetch step, run by that task, posts show and hide
 * tasks for the progress bar that bindProgressBar registered under the same key. It substitutes
 * fallbackBitmap when fetching yields null. After a task sets its drawable, loadGif reopens the
 * cached file and, when a stream is found, replaces the still image with a started GifDrawable.
 */
package com.qq.tpai.activity.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.bitmap.AsyncTask;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.LoadingDrawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;

class ImageLoader extends CachingImageFetcher {
	final ImgActivity activity;
	Bitmap fallbackBitmap;
	/**
	 * Keyed by String.valueOf(data) and touched from both the worker and UI threads, so every
	 * access locks the map itself.
	 */
	private HashMap<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();

	public ImageLoader(ImgActivity activity, Context context, int imageSize) {
		super(context, imageSize);
		this.activity = activity;
	}

	private void centerImage(ImageView imageView) {

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// -1 is RelativeLayout.TRUE, the value for rules that take no anchor view.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		imageView.setLayoutParams(layoutParams);
		imageView.requestLayout();
	}
	
	 final void loadGif(Object data, ImageView imgView) {
	        
	        FileInputStream fis = null;
	        try {
	            // Looks up the file cache under the same String key used for fetching. A null
	            // stream returns without touching the view.
	            fis = (FileInputStream)CacheManager.getFileCache().getResult(String.valueOf(data)).getStream();
	            if(fis == null) {
	                return;
	            }
	            GifDrawable gifFromStream = new GifDrawable(fis.getFD());
	            if(gifFromStream != null) {
	                imgView.setImageDrawable(gifFromStream);
	                gifFromStream.start();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                if(fis!=null) {
	                    fis.close();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	@Override
	protected Bitmap processBitmap(Object data) {

		ProgressBar bar;
		synchronized (progressBars) {
			// The bar is only read here and removed after the fetch, so each fetch posts one show
			// and one hide for it.
			bar = progressBars.get(String.valueOf(data));
		}
		activity.uiHandler.post(new ShowLoadingTask(activity, bar));
		
		Bitmap res = super.processBitmap(data);
		// A null fetch becomes the fallback bitmap, which ImageLoadTask recognises by identity and
		// tags the view as "fail".
		Bitmap bitmap = (res != null) ? res : fallbackBitmap;

		synchronized (progressBars) {
			bar = progressBars.remove(String.valueOf(data));
		}
		activity.uiHandler.post(new HideLoadingTask(activity, bar));
		return bitmap;
	}

	public void setFallbackBitmap(Bitmap bitmap) {
		fallbackBitmap = bitmap;
	}

	@Override
	public void setCenteredDrawable(ImageView imageView, Drawable drawable) {
		centerImage(imageView);
		imageView.setImageDrawable(drawable);
	}

	@Override
	public void loadImage(Object data, ImageView imageView) {
		if (data == null) {
			return;
		}
		BitmapDrawable value = null;
		if (getImageCache() != null) {
			value = getImageCache().getFromMemory(String.valueOf(data));
		}
		// A ".gif" key takes the task path even on a cache hit, because only
		// ImageLoadTask.onPostExecute goes on to loadGif.
		if (String.valueOf(data).endsWith(".gif") || value == null) {
			// When cancelPotentialWork returns false, no new task or loading drawable is set for
			// this view.
			if (cancelPotentialWork(data, imageView)) {
				final ImageLoadTask task = new ImageLoadTask(this, imageView);
				final LoadingDrawable loadingDrawable = new LoadingDrawable(
						resources, loadingBitmap, task);
				imageView.setImageDrawable(loadingDrawable);

				task.executeOnExecutor(AsyncTask.DEFAULT_EXECUTOR, data);
			}
		} else {
			centerImage(imageView);
			imageView.setImageDrawable(value);
			imageView.setTag("success");	

		}
		recordImage(data, imageView);
	}
	
	public void bindProgressBar(String imgUri, ProgressBar pBar) {
        synchronized (progressBars) {
            progressBars.put(imgUri, pBar);
        }
    }
}
