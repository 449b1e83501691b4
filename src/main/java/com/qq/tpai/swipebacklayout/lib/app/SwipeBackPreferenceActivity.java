package com.qq.tpai.swipebacklayout.lib.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.qq.tpai.swipebacklayout.lib.SwipeBackLayout;

/**
 * PreferenceActivity基类，所有PreferenceActivity都应该集成这个基类，以使用滑动返回特性。
 * @see SwipeBackActivity
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity {
	/** SwipeBackHelper */
	private SwipeBackHelper helper;

	/**
	 * @param id the view id
	 * @return the view with that ID
	 */
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// This falls back to the swipe-back layout when the window has no such view. Before
		// onCreate helper is null and only the super result is returned.
		if (v == null && helper != null)
			return helper.findViewById(id);
		return v;
	}

	/**
	 * @return the swipe back layout
	 */
	public SwipeBackLayout getSwipeBackLayout() {
		// This throws NullPointerException if called before onCreate creates the helper.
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
		// This is deferred to onPostCreate so that subclass onCreate, including setContentView,
		// has finished.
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
}
