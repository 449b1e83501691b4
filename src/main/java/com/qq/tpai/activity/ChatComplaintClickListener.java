/*
 * Sends a complaint about one chat message when an entry in the complaint submenu is chosen.
 */
package com.qq.tpai.activity;

import android.view.MenuItem;

import com.qq.tpai.extensions.request.list.ComplaintRequest;

class ChatComplaintClickListener
    implements android.view.MenuItem.OnMenuItemClickListener {

    final ChatActivity activity;
    final int userId;
    final int messageId;
    final int flags;

    /**
     * Holds the reported user id, message id and flags that buildComplaintMenu passes in.
     */
    ChatComplaintClickListener(ChatActivity chatactivity, int i, int j, int k) {
        activity = chatactivity;
        userId = i;
        messageId = j;
        flags = k;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The clicked item's id is the 1-based complaint type. The request goes on the activity's
        // requestQueue, and returning true consumes the click.
        ComplaintRequest task = new ComplaintRequest(activity.activity, item.getItemId(), userId, messageId, flags);
        activity.requestQueue.register(task);
        return true;
    }
}
