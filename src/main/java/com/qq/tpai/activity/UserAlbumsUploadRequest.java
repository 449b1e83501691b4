/*
 * Posts an uploaded image URL as a new user image and adds the returned image to the album
 * activity's adapter. Both result callbacks dismiss the progress dialog first. On code 0 the new
 * image's URL is replaced with the activity's local photo path, so the list shows the file already
 * on the device. The image also gets order index 1 when the user had no images before this upload.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.LogUtil;

import jce.UserImages;
import jce.UserImagesPost;
import jce.UserimagesAdd;

//添加用户头像的请求
class UserAlbumsUploadRequest extends BaseRequest<UserimagesAdd> {
	final UserAlbumsActivity albumsActivity;
	private String imageUrl;

	public UserAlbumsUploadRequest(UserAlbumsActivity albumsActivity, FragmentActivity activity, String imageUrl) {
		super(activity);

		this.albumsActivity = albumsActivity;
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
		albumsActivity.progressDialog.dismiss();
		Toast.makeText(albumsActivity.getApplicationContext(), "添加头像失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		albumsActivity.progressDialog.dismiss();

		int code = this.data.getCode();
		String message = this.data.getMessage();

		if (code == 0) {
			// On success the toast shows the server message as it is, with no default text.
			Toast.makeText(albumsActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

			UserImages newImage = data.getNew_image();
			if (null != newImage) {
				// 设置地址为本地头像的路径
				newImage.setUrl(albumsActivity.newPhotoPath);
				//当原来列表为空时，自动第一张图像为默认头像
				if (albumsActivity.user.getUser_images().size() == 0) {
					newImage.setOrder_index(1);
				}
				albumsActivity.albumAdapter.addImage(newImage);
				albumsActivity.albumAdapter.notifyDataSetChanged();
			}

		} else {
			// The failure branch logs the code and message, then shows the message as a toast.
			LogUtil.info(UserAlbumsActivity.TAG, "UserAlbumsActivity : add user image fail , errorcode : " + code
					+ "error msg :" + message);
			Toast.makeText(albumsActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
