package com.qq.tpai.activity;

import android.view.View;

class ChatActivity$6
    implements android.view.View.OnClickListener {

    final ChatActivity activity;

    ChatActivity$6(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onClick(View v) {
        // The back button just closes the screen.
        activity.finish();
    }
}
