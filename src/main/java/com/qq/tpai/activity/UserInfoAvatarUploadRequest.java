/*
 * Posts an uploaded image URL as a new user image from the user info fragment, then mirrors the
 * result in the fragment's adapter, its businessUser and its avatar view. Both result callbacks
 * dismiss the upload dialog first. On code 0 the returned image takes the local pendingImageUrl.
 * When businessUser exists and had no images, the image becomes order index 1; once added to the
 * user's list, its file is decoded at the avatar size and shown as a circular bitmap.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;

import jce.UserImages;
import jce.UserImagesPost;
import jce.UserimagesAdd;

//处理头像上传的请求
class UserInfoAvatarUploadRequest extends BaseRequest<UserimagesAdd> {
	final UserInfoFragment fragment;
	private String imageUrl;

	public UserInfoAvatarUploadRequest(UserInfoFragment fragment, FragmentActivity activity, String imageUrl) {
		super(activity);

		this.fragment = fragment;
		this.imageUrl = imageUrl;
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		holder.setPath("userimages");
		holder.setMethod(METHOD.POST);

		UserImagesPost imagePost = new UserImagesPost();
		imagePost.setImg_url(imageUrl);

		holder.setBody(imagePost);

		this.setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		fragment.uploadDialog.dismiss();
		Toast.makeText(fragment.getActivity(), "添加头像失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		fragment.uploadDialog.dismiss();

		int code = this.data.getCode();
		String message = this.data.getMessage();

		if (code == 0) {
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();

			UserImages newImage = data.getNew_image();
			if (null != newImage) {
				// 设置地址为本地路径
				newImage.setUrl(fragment.pendingImageUrl);

				// 第一次上传图片，设置为主头像
				if (null != fragment.businessUser && fragment.businessUser.getUser_images().size() == 0) {
					newImage.setOrder_index(1);
				}
				fragment.imageAdapter.addImage(newImage);
				fragment.imageAdapter.notifyDataSetChanged();
				
				// 添加到Business User
				if (null != fragment.businessUser) {
					fragment.businessUser.getUser_images().add(newImage);
				}

				// 第一张头像时更新头像显示
				if (null != fragment.businessUser && fragment.businessUser.getUser_images().size() == 1) {
					// The same pixel size is used for both the width and height passed to the
					// decoder.
					int size = fragment.getResources().getDimensionPixelSize(R.dimen.user_info_avatar_size);
					try {
						fragment.profileViewHolder.getAvatarImage().setImageBitmap(
								ImgUtils.toCircleBitmap(ImgUtils.decodeFileSampled(fragment.pendingImageUrl, size,
										size)));
					} catch (ImgException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			LogUtil.info(UserInfoFragment.LOG_TAG, "UserInfoFragment : add user image fail , errorcode : " + code
					+ "error msg :" + message);
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
