/*
 * Loads recommended events through PagedListRequest, with the page size taken from "limit".
 * Extracting each RecommendEventsIndex returns its events and also records the id of the last
 * event in preferences. A success hides the server-disabled view and, in modes 0 and 1, clears the
 * new-event flag. A failure shows that view or a toast, depending on mode and serverDisabled. The
 * next cursor is always 0.
 */
package com.qq.tpai.extensions.request.list;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.PagedListRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessRecommendedTopics;
import jce.RecommendEventsIndex;

public class RecommendEventsRequest extends PagedListRequest {
	/**
	 * Set by callers. It is read only in onFailure for mode 1, where it chooses a toast instead of
	 * the full server-disabled view.
	 */
	public boolean serverDisabled = false;
	private static final String TAG6 = RecommendEventsRequest.class.getName();
	private SimpleDateFormat dateFormat;

	public RecommendEventsRequest(FragmentActivity activity, int mode,
			PullDownView listView,
			ItemListAdapter<BusinessRecommendedTopics> adapter, String apiName,
			LinkedHashMap<String, String> param) {
		super(activity, mode, listView, adapter, apiName);
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		this.params = param;
		this.pageSize = Integer.valueOf(param.get("limit"));
	}

	/**
	 * Takes the id of the list's last element, not the largest id. The stored value is replaced
	 * only when that id is larger, so it never decreases: with 120 stored, a last id of 115 keeps
	 * 120 and a last id of 130 stores 130. A missing key reads as 0, and a null or empty list
	 * changes nothing.
	 */
	private void saveLastEventId(ArrayList<BusinessRecommendedTopics> eventList) {
		if (eventList != null && eventList.size() > 0) {
			int last_id = eventList.get(eventList.size() - 1).getId();
			SharedPreferences.Editor editor = PreferenceHelper.getPreferencesEditor();
			int remoteLastId = PreferenceHelper.getPreferences().getInt("tpai_recommend_event_last_id", 0);
			if (remoteLastId < last_id) {
				editor.putInt("tpai_recommend_event_last_id", last_id).commit();
			}
		}
	}

	private void clearNewEventFlag() {
		SharedPreferences.Editor editor = PreferenceHelper.getPreferencesEditor();
		editor.putBoolean("tpai_new_recommend_event", false).commit();
	}

	protected long getCursor(RecommendEventsIndex indexView) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct jceStruct) {
		return getEvents((RecommendEventsIndex) jceStruct);
	}

	@Override
	protected long getNextCursor(JceStruct jceStruct) {
		return getCursor((RecommendEventsIndex) jceStruct);
	}

	protected List<BusinessRecommendedTopics> getEvents(RecommendEventsIndex indexView) {
		// The id is saved on every extraction, before the events are handed back as page items.
		saveLastEventId(indexView.getEvents());
		return indexView.getEvents();
	}

	@Override
	public void onFailure() {
		// Mode 0 always shows the server-disabled view, mode 1 shows it unless serverDisabled is
		// set, and mode 2 always shows a toast. Other modes do nothing.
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
		// The base success handling runs first, then the server-disabled view is hidden. The
		// activity must be a CustomViewActivity, or the cast throws ClassCastException.
		super.onSuccess();
		
		((CustomViewActivity) activity).hideServerDisableView();
		// Mode 2 does not clear the new-event flag; only modes 0 and 1 do.
		switch (mode) {
		case 0:
		case 1:
			clearNewEventFlag();
			break;
		}
	}

	@Override
	public void onRequestEnd() {
		// The base end handling runs before the loading view is hidden.
		super.onRequestEnd();
		((CustomViewActivity) activity).hideLoadingView();
	}
}
