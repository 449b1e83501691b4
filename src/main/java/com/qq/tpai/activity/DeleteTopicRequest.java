/*
 * Deletes the current topic. buildRequest sends a DELETE on the "topics" path with the topic id.
 * When the response code is 0, onSuccess shows a success toast, triggers an app-wide refresh and
 * closes the activity; a non-zero code or onFailure shows the failure toast. onRequestEnd
 * dismisses the activity's delete progress dialog.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.ResponseCode;

class DeleteTopicRequest extends BaseRequest<ResponseCode> {

	private int topicId;
	final TopicInfoActivity activity;
	public DeleteTopicRequest(TopicInfoActivity topicInfoActivity, FragmentActivity fragmentActivity,int topicId) {
		super(fragmentActivity);
		activity = topicInfoActivity;
		this.topicId = topicId;
	}
	
	/**
	 * Only shows a short delete-failure toast; onFailure and a non-zero response code both end
	 * here.
	 */
	private void redirectToLogin(){
		Toast.makeText(activity.self, activity.getString(R.string.toast_text_fail_delete_topic),Toast.LENGTH_SHORT ).show();
	}

	@Override
	public void buildRequest() {
		holder = new RequestHolder();
		holder.setPath("topics");
		holder.setMethod(METHOD.DELETE);
		holder.setUserId(Long.valueOf(topicId));
		setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		redirectToLogin();
	}

	@Override
	public void onSuccess() {
		if (getData().getCode() == 0) {
			Toast.makeText(activity.self, activity.getString(R.string.toast_text_success_delete_topic),Toast.LENGTH_SHORT ).show();
			// The refresh runs before finish, so other screens are told about the deletion while
			// this activity closes.
			TpaiApplication.refresh();
			activity.finish();
		}else{
			redirectToLogin();
		}
	}

	@Override
	public void onRequestEnd() {
		activity.deleteProgress.dismiss();
	}

}
