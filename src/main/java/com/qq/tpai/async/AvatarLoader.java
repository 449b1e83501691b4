package com.qq.tpai.async;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.qq.tpai.R;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.bitmap.BitmapTask;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;

/**
 * Fetcher for circular avatar thumbnails, sized to R.dimen.user_info_avatar_size and cached under
 * its own name, "avatar_size_circular_thumbs".
 */
public class AvatarLoader extends CachingImageFetcher {
	
    private AvatarLoader(Context context, int requiredSize) {
        super(context, requiredSize);
    }
    
    /**
     * Creates a AvatarLoader. And setup the cache parameters, default image, etc.
     * 
     * @param context the parent activity, which must be a FragmentActivity.
     */
    public static AvatarLoader create(Context context) {
	    ImageCacheParams cacheParams = new ImageCacheParams(context, "avatar_size_circular_thumbs");
        // The memory cache gets a small share, 0.05, i.e. 5 percent.
        cacheParams.setMemCacheSizePercent(0.05f);
        
        Resources res = context.getResources();
        int width = res.getDimensionPixelSize(R.dimen.user_info_avatar_size);
        // The same pixel width is the required size for both sides, so avatars are decoded square
        // before the circular crop.
        AvatarLoader af = new AvatarLoader(context, width);
        
        Bitmap defaultImage = null;
	    try {
	    	// reqWidth and reqHeight should be the same 
	    	defaultImage = ImgUtils.toCircleBitmap(
		    		ImgUtils.decodeBitmapFromResource(res, R.drawable.default_avatar_200, width, width));
		} catch (ImgException e) {
			// On failure defaultImage stays null, and null is set as the loading image.
			LogUtil.errorReported(UserCenterHelper.LOG_TAG, "decode default_avatar_200 oom. reqWidth : " + width);
		}
	    af.setLoadingImage(defaultImage);
        
        // Throws ClassCastException unless the context is a FragmentActivity; addImageCache needs its
        // support fragment manager.
        FragmentActivity activity = (FragmentActivity) context;
		af.addImageCache(activity.getSupportFragmentManager(), cacheParams);
		return af;
	}

	@Override
	protected BitmapTask createWorker(ImageView imageView) {
		// Every request gets an AvatarLoadTask, so fetched bitmaps are cropped to circles before
		// caching.
		return new AvatarLoadTask(this, imageView);
	}
}
