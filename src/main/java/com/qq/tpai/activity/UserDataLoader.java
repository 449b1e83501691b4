/*
 * Extends the user info request for UserOtherActivity. Failure shows the server-unavailable view.
 * Success copies the request's user to the activity and hides that view only when a user is
 * present. The loading view is hidden when the request ends.
 */
package com.qq.tpai.activity;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.qq.tpai.async.ProfileViewHolder;
import com.qq.tpai.extensions.request.list.UserInfoRequest;

import jce.BusinessUsers;

class UserDataLoader extends UserInfoRequest {

    final UserOtherActivity activity;

    public UserDataLoader(UserOtherActivity activity, FragmentActivity fragment, int userId,
                          BusinessUsers user, ProfileViewHolder view, Resources res) {
        super(fragment, userId, user, view, res);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        this.activity.showServerDisableView();
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        activity.user = this.user;
        if (activity.user != null) {
            this.activity.hideServerDisableView();
        }
    }

    @Override
    public void onRequestEnd() {
        this.activity.hideLoadingView();
    }
}
