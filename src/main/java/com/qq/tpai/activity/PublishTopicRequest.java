/*
 * Posts a new group topic built from the topic form and reacts to the server's result code.
 * buildRequest reads the group, the anonymous toggle and the tag toggle buttons from the owning
 * TopicNewActivity; title, content, image URL and the join flag come from the constructor. On code
 * 0 it stores "true" under the permission key, deletes the draft and finishes the activity; codes
 * 100 and 101 store "false", and 101 offers a dialog that submits again with joining; other codes
 * only show a toast. Both result callbacks reset submitCount to 0, and onRequestEnd dismisses both
 * dialogs.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qq.tpai.R;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.DraftDbHelper;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.StringUtils;

import jce.GroupTopicsPost;
import jce.ResponseCode;

/**
 * 新增话题的请求<br/>
 * 
 */
class PublishTopicRequest extends BaseRequest<ResponseCode> {
	final TopicNewActivity topicNewActivity;
	private String title;
	private String content;
	private String imgUrl;
	private boolean isJoin = false;

	public PublishTopicRequest(TopicNewActivity topicNewActivity, FragmentActivity activity, String title, String content,
			String imgUrl, boolean isJoin) {
		super(activity);

		this.topicNewActivity = topicNewActivity;
		this.title = title;
		this.content = content;
		this.imgUrl = imgUrl;
		this.isJoin = isJoin;
	}

	@Override
	public void buildRequest() {
		GroupTopicsPost topicPost = new GroupTopicsPost();
		topicPost.setGroup_id(topicNewActivity.group.getId());
		topicPost.setTitle(title);
		topicPost.setContent(content);
		topicPost.setCheck_joined_group(1);
		topicPost.setIs_join(isJoin ? 1 : 0);
		topicPost.setImg_url(imgUrl);
		// A missing toggle counts as not anonymous: null or unchecked both give 0.
		topicPost.setIs_anonymous(topicNewActivity.anonymousToggle != null && topicNewActivity.anonymousToggle.isChecked() ? 1 : 0);
		if (topicNewActivity.tagToggleButtons == null) {
			topicPost.setTags("");
		} else {
			StringBuilder tags = new StringBuilder();
			// Example: checked buttons tagged 3 and 7 build "3,7," here and "3,7" once the
			// trailing comma is cut below; each tag must be an Integer or the cast throws.
			for (ToggleButton toggleButton : topicNewActivity.tagToggleButtons) {
				if (toggleButton.isChecked()) {
					tags.append(((Integer) toggleButton.getTag())).append(",");
				}
			}
			// With no checked button the builder is empty, so tags become "" rather than cutting a
			// character from an empty string.
			if (tags.toString().length() == 0) {
				topicPost.setTags("");
			} else {
				topicPost.setTags(tags.toString().substring(0, tags.toString().length() - 1));
			}
		}

		RequestHolder holder = new RequestHolder();
		holder.setPath("group-topics");
		holder.setMethod(METHOD.POST);
		holder.setBody(topicPost);
		this.setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		Toast.makeText(this.topicNewActivity.getApplicationContext(), "发表话题失败", Toast.LENGTH_SHORT).show();
		topicNewActivity.submitCount = 0;
	}

	@Override
	public void onSuccess() {
		int code = this.data.getCode();
		String message = this.data.getMessage();

		if (code == 0) {
			this.topicNewActivity.uploadDialog.setProgress(100);
			this.topicNewActivity.uploadedImageUrl = "";
			// Same cache key that codes 100 and 101 set to "false".
			CacheManager.getFileCache().putString(topicNewActivity.permissionKey, "true");

			// 用于页面跳转传递数据
			Intent data = new Intent();
			this.topicNewActivity.setResult(Activity.RESULT_OK, data);

			// 删除草稿内容
			DraftDbHelper dbHelper = new DraftDbHelper(this.topicNewActivity, this.topicNewActivity.userId);
			dbHelper.deleteDraft(14, this.topicNewActivity.group.getId());

			this.topicNewActivity.submitted = true;
			this.topicNewActivity.finish();

			// The server message wins when present; a null or empty message falls back to the
			// default success text.
			Toast.makeText(this.topicNewActivity.getApplicationContext(),
					StringUtils.isNullOrEmpty(message) ? "发表话题成功" : message, Toast.LENGTH_SHORT).show();
		} else if (100 == code) {
			CacheManager.getFileCache().putString(this.topicNewActivity.permissionKey, "false");
			Toast.makeText(this.topicNewActivity.getApplicationContext(), "加入圈子失败", Toast.LENGTH_SHORT).show();

		} else if (101 == code) {
			CacheManager.getFileCache().putString(this.topicNewActivity.permissionKey, "false");
			// Reuses the activity's confirm dialog builder, replacing its positive button each
			// time so that choosing yes calls submitTopic(true).
			topicNewActivity.confirmDialogBuilder.setPositiveButton(R.string.alert_yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 加入圈子
							topicNewActivity.submitTopic(true);
						}
					});
			topicNewActivity.confirmDialogBuilder.show();
		} else if (403 == code) {
			// 被禁言
			Toast.makeText(this.topicNewActivity.getApplicationContext(), "发表话题失败（被禁言）", Toast.LENGTH_SHORT).show();
		} else if (405 == code) {
			// 其他出错信息
			Toast.makeText(this.topicNewActivity.getApplicationContext(),
					StringUtils.isNullOrEmpty(message) ? "发表话题失败" : message, Toast.LENGTH_SHORT).show();
		} else {
			// 发表状态出错
			Toast.makeText(this.topicNewActivity.getApplicationContext(), "发表话题失败", Toast.LENGTH_SHORT).show();
		}
		// Runs after every code branch, matching the reset in onFailure.
		topicNewActivity.submitCount = 0;
	}

	@Override
	public void onRequestEnd() {
		// Both dialogs are dismissed here, after the base end handling, rather than in the result
		// callbacks.
		super.onRequestEnd();
		this.topicNewActivity.uploadDialog.dismiss();
		this.topicNewActivity.spinnerDialog.dismiss();
	}
}
