/*
 * Draws a filled, anti-aliased circle over the TextView's own drawing, centred in the view, in one
 * of two colours. select() and unSelect() copy the chosen colour into mPaintColor and request a
 * redraw, and onDraw paints with whatever mPaintColor holds at that moment.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class CircleView extends TextView {

	private Paint paint;
	private int mRadius = 10;
	private int mSelectColor = Color.rgb(65, 181, 53);
	private int mUnSelectColor = Color.rgb(179, 175, 171);
	/**
	 * Starts as the unselected colour, so a new view draws grey until select() is called.
	 */
	private int mPaintColor = mUnSelectColor;

	public CircleView(Context context) {
		super(context);
		initView(context);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);

		paint.setColor(mPaintColor);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(3);

		// The circle is centred on the view's bounds and mRadius is in pixels, so a radius larger
		// than half the view is clipped.
		canvas.drawCircle(getWidth()/2f, getHeight()/2f, mRadius, paint);
	}

	public void select() {
		mPaintColor = mSelectColor;
		invalidate();
	}

	public void unSelect() {
		mPaintColor = mUnSelectColor;
		invalidate();
	}

	/**
	 * No redraw is requested here, so the new radius shows on the next draw.
	 */
	public void setRadius(int mRadius) {
		this.mRadius = mRadius;
	}

	/**
	 * Only copied into mPaintColor by the next select() or unSelect() call, so an already selected
	 * view keeps its old colour until then.
	 */
	public void setSelectColor(int selectColor) {
		this.mSelectColor= selectColor;
	}

	public void setUnSelectColor(int unSelectColor) {
		this.mUnSelectColor = unSelectColor;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int radius = 10;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams layoutParams) {
			super(layoutParams);
		}

	}
}
