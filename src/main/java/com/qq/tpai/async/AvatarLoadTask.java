/*
 * Loads an avatar in the background: it decodes the image through BitmapTask, crops it to a
 * circle, and wraps it in a drawable cached under a key made from the first parameter.
 */
package com.qq.tpai.async;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.qq.tpai.extensions.bitmap.BitmapTask;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;

public class AvatarLoadTask extends BitmapTask {
	
	final AvatarLoader loader;
	
	public AvatarLoadTask(AvatarLoader loader, ImageView imageView) {
		super(loader, imageView);
		this.loader = loader;
	}

	@Override
	protected BitmapDrawable doInBackground(Object... params) {
		LogUtil.debug(UserCenterHelper.LOG_TAG, "doInBackground - starting work");
		
		Bitmap bitmap = decodeBitmap(params);
        // A null bitmap skips the crop and goes to createDrawable as null.
        if (bitmap != null) {
        	bitmap = ImgUtils.toCircleBitmap(bitmap);
        }
        
        // The first parameter becomes both data and the cache key; a null first parameter gives
        // the key "null".
        data = params[0];
        String cacheKey = String.valueOf(data);
        BitmapDrawable drawable = createDrawable(bitmap, cacheKey, true);
        LogUtil.debug(UserCenterHelper.LOG_TAG, "doInBackground - finished work");
        return drawable;
	}
}
