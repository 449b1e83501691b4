/*
 * Reacts to the result of a join or leave action on a group, with joined holding the target state.
 * A response code of 0 sets the toggle to that state and shows a success toast. A nonzero code or
 * a failed request shows the matching failure toast, and a failed request is also reported through
 * LogUtil.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.util.LogUtil;

import jce.ResponseCode;

public class JoinGroupRequest extends BaseRequest<ResponseCode> {
	private boolean joined;
	private ToggleButton toggle;

	public JoinGroupRequest(FragmentActivity activity, boolean joined, ToggleButton toggle) {
		super(activity);
		this.joined = joined;
		this.toggle = toggle;
	}

	@Override
	public void buildRequest() {
	}

	@Override
	public void onFailure() {
		LogUtil.errorReported(activity.getClass().getName(), "JoinGroupCallback on fail.");
		showFailureToast();
	}

	@Override
	public void onSuccess() {
		// Only code 0 counts as success. On any other code the toggle keeps its current state.
		if (getData().getCode() == 0) {
			toggle.setChecked(joined);
			if (joined) {
				Toast.makeText(activity, "加入圈子成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "退出圈子成功", Toast.LENGTH_SHORT).show();
			}
		} else {
			showFailureToast();
		}
	}

	/**
	 * joined selects the message, so the failure text matches the action that was attempted: join
	 * or leave.
	 */
	private void showFailureToast() {
		if (joined) {
			Toast.makeText(activity, "加入圈子失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "退出圈子失败", Toast.LENGTH_SHORT).show();
		}
	}
}
