/*
 * Loads pages of groups for a CustomViewActivity from GroupsIndex responses. It starts at a cursor
 * from the caller, and the next cursor is always 0. Failures show either a full server-disabled
 * view or a toast, depending on the mode and on toastOnly. On success that view is hidden, and
 * when the request ends the loading view is hidden.
 */
package com.qq.tpai.extensions.request.list;

import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.PagedListRequest;
import com.qq.tpai.extensions.widget.PullDownView;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessGroups;
import jce.GroupsIndex;

public class GroupsRequest extends PagedListRequest {

	/**
	 * Used only in mode 1 failures: true shows a toast instead of the full server-disabled view.
	 */
	public boolean toastOnly = false;

	public GroupsRequest(CustomViewActivity activity, int mode,
			PullDownView pullDownView,
			ItemListAdapter<BusinessGroups> adapter, String apiName,
			long cursor, LinkedHashMap<String, String> params) {
		super(activity, mode, pullDownView, adapter, apiName);
		this.params = params;
		// Sets the caller's starting cursor after the base constructor, so it replaces any default
		// cursor set there.
		this.cursor = cursor;
		this.pageSize = Integer.valueOf(params.get("limit"));
	}

	protected long getCursor(GroupsIndex data) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct data) {
		return getGroups((GroupsIndex) data);
	}

	@Override
	protected long getNextCursor(JceStruct data) {
		return getCursor((GroupsIndex) data);
	}

	protected List<BusinessGroups> getGroups(
			GroupsIndex groupsIndex) {
		return groupsIndex.getGroups();
	}

	@Override
	public void onFailure() {
		// Mode 0 always shows the full view, mode 1 depends on toastOnly, and mode 2 always shows
		// a toast; other modes show nothing.
		switch (mode) {
		case 0:
			((CustomViewActivity) activity).showServerDisableView();
			break;
		case 1:
			if (toastOnly) {
				Toast.makeText(activity,
						resources.getString(R.string.server_disable),
						Toast.LENGTH_SHORT).show();
			} else {
				((CustomViewActivity) activity).showServerDisableView();
			}
			break;
		case 2:
			Toast.makeText(activity,
					resources.getString(R.string.server_disable),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onSuccess() {
		// The server-disabled view is hidden only after the base class has handled the page.
		super.onSuccess();

		((CustomViewActivity) activity).hideServerDisableView();
	}

	@Override
	public void onRequestEnd() {
		// The loading view is hidden after the base class's end-of-request handling.
		super.onRequestEnd();

		((CustomViewActivity) activity).hideLoadingView();
	}

}
