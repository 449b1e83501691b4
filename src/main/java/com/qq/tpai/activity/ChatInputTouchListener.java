/*
 * Schedules a scroll to the newest message 500 ms after the input field is touched.
 */
package com.qq.tpai.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatInputTouchListener
    implements android.view.View.OnTouchListener {

    final ChatActivity activity;

    ChatInputTouchListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the EditText still handle the touch, so it gains focus and shows
        // the cursor.
        activity.handler.postDelayed(new ScrollToLastRunnable(activity), 500L);
        return false;
    }
}
