/*
 * Click handler for the chat screen's image button; it starts the picture picker with the
 * ChatActivity as both the launching context and owner.
 */
package com.qq.tpai.activity;

import android.view.View;

import com.qq.tpai.AppConfig;

class ChatChooseImageClickListener
    implements android.view.View.OnClickListener {

    final ChatActivity activity;

    ChatChooseImageClickListener(ChatActivity chatactivity) {
        activity = chatactivity;
    }

    @Override
    public void onClick(View v) {
        // AppConfig.addPicType is passed as the "select_pic_type" extra.
        ChatActivity.startSelectPic(activity, AppConfig.addPicType);
    }
}
