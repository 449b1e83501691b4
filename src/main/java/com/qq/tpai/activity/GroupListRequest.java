/*
 * Pages through a user's groups for GroupListActivity on top of PagedListRequest. The caller
 * supplies the starting cursor and the query params, and the page size is read from the "limit"
 * param. extractItems pulls the group list out of each UsergroupsView response. The failure,
 * success and end hooks then switch the host CustomViewActivity between its server-disabled view,
 * a toast and its loading view according to mode.
 */
package com.qq.tpai.activity;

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
import jce.UsergroupsView;

public class GroupListRequest extends PagedListRequest {
	final GroupListActivity groupListActivity ;
	
	/**
	 * Read only in mode 1, where true shows a toast on failure instead of the full server-disabled
	 * view.
	 */
	public boolean toastOnDisable = false;
	
	public GroupListRequest(GroupListActivity groupListActivity, CustomViewActivity activity, int mode,
			PullDownView listView, ItemListAdapter adapter, String module,long cursor,LinkedHashMap params) {
		super(activity, mode, listView, adapter, module);
		this.groupListActivity = groupListActivity;
		this.params = params;
		this.cursor = cursor;
		// params must hold "limit" as a decimal string; for example "20" gives pageSize 20, while
		// a missing or non-numeric value makes Integer.valueOf throw here in the constructor.
		this.pageSize = Integer.valueOf((String) params.get("limit"));
	}
	
	protected long getTotalCount(UsergroupsView jceStruct){
	   return 0;
	}
	
	@Override
	protected List extractItems(JceStruct jceStruct){
		return this.getGroupList((UsergroupsView)jceStruct);
	}
	
	@Override
	protected long getNextCursor(JceStruct jceStruct){
		// The next cursor is whatever getTotalCount returns, which is 0 for every response here.
		return getTotalCount((UsergroupsView)jceStruct);
	}
	
	protected List<BusinessGroups> getGroupList(UsergroupsView jceStruct){
		return jceStruct.getGroups();
	}
	
	@Override
	public void onFailure() {
		// Mode 0 always shows the full error view, mode 2 always toasts, and mode 1 chooses by
		// toastOnDisable; any other mode does nothing.
		switch (mode) {
			case 0:
				((CustomViewActivity) activity).showServerDisableView();
				break;
			case 1:
				 if (toastOnDisable) {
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
		// The superclass handles the page first, then any server-disabled view left by an earlier
		// failure is hidden.
		super.onSuccess();
		((CustomViewActivity) activity).hideServerDisableView();
	}
	
	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		((CustomViewActivity) activity).hideLoadingView();
	}
}
