/*
 * Follows a user with a POST whose body names that user, and unfollows with a DELETE after a
 * yes/no confirmation dialog. Both paths attach the filled RequestHolder to the caller's request
 * and register that request with the caller's queue.
 */
package com.qq.tpai.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qq.tpai.R;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.UserfollowPost;

public class FollowHelper {

	/**
	 * Created once per helper from the first context, then reused; the positive button is reset on
	 * every call so it uses the latest userId and request.
	 */
	private AlertDialog.Builder dialog;

	/**
	 * The request passed in must actually be a BaseRequest, otherwise the cast throws
	 * ClassCastException.
	 */
	private void sendRequest(WeakCallbackRunner<RequestCallback> mRequestQueue, RequestCallback request,
	        RequestHolder holder) {
		((BaseRequest) request).setRequestHolder(holder);
		mRequestQueue.register(request);
	}

	public void confirmCancelFollow(Context context, final WeakCallbackRunner<RequestCallback> mRequestQueue,
	        final RequestCallback request, final int userId) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context);
			dialog.setMessage(R.string.title_dialog_cancel_follow);
			dialog.setCancelable(false);
			dialog.setNegativeButton(R.string.alert_no, null);
		}
		dialog.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				RequestHolder holder = new RequestHolder();
				holder.setMethod(RequestHolder.METHOD.DELETE);
				holder.setPath("userfollow");
				holder.setUserId(Long.valueOf(userId));
				sendRequest(mRequestQueue, request, holder);
			}
		});
		dialog.show();
	}

	public void postFollow(WeakCallbackRunner<RequestCallback> mRequestQueue, RequestCallback request,
	        int followUserId) {
		RequestHolder holder = new RequestHolder();
		holder.setMethod(RequestHolder.METHOD.POST);
		holder.setPath("userfollow");

		// 请求body
		UserfollowPost body = new UserfollowPost();
		body.setFollow_user_id(followUserId);
		holder.setBody(body);

		sendRequest(mRequestQueue, request, holder);
	}
}
