/*
 * POSTs the chosen message-permission type to MessagePermissionActivity's module path. On code 0
 * the activity saves the type and a success toast appears. On any other code or a failure,
 * redirectToLogin resets the activity's radio buttons and shows a failure toast. onRequestEnd is
 * overridden with an empty body.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.MessagePermissionPost;
import jce.ResponseCode;

class MessagePermissionRequest extends BaseRequest<ResponseCode> {
	final MessagePermissionActivity permissionActivity;
	/**
	 * The permission type, sent in the POST body and saved by the activity only on success.
	 */
	private int type = 0;

	public MessagePermissionRequest(MessagePermissionActivity permissionActivity, FragmentActivity activity, int type) {
		super(activity);
		this.permissionActivity = permissionActivity;
		this.type = type;
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		holder.setMethod(METHOD.POST);
		holder.setPath(MessagePermissionActivity.MODULE_NAME);

		MessagePermissionPost body = new MessagePermissionPost();
		body.setType(type);
		holder.setBody(body);

		this.setRequestHolder(holder);
	}

	@Override
	public void onSuccess() {
		ResponseCode resp = this.getData();
		if (resp.getCode() == 0) {

			permissionActivity.savePermission(this.type);
			String msg = permissionActivity.getString(R.string.toast_msg_type_setting_success);
			Toast.makeText(permissionActivity.context, msg, Toast.LENGTH_SHORT).show();
		} else {
			redirectToLogin();
		}
	}

	@Override
	public void onFailure() {
		redirectToLogin();
	}

	/**
	 * Empty override, so the end of this request triggers nothing here.
	 */
	@Override
	public void onRequestEnd() {
	}

	/**
	 * Restores the activity's radio buttons and toasts the failure; it starts no other screen.
	 */
	private void redirectToLogin() {
		permissionActivity.updateRadioButtons();
		String msg = permissionActivity.getString(R.string.toast_msg_type_setting_failed);
		Toast.makeText(permissionActivity.context, msg, Toast.LENGTH_SHORT).show();
	}
}
