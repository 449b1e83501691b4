package com.qq.tpai.activity;

import com.qq.tpai.support.FailListener;

class ChatActivity$13
    implements FailListener {

    final ChatActivity activity;

    ChatActivity$13(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onFail() {
        // Closes the dialog and resets sendingCount so sending works again.
        activity.uploadDialog.dismiss();
        activity.sendingCount = 0;
    }
}
