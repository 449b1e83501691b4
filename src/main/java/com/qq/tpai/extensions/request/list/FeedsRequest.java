/*
 * Loads pages of follow feeds for a fragment. The cursor moves to each response's last_updated_at,
 * so the next page continues from the newest update time seen. After a mode 0 or 1 load, the time
 * of the load is saved and the new-recommended-feeds flag is cleared. An optional empty view is
 * shown only while the adapter holds no feeds.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.FragmentListRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.List;

import jce.Feeds;
import jce.FollowFeedsIndex;

public class FeedsRequest extends FragmentListRequest {

	private static final String TAG5 = FeedsRequest.class.getName();
	public LinearLayout emptyView;

	public FeedsRequest(CustomViewFragment fragment, FragmentActivity activity,
			int mode, PullDownView pullDownView,
			ItemListAdapter<Feeds> adapter, String apiName,
			LinkedHashMap<String, String> params) {
		super(fragment, activity, mode, pullDownView, adapter, apiName);
		this.params = params;
		this.pageSize = Integer.valueOf(params.get("limit"));
	}

	protected long getCursor(FollowFeedsIndex data) {
		// The next page's cursor is the update time the server reported for this page.
		return data.getLast_updated_at();
	}

	@Override
	protected List extractItems(JceStruct data) {
		return getFeeds((FollowFeedsIndex) data);
	}

	@Override
	protected long getNextCursor(JceStruct data) {
		return getCursor((FollowFeedsIndex) data);
	}

	protected List<Feeds> getFeeds(
			FollowFeedsIndex followFeedsIndex) {
		return followFeedsIndex.getFeeds();
	}

	public void onSuccess() {
		super.onSuccess();
		// Runs after the base class has handled the page. The time is saved in whole seconds
		// (milliseconds / 1000), and the new-recommend flag is cleared only on modes 0 and 1.
		if (mode == 0 || mode == 1) {
			DiscoverPrefs.setRecommendFollowFeedsTime(System
					.currentTimeMillis() / 1000);
			DiscoverPrefs.setNewRecommendFollowFeeds(false);
			LogUtil.info(TAG5, "Update follow feeds time and now is "
					+ System.currentTimeMillis() / 1000);

		}
	}

	public void onRequestEnd() {
		super.onRequestEnd();
		if (emptyView != null) {
			// INVISIBLE keeps the empty view's layout space while feeds are shown, unlike the GONE
			// used by the other footers.
			emptyView
					.setVisibility(adapter.getItems().size() == 0 ? View.VISIBLE
							: View.INVISIBLE);
		}
	}

}
