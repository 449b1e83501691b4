/*
 * Cell of type 256 that draws an emoticon bitmap in place of its text, found by looking the cell
 * text up in EmojiParser. Its width is the text size plus a padding fraction of it. Drawing scales
 * the image to the font metrics and places it inside the cell rect, and destroy recycles the
 * bitmap it holds.
 */
package com.qq.tpai.extensions.widget.celltextview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.EmojiParser;

public class EmoTextCell extends TextCell {

	private Bitmap bitmap;
	private Resources res;
	// 用来调整表情图片显示区域的对应于文字大小的倍数
    private float emoYScale = 3.5f;// 表情的垂直方向位置与文字大小的关系scale
    private float emoPaddingScale = 6.5f;// 表情的水平方向padding相对于文字大小的scale
    private float emoSizeScale = 3.8f;// 表情的显示大小相对于文字大小的scale

	public EmoTextCell(int id, Resources res, String content) {
		this.id = id;
		this.res = res;
		// 256: emoticon cell
		this.type = 256;
		this.text = content;
	}

	public void destroy() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int yOffset, int textColor, int linkTextColor, int linkTextBgColor, int textHeight) {
		// A cell that was never laid out has no rect and draws nothing.
		if (rect == null) {
			return;
		}
		int resId = EmojiParser.getInstance().getResourceId(text);

		if (resId > 0) {
			bitmap = BitmapFactory.decodeResource(res, resId);
			bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Divides the font ascent height plus textSize/3.8 by 24dp in pixels, so the image
            // tracks the font size.
            float scale = (-paint.getFontMetrics().ascent + paint.getTextSize() / emoSizeScale) / TpaiApplication.dip2px(24);// 图片缩小的比例
            matrix.postScale(scale, scale);

            // Half of the horizontal padding goes on the left; e.g. text size 26 gives 26/6.5/2 =
            // 2 pixels.
            float xOffset = rect.left + paint.getTextSize() / emoPaddingScale / 2.0f;
            float yOffset1 = rect.top + paint.getTextSize() / emoYScale;
            matrix.postTranslate(xOffset, yOffset1);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, paint);

		}

	}

	@Override
	public float getWidth(Paint paint) {
		// For example, text size 26 gives 26 + 26/6.5 = 30 pixels.
		return paint.getTextSize() + paint.getTextSize() / emoPaddingScale;
	}
	@Override
	public boolean isEmo() {
		return true;
	}
}
