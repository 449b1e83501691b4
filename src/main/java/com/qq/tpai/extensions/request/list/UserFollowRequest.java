/*
 * Loads a user's follow list page by page into a PullDownView, taking failure, success and
 * loading-view handling from ActivityListRequest. The caller supplies the endpoint name, cursor
 * and parameters, and the page size comes from "limit". Each response is read as UserfollowView,
 * and its users list becomes the page items.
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
import jce.UserfollowView;

public class UserFollowRequest extends ActivityListRequest {
	public UserFollowRequest(CustomViewActivity activity, int mode, 
			PullDownView listView, ItemListAdapter<BusinessUsers> adapter, 
			String apiName, long cursor, LinkedHashMap<String, String> params) {
		super(activity, mode, listView, adapter, apiName);
		this.cursor = cursor;
		this.params = params;
		pageSize = Integer.valueOf(params.get("limit"));
	}

	protected List<BusinessUsers> getUsers(UserfollowView model) {
		return model.getUsers();
	}

	protected long getNextCursor(UserfollowView model) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct model) {
		return getUsers((UserfollowView) model);
	}

	@Override
	protected long getNextCursor(JceStruct model) {
		return getNextCursor((UserfollowView) model);
	}
}
