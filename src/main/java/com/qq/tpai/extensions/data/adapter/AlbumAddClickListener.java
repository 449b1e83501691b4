/*
 * Click handler for an album's add button. It starts SelectPicActivity for result with request
 * code 1, passing AppConfig.addPicType, and needs the adapter's context to be an Activity.
 */
package com.qq.tpai.extensions.data.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qq.tpai.AppConfig;
import com.qq.tpai.activity.SelectPicActivity;

class AlbumAddClickListener implements View.OnClickListener
{
	final UserAlbumsAdapter adapter;

	AlbumAddClickListener(UserAlbumsAdapter adapter1)
	{
		this.adapter = adapter1;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.adapter.context, SelectPicActivity.class);
		intent.putExtra("select_pic_type", AppConfig.addPicType);
		((Activity)this.adapter.context).startActivityForResult(intent, 1);
	}
}
