/*
 * Opens a full-screen browser when an album photo is tapped. The activity depends on the adapter's
 * mode. It receives the whole image list with the tapped index, plus a thumbnail captured from the
 * row's photo view. It is started for result with request code 0 and the image-open transition,
 * and the adapter's context must be an Activity.
 */
package com.qq.tpai.extensions.data.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qq.tpai.R;
import com.qq.tpai.activity.ImgBrowserActivity;
import com.qq.tpai.activity.UserAlbumsBrowserActivity;
import com.qq.tpai.async.UserCenterHelper;

class AlbumPhotoClickListener implements View.OnClickListener
{
	final UserAlbumsAdapter adapter;
	final int index;
	final PhotoItemHolder holder;

	AlbumPhotoClickListener(UserAlbumsAdapter adapter1, int i, PhotoItemHolder photoItemHolder)
	{
		this.adapter = adapter1;
		this.index = i;
		this.holder = photoItemHolder;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent;
		Bundle bundle = new Bundle();
		// mode 0 opens the user's own album browser; any other value opens the browser for
		// another user's album.
		if(this.adapter.mode == 0){
			intent = new Intent(view.getContext(), UserAlbumsBrowserActivity.class);
		} else {
			intent = new Intent(view.getContext(), ImgBrowserActivity.class);
		}
		// page_index is the tapped position within adapter.images, which travel whole under
		// "images".
		bundle.putInt("page_index", this.index);
		bundle.putSerializable("images", this.adapter.images);
		intent.putExtra("img_url_key", bundle);
		// The thumbnail is captured from the photo view's current content at click time.
		intent.putExtra("thumb", UserCenterHelper.getBitmapFromView(this.holder.photo));
		((Activity)this.adapter.context).startActivityForResult(intent, 0);
		((Activity)this.adapter.context).overridePendingTransition(R.anim.img_activity_open_enter, R.anim.img_activity_open_exit);
    }
}
