/*
 * Loads pages of topics for an activity screen from BusinessTopicsList responses. The page size
 * comes from the "limit" parameter, and the next cursor is always 0.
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

public class TopicsRequest extends ActivityListRequest {


	public TopicsRequest(CustomViewActivity activity, int mode,
			PullDownView pullDownView,
			ItemListAdapter<BusinessTopics> adapter, String apiName,
			LinkedHashMap<String, String> params) {
		super(activity, mode, pullDownView, adapter, apiName);
		this.params = params;
		// params must contain a numeric "limit", or Integer.valueOf throws.
		this.pageSize = Integer.valueOf(params.get("limit"));
	}

	protected long getCursor(BusinessTopicsList data) {
		// Returns 0 for every response, so no cursor is ever taken from the server.
		return 0;
	}

	@Override
	protected List extractItems(JceStruct data) {
		return getTopics((BusinessTopicsList) data);
	}

	@Override
	protected long getNextCursor(JceStruct data) {
		return getCursor((BusinessTopicsList) data);
	}

	protected List<BusinessTopics> getTopics(
			BusinessTopicsList businessTopics) {
		return businessTopics.getTopics();
	}
}
