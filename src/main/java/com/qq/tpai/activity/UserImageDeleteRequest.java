/*
 * Deletes one user image by its id and updates the album browser's pager in place. On success it
 * removes the image at the current pager position, recomputes the shown index and the indicator,
 * and sets needToRefresh on the browser. The progress dialog is closed in onRequestEnd rather than
 * in the result callbacks.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.ResponseCode;
import jce.UserImages;

//删除头像的请求
class UserImageDeleteRequest extends BaseRequest<ResponseCode> {
	final UserAlbumsBrowserActivity browserActivity;
	private UserImages image;

	public UserImageDeleteRequest(UserAlbumsBrowserActivity browserActivity, FragmentActivity activity, UserImages image) {
		super(activity);

		this.browserActivity = browserActivity;
		this.image = image;
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		holder.setPath("userimages");
		holder.setMethod(METHOD.DELETE);
		// The image's own id is passed through setUserId.
		holder.setUserId(Long.valueOf(image.getId()));

		this.setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		Toast.makeText(browserActivity, "删除失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		//删除当前页面
		int currentPosition = browserActivity.viewPager.getCurrentItem();
		int newIndex = currentPosition;
		//最后一页需要向前更新
		if (currentPosition == browserActivity.adapter.getCount() - 1) {
			newIndex-- ;
		}
		//原表中删除
		browserActivity.adapter.getImages().remove(currentPosition);
		browserActivity.adapter.notifyDataSetChanged();
		// The indicator is 1-based, hence newIndex + 1 against the new list size.
		browserActivity.updateIndicator(newIndex + 1, browserActivity.adapter.getImages().size());
		//显示合理选项
		browserActivity.updateOperatorVisibility(browserActivity.adapter.getImages().get(newIndex));
		//向用户提醒
		Toast.makeText(browserActivity, "删除成功", Toast.LENGTH_SHORT).show();
		browserActivity.needToRefresh = true;
	}

	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		browserActivity.progressDialog.dismiss();
	}
}
