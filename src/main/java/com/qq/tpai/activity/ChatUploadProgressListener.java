/*
 * Reports chat image upload progress: each percent is logged under the ChatActivity tag and shown
 * in the upload dialog.
 */
package com.qq.tpai.activity;

import com.qq.tpai.support.UploadProgressListener;
import com.qq.tpai.util.LogUtil;

class ChatUploadProgressListener
    implements UploadProgressListener {

    final ChatActivity activity;

    ChatUploadProgressListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onProgress(int percent) {
        // Logged before the dialog update, so every reported value shows up in the log.
        LogUtil.info(ChatActivity.TAG, (new StringBuilder()).append("uploadservice update progress : ").append(percent).toString());
        // Upload percent is written directly, unlike compression progress, which only moves
        // forward.
        activity.uploadDialog.setProgress(percent);
    }
}
