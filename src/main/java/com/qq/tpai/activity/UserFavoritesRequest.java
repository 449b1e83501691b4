/*
 * Loads one page of the user's favorite topics from the "user-favorites" path through
 * PagedListRequest, and maps failures to a view or a toast by load mode. The page size comes from
 * the "limit" entry of the given params. extractItems returns the response's topics list.
 * onRequestEnd hides the loading view and shows the empty-list footer when the adapter holds no
 * items.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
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
import jce.UserFavoritesIndex;

/**
 * 读取用户收藏话题列表的请求
 */
class UserFavoritesRequest extends PagedListRequest {
	final UserFavoritesActivity favoritesActivity;
	/**
	 * Read only in mode 1: true shows a toast on failure, false shows the server-disabled view.
	 */
	public boolean showToast = false;

	/**
	 * 构造函数
	 */
	public UserFavoritesRequest(UserFavoritesActivity favoritesActivity, FragmentActivity activity, int mode,
			PullDownView listView, ItemListAdapter adapter, long cursor, LinkedHashMap<String, String> params) {
		super(activity, mode, listView, adapter, "user-favorites");

		this.favoritesActivity = favoritesActivity;
		this.cursor = cursor;
		this.params = params;
		// params must hold a numeric "limit"; a missing key passes null to Integer.valueOf, which
		// throws NumberFormatException.
		this.pageSize = Integer.valueOf(params.get("limit"));
	}

	protected long getTotal(UserFavoritesIndex usersBarList) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct userJoinedGroupsBarList) {
		return this.extractTopics((UserFavoritesIndex) userJoinedGroupsBarList);
	}

	@Override
	protected long getNextCursor(JceStruct usersBarList) {
		return this.getTotal((UserFavoritesIndex) usersBarList);
	}

	protected List<BusinessTopics> extractTopics(UserFavoritesIndex usersBarList) {
		int topicSize = usersBarList.getTopics().size();
		LogUtil.debug(UserFavoritesActivity.className, "Topics size: " + topicSize);
		return usersBarList.getTopics();
	}

	@Override
	public void onFailure() {
		// Mode 0 always shows the server-disabled view, mode 2 always a toast, and any other mode
		// does nothing.
		switch (mode) {
		case 0:
			((CustomViewActivity) activity).showServerDisableView();
			break;
		case 1:
			if (this.showToast) {
				Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
			} else {
				((CustomViewActivity) activity).showServerDisableView();
			}
			break;
		case 2:
			Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		((CustomViewActivity) activity).hideServerDisableView();
	}

	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		((CustomViewActivity) activity).hideLoadingView();

		// 判断列表是否为空，若空则显示占位符视图
		if (null != favoritesActivity.footerView) {
			View footerContainer = favoritesActivity.footerView.findViewById(R.id.footer_container);
			// With items, the placeholder is hidden; with none, the list's foot view is removed
			// and the placeholder is shown and made focusable.
			if (adapter.getItems().size() != 0) {
				footerContainer.setVisibility(View.GONE);
			} else {
				listView.removeFootView();
				footerContainer.setVisibility(View.VISIBLE);
				favoritesActivity.footerView.setFocusable(true);
			}
		}
	}
}
