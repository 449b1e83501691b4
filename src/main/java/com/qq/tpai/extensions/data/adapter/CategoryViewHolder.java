/*
 * Holds the label of one CategoryAdapter row, kept as the row's tag.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.TextView;

class CategoryViewHolder {
	
	TextView label;
	final CategoryAdapter outerAdapter;
	
	CategoryViewHolder(CategoryAdapter adapter) {
		this.outerAdapter = adapter;
	}
	
}
