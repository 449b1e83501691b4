/*
 * Handles the negative button on the avatar upload dialog by closing the dialog and cancelling the
 * activity's running image upload.
 */
package com.qq.tpai.activity;

import android.content.DialogInterface;

class AvatarUploadCancelListener implements DialogInterface.OnClickListener
{

    final UserProfileAvatarCompletionActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        // The uploader is created by initUploader during the same uploadAvatar call that builds
        // this dialog, before any click can arrive.
        activity.uploader.cancel();
    }

    AvatarUploadCancelListener(UserProfileAvatarCompletionActivity activity)
    {
        super();
        this.activity = activity;
    }
}
