/*
 * Wraps an activity's content in an inflated SwipeBackLayout and switches the window between
 * translucent and opaque by calling non-public Activity methods through reflection. Callers must
 * call setupSwipeBackLayout first, then attachToActivity; before setup, getSwipeBackLayout returns
 * null and findViewById returns null. The listener installed during setup makes the window
 * translucent when an edge is touched, so whatever lies beneath can show during the drag. It makes
 * the window opaque again once scrolling settles back at zero.
 */
package com.qq.tpai.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.qq.tpai.R;
import com.qq.tpai.swipebacklayout.lib.SwipeBackLayout;
import com.qq.tpai.swipebacklayout.lib.SwipeListener;

import java.lang.reflect.Method;

public class SwipeBackHelper {
	private Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unused")
	public View findViewById(int id) {
		return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
	}

	public void setupSwipeBackLayout() {
		// 解决窗口透明问题
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		// Inflated with a null parent, so the layout stays detached until attachToActivity hands
		// it the activity.
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
		swipeBackLayout.addSwipeListener(new SwipeListener() {
			@Override public void onScrollStart() {
			}

			@Override public void onEdgeTouch(int edgeFlag) {
				makeActivityTranslucent();
			}

			// Opacity comes back only when the state is 0 and the scroll percent is exactly 0.0,
			// so a drag released part way keeps the window translucent until it returns fully.
			@Override public void onScrollStateChange(int state, float scrollPercent) {
				// state 0: idle
				if(state == 0 && scrollPercent == 0.0f)
					makeActivityOpaque();
			}
		});
	}

	public void attachToActivity() {
		swipeBackLayout.attachToActivity(activity);
		// The window starts opaque; translucency is switched on only by a later edge touch.
		makeActivityOpaque();
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	public void makeActivityOpaque() {
		// Any Throwable from the lookup or the call is swallowed, so where the method can't be
		// reached the window simply stays as it was.
		try {
			Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
			convertFromTranslucent.setAccessible(true);
			convertFromTranslucent.invoke(activity);
		} catch (Throwable ignore) {
			// ignore
		}
	}

	public void makeActivityTranslucent() {
		try {
			Class<?> translucentConversionListenerClazz = null;
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			// the last matching nested class is used
			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
			convertToTranslucent.setAccessible(true);
			// Wrapping null in an Object array passes one null listener argument rather than a
			// null argument array.
			convertToTranslucent.invoke(activity, new Object[]{null});
		} catch (Throwable ignore) {
			// ignore
		}
	}
}
