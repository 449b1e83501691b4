/*
 * Loads pages of a group's good topics for an activity screen from GroupGoodTopicsView responses.
 * The starting cursor and params come from the caller, and the page size from "limit". When
 * loading ends, an empty-hint view in the optional header is shown only if the adapter has no
 * items.
 */
package com.qq.tpai.extensions.request.list;

import android.view.View;
import android.widget.LinearLayout;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.ActivityListRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;
import jce.GroupGoodTopicsView;

public class GoodTopicsRequest extends ActivityListRequest {

	public LinearLayout headerView;

	public GoodTopicsRequest(CustomViewActivity activity, int mode,
			PullDownView pullDownView,
			ItemListAdapter<BusinessTopics> adapter, String apiName, long cursor,
			LinkedHashMap<String, String> params) {
		super(activity, mode, pullDownView, adapter, apiName);
		// The caller supplies the starting cursor, while getNextCursor always returns 0.
		super.cursor = cursor;
		this.params = params;
		// params must contain a numeric "limit", or Integer.valueOf throws.
		this.pageSize = Integer.valueOf(params.get("limit"));
	}

	protected long getCursor(GroupGoodTopicsView data) {
		// Returns 0 for every response.
		return 0;
	}

	@Override
	protected List extractItems(JceStruct data) {
		return getTopics((GroupGoodTopicsView) data);
	}

	@Override
	protected long getNextCursor(JceStruct data) {
		return getCursor((GroupGoodTopicsView) data);
	}

	protected List<BusinessTopics> getTopics(
			GroupGoodTopicsView topics) {
		return topics.getTopics();
	}

	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		if (headerView != null) {
			final View goodTopicView = headerView
					.findViewById(R.id.header_empty_good_topic);
			// A null adapter counts as empty, so the hint is shown. The view is looked up by id in
			// the header, and the header must contain it.
			goodTopicView
					.setVisibility(adapter != null && adapter.getCount() != 0 ? View.GONE
							: View.VISIBLE);
		}
	}

}
