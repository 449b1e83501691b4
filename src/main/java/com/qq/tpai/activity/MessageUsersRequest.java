/*
 * Fetches user info for the ids string built by MessageFragment, saves each returned user to
 * UserInfoStore, then applies the page of sessions waiting on it. loadMode uses the same codes as
 * MessageLoadRunnable: 1 replaces the list after a refresh, 2 appends a page, and anything else is
 * the first load. On failure it still ends the pull-down view's pending state for that mode and
 * shows a server-unavailable toast, but the sessions are never shown.
 */
package com.qq.tpai.activity;

import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.support.UserInfoStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jce.BusinessUserMessageSessions;
import jce.BusinessUsers;
import jce.UserInfoIndex;

public class MessageUsersRequest extends BaseRequest<UserInfoIndex> {
	final MessageFragment messageFragment;
	
	private String ids;
	private ArrayList<BusinessUserMessageSessions> sessions;
	private int loadMode;

	public MessageUsersRequest(MessageFragment messageFragment, CustomViewFragment fragment, String ids, int loadMode, ArrayList sessions) {
		super(fragment.getActivity());
		this.messageFragment = messageFragment;
		this.ids = ids;
		this.loadMode = loadMode;
		this.sessions = sessions;
	}

	@Override
	public void buildRequest() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("ids", this.ids);

		RequestHolder holder = new RequestHolder();
		holder.setPath("user-info");
		holder.setMethod(METHOD.GET);
		holder.setParams(params);

		this.setRequestHolder(holder);
	}
	
	@Override
	public void onSuccess() {
		// Users are stored before the sessions reach the adapter, so their info is already saved
		// when the rows are filled.
		ArrayList<BusinessUsers> users = data.getUsers();
		for (int i=0; i<users.size(); i++) {
			UserInfoStore.save(users.get(i));
		}
		
		switch (loadMode) {
		case 1: {
			messageFragment.adapter.setSessions(sessions);
			messageFragment.pullDownView.onRefreshComplete();
			break;
		}
		case 2: {
			messageFragment.adapter.appendSessions(sessions);
			// 10 is MessageLoadRunnable's page size; for example 4 sessions gives true, marking
			// the end of the list.
			messageFragment.pullDownView.onLoadMoreComplete(sessions.size() < 10);
			break;
		}
		default: {
			messageFragment.adapter.setSessions(sessions);
			messageFragment.pullDownView.onLoadComplete();
			break;
		}
		}
	}
	
	@Override
	public void onFailure() {
		switch (loadMode) {
		case 1: {
			messageFragment.pullDownView.onRefreshComplete();
			break;
		}
		case 2: {
			// false is passed, as for a full page, so the view is not told the list has ended.
			messageFragment.pullDownView.onLoadMoreComplete(false);
			break;
		}
		default: {
			messageFragment.pullDownView.onLoadComplete();
			break;
		}
		}
		
		Toast.makeText(activity, messageFragment.activity.getResources().getString(R.string.server_disable), Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onRequestEnd() {
	}
}
