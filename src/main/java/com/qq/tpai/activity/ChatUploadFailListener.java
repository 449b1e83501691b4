/*
 * Closes the upload dialog when an image upload fails and resets sendingCount so the user can send
 * again.
 */
package com.qq.tpai.activity;

import com.qq.tpai.support.FailListener;

class ChatUploadFailListener
    implements FailListener {

    final ChatActivity activity;

    ChatUploadFailListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onFail() {
        activity.uploadDialog.dismiss();
        activity.sendingCount = 0;
    }
}
