package com.qq.tpai.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.tpai.Styleable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it to the right from the left edge. Released
 * past SCROLL_THRESHOLD of its width, or flung to the right, the content slides out and the
 * activity finishes; otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

	/**
	 * The left edge, the only one tracked.
	 */
	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

	private static final int DEFAULT_EDGE_SIZE_DIP = 20;

	/**
	 * Share of the content width past which a released drag finishes the activity.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	/**
	 * Pixels past the right edge the content slides to, so the scroll percent reaches 1.
	 */
	private static final int OVERSCROLL_DISTANCE = 10;

	private Activity activity;
	private View contentView;
	private ViewDragHelper dragHelper;
	private final ViewDragCallback dragCallback = new ViewDragCallback();
	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();

	private boolean enable = true;
	private int edgeFlag;
	private int edgeSize;
	private int marginTop = 0;
	private int marginBottom = 0;
	private Drawable shadowLeft;

	/**
	 * Whether the last down touch was inside the tracked edge, so a drag may take the content.
	 */
	private boolean downAtEdge;
	private float scrollPercent;
	private int contentLeft;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, dragCallback);

		int defaultEdgeSize = (int) (DEFAULT_EDGE_SIZE_DIP * getResources().getDisplayMetrics().density + 0.5f);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SwipeBackLayout, defStyle, 0);
		edgeSize = a.getDimensionPixelSize(Styleable.SwipeBackLayout_edge_size, defaultEdgeSize);
		edgeFlag = a.getInt(Styleable.SwipeBackLayout_edge_flag, EDGE_LEFT);
		shadowLeft = a.getDrawable(Styleable.SwipeBackLayout_shadow_left);
		a.recycle();
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Moves the activity's content (the decor view's child) into this layout, and puts this layout
	 * in the decor view in its place. The content gets the theme's window background, since the
	 * window's own background is made transparent for the swipe.
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		if (background != 0) {
			decorChild.setBackgroundResource(background);
		}
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this, 0);
	}

	/**
	 * Slides the content out to the right; the activity finishes when it is out.
	 */
	public void scrollToFinishActivity() {
		// The listeners are told as for an edge drag, so the window below can show while the
		// content slides.
		for (SwipeListener listener : listeners) {
			listener.onEdgeTouch(EDGE_LEFT);
		}
		int left = contentView.getWidth() + shadowWidth() + OVERSCROLL_DISTANCE;
		dragHelper.smoothSlideViewTo(contentView, left, 0);
		invalidate();
	}

	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	/**
	 * A drag may start only this far or further below the top.
	 */
	public void setSwipeBackMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	/**
	 * A drag may start only this far or further above the bottom.
	 */
	public void setSwipeBackMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	/**
	 * Width in pixels of the band along the edge where a drag may start.
	 */
	public void setEdgeSize(int size) {
		this.edgeSize = size;
	}

	/**
	 * Edges a drag may start from; only EDGE_LEFT is tracked, other flags do nothing.
	 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlag = edgeFlags;
	}

	/**
	 * Sensitivity 0 to 1: the touch slop a drag must pass is the normal slop divided by it, so a
	 * lower value needs a longer move before the content follows.
	 */
	public void setSensitivity(Context context, float sensitivity) {
		float s = Math.max(0.01f, Math.min(1.0f, sensitivity));
		dragHelper.abort();
		dragHelper = ViewDragHelper.create(this, s, dragCallback);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enable || contentView == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downAtEdge = isAtEdge(event.getX(), event.getY());
		}
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable || contentView == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downAtEdge = isAtEdge(event.getX(), event.getY());
		}
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A layout pass puts the content back at 0; it keeps the dragged position instead.
		if (contentView != null && contentView.getLeft() != contentLeft) {
			contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean ret = super.drawChild(canvas, child, drawingTime);
		if (child == contentView && shadowLeft != null && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			shadowLeft.setBounds(child.getLeft() - shadowLeft.getIntrinsicWidth(), child.getTop(),
					child.getLeft(), child.getBottom());
			shadowLeft.draw(canvas);
		}
		return ret;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private boolean isAtEdge(float x, float y) {
		if ((edgeFlag & EDGE_LEFT) == 0) {
			return false;
		}
		float fromEdge = x - contentView.getLeft();
		return fromEdge >= 0 && fromEdge <= edgeSize
				&& y >= marginTop && y <= getHeight() - marginBottom;
	}

	private int shadowWidth() {
		return shadowLeft != null ? shadowLeft.getIntrinsicWidth() : 0;
	}

	private class ViewDragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only a drag that began at the edge and is more sideways than vertical takes the
			// content.
			boolean capture = child == contentView && downAtEdge
					&& !dragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_VERTICAL, pointerId);
			if (capture) {
				for (SwipeListener listener : listeners) {
					listener.onEdgeTouch(EDGE_LEFT);
				}
			}
			return capture;
		}

		@Override
		public void onViewCaptured(View capturedChild, int activePointerId) {
			for (SwipeListener listener : listeners) {
				listener.onScrollStart();
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return (edgeFlag & EDGE_LEFT) != 0 ? child.getWidth() : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.min(child.getWidth() + shadowWidth() + OVERSCROLL_DISTANCE, Math.max(left, 0));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			contentLeft = left;
			scrollPercent = Math.abs((float) left / (changedView.getWidth() + shadowWidth()));
			invalidate();
			if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// xvel is 0 unless the release was faster than the helper's fling velocity.
			int left = xvel > 0 || xvel == 0 && scrollPercent > SCROLL_THRESHOLD
					? releasedChild.getWidth() + shadowWidth() + OVERSCROLL_DISTANCE : 0;
			dragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			for (SwipeListener listener : listeners) {
				listener.onScrollStateChange(state, scrollPercent);
			}
		}
	}
}
