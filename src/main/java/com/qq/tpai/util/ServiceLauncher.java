/*
 * Starts the app's notification and push services, sends plain broadcasts and schedules a one-shot
 * alarm broadcast. Each step is logged through LogUtil.
 */
package com.qq.tpai.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.service.NotificationService;
import com.qq.tpai.extensions.service.PushMessageService;

public class ServiceLauncher {

    private static final String TAG = ServiceLauncher.class.getName();

    public static void startNotificationService(Context ctx) {
        LogUtil.debug(TAG, "start NotificationService");
        Intent intent = new Intent(ctx, NotificationService.class);
        // startService returns null when the service cannot be found. That case is only logged and
        // reported, not retried.
        ComponentName name = ctx.startService(intent);
        if(name == null){
            LogUtil.warnReported(TAG, "Start notification service fail.", "push_message_log");
        }
    }
    
    public static void startPushMessageService(Context ctx, Intent msgIntent) {
        LogUtil.debug(TAG, "start PushMessageService");
        Intent intent = new Intent(ctx, PushMessageService.class);
        if(msgIntent != null ){
            // Only the action of the triggering intent is passed on, under the extra "ACTION"; its
            // extras and data are not copied.
            intent.putExtra("ACTION", msgIntent.getAction());
        }
        
        ComponentName name = ctx.startService(intent);
        if(name == null){
            LogUtil.warnReported(TAG, "Start push message service fail.", "push_message_log");
        }
    }

    public static void sendBroadcastAction(Context ctx, String broadcastAction) {

        LogUtil.debug(TAG, "send broadcast: " + broadcastAction);
        ctx.sendBroadcast(new Intent(broadcastAction));

    }

    public static void scheduleAlarmBroadcast(Context ctx, String broadcastAction,
            int alarmIntervalInMillis) {
        LogUtil.debug(TAG, "alarm broadcast: " + broadcastAction + ", time: "
                + alarmIntervalInMillis);
        AlarmManager alarmManager = (AlarmManager) ctx
                .getSystemService(Context.ALARM_SERVICE);
        Intent mIntent = new Intent(broadcastAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                TpaiApplication.self(), 0, mIntent, 0);
        // Cancels first with an equal intent and request code 0, so repeated calls for one action
        // keep a single alarm at the latest time. RTC_WAKEUP uses wall-clock time and wakes the
        // device; an interval of 60000 fires one minute from now.
        alarmManager.cancel(pendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + alarmIntervalInMillis,
                pendingIntent);
    }

}
