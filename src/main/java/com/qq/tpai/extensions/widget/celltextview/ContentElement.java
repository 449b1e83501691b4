/*
 * Rich-text element of type 1 that carries a public content string.
 */
package com.qq.tpai.extensions.widget.celltextview;

public class ContentElement extends RichTextElement{
	
	public String content;

	public ContentElement() {
		// 1: text element
		super(1);
	}
	
	@Override
	public int getType() {
		return type;
	}

}
