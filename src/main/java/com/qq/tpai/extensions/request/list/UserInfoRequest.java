/*
 * Fetches one user's profile with a GET on the "users" path, keyed by the given user id. On a zero
 * result code it takes the business user from the UsersView response, fills the profile view
 * holder with it using the given resources and saves it to UserInfoStore. Any other code is routed
 * to onFailure, which does nothing here but can be overridden by subclasses because the class is
 * abstract. getUser returns the last loaded user, or the one passed in if no load has succeeded.
 */
package com.qq.tpai.extensions.request.list;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.ProfileViewHolder;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.support.UserInfoStore;
import com.qq.tpai.util.LogUtil;

import jce.BusinessUsers;
import jce.UsersView;

public abstract class UserInfoRequest extends BaseRequest<UsersView> {
	private static final String TAG3 = UserInfoRequest.class.getName();
	
	protected WeakCallbackRunner<RequestCallback> cache = new WeakCallbackRunner<RequestCallback>();
	
	/**
	 * Built once per instance from the current user id at construction, so it reflects whoever was
	 * signed in at that moment.
	 */
	protected final String userCacheKey = TpaiApplication.getCurrentUserId() + "_user_info_cacheKey";
	
	protected BusinessUsers user = null;
    protected ProfileViewHolder userStore = null;
    protected Resources resources = null;
    protected int userId = 0;
    
	public UserInfoRequest(FragmentActivity activity, int userId, BusinessUsers user, 
			ProfileViewHolder userStore, Resources resources) {
		super(activity);
		this.userStore = userStore;
		this.resources = resources;
		this.userId = userId;
		this.user = user;
	}

	@Override
	public void buildRequest() {
		RequestHolder holder = new RequestHolder();
		holder.setPath("users");
		holder.setMethod(RequestHolder.METHOD.GET);
		holder.setUserId((long) userId);
		this.setRequestHolder(holder);
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess() {
		int lastErrorCode = data.getCode();
		LogUtil.debug(TAG3, "UserInfoFragment result code " + lastErrorCode);
		if (lastErrorCode == 0) {
			user = data.getBusiness_user();
			UserCenterHelper.fillDataToView(user, userStore, resources);	
			UserInfoStore.save(user);
		}
		else {
			onFailure();
		}
	}
	
	public BusinessUsers getUser() {
	    return user;
	}
}
