/*
 * Asks the "groups-users" path whether the current user belongs to a group and stores the answer
 * in GroupTopicActivity.joined. On success it also refreshes the join button and saves the flag to
 * the file cache under membersCacheKey as "true" or "false". On failure the last cached text is
 * read back instead, so the flag can still be set without a response.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import java.util.LinkedHashMap;

import jce.ResponseCode;

public class GroupJoinStatusRequest extends BaseRequest<ResponseCode> {
	final GroupTopicActivity groupTopicActivity;
	private int groupId;

	public GroupJoinStatusRequest(GroupTopicActivity groupTopicActivity, FragmentActivity activity, int groupId) {
		super(activity);
		this.groupTopicActivity = groupTopicActivity;
		this.groupId = groupId;
		holder = new RequestHolder();
	}

	@Override
	public void buildRequest() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(1);
		params.put("group_id", String.valueOf(this.groupId));

		holder.setPath("groups-users");
		holder.setParams(params);
	}

	@Override
	public void onFailure() {
		// 读缓存
		String _cac = CacheManager.getFileCache().getString(groupTopicActivity.membersCacheKey);
		// Only the exact text "true" counts as joined; any other cached text sets joined to false.
		if (_cac.equals("true")) {
			groupTopicActivity.joined = true;
		} else {
			groupTopicActivity.joined = false;
		}
	}

	@Override
	public void onSuccess() {
		ResponseCode _resp = this.getData();
		// A response code of 1 means joined; every other code, 0 included, means not joined.
		if (_resp.getCode() == 1) {
			groupTopicActivity.joined = true;
		} else {
			groupTopicActivity.joined = false;
		}
		// The same membersCacheKey is written by JoinGroupRequest, so both keep one cached state.
		groupTopicActivity.refreshJoinButton();
		// 存文件缓存
		CacheManager.getFileCache().putString(groupTopicActivity.membersCacheKey, groupTopicActivity.joined + "");
	}
}
