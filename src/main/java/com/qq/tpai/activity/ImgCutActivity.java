/*
 * Lets the user pan and pinch-zoom a photo behind a fixed square mask, then saves the covered
 * square as a new JPEG. onCreate rejects files under 400 pixels on either side, decodes a
 * screen-sized, EXIF-rotated bitmap and fits it to the square through initImageMatrix. onTouch
 * edits the shared matrix field from a snapshot taken at each gesture start. imgCut first clamps
 * that matrix so the image covers the square, then crops the square from the view's drawing cache.
 * The caller gets new_path and old_path back, or RESULT_CANCELED.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.widget.ImgCutMaskView;
import com.qq.tpai.extensions.widget.LongImageView;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class ImgCutActivity extends CustomViewActivity implements View.OnTouchListener {

	// 放大缩小
	Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix taken when a finger goes down; every move rebuilds matrix from it, so
	 * offsets and scales are measured from the gesture start instead of adding up per event.
	 */
	Matrix savedMatrix = new Matrix();
	/**
	 * Fit-to-square matrix from initImageMatrix, and the position zooming snaps back to when it
	 * would go below minScale.
	 */
	Matrix initialMatrix;

	// 拖动
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing at the start of a pinch; the zoom factor is the current spacing divided by
	 * it.
	 */
	float oldDist;

	// 0-无 1-单触 2-二触
	int touchMode = 0;

	/** 屏幕宽度 */
	int screenWidth;
	/** 屏幕高度 */
	int screenHeight;

	/** 可编辑图片显示 */
	private LongImageView photoView;
	/** 裁切掩膜 */
	private ImgCutMaskView maskView;
	/** 裁切区域的中心点 */
	private float centerX, centerY;
	/** 最小缩放比例 */
	private float minScale = 0.0f;
	/** 裁切区域边长 */
	private float cutSize;

	private Resources resources;

	/** 待处理图片来源地址 */
	String imagePath;
	/** 待处理图片来源 */
	Bitmap sourceBitmap;
	/** Activity 上下文 */
	Context context;

	static final String TAG = ImgCutActivity.class.getName();

	/**
	 * Minimum width and height, in pixels of the file's own bounds, that checkBitmapSize accepts.
	 */
	private int minSize = 400;

	/**
	 * 触摸事件的二触时计算双指距离
	 */
	private float spacing(MotionEvent event) {
		// Stays 0 when the event carries a single pointer, since reading index 1 then throws and
		// the exception is swallowed; onTouch's 10px threshold turns that 0 into "no pinch".
		float result = 0;
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			result = (float) Math.sqrt(x * x + y * y);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 触摸事件的二触时计算双指中点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		try {

			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		} catch (Exception e) {
			// Only one pointer is available, so its own position stands in as the midpoint.
			float x = event.getX(0);
			float y = event.getY(0);
			point.set(x / 1, y / 1);
		}
	}

	/**
	 * 以 MASK view 为中心初始化 image matrix
	 */
	private void initImageMatrix() {
		initialMatrix = new Matrix();

		int trimmedSize = resources.getDimensionPixelSize(R.dimen.img_cut_margin);
		// Side of the square crop area: full screen width less the margin on both sides, e.g. 720
		// - 2 * 40 = 640.
		cutSize = screenWidth - trimmedSize * 2;
		int[] parts = new int[2];
		this.maskView.getLocationInWindow(parts);

		this.centerX = screenWidth / 2;
		this.centerY = resources.getDimensionPixelSize(R.dimen.img_cut_top_margin) + cutSize / 2;

		// Takes the larger ratio so the shorter side exactly fills the square; an 800x1200 bitmap
		// in a 640 square gets max(0.8, 0.533) = 0.8 and shows as 640x960.
		minScale = Math.max(cutSize / (float) sourceBitmap.getWidth(), cutSize / (float) sourceBitmap.getHeight());

		// Centres the unscaled bitmap on the square's centre first, then scales about that same
		// point so the centre stays where it is.
		this.initialMatrix.postTranslate(centerX - sourceBitmap.getWidth() / 2, centerY - sourceBitmap.getHeight() / 2);
		this.initialMatrix.postScale(minScale, minScale, centerX, centerY);

		this.photoView.setImageMatrix(this.initialMatrix);

		// Gestures start from the fitted position.
		this.matrix.set(this.initialMatrix);
	}

	public boolean checkBitmapSize() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the dimensions, so no pixels are allocated; a file that cannot be decoded
		// does not report sizes of 400 and fails the check.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		if (options.outWidth >= minSize && options.outHeight >= minSize) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 从绝对地址中取得文件名称
	 */
	public String getFileName(String imgPath) {
		int start = imgPath.lastIndexOf(File.separator);
		int end = imgPath.lastIndexOf(".");
		String str = null;
		if (start != -1 && end != -1) {
			// e.g. /sdcard/DCIM/photo.jpg gives photo; the result is null when the path has no
			// separator or no dot.
			str = imgPath.substring(start + 1, end);
		}
		return str;
	}

	/**
	 * 根据 MASK view 从 原始 bitmap 裁切相应部分
	 */
	public Bitmap imgCut() {
		int trimmedSize = resources.getDimensionPixelSize(R.dimen.img_cut_margin);
		int topMargin = resources.getDimensionPixelSize(R.dimen.img_cut_top_margin);
		int cutWidth = this.maskView.getWidth();
		int cutHeight = this.maskView.getHeight();

		// 先让图片铺满裁切区域，再从绘制缓存中裁出该区域
		transFromViewToRect(trimmedSize, topMargin, cutWidth, cutHeight);
		this.photoView.buildDrawingCache();
		return ImgUtils.cropBitmap(photoView.getDrawingCache(), trimmedSize, topMargin, cutWidth, cutHeight);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.debug(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_img_cut);
		this.context = this;
		imagePath = this.getIntent().getStringExtra("path");
		// Runs before resources and the views are set up; for an image that is too small the early
		// return means nothing below runs.
		if (!this.checkBitmapSize()) {
			Toast.makeText(this, this.getResources().getString(R.string.img_cut_img_too_small), Toast.LENGTH_LONG)
					.show();
			this.setResult(RESULT_CANCELED, new Intent());
			this.finish();
			return;
		}

		resources = this.getResources();

		// 初始化预览视图
		photoView = (LongImageView) findViewById(R.id.img_cut_photoview);
		maskView = (ImgCutMaskView) findViewById(R.id.img_cut_maskview);
		photoView.setOnTouchListener(this);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// 初始化要预览的bitmap
		try {
			// Decoded to roughly screen size, then turned upright from the EXIF orientation, so
			// the matrix works in the rotated bitmap's pixels.
			Bitmap sampledBitmap = ImgUtils.decodeFileSampled(imagePath, screenWidth, screenHeight);

			int rotateRount = ImgUtils.getExifRotation(imagePath);
			sourceBitmap = ImgUtils.rotateBitmap(sampledBitmap, rotateRount);
			photoView.setImageBitmap(sourceBitmap);
			initImageMatrix();

		} catch (ImgException e) {
			LogUtil.errorReported(TAG, "DecodeFromFile Fail, Path is " + imagePath);
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}

		// 初始化裁切动作
		ImageView btn = (ImageView) findViewById(R.id.img_cut_button_done);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bitmap = imgCut();
				String imgPath = "";
				try {
					// Saves at quality 100 under the source's base name; on IOException imgPath
					// stays empty and the else branch below returns RESULT_CANCELED.
					imgPath = ImgUtils
							.saveBitmapAsJpeg(getFileName(imagePath), bitmap, 100);
				} catch (IOException e) {
					LogUtil.error(TAG, "IOException .", e);
					String toast_text = context.getResources().getString(R.string.toast_text_file_not_found);
					Toast.makeText(context, toast_text, Toast.LENGTH_LONG).show();
				}
				if (!StringUtils.isNullOrEmpty(imgPath)) {
					Intent data = new Intent();
					data.putExtra("new_path", imgPath);
					data.putExtra("old_path", imagePath);
					ImgCutActivity.this.setResult(RESULT_OK, data);
					ImgCutActivity.this.finish();
				} else {
					Intent data = new Intent();
					ImgCutActivity.this.setResult(RESULT_CANCELED, data);
					ImgCutActivity.this.finish();
				}
			}
		});

		ImageView button_back = (ImageView) findViewById(R.id.img_cut_button_back);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				ImgCutActivity.this.setResult(RESULT_CANCELED, data);
				ImgCutActivity.this.finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only sets the result; super.onKeyDown still handles Back and closes the activity.
			this.setResult(RESULT_CANCELED, new Intent());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 目前用 ImageView, 即 photeView
		ImageView imageView = (ImageView) v;

		// ACTION_MASK strips the pointer index bits, so any finger's down or up matches
		// POINTER_DOWN or POINTER_UP whichever finger it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 当屏幕上已经有触点(手指)，再有一个触点压下屏幕
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			LogUtil.debug(TAG, "oldDist=" + oldDist);
			// Fingers closer than 10px are ignored, which also keeps oldDist from being 0 when it
			// later divides newDist.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				touchMode = 2;
				LogUtil.debug(TAG, "mode=ZOOM");
			}
			break;
		// 触点listener压下屏幕
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			LogUtil.debug(TAG, "mode=DRAG");
			touchMode = 1;
			break;
		// 当屏幕上有多个触点(手指)listener移动
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				matrix.set(savedMatrix);
				// Applies the total offset since ACTION_DOWN to the snapshot, not the step since
				// the previous event.
				this.matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			} else if (touchMode == 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					this.matrix.set(this.savedMatrix);
					float scale = (newDist / oldDist);
					// Scales a copy first just to read the resulting scale; the pivot does not
					// affect MSCALE_X, so none is given here. E.g. saved scale 0.8, minScale 0.8,
					// fingers going from 200 to 150px apart: 0.8 * 0.75 = 0.6 is below the
					// minimum, so the image snaps back to initialMatrix and any pan is lost too.
					Matrix saveMatrix = new Matrix(this.savedMatrix);
					saveMatrix.postScale(scale, scale);
					float[] mv = new float[9];
					saveMatrix.getValues(mv);

					if (mv[Matrix.MSCALE_X] < this.minScale) {
						this.matrix.set(this.initialMatrix);
						break;
					}

					this.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		// 触点离开屏幕（包括屏幕上依然有其他触点时）
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture; the remaining finger does nothing until a
			// new ACTION_DOWN.
			touchMode = 0;
			LogUtil.debug(TAG, "mode=NONE");
			break;
		}

		float[] mv = new float[9];
		this.matrix.getValues(mv);
		imageView.setImageMatrix(this.matrix);
		// Consumes the event so the later MOVE and UP events of the same gesture keep arriving
		// here.
		return true;
	}

	/**
	 * Shifts the image so it leaves no gap inside the rectangle given by left, top, width and
	 * height, and stores the result in both the view and the matrix field so the next gesture
	 * starts from it. Bounds assume only scale and translation, using MSCALE_X for both axes; e.g.
	 * with left 40 and the image's left edge at 60, the image moves left by 20.
	 */
	public void transFromViewToRect(int left, int top, int width, int height) {
		float right = left + width;
		float bottom = top + height;
		Matrix matrix = new Matrix();
		float[] mv = new float[9];
		float mleft, mright, mtop, mbottom;
		matrix = photoView.getImageMatrix();
		matrix.getValues(mv);
		mleft = mv[Matrix.MTRANS_X];
		mtop = mv[Matrix.MTRANS_Y];
		float mScale = mv[Matrix.MSCALE_X];
		mright = mv[Matrix.MTRANS_X] + sourceBitmap.getWidth() * mScale;
		mbottom = mv[Matrix.MTRANS_Y] + sourceBitmap.getHeight() * mScale;
		if (mleft > left) {
			matrix.postTranslate(left - mleft, 0);
		}
		if (mtop > top) {
			matrix.postTranslate(0, top - mtop);
		}
		if (mright < right) {
			matrix.postTranslate(right - mright, 0);
		}
		if (mbottom < bottom) {
			matrix.postTranslate(0, bottom - mbottom);
		}
		photoView.setImageMatrix(matrix);
		this.matrix.set(matrix);
		photoView.invalidate();
	}
}
