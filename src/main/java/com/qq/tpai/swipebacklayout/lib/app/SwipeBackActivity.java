package com.qq.tpai.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.qq.tpai.swipebacklayout.lib.SwipeBackLayout;

/**
 * Activity基类，所有Activity都应该集成这个基类，以使用滑动返回特性。
 * @see SwipeBackPreferenceActivity
 */
@SuppressWarnings("unused")
public class SwipeBackActivity extends FragmentActivity {
	/** SwipeBackHelper */
	private SwipeBackHelper helper;

	/**
	 * @param id the view ID
	 * @return the view with that ID
	 */
	@Override
	public View findViewById(int id) {
		// When the window search misses, the view is looked up in the swipe-back layout. helper is
		// null before onCreate, so early calls get only the super result.
		View v = super.findViewById(id);
		if (v == null && helper != null)
			return helper.findViewById(id);
		return v;
	}

	/**
	 * @return the swipe back layout
	 */
	public SwipeBackLayout getSwipeBackLayout() {
		// This is valid only after onCreate. Before that helper is null, and this and every setter
		// below throw NullPointerException.
		return helper.getSwipeBackLayout();
	}

	/** {@inheritDoc} */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SwipeBackHelper(this);
		helper.setupSwipeBackLayout();
	}

	/** {@inheritDoc} */
	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs in onPostCreate so it follows the whole onCreate chain, including any
		// setContentView in a subclass.
		helper.attachToActivity();
	}

	/**
	 * Scroll out contentView and finish the activity
	 */
	public void scrollToFinishActivity() {
		getSwipeBackLayout().scrollToFinishActivity();
	}

	/**
	 * @param isEnable 设置是否启用SwipeBack
	 */
	public void setSwipeBackEnable(boolean isEnable) {
		getSwipeBackLayout().setEnableGesture(isEnable);
	}

	/**
	 * 设置距离底部多少开启SwipeBack
	 * @param marginBottom the margin-bottom
	 */
	public void setSwipeBackMarginBottom(int marginBottom) {
		getSwipeBackLayout().setSwipeBackMarginBottom(marginBottom);
	}

	/**
	 * 设置距离顶部多少开启SwipeBack
	 * @param marginTop the margin-top
	 */
	public void setSwipeBackMarginTop(int marginTop) {
		getSwipeBackLayout().setSwipeBackMarginTop(marginTop);
	}
}
