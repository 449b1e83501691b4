/*
 * Loads pages of user comments through PagedListRequest. In each BusinessUserCommentsList the good
 * comments are placed before the ordinary ones. A comment whose content parses as a JSON array
 * with a non-null element 3 is rewritten as a reply: element 3 becomes the parent's content,
 * element 1 the parent user's nickname, and element 2 its own content. In modes 0 and 1, a success
 * records the good-comment count. When the request ends, the footer's visibility follows whether
 * the adapter has items.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.CommentListAdapter2;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.RestClient;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.list.base.PagedListRequest;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;

import jce.BusinessUserComments;
import jce.BusinessUserCommentsList;
import jce.UserComments;
import jce.Users;

import org.json.JSONArray;
import org.json.JSONException;

public class UserCommentsRequest extends PagedListRequest {
	/**
	 * Set by the caller. When it is null, onRequestEnd skips all footer handling.
	 */
	public LinearLayout footer;

	public UserCommentsRequest(FragmentActivity activity, int mode, PullDownView listView, ItemListAdapter<BusinessUserComments> adapter, String apiName, long cursor,
			LinkedHashMap<String, String> param) {
		super(activity, mode, listView, adapter, apiName);
		this.cursor = cursor;
		this.params = param;
		this.pageSize = Integer.valueOf(param.get("limit"));
	}

	protected long getCursor(BusinessUserCommentsList commentListView) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct jceStruct) {
		return parseComments((BusinessUserCommentsList) jceStruct);
	}

	@Override
	protected long getNextCursor(JceStruct jceStruct) {
		return getCursor((BusinessUserCommentsList) jceStruct);
	}

	protected List<BusinessUserComments> parseComments(BusinessUserCommentsList commentListView) {
		List<BusinessUserComments> list = commentListView.getComments();

		// 获取精彩评论
		if (commentListView.getGood_comments() != null && commentListView.getGood_comments().size() > 0) {
			// Inserts in place at index 0 of the list from getComments, so that list must be
			// modifiable, and the good comments come first.
			list.addAll(0, commentListView.getGood_comments());
		}

		for (BusinessUserComments item : list) {
			if (!StringUtils.isBlank(item.getContent())) {
				JSONArray commentData = null;

				// 检测是否回复别人,用于设置内容
				boolean isReply = false;
				try {
					// Plain-text content throws JSONException, and the comment's parent is then
					// cleared.
					commentData = new JSONArray(item.getContent());
					isReply = true;
				} catch (JSONException e) {
					isReply = false;
					item.setParent(null);
				}
				// isNull(3) is also true when the array has fewer than four elements, so short
				// arrays leave the content and parent unchanged. Example:
				// ["x","nick","thanks","original"] gives parent content "original", nickname
				// "nick" and content "thanks".
				if (isReply && !commentData.isNull(3)) {
					UserComments parent = new UserComments();
					parent.setContent(commentData.optString(3));
					item.setParent(parent);

					Users parentUser = new Users();
					parentUser.setNickname(commentData.optString(1));
					item.setParent_user(parentUser);

					item.setContent(commentData.optString(2));
				}
			} else {
				// Blank content also clears the parent.
				item.setParent(null);
			}
		}
		return list;
	}

	@Override
	public void onFailure() {
		switch (mode) {
		case 0:
			// Every mode shows the same server-disabled toast; other mode values show nothing.
			Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, resources.getString(R.string.server_disable), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onSuccess() {

		switch (mode) {
		case 0:
		case 1:

			// The data must be a BusinessUserCommentsList and the adapter a CommentListAdapter2,
			// or the casts throw.
			if (((BusinessUserCommentsList) data).getGood_comments() != null) {
				int goodCommentCount = ((BusinessUserCommentsList) data).getGood_comments().size();
				((CommentListAdapter2) adapter).setGoodCommentCount(goodCommentCount);
				// The key combines apiName, cursor and the params returned by
				// RestClient.stripSdkParams, with a "_good_comment_num" suffix, so the count is
				// stored next to that page's cache entry.
				String goodCommentCountKey = CacheManager.buildCacheKey(apiName, cursor, RestClient.stripSdkParams(params)) + "_good_comment_num";
				CacheManager.getFileCache().putString(goodCommentCountKey, String.valueOf(goodCommentCount));
			}
			break;
		}
		// The good-comment count is set in the adapter before the base success handling runs.
		super.onSuccess();

	}

	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		if (footer != null) {
			View footerContainer = footer.findViewById(R.id.footer_container);
			// If the adapter has items, the footer container is hidden. If it is empty, the list's
			// foot view is removed and the container is shown and made focusable.
			if (adapter.getItems().size() != 0) {
				footerContainer.setVisibility(View.GONE);
			} else {
				listView.removeFootView();
				footerContainer.setVisibility(View.VISIBLE);
				footer.setFocusable(true);
			}
		}
	}
}
