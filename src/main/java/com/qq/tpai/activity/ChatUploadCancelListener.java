/*
 * Handles the upload dialog's cancel button: it closes the dialog, stops the current upload and
 * clears the send counter.
 */
package com.qq.tpai.activity;

import android.content.DialogInterface;

class ChatUploadCancelListener
    implements android.content.DialogInterface.OnClickListener {

    final ChatActivity activity;

    ChatUploadCancelListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.uploader.cancel();
        // Reset so that the counter check in submitChat does not block the next send.
        activity.sendingCount = 0;
    }
}
