package com.qq.tpai.extensions.bitmap;

import android.os.Build;

public class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * True from Honeycomb (API 11) on. From there bitmap pixels live on the Java heap, so lists
	 * keep loading images while flinging and plain BitmapDrawables are enough; before it, loading
	 * pauses during a fling and drawables recycle their bitmaps themselves
	 * (RecyclingBitmapDrawable).
	 */
	public static boolean canLoadWhileFling() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
