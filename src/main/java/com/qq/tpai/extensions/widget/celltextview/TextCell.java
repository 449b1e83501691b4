package com.qq.tpai.extensions.widget.celltextview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One piece of CellTextView content. Types: 0 text, 4 link, 16 line break, 256 emoticon
 * (EmoTextCell). rect is set on the positioned copies that onMeasure makes, and is null otherwise.
 */
public class TextCell implements Cloneable {

	public int id;
	public int type;
	public String text;
	public Rect rect;
	public boolean isPressing;

	private String url;

	public TextCell() {
	}

	public TextCell(int id, int type) {
		this.id = id;
		this.type = type;
	}

	public TextCell(int id, int type, String text) {
		this.id = id;
		this.type = type;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	/**
	 * A copy of the same class, so an EmoTextCell copies as an EmoTextCell. The copy gets its own
	 * rect, if any.
	 */
	public TextCell copy() {
		try {
			TextCell cell = (TextCell) clone();
			if (rect != null) {
				cell.rect = new Rect(rect);
			}
			return cell;
		} catch (CloneNotSupportedException e) {
			// TextCell is Cloneable, so this does not happen.
			throw new AssertionError(e);
		}
	}

	/**
	 * Width of the text in the paint; 0 for a cell without text, such as a line break.
	 */
	public float getWidth(Paint paint) {
		if (text == null) {
			return 0;
		}
		return paint.measureText(text);
	}

	/**
	 * One line of the paint's text, the same height CellTextView uses for its lines.
	 */
	public float getHeight(Paint paint) {
		return paint.descent() - paint.ascent();
	}

	/**
	 * Emoticon cells are never split across lines; plain cells may be.
	 */
	public boolean isEmo() {
		return false;
	}

	/**
	 * Draws the text at rect, which already holds the cell's line position (as in EmoTextCell), so
	 * yOffset and textHeight do not move it. A link is drawn in the link colour, over the link
	 * background colour while it is pressed.
	 */
	public void draw(Canvas canvas, Paint paint, int yOffset, int textColor, int linkTextColor, int linkTextBgColor, int textHeight) {
		if (rect == null || text == null) {
			return;
		}
		// 4: link cell
		if (type == 4) {
			if (isPressing) {
				paint.setColor(linkTextBgColor);
				canvas.drawRect(rect, paint);
			}
			paint.setColor(linkTextColor);
		} else {
			paint.setColor(textColor);
		}
		// The baseline sits one ascent below the top of the rect.
		canvas.drawText(text, rect.left, rect.top - paint.ascent(), paint);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
