/*
 * Holds a grid cell's icon and name views; EmoticonGridAdapter stores it in the cell's tag so
 * recycled cells skip findViewById.
 */
package com.qq.tpai.support;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    final EmoticonGridAdapter adapter;

    public ViewHolder(EmoticonGridAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView name;
}
