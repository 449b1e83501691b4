package com.qq.tpai.extensions.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Shows the loading bitmap while its task runs and keeps a weak link to that task, so a view
 * knows which work is bound to it (BaseImageFetcher.cancelPotentialWork).
 */
public class LoadingDrawable extends BitmapDrawable {
	private final WeakReference<BitmapTask> taskReference;

	public LoadingDrawable(Resources res, Bitmap bitmap, BitmapTask task) {
		super(res, bitmap);
		taskReference = new WeakReference<BitmapTask>(task);
	}

	public BitmapTask getBitmapTask() {
		return taskReference.get();
	}
}
