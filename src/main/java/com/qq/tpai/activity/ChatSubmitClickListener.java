/*
 * Sends the typed text through ChatActivity.submitChat when the submit view is clicked.
 */
package com.qq.tpai.activity;

import android.view.View;

class ChatSubmitClickListener
    implements android.view.View.OnClickListener {

    final ChatActivity activity;

    ChatSubmitClickListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onClick(View v) {
        activity.submitChat();
    }
}
