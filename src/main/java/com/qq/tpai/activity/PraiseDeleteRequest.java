/*
 * Removes a praise by sending DELETE to "user-praise" with the object id in the holder's user-id
 * slot and the object type as the "obj_type" param. On success it logs the response code and
 * message, with an extra line for code 0. A failure is logged too, and nothing on screen changes.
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

class PraiseDeleteRequest extends BaseRequest<ResponseCode> {
	final ImgViewActivity imgViewActivity;
	private int objType;
	private int objId;

	public PraiseDeleteRequest(ImgViewActivity imgViewActivity, FragmentActivity activity, int objType, int objId, TextView view) {
		super(activity);
		this.imgViewActivity = imgViewActivity;
		this.objType = objType;
		this.objId = objId;
	}

	@Override
	public void buildRequest() {
		holder = new RequestHolder();
		holder.setPath("user-praise");
		holder.setMethod(METHOD.DELETE);
		// The object id is sent in the user-id slot, widened to long.
		holder.setUserId((long) (this.objId));
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		LogUtil.info("ImgViewActivity", "ImgViewActivity del obj_type " + this.objType);
		params.put("obj_type", String.valueOf(this.objType));
		holder.setParams(params);
		this.setRequestHolder(holder);
	}

	@Override
	public void onSuccess() {
		int code = this.data.getCode();
		LogUtil.info("ImgViewActivity", "ImgViewActivity processRequest : " + code);
		LogUtil.info("ImgViewActivity", "ImgViewActivity processRequest msg : " + this.data.getMessage());
		// Every code is logged first; only code 0 adds the confirmation line.
		if (code == 0) {
			LogUtil.info("ImgViewActivity", "ImgViewActivity del praise ok !");
		}
	}

	@Override
	public void onFailure() {
		LogUtil.info("ImgViewActivity", "ImgViewActivity fail !!");
	}
}
