/*
 * Service that sends the heartbeat broadcast action and starts the push-message service once, when
 * it is created. Every start command schedules the heartbeat alarm again, using the configured
 * heartbeat timeout, and returns START_STICKY. Below API 18 the service also runs in the
 * foreground with an empty Notification, and it leaves the foreground when it is destroyed.
 */
package com.qq.tpai.extensions.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.qq.tpai.AppConfig;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.ServiceLauncher;

import java.util.Date;

/**
 * 长连接应用通知Service
 */
public class NotificationService extends Service {
	private static final String TAG = NotificationService.class.getName();

	private IBinder binder = new NotificationBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.debug(TAG, "NotificationService create: " + date.toLocaleString());

		super.onCreate();
		
		// 启动心跳
		ServiceLauncher.sendBroadcastAction(this, "com.qq.tpai.broadcast.PUSH_MESSAGE_BEAT_ALARM");	

		// 启动PushMessage服务
		ServiceLauncher.startPushMessageService(this, null);
	}
	
	@TargetApi(18) 
	@Override
	public void onDestroy() {
		LogUtil.debug(TAG, "onDestroy");

		super.onDestroy();
		
		// Android 4.3以下版本退出前台状态
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	// Uses the same API check as onStartCommand, so only versions that entered the
        	// foreground leave it here.
        	stopForeground(true);
		}		
	}

	@TargetApi(18) 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.debug(TAG, "NotificationService start: " + date.toLocaleString());
		
		// 心跳定时器
		ServiceLauncher.scheduleAlarmBroadcast(this, "com.qq.tpai.broadcast.PUSH_MESSAGE_BEAT_ALARM", AppConfig.getHeartBeatTimeout());	

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// 将Service的运行状态放入提示栏中, 提高进程优先级
	        Notification notification = new Notification();
			// The id must be nonzero for startForeground. PushMessageService uses 54504149, so the
			// two foreground notifications stay distinct.
			startForeground(54504148, notification);
        }
		
		// 当Service被杀死后,会根据START_STICKY状态自动重启Service,intent参数为null
		return START_STICKY;
	}
}
