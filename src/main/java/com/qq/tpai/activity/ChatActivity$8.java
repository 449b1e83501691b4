package com.qq.tpai.activity;

import android.view.View;

class ChatActivity$8
    implements android.view.View.OnClickListener {

    final ChatActivity activity;

    ChatActivity$8(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onClick(View v) {
        // Sends the current input text as content type 0.
        activity.submitChat();
    }
}
