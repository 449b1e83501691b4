/*
 * Holds the photo and avatar-indicator views of one UserCenterImgAdapter grid cell.
 */
package com.qq.tpai.extensions.data.adapter;

import android.widget.ImageView;

import com.qq.tpai.extensions.widget.RecyclingImageView;

class UserImgHolder
{
    final UserCenterImgAdapter adapter;
    RecyclingImageView photo;
    ImageView avatarIndicator;

    UserImgHolder(UserCenterImgAdapter adapter)
    {
        this.adapter=adapter;
    }
}
