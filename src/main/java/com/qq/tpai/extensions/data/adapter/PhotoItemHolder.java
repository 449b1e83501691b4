/*
 * Keeps one album grid cell's photo view and indicator image together with the UserAlbumsAdapter
 * passed in.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;

import com.qq.tpai.extensions.widget.RecyclingImageView;

class PhotoItemHolder{
    final UserAlbumsAdapter adapter;
    RecyclingImageView photo;
    ImageView indicator;

    PhotoItemHolder(UserAlbumsAdapter adapter) {
        this.adapter = adapter;
    }
}
