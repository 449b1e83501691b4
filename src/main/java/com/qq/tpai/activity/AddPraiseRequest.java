/*
 * Sends a praise for one object to the server: buildRequest posts the object type and id to the
 * "user-praise" path, and onSuccess only writes a log line when the response code is 0. A failed
 * request is ignored, so any praise state shown on screen is left to the caller.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.LogUtil;

import jce.PraiseAdd;
import jce.UserPraisePost;

class AddPraiseRequest extends BaseRequest<PraiseAdd> {
	final TopicInfoActivity activity;
	private int objType;
	private int objId;
	private TextView praiseCountView;

	public AddPraiseRequest(TopicInfoActivity topicInfoActivity, FragmentActivity fragmentActivity,int objType, int objId, TextView view) {
		super(fragmentActivity);
		activity = topicInfoActivity;
		this.objType = objType;
		this.objId = objId;
		this.praiseCountView = view;
	}

	@Override
	public void buildRequest() {
		// A new holder is built on every call. The object id and type travel in the POST body,
		// while DeletePraiseRequest sends them as an id and a query parameter.
		holder = new RequestHolder();
		holder.setPath("user-praise");
		holder.setMethod(METHOD.POST);

		UserPraisePost body = new UserPraisePost();
		body.setObj_id(objId);
		body.setObj_type(objType);

		holder.setBody(body);
		setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		//do nothing
	}

	@Override
	public void onSuccess() {
		if (data.getCode() == 0) {
		LogUtil.info("TopicInfoActivity",
			"TopicInfoActivity add praise ok !");
		}
	}
}
