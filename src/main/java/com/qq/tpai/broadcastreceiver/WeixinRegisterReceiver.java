/*
 * Registers the app with the WeChat SDK each time its broadcast arrives, creating a fresh API
 * object with no app id given to the factory.
 */
package com.qq.tpai.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinRegisterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册微信
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, null);
        wxAPI.registerApp("YOUR_WEIXIN_APP_ID");
    }
}
