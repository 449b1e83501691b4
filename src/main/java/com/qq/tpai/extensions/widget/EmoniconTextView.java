/*
 * TextView that displays text after EmojiParser has transformed it. Only setEmoniconText runs the
 * parser; ordinary setText shows the text unchanged.
 */
package com.qq.tpai.extensions.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qq.tpai.util.EmojiParser;

public class EmoniconTextView extends TextView {
	
	public EmoniconTextView(Context context) {
		super(context);
	}

	public EmoniconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EmoniconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setEmoniconText(CharSequence text) {
		super.setText(EmojiParser.getInstance().parse(text));
	}
}
