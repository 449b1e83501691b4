package com.qq.tpai.activity;

import com.qq.tpai.support.SuccessListener;

class ChatActivity$3
    implements SuccessListener {

    final ChatActivity activity;

    ChatActivity$3(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onSuccess(String url) {
        // The uploaded URL goes through the same send checks as text, with content type 1.
        activity.submitChat(url, 1);
    }
}
