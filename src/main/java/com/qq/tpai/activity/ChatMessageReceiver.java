/*
 * Broadcast receiver for the chat screen that reloads the open conversation when a new message
 * arrives. Each broadcast is logged; when the code and sender match the chat's user, the adapter's
 * items are cleared and a LoadMessagesTask is posted on the activity's handler.
 */
package com.qq.tpai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.tpai.util.LogUtil;

class ChatMessageReceiver extends BroadcastReceiver {

    final ChatActivity activity;

    ChatMessageReceiver(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(ChatActivity.TAG, "Receive1 com.qq.tpai.broadcast.NEW_MESSAGE_BROADCAST broadcast");
        if (intent != null) {
            LogUtil.debug(ChatActivity.TAG, (new StringBuilder()).append("Get code from broadcast, code: ").append(intent.getIntExtra("CODE", 0)).append("and sendBy is ").append(intent.getIntExtra("sendBy", 0)).toString());
            // Reloads the whole conversation only for CODE 20000 from the open chat's user.
            // Missing extras read as 0, and everything else is ignored.
            if (intent.getIntExtra("CODE", 0) == 20000 && intent.getIntExtra("sendBy", 0) == activity.userId) {
                // Items are cleared before the reload is posted, so the list starts empty rather
                // than keeping the old messages.
                activity.chatAdapter.getItems().clear();
                activity.handler.postDelayed(new LoadMessagesTask(activity, "0"), 100L);
            }
        }
    }
}
