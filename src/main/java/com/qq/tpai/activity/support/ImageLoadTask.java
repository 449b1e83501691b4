/*
 * Loads one image for an ImageView off the main thread and tags the view "fail" or "success". Back
 * on the main thread it shows the drawable centered and passes the same data to the loader's GIF
 * playback.
 */
package com.qq.tpai.activity.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.qq.tpai.extensions.bitmap.BitmapTask;
import com.qq.tpai.util.LogUtil;

public class ImageLoadTask extends BitmapTask {
	final ImageLoader loader;

	public ImageLoadTask(ImageLoader caller, ImageView imageview) {
		super(caller, imageview);
		this.loader = caller;
	}

	@Override
	protected BitmapDrawable doInBackground(Object... params) {
		LogUtil.debug("ImgActivity","doInBackground - starting work");

		final Bitmap bitmap = decodeBitmap(params);

		// This is an identity check. ImageLoader returns its own fallbackBitmap object when
		// fetching yields null, so getting that exact object back marks the drawable as not valid.
		boolean valid = true;
		if (bitmap != null && bitmap == loader.fallbackBitmap) {
			valid = false;
		}
		ImageView attachedView = getAttachedView();
		if(bitmap != null && bitmap == loader.fallbackBitmap&& attachedView!=null){
			attachedView.setTag("fail");
		}
		if (bitmap != null && bitmap != loader.fallbackBitmap&& attachedView!=null) {			
			attachedView.setTag("success");
		}
		data = params[0];
		BitmapDrawable drawable = createDrawable(bitmap, String.valueOf(data), valid);
		LogUtil.debug("ImgActivity","doInBackground - finished work");
		return drawable;
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// When the task was cancelled or the loader is exiting, the result is dropped and the
		// loading drawable set in loadImage stays on the view.
		if (isCancelled() || loader.isExiting()) {
			drawable = null;
		}
		
		ImageView attachedView = getAttachedView();
		if (drawable != null && attachedView != null) {
			LogUtil.debug("ImgActivity","onPostExecute - setting bitmap");			
			loader.setCenteredDrawable(attachedView, drawable);
			loader.loadGif(data, attachedView);
			
		}
	}

}
