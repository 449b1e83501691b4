/*
 * Sends a complaint about an object to the "complaints" endpoint as a POST with a ComplaintsPost
 * body. The server's message is shown on success, and a fixed toast on failure.
 */
package com.qq.tpai.extensions.request.list;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;

import jce.ComplaintsPost;
import jce.ResponseCode;

public class ComplaintRequest extends BaseRequest<ResponseCode> {

	private int complaintType;
	private int groupId;
	private int userId;
	private int objId;
	private int objType;

	public ComplaintRequest(FragmentActivity activity, int complaintType,
			int userId, int objId, int objType) {
		// When no group is given, the group id is 0.
		this(activity, complaintType, userId, objId, objType, 0);
	}

	public ComplaintRequest(FragmentActivity activity, int complaintType,
			int userId, int objId, int objType, int groupId) {
		super(activity);
		this.groupId = groupId;
		this.complaintType = complaintType;
		this.userId = userId;
		this.objId = objId;
		this.objType = objType;
	}

	@Override
	public void buildRequest() {
		// A fresh holder is built on each call, so repeated builds do not share parameters or
		// files. The query parameters come only from the defaults RequestHolder adds.
		holder = new RequestHolder();
		holder.setPath("complaints");
		holder.setMethod(METHOD.POST);
		ComplaintsPost body = new ComplaintsPost();
		body.setComplaint_type(complaintType);
		body.setGroup_id(groupId);
		body.setUser_id(userId);
		body.setObj_id(objId);
		body.setObj_type(objType);
		holder.setBody(body);
		setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, "投诉失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		// The server message is shown whatever its code, since codes 400, 401 and 480 have already
		// been filtered out by dispatchResponse.
		String msg = getData().getMessage();
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

}
