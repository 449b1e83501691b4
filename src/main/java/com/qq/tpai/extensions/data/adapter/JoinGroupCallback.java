/*
 * Receives the result of a join-group request made from one GroupListAdapter row and updates that
 * row's toggle and its group model. buildRequest is empty, so the request itself is set up
 * elsewhere.
 */
package com.qq.tpai.extensions.data.adapter;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.util.LogUtil;

import jce.BusinessGroups;
import jce.ResponseCode;

public class JoinGroupCallback extends BaseRequest<ResponseCode> {
	final GroupListAdapter owner;
	
	private ToggleButton joinButton;
	private BusinessGroups group;
	
	public JoinGroupCallback(
			GroupListAdapter owner, FragmentActivity fragmentActivity, ToggleButton _joinButton, BusinessGroups _group) {
		super(fragmentActivity);
		this.owner = owner;
		
		joinButton = _joinButton;
		group = _group;
	}

	@Override
	public void buildRequest() {
		
	}

	@Override
	public void onFailure() {
		LogUtil.debug(
				activity.getClass().getName(),
				"Join group fail!");
		Toast.makeText(activity, "加入圈子失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		// A code of 0 means success: the button takes the joined look and is_joined becomes 1, so
		// the next getView for this group also renders it as joined. Any other code logs the
		// server message and shows the failure toast.
		if (data.getCode() == 0) {
			joinButton.setChecked(true);
			joinButton.setTextColor(owner.resources.getColor(R.color.light_grey));
			joinButton.setBackgroundResource(R.color.common_background_grey);
			group.setIs_joined(1);
			Toast.makeText(activity, "加入圈子成功", Toast.LENGTH_SHORT).show();
		} else {
			LogUtil.debug("fail", data.getMessage());
			Toast.makeText(activity, "加入圈子失败", Toast.LENGTH_SHORT).show();
		}
	}

}
