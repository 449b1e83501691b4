/*
 * Loads pages of a group's topics inside GroupFragment. It starts from a cursor given by the
 * caller and moves to each response's last_updated_at. The page size comes from the "limit"
 * parameter.
 */
package com.qq.tpai.extensions.request.list;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.activity.GroupFragment;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.FragmentListRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;
import jce.GroupTopicsIndex;

public class GroupTopicsRequest extends FragmentListRequest {

	public GroupTopicsRequest(GroupFragment fragment, int mode,
			PullDownView pullDownView,
			ItemListAdapter<BusinessTopics> adapter, String apiName,
			long cursor, LinkedHashMap<String, String> params) {
		// The activity is read from the fragment once, here.
		super(fragment, fragment.getActivity(), mode, pullDownView, adapter, apiName);
		super.cursor = cursor;
		this.params = params;
		this.pageSize = Integer.valueOf(params.get("limit"));
	}

	protected long getCursor(GroupTopicsIndex data) {
		// The next page's cursor is the latest update time in this page's GroupTopicsIndex.
		return data.getLast_updated_at();
	}

	@Override
	protected List extractItems(JceStruct data) {
		return getTopics((GroupTopicsIndex) data);
	}

	@Override
	protected long getNextCursor(JceStruct data) {
		return getCursor((GroupTopicsIndex) data);
	}

	protected List<BusinessTopics> getTopics(
			GroupTopicsIndex groupTopicsIndex) {
		return groupTopicsIndex.getTopics();
	}

}
