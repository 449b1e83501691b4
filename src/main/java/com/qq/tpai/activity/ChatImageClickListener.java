/*
 * Opens ImgBrowserActivity for a tapped chat image, passing its URL as a one-element image list
 * along with a small thumbnail taken from what the ImageView currently shows.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qq.tpai.R;
import com.qq.tpai.util.ImgUtils;

import java.util.ArrayList;

import jce.UserImages;

class ChatImageClickListener
    implements android.view.View.OnClickListener {

    final ChatActivity activity;
    final String url;
    final ImageView imageView;

    ChatImageClickListener(ChatActivity chatactivity, String s, ImageView imageview) {
        activity = chatactivity;
        url = s;
        imageView = imageview;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(v.getContext(), ImgBrowserActivity.class);
        Bundle urlsBundle = new Bundle();
        // The browser receives a list even for a single image, together with the name of the
        // small-thumbs cache directory.
        ArrayList mImageUrls = new ArrayList();
        UserImages us = new UserImages();
        us.setUrl(url);
        mImageUrls.add(us);
        urlsBundle.putSerializable("images", mImageUrls);
        urlsBundle.putString("cacheDir", "upload_image_size_small_thumbs");
        i.putExtra("img_url_key", urlsBundle);
        Drawable currDrawable = imageView.getDrawable();
        BitmapDrawable thumbDrawable = null;
        // A two-layer TransitionDrawable supplies its second layer, the image being faded in; a
        // plain BitmapDrawable is used directly; any other drawable sends no thumbnail.
        if (currDrawable != null && (currDrawable instanceof TransitionDrawable) && ((TransitionDrawable)currDrawable).getNumberOfLayers() == 2)
            thumbDrawable = (BitmapDrawable)((TransitionDrawable)currDrawable).getDrawable(1);
        if (currDrawable != null && (currDrawable instanceof BitmapDrawable))
            thumbDrawable = (BitmapDrawable)currDrawable;
        if (thumbDrawable != null) {
            // The thumbnail is 200 px wide and its height follows the aspect ratio, capped at 500.
            // For example, a 400x300 bitmap gives 200x150, and a 100x400 bitmap would give 800,
            // which is cut to 500.
            int thumbHeight = (int)(200F * ((float)thumbDrawable.getBitmap().getHeight() / (float)thumbDrawable.getBitmap().getWidth()));
            if (thumbHeight > 500)
                thumbHeight = 500;
            i.putExtra("thumb", ImgUtils.resizeBitmap(thumbDrawable.getBitmap(), 200, thumbHeight));
        }
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.img_activity_open_enter, R.anim.img_activity_open_exit);
    }
}
