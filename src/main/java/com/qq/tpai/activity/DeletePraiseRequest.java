/*
 * Withdraws a praise from one object. buildRequest issues a DELETE on the "user-praise" path,
 * handing the object id to the holder's setUserId and putting the object type in the obj_type
 * parameter. Both outcomes only log: onFailure notes the failure, and onSuccess logs the response
 * code and message, adding a success line when the code is 0.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.LogUtil;

import java.util.LinkedHashMap;

import jce.ResponseCode;

class DeletePraiseRequest extends BaseRequest<ResponseCode>{
	private int objType;
	private int objId;
	private TextView praiseCountView;
	final TopicInfoActivity activity;
	public DeletePraiseRequest(TopicInfoActivity topicInfoActivity, FragmentActivity fragmentActivity,int objType, int objId, TextView view) {
		super(fragmentActivity);
		activity = topicInfoActivity;
		this.objType = objType;
		this.objId = objId;
		this.praiseCountView = view;
	}

	@Override
	public void buildRequest() {
		holder = new RequestHolder();
		holder.setPath("user-praise");
		holder.setMethod(METHOD.DELETE);
		// The object id goes through setUserId, the same holder call that TopicInfoRequest and
		// DeleteTopicRequest use for a topic id.
		holder.setUserId(Long.valueOf(objId));

		// LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		LogUtil.info("TopicInfoActivity",
				"TopicInfoActivity del obj_type " + objType);
		params.put("obj_type", String.valueOf(objType));

		holder.setParams(params);
		setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		LogUtil.info("TopicInfoActivity",
					"TopicInfoActivity fail !!");
	}

	@Override
	public void onSuccess() {
		// A non-zero code gets only the code and message log lines, with no other handling.
		int errCode = data.getCode();
		LogUtil.info("TopicInfoActivity",
				"TopicInfoActivity processRequest : " + errCode);
		LogUtil.info("TopicInfoActivity",
				"TopicInfoActivity processRequest msg : "
						+ data.getMessage());

		if (errCode == 0) {
			LogUtil.info("TopicInfoActivity",
						"TopicInfoActivity del praise ok !");
		}
	}
}
