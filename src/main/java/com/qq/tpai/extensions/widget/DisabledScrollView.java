/*
 * ScrollView whose onTouchEvent always returns false, so it never handles touch gestures and never
 * scrolls from a drag.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DisabledScrollView extends ScrollView {

	public DisabledScrollView(Context context) {
		super(context);
	}

	public DisabledScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
