package com.qq.tpai.extensions.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.qq.tpai.util.LogUtil;

/**
 * A BitmapDrawable that keeps track of whether it is being displayed or cached.
 * When the drawable is no longer being displayed or cached, {@link Bitmap#recycle() recycle()} will be called on this drawable's bitmap.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    final static String TAG = RecyclingBitmapDrawable.class.getName();

    private int displayRefCount = 0;

    private int cacheRefCount = 0;

    private boolean hasCacheEntry;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Notify the drawable that the displayed state has changed.
     * Internally keeps a count of how many ImageViews the drawable is being
     * displayed on.
     *
     * @param isDisplayed - Whether the drawable is being displayed or not
     */
    public void setDisplayInUse(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
            } else {
                displayRefCount--;
            }
        }

        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Notify the drawable that the cache state has changed. Keeps a count
     * of the number of cache hits for this drawable.
     *
     * @param cached - Whether the drawable is cached or not
     */
    public void setCacheInUse(boolean cached) {
        synchronized (this) {
            if (cached) {
                cacheRefCount++;
                hasCacheEntry = true;
            } else {
                cacheRefCount--;
            }
        }

        // Check to see if recycle() can be called
        recycleIfUnused();
    }
    
    /**
     * A null or recycled bitmap is invalid, which stops recycle() from running twice.
     */
    private synchronized boolean isBitmapValid()
    {
    	Bitmap b = getBitmap();
    	if (b != null && !b.isRecycled())
    	{
    		return true;
    	} 
    	return false;
    }

    private synchronized void recycleIfUnused() {
        // Both counts must be zero or below, and the drawable must have been cached at least once.
        // A drawable that was only ever displayed is never recycled here. Counts may go negative,
        // hence <= rather than ==.
        if (displayRefCount <= 0 && cacheRefCount <= 0 && hasCacheEntry && isBitmapValid()) {
        	LogUtil.debug(TAG, "No longer being used or cached so recycling. " + this.toString());
        	getBitmap().recycle();
        }
    }
}
