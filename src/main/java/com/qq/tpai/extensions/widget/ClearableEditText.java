package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end. The button shows while there is text, and a
 * tap on it empties the field.
 */
public class ClearableEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is as tall as a line of text.
		int size = getLineHeight();
		mClearDrawable.setBounds(0, 0, size, size);
		updateClearButton();
	}

	private void updateClearButton() {
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = length() > 0 ? mClearDrawable : null;
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The TextView constructor sets the text before init has run.
		if (mClearDrawable != null) {
			updateClearButton();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] == mClearDrawable && mClearDrawable != null
				&& event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
