/*
 * A TextView that can draw a red badge after its text: a plain dot when content is null or empty,
 * otherwise a rounded red rectangle holding content in white. The isShowRedDot flag decides
 * whether onDraw paints the badge; setContent and showRedDot set it and redraw at once, while
 * hideRedDot clears it and redraws after a delay. Every constructor calls init, which reads badge
 * sizes from dimension resources and builds both paints before any drawing happens.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.util.StringUtils;

public class RedDotTextView extends TextView {
	private float xOffset = 0f;
	private float yOffset = 0f;
	private boolean isShowRedDot = false;
	private Resources res;
	private float textViewRadius;
	private float insideCircleRadius;
	private float circleRadius;
	private float markTextSize;
	private Context context;
	String content;

	Paint insideCirclePaint;
	Paint textPaint;
	RectF insideRect;

	public RedDotTextView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RedDotTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public RedDotTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Setting the content here also turns the badge on, so the view shows its badge from the first
	 * draw.
	 */
	public RedDotTextView(Context context, String msg) {
		super(context);
		this.context = context;
		init();
		setContent(msg);
	}

	private void init() {
		this.res = context.getResources();
		textViewRadius = res.getDimensionPixelSize(R.dimen.red_dot_radius);
		insideCircleRadius = res.getDimensionPixelSize(R.dimen.red_dot_circle_size_inside);
		circleRadius = res.getDimensionPixelSize(R.dimen.red_dot_circle_size);
		markTextSize = res.getDimensionPixelSize(R.dimen.font_size_xsmall);
		insideCirclePaint = new Paint();
		insideCirclePaint.setAntiAlias(true);
		insideCirclePaint.setColor(Color.rgb(228, 0, 0));

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(markTextSize);
		textPaint.setShadowLayer(5F, 1F, 1F, Color.rgb(202, 202, 204));
	}

	public void hideRedDot() {
		if (isShowRedDot) {
			isShowRedDot = false;
			// The redraw runs 500 ms later, so the badge stays on screen until then; calling this
			// while hidden does nothing.
			postInvalidateDelayed(500);
		}
	}

	public boolean isShowRedDot() {
		return isShowRedDot;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isShowRedDot) {
			float textSize = getTextSize();
			float width = getWidth();
			float height = getHeight();
			// The text's right edge is estimated as textSize times character count, centred in the
			// view; e.g. width 200, textSize 20, four characters, insideCircleRadius 8 and no
			// offset give x = (200 + 80) / 2 + 8 = 148.
			float x = (width + textSize * getText().length()) / 2 + xOffset + insideCircleRadius;
			float y = (height - textSize) / 2 + yOffset;
			if (StringUtils.isNullOrEmpty(content)) {
				canvas.drawCircle(x, y, circleRadius, insideCirclePaint);
			}
			else {
				float fixedSize = 0;
				// Each character past the first widens the rectangle to the right by half of
				// markTextSize; e.g. markTextSize 10 and content "99" give fixedSize 5.
				if (content.length() != 1) {
					fixedSize = markTextSize * (content.length() - 1) / 2;
				}
				insideRect = new RectF(x - insideCircleRadius, y - insideCircleRadius, x + insideCircleRadius + fixedSize, y + insideCircleRadius);
				canvas.drawRoundRect(insideRect, textViewRadius, textViewRadius, insideCirclePaint);
				canvas.drawText(content, x - (insideCircleRadius / 2), y + (insideCircleRadius / 2), textPaint);
			}

		}
	}

	public void setContent(String msg) {
		this.content = msg;
		isShowRedDot = true;
		invalidate();
	}

	/**
	 * Neither offset setter invalidates, so a new offset only shows on the next redraw.
	 */
	public void setXOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}

	public void showRedDot() {
		if (!isShowRedDot) {
			isShowRedDot = true;
			invalidate();
		}
	}

}
