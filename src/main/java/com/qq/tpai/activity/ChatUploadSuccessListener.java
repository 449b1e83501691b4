/*
 * Once an upload succeeds, sends the image's URL as a chat message of content type 1.
 */
package com.qq.tpai.activity;

import com.qq.tpai.support.SuccessListener;

class ChatUploadSuccessListener
    implements SuccessListener {

    final ChatActivity activity;

    ChatUploadSuccessListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onSuccess(String url) {
        activity.submitChat(url, 1);
    }
}
