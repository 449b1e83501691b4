/*
 * Fetches the current user's profile and keeps it in the UserInfoFragment. On code 0 the user is
 * stored in the fragment, its sign is copied to fragment.sign and cleared, the view is filled, and
 * the user is saved; any other code runs onFailure. Whenever the fragment holds a user, even one
 * loaded earlier, the refresh time and a JSON file cache under the "users" key are written, and
 * content is refreshed if the fragment is visible.
 */
package com.qq.tpai.activity;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.ProfileViewHolder;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.extensions.request.list.UserInfoRequest;
import com.qq.tpai.support.UserInfoStore;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.PreferenceHelper;

import jce.BusinessUsers;

/**
 * 获取当前登陆用户信息请求
 */
class UserInfoFragmentRequest extends UserInfoRequest {
	final UserInfoFragment fragment;

	public UserInfoFragmentRequest(UserInfoFragment fragment, FragmentActivity activity, int allowOffset, BusinessUsers user,
			ProfileViewHolder userStore, Resources resources) {
		super(activity, allowOffset, user, userStore, resources);

		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
		super.onFailure();
		// The server-disabled view appears only when no user has been loaded; a profile loaded
		// earlier stays on screen.
		if (null == fragment.businessUser) {
			// 页面显示网络连接错误的区域，让用户可以重刷
			LogUtil.info(UserInfoFragment.LOG_TAG, UserInfoFragment.LOG_TAG + " show server disable ");
			fragment.showServerDisableView();
		}
	}

	@Override
	public void onSuccess() {
		if (data.getCode() == 0) {
			// 当前用户持有最新信息
			user = data.getBusiness_user();

			// 保留BusinessUser便于后面的调用
			fragment.businessUser = user;

			// 暂存签名并清空，再填充
			fragment.sign = user.getSign();
			// The sign is blanked before fillDataToView and kept only in fragment.sign.
			user.setSign("");

			UserCenterHelper.fillDataToView(user, userStore, resources);

			// 保存当前信息
			UserInfoStore.save(user);
		} else {
			this.onFailure();
		}

		// 写缓存
		if (null != fragment.businessUser) {
			// 设置上次刷新用户信息时间
			PreferenceHelper.getPreferencesEditor().putLong("user_info_last_refresh_time", System.currentTimeMillis())
					.commit();

			// 写入File缓存
			String cacheKey = CacheManager.buildCacheKey("users", fragment.businessUser.getId(), null);
			CacheManager.getFileCache().putString(cacheKey, GsonHelper.getInstance().toJson(fragment.businessUser));
			fragment.hideServerDisableView();

			// 如果当前fragment对用户可见，刷新页面内容
			if (fragment.getUserVisibleHint()) {
				fragment.refreshContent();
			}
		}
	}
}
