/*
 * Fetches the message permission type with a GET to "message-permission". It keeps the type in
 * permissionType and writes it to shared preferences under a key that ends with the current user
 * id, so each user's value is stored separately. On failure a toast is shown, the error is
 * reported, and permissionType keeps its previous value.
 */
package com.qq.tpai.extensions.request.list;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.PreferenceHelper;

import jce.MessagePermissionIndex;

public class MessagePermissionRequest extends BaseRequest<MessagePermissionIndex> {
	private static String requestPath ="message-permission";
	private static String TAG2 = MessagePermissionRequest.class.getName();
	/**
	 * Holds 0 until a successful response arrives, so getPermissionType returns 0 before that or
	 * after a failure.
	 */
	private int permissionType = 0;

	public MessagePermissionRequest(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		holder.setMethod(RequestHolder.METHOD.GET);
		holder.setPath(requestPath);
		setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		showErrorToast();
	}
	
	@Override
	public void onSuccess() {
		permissionType = getData().getType();
		savePermissionType(permissionType);
	}
	@Override
	public void onRequestEnd() {
	}

	private void savePermissionType(int type) {
		SharedPreferences.Editor editor = PreferenceHelper.getPreferencesEditor();
		// Example: for user id 42 the key is "tpai_message_permission_type42". commit() writes the
		// value synchronously on the calling thread.
		editor.putInt("tpai_message_permission_type" + TpaiApplication.getCurrentUserId(), type).commit();
	}

	public int getPermissionType() {
		return permissionType;
	}

	private void showErrorToast() {
		Toast.makeText(activity, activity.getString(R.string.toast_msg_type_getting_failed), Toast.LENGTH_SHORT).show();
		LogUtil.errorReported(TAG2, activity.getString(R.string.toast_msg_type_getting_failed));
	}
}
