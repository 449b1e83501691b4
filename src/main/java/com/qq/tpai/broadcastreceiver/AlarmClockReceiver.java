/*
 * Reacts to alarm broadcasts, such as the push heartbeat or reboot actions declared below. It logs
 * the action and time, then starts the push message service, which receives the intent itself, and
 * the notification service. A null intent starts nothing and is reported as an error.
 */
package com.qq.tpai.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.ServiceLauncher;

import java.util.Date;

/**
 * 闹钟(在待机的时候,也可以保持处理一定的事务)接收器<br>
 * 可以用来执行定时(或轮询)的任务,如心跳链接等..
 */
public class AlarmClockReceiver extends BroadcastReceiver {

    /** 与服务端保持心跳的alarm的action */
    public static final String PUSH_MESSAGE_BEAT_ALARM = "com.qq.tpai.broadcast.PUSH_MESSAGE_BEAT_ALARM";

    /** 让PushMessageService重启操作 */
    public static final String PUSH_MESSAGE_REBOOT = "com.qq.tpai.broadcast.PUSH_MESSAGE_REBOOT";

    private static final String TAG = AlarmClockReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Date now = new Date();
            LogUtil.debug(TAG, "Start Broadcast AlarmClock." + " action: " + intent.getAction()
                    + " time: " + now.toLocaleString());

            // 启动服务
            ServiceLauncher.startPushMessageService(context, intent);
            // Started after the push service for every non-null intent, whatever its action.
            ServiceLauncher.startNotificationService(context);
        } else {
            LogUtil.errorReported(TAG, "onReceive error, intent is null.");
        }
    }
}
