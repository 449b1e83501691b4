/*
 * Wraps Scroller.getCurrVelocity behind an Ice Cream Sandwich API annotation so callers can read a
 * scroller's current fling velocity.
 */
package com.qq.tpai.extensions.widget.staggered;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
