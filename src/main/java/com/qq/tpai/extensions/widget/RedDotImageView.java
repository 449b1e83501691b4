/*
 * Draws a red dot in the top-right corner over whatever the superclass draws; hideRedDot and
 * showRedDot toggle it and request a redraw.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.qq.tpai.R;

public class RedDotImageView extends AvatarImageView {
	private Context context;
	/**
	 * The dot shows until hideRedDot is called.
	 */
	private boolean isShowRedDot = true;
	private Paint insideCirclePaint;

	public RedDotImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RedDotImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		insideCirclePaint = new Paint();
		insideCirclePaint.setAntiAlias(true);
		insideCirclePaint.setColor(Color.rgb(228, 0, 0));
	}

	public void hideRedDot() {
		isShowRedDot = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isShowRedDot) {
			int circleSize = context.getResources().getDimensionPixelOffset(
					R.dimen.red_dot_big_circle_size);
			// The centre sits one circle size in from the right and top edges, with that size as
			// the radius, so the dot touches both edges; size 10 on a 100 px wide view puts the
			// centre at (90, 10).
			canvas.drawCircle(getWidth() - circleSize, circleSize, context
					.getResources().getDimensionPixelOffset(
							R.dimen.red_dot_big_circle_size), insideCirclePaint);
		}
	}

	public void showRedDot() {
		isShowRedDot = true;
		invalidate();
	}
}
