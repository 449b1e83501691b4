/*
 * An ImageView that switches to a software layer for bitmaps wider or taller than 2048 pixels and
 * back to no layer for smaller ones, then hands the bitmap to ImageView.
 */
package com.qq.tpai.extensions.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qq.tpai.util.LogUtil;

/**
 * 长图静止硬件加速改进
 * 
 */
public class LongImageView extends ImageView {

	public LongImageView(Context context) {
		super(context);
	}

	public LongImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setImageBitmap(Bitmap bitmap) {

		// 检测长图，动态关闭硬件加速
		if (Build.VERSION.SDK_INT >= 11) {
			// A null bitmap leaves the layer type unchanged; below API 11 no layer change happens
			// at all.
			if (null != bitmap) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int layerType = getLayerType();
				// For example, a 1000 by 3000 bitmap switches to software, and a later 800 by 600
				// bitmap restores LAYER_TYPE_NONE.
				if (width > 2048 || height > 2048) {
					if (layerType != View.LAYER_TYPE_SOFTWARE) { // 长图关闭硬件加速
						LogUtil.info("BasePhotoView", "BasePhotoView close hardware acceleration.");
						setLayerType(LAYER_TYPE_SOFTWARE, null);
					}
				} else {
					if (layerType == View.LAYER_TYPE_SOFTWARE) {
						setLayerType(LAYER_TYPE_NONE, null);
					}
				}
			}
		}
		super.setImageBitmap(bitmap);
	}
}
