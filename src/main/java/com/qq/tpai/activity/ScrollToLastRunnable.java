/*
 * When run, moves the chat list selection to the index equal to the adapter's count, one past the
 * last message row.
 */
package com.qq.tpai.activity;

class ScrollToLastRunnable implements Runnable {

    final ChatActivity chatActivity;

    public ScrollToLastRunnable(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void run() {
        int selection = chatActivity.chatAdapter.getCount();
        chatActivity.pullDownView.setSelection(selection);
    }
}
