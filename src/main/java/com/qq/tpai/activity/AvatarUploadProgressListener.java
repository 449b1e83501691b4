/*
 * Logs each upload progress value under the avatar activity's tag and writes it straight into the
 * progress dialog.
 */
package com.qq.tpai.activity;

import com.qq.tpai.support.UploadProgressListener;
import com.qq.tpai.util.LogUtil;

class AvatarUploadProgressListener implements UploadProgressListener
{

    final UserProfileAvatarCompletionActivity activity;

    @Override
    public void onProgress(int progress)
    {
        LogUtil.info(UserProfileAvatarCompletionActivity.TAG, (new StringBuilder("uploadservice update progress : ")).append(progress).toString());
        // Unlike the compression listener, this sets the value unconditionally, so an upload value
        // lower than the last compression value moves the bar back.
        activity.progressDialog.setProgress(progress);
    }

    AvatarUploadProgressListener(UserProfileAvatarCompletionActivity activity)
    {
        super();
        this.activity = activity;
    }
}
