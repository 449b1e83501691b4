/*
 * Sizes the image to the width it is offered and derives the height from the drawable's aspect
 * ratio.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ResizableImageView extends RecyclingImageView {
	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable(); // 获取当前设置的图片
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// A 300 px width with a 400x200 drawable gives height ceil(300 * 200 / 400) = 150.
			int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		}
		else {
			// With no drawable, or one with no positive intrinsic size, the ratio is undefined, so
			// normal measuring applies.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
