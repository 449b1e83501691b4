/*
 * POSTs a praise for an object, identified by type and id, to the "user-praise" path. A zero code
 * is only logged, and other codes and failures produce nothing. The ImgViewActivity reference is
 * stored but not used here.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.LogUtil;

import jce.PraiseAdd;
import jce.UserPraisePost;

class PraiseAddRequest extends BaseRequest<PraiseAdd> {
	final ImgViewActivity imgViewActivity;
	private int objType;
	private int objId;

	public PraiseAddRequest(ImgViewActivity imgViewActivity, FragmentActivity activity, int objType, int objId) {
		super(activity);
		this.imgViewActivity = imgViewActivity;
		this.objType = objType;
		this.objId = objId;
	}

	@Override
	public void buildRequest() {
		holder = new RequestHolder();
		holder.setPath("user-praise");
		holder.setMethod(METHOD.POST);
		// Both the id and the type go in the POST body, whereas the delete request puts the id in
		// the holder's user-id slot.
		UserPraisePost _body = new UserPraisePost();
		_body.setObj_id(this.objId);
		_body.setObj_type(objType);
		holder.setBody(_body);
		this.setRequestHolder(holder);
	}

	@Override
	public void onSuccess() {
		int code = this.data.getCode();
		if (code == 0) {
			LogUtil.info("ImgViewActivity", "ImgViewActivity add praise ok !");
		}
	}

	@Override
	public void onFailure() {
	}
}
