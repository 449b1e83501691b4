/*
 * Queries the "groups-users" path with a single group_id parameter and shows the answer on a
 * toggle button. The toggle is checked when the response code is 1, and the request makes the
 * toggle visible when it ends.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ToggleButton;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import java.util.LinkedHashMap;

import jce.ResponseCode;

public class GroupMemberToggleRequest extends BaseRequest<ResponseCode> {
	private int groupId;
	private ToggleButton toggle;

	public GroupMemberToggleRequest(FragmentActivity activity, int groupId,ToggleButton toggle) {
		super(activity);
		this.toggle = toggle;
		this.groupId = groupId;
		holder = new RequestHolder();
	}

	@Override
	public void buildRequest() {
		LinkedHashMap<String, String> param = new LinkedHashMap<>(1);
		param.put("group_id", String.valueOf(groupId));
		holder.setPath("groups-users");
		holder.setParams(param);
	}

	@Override
	public void onFailure() {
		
	}

	@Override
	public void onSuccess() {
		// Only code 1 checks the toggle. For example, code 0 or 2 unchecks it. A failed request
		// leaves it unchanged, because onFailure is empty.
		toggle.setChecked(getData().getCode() == 1);
	}

	@Override
	public void onRequestEnd() {
		toggle.setVisibility(View.VISIBLE);
	}

}
