package com.qq.tpai.activity;

import android.content.DialogInterface;

class ChatActivity$10
    implements android.content.DialogInterface.OnClickListener {

    final ChatActivity activity;

    ChatActivity$10(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stops the upload and resets sendingCount so the user can send again.
        dialog.cancel();
        activity.uploader.cancel();
        activity.sendingCount = 0;
    }
}
