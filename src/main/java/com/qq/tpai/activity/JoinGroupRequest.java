/*
 * Sends a join or leave request for the group shown in GroupTopicActivity, with quit choosing
 * which. A zero response code flips joined, toasts the outcome, refreshes the join button and
 * caches the new state under membersCacheKey. Any other code, or onFailure, shows a failure toast.
 * After a successful join with openNewTopic set, it opens TopicNewActivity for a result with the
 * group attached.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.async.CacheManager;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.util.LogUtil;

import jce.ResponseCode;

public class JoinGroupRequest extends BaseRequest<ResponseCode> {
	final GroupTopicActivity groupTopicActivity;
	private boolean quit = false;
	private boolean openNewTopic = false;

	public JoinGroupRequest(GroupTopicActivity groupTopicActivity, FragmentActivity activity, boolean quit, boolean openNewTopic) {
		super(activity);
		this.groupTopicActivity = groupTopicActivity;
		this.quit = quit;
		this.openNewTopic = openNewTopic;
	}

	/**
	 * Shows a failure toast worded by quit, the leave message when quit is true and the join
	 * message otherwise; it starts no other screen.
	 */
	private void redirectToLogin() {
		String _msg = quit ? "退出圈子失败" : "加入圈子失败";
		Toast.makeText(activity, _msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void buildRequest() {
	}

	@Override
	public void onSuccess() {
		ResponseCode _resp = this.getData();
		if (_resp.getCode() == 0) {
			// A successful quit sets joined to false and a successful join sets it to true, so the
			// later openNewTopic check can pass only after a join.
			groupTopicActivity.joined = !quit;

			String _msg = quit ? "退出圈子成功" : "加入圈子成功";

			Toast.makeText(activity, _msg, Toast.LENGTH_SHORT).show();

			groupTopicActivity.refreshJoinButton();
			// 存加入状态缓存
			CacheManager.getFileCache().putString(groupTopicActivity.membersCacheKey, groupTopicActivity.joined + "");
			// 已加入且需要发表话题时，跳转发表话题页。
			if (groupTopicActivity.joined && openNewTopic) {
				Intent registerIntent = new Intent(groupTopicActivity.hostActivity, TopicNewActivity.class);
				registerIntent.putExtra("group", groupTopicActivity.group);
				groupTopicActivity.startActivityForResult(registerIntent, 1);
			}
		} else {
			redirectToLogin();
		}
	}

	@Override
	public void onFailure() {
		LogUtil.errorReported(activity.getClass().getName(), "JoinGroupCallback on fail.");
		redirectToLogin();
	}
}
