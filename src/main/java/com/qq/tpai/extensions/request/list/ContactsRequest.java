/*
 * Loads pages of contacts for an activity screen. Each ContactsIndex response gives its users as
 * list items. The page size comes from the "limit" parameter, and the next cursor is always 0.
 * When loading ends, a footer placeholder replaces the list footer if no users were loaded, and is
 * hidden otherwise.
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

import jce.ContactsIndex;
import jce.UserProfiles;

public class ContactsRequest extends ActivityListRequest {

	/**
	 * Set by the caller after construction; while it is null, onRequestEnd leaves the footer
	 * untouched.
	 */
	public LinearLayout footerLayout;

	public ContactsRequest(CustomViewActivity activity, int mode,
			PullDownView pullDownView,
			ItemListAdapter<UserProfiles> adapter, String apiName,
			LinkedHashMap<String, String> params) {
		super(activity, mode, pullDownView, adapter, apiName);
		this.params = params;
		// params must contain a numeric "limit", or Integer.valueOf throws.
		this.pageSize = Integer.valueOf(params.get("limit"));
	}

	protected long getCursor(ContactsIndex data) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct data) {
		return getUsers((ContactsIndex) data);
	}

	@Override
	protected long getNextCursor(JceStruct data) {
		return getCursor((ContactsIndex) data);
	}

	protected List<UserProfiles> getUsers(
			ContactsIndex contactsIndex) {
		return contactsIndex.getUsers();
	}

	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		if (footerLayout != null) {
			View v = footerLayout.findViewById(R.id.footer_container);
			// The layout must contain footer_container. Otherwise v is null and setting its
			// visibility throws.
			if (adapter.getItems().size() != 0) {
				v.setVisibility(View.GONE);
			} else {
				listView.removeFootView();
				v.setVisibility(View.VISIBLE);
				footerLayout.setFocusable(true);
			}
		}
	}

}
