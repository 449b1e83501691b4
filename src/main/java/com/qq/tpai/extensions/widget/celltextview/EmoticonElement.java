/*
 * Content element of type 4 whose content and emoticonStr both hold the same emoticon string.
 */
package com.qq.tpai.extensions.widget.celltextview;

public class EmoticonElement extends ContentElement {
	
	public String emoticonStr;
	
	public EmoticonElement(String emoticonStr) {
		// 4: emoticon element
		this.type = 4;
		this.emoticonStr = emoticonStr;
		this.content = emoticonStr;
	}

	@Override
	public int getType() {
		return type;
	}
}
