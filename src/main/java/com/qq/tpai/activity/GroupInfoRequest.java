/*
 * Fetches one group's details from the "groups" path and copies its member count, topic count and
 * anonymous flag into the owning GroupTopicActivity. The constructor creates the holder,
 * buildRequest fills it, and onSuccess and onFailure either update the activity's views and group
 * or log an error under the activity's class name.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.LogUtil;

import java.util.LinkedHashMap;

import jce.BusinessGroups;
import jce.GroupsView;

class GroupInfoRequest extends BaseRequest<GroupsView> {
	final GroupTopicActivity groupTopicActivity;
	private int groupId;

	public GroupInfoRequest(GroupTopicActivity groupTopicActivity, FragmentActivity activity, int groupId) {
		super(activity);
		this.groupTopicActivity = groupTopicActivity;
		this.groupId = groupId;
		// The holder is created here, so buildRequest only fills this same instance in place.
		holder = new RequestHolder();
	}

	@Override
	public void buildRequest() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(1);
		params.put("just", String.valueOf(Boolean.TRUE));

		holder.setPath("groups");
		// The group id is sent in the holder's user-id slot, widened from int to long.
		holder.setUserId((long) this.groupId);
		holder.setParams(params);
	}

	@Override
	public void onSuccess() {
		BusinessGroups group = this.getData().getGroup();

		// A response without a group leaves the counts and the anonymous flag unchanged and only
		// reports an error.
		if (group == null) {
			LogUtil.errorReported(groupTopicActivity.className, "Group Info callback parse error.");
		} else {
			groupTopicActivity.usersCountView.setText(String.valueOf(group.getUsers_count()));
			groupTopicActivity.topicsCountView.setText(String.valueOf(group.getTopics_count()));
			groupTopicActivity.group.setAnonymous(group.getAnonymous());
		}
	}

	@Override
	public void onFailure() {
		LogUtil.errorReported(groupTopicActivity.className, "group info callback fail.");
	}
}
