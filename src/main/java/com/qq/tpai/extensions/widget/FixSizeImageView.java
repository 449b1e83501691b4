/*
 * Image view that keeps a fixed aspect ratio: when mWidth and mHeight are both non-zero, its
 * height is derived from the width it is offered. It also logs and swallows exceptions thrown
 * while drawing.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.qq.tpai.util.LogUtil;

public class FixSizeImageView extends RecyclingImageView {
    private static final String TAG = FixSizeImageView.class.getName();

    /**
     * Both must be non-zero for the ratio to apply; while either is zero, normal ImageView
     * measuring is used.
     */
    public int mWidth = 0;
    public int mHeight = 0;

    public FixSizeImageView(Context context) {
        super(context);
    }

    public FixSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtil.error(TAG, "FixSizeImageView onDraw", e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeX = MeasureSpec.getSize(widthMeasureSpec);
        int sizeY = MeasureSpec.getSize(heightMeasureSpec);
        if (mWidth != 0 && mHeight != 0) {
            // The offered height is ignored. For example, with mWidth 4 and mHeight 3, a width of
            // 400 gives 3 * 400 / 4 = 300, and integer division truncates any remainder.
            setMeasuredDimension(sizeX, mHeight * sizeX / mWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
