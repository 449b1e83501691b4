/*
 * Runs a topic search against the fixed "search-topics" API through PagedListRequest, starting at
 * the given cursor, with the page size taken from "limit". Each SearchTopicsIndex supplies its
 * topics as the page items, and their count is logged at debug level. A success hides the
 * server-disabled view, a failure reacts according to mode, and the end of the request hides the
 * loading view.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.PagedListRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessTopics;
import jce.SearchTopicsIndex;

public class SearchTopicsRequest extends PagedListRequest {
	private static final String TAG = SearchTopicsRequest.class.getName();
	public boolean serverDisabled = false;

	public SearchTopicsRequest(FragmentActivity activity, int mode,
			PullDownView listView, ItemListAdapter<BusinessTopics> adapter,
			long cursor, LinkedHashMap<String, String> param) {
		// Unlike the other list requests, the API name is fixed here and not passed in by the
		// caller.
		super(activity, mode, listView, adapter, "search-topics");
		this.cursor = cursor;
		this.params = param;
		this.pageSize = Integer.valueOf(param.get("limit"));
	}

	/**
	 * This always returns 0, so getNextCursor reports 0 for search results.
	 */
	protected long getCursor(SearchTopicsIndex searchTopicsView) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct jceStruct) {
		return getTopics((SearchTopicsIndex) jceStruct);
	}

	@Override
	protected long getNextCursor(JceStruct jceStruct) {
		return getCursor((SearchTopicsIndex) jceStruct);
	}

	protected List<BusinessTopics> getTopics(
			SearchTopicsIndex searchTopicsView) {

		// The topic list must be non-null, because its size is read for the log line before the
		// list is returned.
		LogUtil.debug(TAG, "topic count: " + searchTopicsView.getTopics().size());
		return searchTopicsView.getTopics();
	}

	@Override
	public void onFailure() {
		// Mode 0 always shows the server-disabled view, and mode 2 always shows a toast. Mode 1
		// shows the toast when serverDisabled is set and the view otherwise. Any other mode does
		// nothing.
		switch (mode) {
		case 0:
			((CustomViewActivity) activity).showServerDisableView();
			break;
		case 1:
			if (serverDisabled) {
				Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
			} else {
				((CustomViewActivity) activity).showServerDisableView();
			}
			break;
		case 2:
			Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onSuccess() {
		// The base success handling runs first. The cast requires the activity to be a
		// CustomViewActivity.
		super.onSuccess();
		((CustomViewActivity) activity).hideServerDisableView();
	}

	@Override
	public void onRequestEnd() {
		// The base end handling runs before the loading view is hidden.
		super.onRequestEnd();
		((CustomViewActivity) activity).hideLoadingView();
	}
}
