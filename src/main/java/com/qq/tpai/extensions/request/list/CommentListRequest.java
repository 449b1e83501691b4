/*
 * Loads pages of comments into a pull-down list. In each BusinessUserCommentsList response, the
 * good comments are placed before the ordinary ones. A comment whose content is a JSON array with
 * a replied-to comment is unpacked into a parent comment, a parent user and the comment's own
 * text. On modes 0 and 1, the good-comment count goes to the adapter and is cached under the
 * page's cache key. When a request ends, a footer placeholder is shown only if the adapter holds
 * no items.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.R;
import com.qq.tpai.activity.CommentListAdapter;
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

public class CommentListRequest extends PagedListRequest {

	public LinearLayout footerLayout;

	public CommentListRequest(FragmentActivity activity, int mode,
			PullDownView pullDownView,
			ItemListAdapter<BusinessUserComments> adapter, String apiName,
			LinkedHashMap<String, String> params) {
		super(activity, mode, pullDownView, adapter, apiName);
		this.params = params;
		// The page size comes from the "limit" parameter; a missing or non-numeric value makes
		// Integer.valueOf throw, so params must contain a numeric limit.
		this.pageSize = Integer.valueOf(params.get("limit"));
	}

	/**
	 * Always 0: the next cursor is never taken from the response.
	 */
	protected long getCursor(BusinessUserCommentsList data) {
		return 0;
	}

	@Override
	protected List extractItems(JceStruct data) {
		return getComments((BusinessUserCommentsList) data);
	}

	@Override
	protected long getNextCursor(JceStruct data) {
		return getCursor((BusinessUserCommentsList) data);
	}

	@SuppressWarnings("unchecked")
	protected List<BusinessUserComments> getComments(
			BusinessUserCommentsList businessUserCommentsList) {
		// The response's own list is changed in place: good comments are inserted at the front.
		// For example, 2 good and 10 ordinary comments give 12 items, with the good ones at
		// positions 0 and 1.
		List<BusinessUserComments> comments = (List<BusinessUserComments>) businessUserCommentsList
				.getComments();
		if (businessUserCommentsList.getGood_comments() != null
				&& businessUserCommentsList.getGood_comments().size() > 0) {
			comments.addAll(0, businessUserCommentsList.getGood_comments());
		}

		// Content that does not parse as a JSON array is treated as plain text and its parent is
		// cleared. For an array with a non-null element at index 3, that element becomes the
		// parent's content, element 1 the parent user's nickname and element 2 the comment's own
		// text; element 0 is not read. An array shorter than four elements counts as null at index
		// 3, so its content stays as the raw JSON text.
		for (BusinessUserComments comment : comments) {
			if (!StringUtils.isBlank(comment.getContent())) {
				boolean isParent = true;
				JSONArray jArray = null;
				try {
					jArray = new JSONArray(comment.getContent());
				} catch (JSONException e) {
					comment.setParent(null);
					isParent = false;
				}
				if (isParent && !jArray.isNull(3)) {
					UserComments parent = new UserComments();
					parent.setContent(jArray.optString(3));
					comment.setParent(parent);

					Users parentUser = new Users();
					parentUser.setNickname(jArray.optString(1));
					comment.setParent_user(parentUser);
					comment.setContent(jArray.optString(2));
				}
			} else {
				// Blank content has no reply data, so any parent is cleared.
				comment.setParent(null);
			}
		}

		return comments;
	}

	/**
	 * Modes 0, 1 and 2 all show the same server-disabled toast; any other mode shows nothing.
	 */
	public void onFailure() {
		switch (mode) {
		case 0:
			Toast.makeText(activity,
					resources.getString(R.string.server_disable),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(activity,
					resources.getString(R.string.server_disable),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity,
					resources.getString(R.string.server_disable),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void onSuccess() {
		switch (mode) {
		case 0:
		case 1:
			// The key is the page cache key built from apiName, the cursor and params without SDK
			// parameters, plus "_good_comment_num". The count is stored as a string.
			if (((BusinessUserCommentsList) data).getGood_comments() != null) {
				int size = ((BusinessUserCommentsList) data).getGood_comments()
						.size();
				((CommentListAdapter) adapter).setGoodCount(size);
				String cacheKey = CacheManager.buildCacheKey(apiName, cursor,
						RestClient.stripSdkParams(params));
				cacheKey += "_good_comment_num";
				CacheManager.getFileCache().putString(cacheKey, String.valueOf(size));
			}
			break;
		default:
			break;
		}
		// The good count is given to the adapter before the base class handles the page.
		super.onSuccess();
	}

	@Override
	public void onRequestEnd() {
		super.onRequestEnd();
		if (footerLayout != null) {
			View v = footerLayout.findViewById(R.id.footer_container);
			// When items exist, the placeholder is hidden. When the list is empty, the list footer
			// is removed and the placeholder shown and made focusable.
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
