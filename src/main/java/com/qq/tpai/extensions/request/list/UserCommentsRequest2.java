/*
 * Loads a user's comments page by page into a PullDownView, taking failure, success and
 * loading-view handling from ActivityListRequest. The caller supplies the endpoint name, the
 * starting cursor and the query parameters, and the page size comes from the "limit" parameter.
 * Each response is read as UserCommentsView, and its comments list becomes the page items.
 */
package com.qq.tpai.extensions.request.list;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.ActivityListRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessUserComments;
import jce.UserCommentsView;

public class UserCommentsRequest2 extends ActivityListRequest {
	public UserCommentsRequest2(CustomViewActivity activity, int mode,
			PullDownView listView, ItemListAdapter<BusinessUserComments> adapter, 
			String apiName, long cursor, LinkedHashMap<String, String> params) {
		super(activity, mode, listView, adapter, apiName);
		this.cursor = cursor;
		this.params = params;
		pageSize = Integer.valueOf(params.get("limit"));
	}

	protected List<BusinessUserComments> getComments(UserCommentsView model) {
		return model.getComments();
	}

	protected long getNextCursor(UserCommentsView model) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct model) {
		return getComments((UserCommentsView) model);
	}

	@Override
	protected long getNextCursor(JceStruct model) {
		return getNextCursor((UserCommentsView) model);
	}
}
