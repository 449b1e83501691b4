/*
 * Follow or unfollow request for UserOtherActivity. After the base request handles the response, a
 * zero code updates the shown fan count and the follow button's text color.
 */
package com.qq.tpai.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.ToggleButton;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.list.FollowUserRequest;

class FollowResultListener extends FollowUserRequest {

    final UserOtherActivity activity;

    public FollowResultListener(UserOtherActivity activity, FragmentActivity fragmentActivity, boolean follow,
                                ToggleButton followButton) {
        super(fragmentActivity, follow, followButton, null);
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // Only a followed or unfollowed user changes the count (any other code shows the failure).
        if (getData().getCode() != 0) {
            return;
        }
        // The fans text must hold a plain integer or parseInt throws. Following adds one and turns
        // the button light grey; unfollowing subtracts one and turns it dark green, e.g. 12
        // becomes 13 or 11.
        int followCount = Integer.parseInt((String) this.activity.userInfoView.getFansText().getText());
        if (follow) {
            this.activity.followButton.setTextColor(this.activity.resources.getColor(R.color.light_grey));
            this.activity.userInfoView.getFansText().setText(String.valueOf(followCount + 1));
        } else {
            this.activity.followButton.setTextColor(this.activity.resources.getColor(R.color.dark_green));
            this.activity.userInfoView.getFansText().setText(String.valueOf(followCount - 1));
        }
    }

}
