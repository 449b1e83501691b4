/*
 * A ViewPager whose touch handling catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class and logs them, so they do not propagate.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qq.tpai.util.LogUtil;

public class ImgViewPager extends ViewPager {
	
	private static final String TAG = ImgViewPager.class.getName();

	public ImgViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImgViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			LogUtil.debug(TAG, "ImgViewPager  IllegalArgumentException " + e.getMessage());
		} catch (ArrayIndexOutOfBoundsException e) {
			LogUtil.debug(TAG, "ImgViewPager ArrayIndexOutOfBoundsException " + e.getMessage());
		}
		// After a caught exception the event counts as not intercepted.
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			LogUtil.debug(TAG, "ImgViewPager IllegalArgumentException "+e.getMessage());
		}catch(ArrayIndexOutOfBoundsException e){
			LogUtil.debug(TAG, "ImgViewPager ArrayIndexOutOfBoundsException "+e.getMessage());
		}
		// A caught exception likewise returns false, so the event counts as not handled by this
		// view.
		return result;
	}
}
