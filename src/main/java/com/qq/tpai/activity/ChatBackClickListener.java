/*
 * Holds the ChatActivity it was built with and, on any click, finishes that activity to close the
 * chat screen.
 */
package com.qq.tpai.activity;

import android.view.View;

class ChatBackClickListener
    implements android.view.View.OnClickListener {

    final ChatActivity activity;

    ChatBackClickListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onClick(View v) {
        // The back button just closes the screen.
        activity.finish();
    }
}
