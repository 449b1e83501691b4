/*
 * Makes the image square by letting the parent class measure it and then using the measured width
 * as the height as well.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;

public class SquareImageView extends RecyclingImageView {
	String content = null;
	private Context context;
	private Resources res;
	private Paint mPaint;

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.res = context.getResources();
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		this.res = context.getResources();
	}

	public SquareImageView(Context context, String msg) {
		super(context);
		this.content = msg;
		this.context = context;
		this.res = context.getResources();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height from the parent's measuring is dropped, so a view measured at 300x120 ends up
		// 300x300 whatever the height spec asked for.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
