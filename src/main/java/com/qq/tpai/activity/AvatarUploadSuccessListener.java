/*
 * Once the image upload yields an image id, wraps it in an AvatarUploadRequest and queues that
 * request on the avatar activity's request queue.
 */
package com.qq.tpai.activity;

import com.qq.tpai.support.SuccessListener;

class AvatarUploadSuccessListener implements SuccessListener
{

    final UserProfileAvatarCompletionActivity activity;

    @Override
    public void onSuccess(String imageId)
    {
        // The request is kept in uploadTask, replacing any earlier one; the activity is passed as
        // both constructor arguments.
        activity.uploadTask = new AvatarUploadRequest(activity, activity, imageId);
        // Stops the queue (the same call onDestroy makes) before registering the new request.
        activity.requestQueue.stop();
        activity.requestQueue.register(activity.uploadTask);
    }

    AvatarUploadSuccessListener(UserProfileAvatarCompletionActivity activity)
    {
        super();
        this.activity = activity;
    }
}
