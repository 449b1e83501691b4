/*
 * Loads pages of group topics through ActivityListRequest, starting from the cursor passed in.
 * Each response is cast to GroupTopicsView: its topics become the page items, and its
 * last_updated_at value becomes the next cursor. When the request ends, the pull-down list is told
 * which kind of load finished, chosen by mode.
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
import jce.GroupTopicsView;

public class GroupTopicsRequest2 extends ActivityListRequest {
	public GroupTopicsRequest2(CustomViewActivity activity, int mode,
			PullDownView listView, ItemListAdapter<BusinessTopics> adapter,
			String apiName, long cursor, LinkedHashMap<String, String> param) {
		super(activity, mode, listView, adapter, apiName);
		this.cursor = cursor;
		this.params = param;
		this.pageSize = Integer.valueOf(param.get("limit"));
	}

	protected long getLastUpdatedAt(GroupTopicsView topicsView) {
		return topicsView.getLast_updated_at();
	}

	@Override
	protected List extractItems(JceStruct jceStruct) {
		return getTopics((GroupTopicsView) jceStruct);
	}
	
	@Override
	protected long getNextCursor(JceStruct jceStruct) {
		// The next position is the server's last_updated_at value, not a constant.
		return getLastUpdatedAt((GroupTopicsView) jceStruct);
	}

	protected List<BusinessTopics> getTopics(GroupTopicsView topicsView) {
		return topicsView.getTopics();
	}

	@Override
	public void onRequestEnd() {
		// Mode 0 completes a plain load, 1 a refresh and 2 a load-more. Any other mode value
		// notifies the list view of nothing.
		switch (mode) {
		case 0:
			listView.onLoadComplete();
			break;
		case 1:
			listView.onRefreshComplete();
			break;
		case 2:
			// The argument is the negation of hasMore, so it is true when no further page is
			// expected.
			listView.onLoadMoreComplete(!hasMore);
			break;
		}
	}

}
