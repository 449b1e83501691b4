/*
 * Shows the result of a follow or unfollow call for one user. buildRequest sets no holder, so one
 * must be installed with setRequestHolder before execute; without it, execute returns false. A
 * code of 0 updates the toggle, the user's followed flag and the app; any other code shows the
 * failure toast.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.util.LogUtil;

import jce.BusinessUsers;
import jce.ResponseCode;

public class FollowUserRequest extends BaseRequest<ResponseCode> {

	/**
	 * Whether this call follows (true) or unfollows (false); it picks the toast texts and the
	 * toggle's new state.
	 */
	protected boolean follow = false;
	private ToggleButton followToggle;
	private BusinessUsers user;

	public FollowUserRequest(FragmentActivity activity, boolean isFollow,
			ToggleButton followToggle, BusinessUsers user) {
		super(activity);
		this.follow = isFollow;
		this.followToggle = followToggle;
		this.user = user;
	}

	private void showFailureToast() {
		if (follow) {
			Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "取消关注失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		LogUtil.errorReported(activity.getClass().getName(),
				"FollowUserCallback on fail.");
		showFailureToast();
	}

	@Override
	public void onSuccess() {
		// Only code 0 counts as success; any other code shows the same toast as a network failure.
		if (getData().getCode() == 0) {
			followToggle.setChecked(follow);
			if (follow) {
				Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
			}
			if (user != null) {
				// The user is optional. When given, its followed flag becomes 1 for follow and 0
				// for unfollow, so objects that share it show the new state.
				user.setFollowed(follow ? 1 : 0);
			}
			TpaiApplication.refresh();
		} else {
			showFailureToast();
		}
	}

	@Override
	public void buildRequest() {
	}

}
