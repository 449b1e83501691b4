/*
 * Loads pages of group users through ActivityListRequest, starting from the cursor given to the
 * constructor. Each response is cast to GroupsUsersView, and its user list becomes the page items.
 * The parameter map is stored as the request parameters, and its "limit" entry sets the page size.
 */
package com.qq.tpai.extensions.request.list;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.ActivityListRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessUsers;
import jce.GroupsUsersView;

public class GroupUsersRequest extends ActivityListRequest {
	public GroupUsersRequest(CustomViewActivity activity, int mode,
			PullDownView listView, ItemListAdapter<BusinessUsers> adapter,
			String apiName, long cursor, LinkedHashMap<String, String> param) {
		super(activity, mode, listView, adapter, apiName);
		this.cursor = cursor;
		this.params = param;
		// A missing or non-numeric "limit" makes Integer.valueOf throw NumberFormatException here.
		this.pageSize = Integer.valueOf(param.get("limit"));
	}

	/**
	 * This always returns 0, so getNextCursor reports 0 for this list. The cursor given to the
	 * constructor is the only position stored here.
	 */
	protected long getCursor(GroupsUsersView indexView) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct jceStruct) {
		// The decoded response must be a GroupsUsersView; any other struct type throws
		// ClassCastException.
		return getUsers((GroupsUsersView) jceStruct);
	}
	
	@Override
	protected long getNextCursor(JceStruct jceStruct) {
		return getCursor((GroupsUsersView) jceStruct);
	}

	protected List<BusinessUsers> getUsers(GroupsUsersView indexView) {
		return indexView.getUsers();
	}
}
