/*
 * Dismisses the avatar screen's progress dialog when an image upload fails, which leaves the
 * album, camera and skip buttons usable again.
 */
package com.qq.tpai.activity;

import com.qq.tpai.support.FailListener;

class AvatarUploadFailListener implements FailListener
{

    final UserProfileAvatarCompletionActivity activity;

    @Override
    public void onFail()
    {
        activity.progressDialog.dismiss();
    }

    AvatarUploadFailListener(UserProfileAvatarCompletionActivity activity)
    {
        super();
        this.activity = activity;
    }
}
