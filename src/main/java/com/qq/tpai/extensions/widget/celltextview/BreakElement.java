/*
 * Content element that reports type code 2 through getType.
 */
package com.qq.tpai.extensions.widget.celltextview;

public class BreakElement extends ContentElement {

	public String	content;

	public BreakElement() {
		type = 2;
	}

	@Override
	public int getType() {
		return type;
	}
}
