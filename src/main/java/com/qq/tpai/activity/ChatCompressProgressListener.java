/*
 * Passes image compression progress for a chat upload into the ChatActivity's upload dialog,
 * keeping the bar from moving backwards.
 */
package com.qq.tpai.activity;

import com.qq.tpai.support.CompressProgressListener;

class ChatCompressProgressListener
    implements CompressProgressListener {

    final ChatActivity activity;

    ChatCompressProgressListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    /**
     * Example: with the bar at 40, a report of 30 leaves it at 40.
     */
    @Override
    public void onProgress(int percent) {
        // Compression progress only raises the bar, never lowers it.
        if (activity.uploadDialog.getProgress() < percent)
            activity.uploadDialog.setProgress(percent);
    }
}
