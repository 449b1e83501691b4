/*
 * Draws a square white outline that serves as an image-crop frame. onMeasure makes the view a
 * square whose side is the smaller of the two offered sizes, and onDraw strokes a rectangle one
 * pixel inside the measured bounds.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片裁剪蒙板
 * 
 */
public class ImgCutMaskView extends View {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 获取资源
	 */
	private Resources res;

	/**
	 * 背景色的色块
	 */
	private Paint mPaint;

	/**
	 * 蒙板内内容
	 */
	String content = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ImgCutMaskView(Context context, String content) {
		super(context);
		this.content = content;
		this.context = context;
		res = context.getResources();
	}

	public ImgCutMaskView(Context context) {
		super(context);

	}

	public ImgCutMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		res = context.getResources();
	}

	public ImgCutMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		res = context.getResources();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the spec sizes are read and their modes are ignored; if 1080 by 1500 is offered,
		// both sides become 1080.
		int desiredHeight = MeasureSpec.getSize(widthMeasureSpec);
		int desiredWidth = MeasureSpec.getSize(heightMeasureSpec);
		int height = Math.min(desiredHeight, desiredWidth);
		int width = height;
		setMeasuredDimension(width, height);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// 创建画笔
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);// 设置为空心矩形
		mPaint.setColor(Color.WHITE);// 设置为白色
		// The one-pixel inset keeps the outline inside the view's bounds so no edge is clipped.
		RectF rect1 = new RectF(1, 1, this.getMeasuredWidth() - 1, this.getMeasuredHeight() - 1);
		canvas.drawRect(rect1, mPaint);
	}

}
