/*
 * Marks one user image as the main avatar with a PUT on its id, then mirrors the change in the
 * browser's local image list. Order index 1 marks the main avatar here. On success every image at
 * 1 is moved to 2 and the chosen image is set to 1. Then avatarId is updated, the operator icons
 * are hidden, the main-avatar tip is shown and needToRefresh is set.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.ResponseCode;
import jce.UserImages;

//设置头像的请求
class UserImageSetAvatarRequest extends BaseRequest<ResponseCode> {
	final UserAlbumsBrowserActivity browserActivity;
	private UserImages image;

	public UserImageSetAvatarRequest(UserAlbumsBrowserActivity browserActivity, FragmentActivity activity, UserImages image) {
		super(activity);
		this.browserActivity = browserActivity;
		this.image = image;
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		holder.setPath("userimages");
		holder.setMethod(METHOD.PUT);
		holder.setUserId(Long.valueOf(image.getId()));

		this.setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		browserActivity.progressDialog.dismiss();
		Toast.makeText(browserActivity, "设置主头像失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		browserActivity.progressDialog.dismiss();
		Toast.makeText(browserActivity, "设置主头像成功", Toast.LENGTH_SHORT).show();

		//取消原主头像
		for (int i = 0; i < browserActivity.images.size(); i++) {
			UserImages userImage = browserActivity.images.get(i);
			if (userImage.getOrder_index() == 1) {
				userImage.setOrder_index(2);
			}
		}

		image.setOrder_index(1);
		browserActivity.adapter.notifyDataSetChanged();

		browserActivity.avatarId = image.getId();

		// The shown image is now the main avatar, so its operator icons give way to the
		// main-avatar tip.
		browserActivity.findViewById(R.id.user_album_operator_icons).setVisibility(View.INVISIBLE);
		browserActivity.findViewById(R.id.main_avatar_tips).setVisibility(View.VISIBLE);

		//标记数据已更新，需要刷新
		browserActivity.needToRefresh = true;
	}
}
