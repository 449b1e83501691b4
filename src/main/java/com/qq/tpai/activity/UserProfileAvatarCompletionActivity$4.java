package com.qq.tpai.activity;

import com.qq.tpai.support.FailListener;

/**
 * On failure the dialog is only dismissed; the user stays here and can pick again.
 */
class UserProfileAvatarCompletionActivity$4 implements FailListener
{

    final UserProfileAvatarCompletionActivity activity;

    @Override
    public void onFail()
    {
        activity.progressDialog.dismiss();
    }

    UserProfileAvatarCompletionActivity$4(UserProfileAvatarCompletionActivity activity)
    {
        super();
        this.activity = activity;
    }
}
