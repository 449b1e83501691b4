package com.qq.tpai.activity;

import android.content.DialogInterface;

/**
 * Cancel button of the upload dialog: closes it and cancels the running upload.
 */
class UserProfileAvatarCompletionActivity$2 implements DialogInterface.OnClickListener
{

    final UserProfileAvatarCompletionActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        activity.uploader.cancel();
    }

    UserProfileAvatarCompletionActivity$2(UserProfileAvatarCompletionActivity activity)
    {
        super();
        this.activity = activity;
    }
}
