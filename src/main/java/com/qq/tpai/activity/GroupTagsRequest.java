/*
 * Loads a group's tags from the "group-tag" path and stores the full list and the selected options
 * on GroupTopicActivity. When any option tags come back, the tag row is made visible and wired to
 * open GroupTagActivity with the group's id, name and selected tags. On failure it picks the
 * server or the network error view from the current connectivity. The end hook hides the
 * activity's loading view.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.NetworkUtils;

import java.util.LinkedHashMap;

import jce.TagsList;

class GroupTagsRequest extends BaseRequest<TagsList> {
	final GroupTopicActivity groupTopicActivity;
	private int groupId;

	public GroupTagsRequest(GroupTopicActivity groupTopicActivity, FragmentActivity activity, int groupId) {
		super(activity);
		this.groupTopicActivity = groupTopicActivity;
		this.groupId = groupId;
	}

	@Override
	public void buildRequest() {
		holder = new RequestHolder();
		holder.setPath("group-tag");
		// The group id is sent in the holder's user-id slot as a long.
		holder.setUserId((Long.valueOf(groupId)));
		LinkedHashMap<String, String> _params = new LinkedHashMap<String, String>(1);
		// The "all" param is always sent as "0".
		_params.put("all", String.valueOf(0));
		holder.setParams(_params);
		this.setRequestHolder(holder);
	}

	@Override
	public void onSuccess() {
		groupTopicActivity.allTags = ((TagsList) this.getData()).getAll();
		groupTopicActivity.selectedTags = ((TagsList) this.getData()).getOption();

		// A null or empty option list leaves the tag row's visibility as it was and attaches no
		// listener.
		if (groupTopicActivity.selectedTags != null && groupTopicActivity.selectedTags.size() != 0) {
			LinearLayout _gTagLayout = (LinearLayout) groupTopicActivity.findViewById(R.id.group_topic_linearlayout_tag);
			_gTagLayout.setVisibility(View.VISIBLE);
			// The listener reads group and selectedTags when clicked, so later changes to them are
			// picked up.
			_gTagLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent _gTagIntent = new Intent(groupTopicActivity.hostActivity, GroupTagActivity.class);
					_gTagIntent.putExtra("groupId", groupTopicActivity.group.getId());
					_gTagIntent.putExtra("groupName", groupTopicActivity.group.getName());
					_gTagIntent = groupTopicActivity.attachTags(_gTagIntent, groupTopicActivity.selectedTags);

					groupTopicActivity.startActivity(_gTagIntent);
				}
			});
		}
	}

	@Override
	public void onFailure() {
		// Failing while connected shows the server view; failing with no connection shows the
		// network view.
		if (NetworkUtils.isNetworkConnected()) {
			((CustomViewActivity) activity).showServerDisableView();
		} else {
			((CustomViewActivity) activity).showNetworkDisableView();
		}
	}

	@Override
	public void onRequestEnd() {
		groupTopicActivity.hideLoadingView();
	}
}
