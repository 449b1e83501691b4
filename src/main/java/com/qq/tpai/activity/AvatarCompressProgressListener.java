/*
 * Forwards image-compression progress to the avatar screen's progress dialog, letting the bar only
 * move forward.
 */
package com.qq.tpai.activity;

import com.qq.tpai.support.CompressProgressListener;

class AvatarCompressProgressListener implements CompressProgressListener
{

    final UserProfileAvatarCompletionActivity activity;

    @Override
    public void onProgress(int progress)
    {
        // Only raises the bar: a report of 30 after 40 is ignored, and anything below the starting
        // value of 5 is ignored too.
        if(activity.progressDialog.getProgress() < progress)
            activity.progressDialog.setProgress(progress);
    }

    AvatarCompressProgressListener(UserProfileAvatarCompletionActivity activity)
    {
        super();
        this.activity = activity;
    }
}
