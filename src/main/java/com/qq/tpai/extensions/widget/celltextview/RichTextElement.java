package com.qq.tpai.extensions.widget.celltextview;

/**
 * A piece of rich text found by OptimizedRichTextParserEx. Types: 1 text, 2 line break, 3 link,
 * 4 emoticon. startPosition and endPosition delimit the piece in the parsed string, end exclusive.
 */
public abstract class RichTextElement {

	protected int type;

	public int startPosition;
	public int endPosition;

	public RichTextElement(int type) {
		this.type = type;
	}

	public abstract int getType();
}
