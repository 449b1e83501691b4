/*
 * Service that keeps the push long poll running. Each start command schedules the heartbeat alarm
 * broadcast again and calls startLongPull on the shared PushMessageHelper. When the intent's
 * ACTION extra is the reboot action, it first stops a poll that is already running. On its first
 * creation it registers an AlarmClockReceiver for the heartbeat and reboot actions and, below API
 * 18, enters the foreground. onDestroy clears the static flag, leaves the foreground and
 * unregisters that receiver.
 */
package com.qq.tpai.extensions.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.qq.tpai.AppConfig;
import com.qq.tpai.async.PushMessageHelper;
import com.qq.tpai.broadcastreceiver.AlarmClockReceiver;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.ServiceLauncher;

import java.util.Date;

/**
 * 处理长连接服务
 */
public class PushMessageService extends Service {
	private static final String TAG = PushMessageService.class.getName();

	/**
	 * This flag is static, so it outlives one service instance. It allows the receiver
	 * registration and foreground start once, until onDestroy clears it.
	 */
	private static boolean started = false;
	private IBinder binder = new PushMessageBinder(this);
    private AlarmClockReceiver alarmReceiver = new AlarmClockReceiver();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@TargetApi(18) 
	@Override
	public void onCreate() {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.debug(TAG, "onCreate " + date.toLocaleString());

		super.onCreate();
		
		if(!started) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
	            Notification notification = new Notification();
	        	
	            startForeground(54504149, notification);
			}
			
	        started = true;

	        // 注册接收alarm IntentFilter
	    	IntentFilter alarmFilter = new IntentFilter();
	    	alarmFilter.addAction("com.qq.tpai.broadcast.PUSH_MESSAGE_BEAT_ALARM");
	    	alarmFilter.addAction("com.qq.tpai.broadcast.PUSH_MESSAGE_REBOOT");
	    	registerReceiver(alarmReceiver, alarmFilter);
		}
	}
	
	@Override
	public void onDestroy() {
		LogUtil.debug(TAG, "onDestroy");

		super.onDestroy();
		
		// Cleared so that a later onCreate registers the receiver again, matching the
		// unregisterReceiver call below.
		started = false;

        stopForeground(true);
        
		unregisterReceiver(alarmReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Date date = new Date(System.currentTimeMillis());
		LogUtil.debug(TAG, "PushMessageService start: " + date.toLocaleString());
		
		// 轮询定时器
		ServiceLauncher.scheduleAlarmBroadcast(this, "com.qq.tpai.broadcast.PUSH_MESSAGE_BEAT_ALARM", AppConfig.getHeartBeatTimeout());
		
		// A sticky restart delivers a null intent, so the null check comes before reading the
		// extra. Only the reboot action forces a stop before the long poll is started.
		if(null != intent && intent.hasExtra("ACTION")) {
			String action = intent.getStringExtra("ACTION");
			if(null != action && action.equals("com.qq.tpai.broadcast.PUSH_MESSAGE_REBOOT")) {
				if(PushMessageHelper.getInstance().isRunning()) {
					LogUtil.debug(TAG, "Stop LongPullMessage. action: " + action);
					PushMessageHelper.getInstance().stopLongPull();
				}
			}
		}
		
		// 启动长连接
		PushMessageHelper.getInstance().startLongPull();

		// 当Service被杀死后,会根据START_STICKY状态自动重启Service,intent参数为null
		return START_STICKY;
	}
}
