/*
 * Loads pages of topics through ActivityListRequest. Each response is cast to BusinessTopicsList,
 * and its topic list becomes the page items. The next cursor is always 0. The caller's parameter
 * map is stored as the request parameters, and the page size is read from its "limit" entry.
 */
package com.qq.tpai.extensions.request.list;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.ActivityListRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;
import jce.BusinessTopicsList;

public class BusinessTopicsRequest extends ActivityListRequest {
	public boolean loaded = false;

	public BusinessTopicsRequest(CustomViewActivity activity, int mode,
			PullDownView listView, ItemListAdapter<BusinessTopics> adapter,
			String apiName, LinkedHashMap<String, String> param) {
		super(activity, mode, listView, adapter, apiName);
		this.params = param;
		// "limit" must be present and numeric. Integer.valueOf throws NumberFormatException on a
		// null or non-numeric string, so construction fails.
		this.pageSize = Integer.valueOf(param.get("limit"));
	}

	/**
	 * This always returns 0, so getNextCursor reports 0 for this list.
	 */
	protected long getCursor(BusinessTopicsList businessTopicsView) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct jceStruct) {
		return getTopics((BusinessTopicsList) jceStruct);
	}
	
	@Override
	protected long getNextCursor(JceStruct jceStruct) {
		return getCursor((BusinessTopicsList) jceStruct);
	}

	protected List<BusinessTopics> getTopics(
			BusinessTopicsList businessTopicsView) {

		return businessTopicsView.getTopics();
	}

}
