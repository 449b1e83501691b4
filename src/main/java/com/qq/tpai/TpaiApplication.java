/*
 * Application subclass that runs in each process of the app and splits start-up by process.
 * onCreate publishes the instance for self(), then calls isServiceProcess(); only the main process
 * runs init, which registers the crash handler, creates the login helper and caches version,
 * device and display data in static fields. The static getters return those cached values, so in a
 * service process they keep defaults of 0 or empty and getLoginHelper returns null. Most other
 * static methods go through self() and need onCreate to have run.
 */
package com.qq.tpai;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.qq.tpai.async.CrashHandler;
import com.qq.tpai.async.LoginUserHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.PreferenceHelper;
import com.tencent.beacon.event.UserAction;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.stat.StatConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TpaiApplication extends Application {

	private static final String TAG = TpaiApplication.class.getName();
	private static LoginUserHelper loginHelper = null;
	private static int appVersion = 0;
	private static String imei = "";
	private static Integer sdkVersion = 0;
	private static String manufacturer = "";
	private static String model = "";
	private static int displayWidth = 0;
	private static int displayHeight = 0;

	@TargetApi(13)
	public void init() {
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());

		loginHelper = new LoginUserHelper(getApplicationContext());
		loginHelper.SetTimeOut(60000);

		try {
			appVersion = getApplicationContext().getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		TelephonyManager telephonyManager = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE));
		imei = telephonyManager.getDeviceId();

		try {
			// Field.get ignores the throwaway instance passed in, since these are static fields.
			Field sdk =Build.VERSION.class.getField("SDK_INT");
			sdkVersion = (Integer) sdk.get(new Build.VERSION());
			sdk =Build.class.getField("MANUFACTURER");
			manufacturer = (String) sdk.get(new Build());
			sdk =Build.class.getField("MODEL");
			model = (String) sdk.get(new Build());
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		
		WindowManager windowManager = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			displayWidth=size.x;
			displayHeight=size.y;
		} else {
			displayWidth=windowManager.getDefaultDisplay().getWidth();
			displayHeight=windowManager.getDefaultDisplay().getHeight();
		}
	}

	private static TpaiApplication instance;

	public static TpaiApplication self() {
		return instance;
	}

	public static LoginUserHelper getLoginHelper() {
		return loginHelper;
	}

	@Override
	public void onCreate() {
		LogUtil.info(TAG, "on create()");
		super.onCreate();

		// Must precede isServiceProcess(), which calls self().
		instance = this;

		// 读取渠道号
		try {
			final ApplicationInfo appinfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			final String channel = appinfo.metaData.getString("InstallChannel");
			LogUtil.errorTagged(TAG, "Channel: " + channel, null);
		} catch (PackageManager.NameNotFoundException ignore) {
		}

		// 在每个进程启动时都会调用该方法
		final boolean isServiceProcess = isServiceProcess();
		// Crash reporting and UserAction both receive this flag, so they are enabled in the main
		// process only.
		final boolean isCrashReportEnabled = !isServiceProcess;
		if (isServiceProcess) {

			// 决定是否开启 com.tencent.stat 统计服务
			StatConfig.setEnableStatService(false);

		} else {
			init();

			// 决定是否开启 com.tencent.stat 统计服务
			StatConfig.setEnableStatService(true);
		}

		CrashReport.initCrashReport(getApplicationContext(), isCrashReportEnabled);
		UserAction.initUserAction(this, isCrashReportEnabled);
		ArrayList<String> domainList = new ArrayList<String>();
		domainList.add("http://app.example"); //填写要检测的域名
		UserAction.testSpeedDomain(domainList);
	}

	/**
	 * loginHelper is only created by init, so this needs the main process after onCreate;
	 * otherwise it dereferences null.
	 */
	public static int getCurrentUserId() {
		return loginHelper.getUserId();
	}

	/**
	 * 判断当前进程是否为服务进程（即不是主进程）。
	 *
	 * @return 是否为服务进程
	 */
	public static boolean isServiceProcess() {
		// Finds this pid among the running processes and compares its name with the package name;
		// a name with a suffix counts as a service process, and a pid not in the list gives false.
		final String packageName = self().getPackageName();
		boolean isServiceProcess = false;
		final int myPid = android.os.Process.myPid();
		final ActivityManager manager = (ActivityManager) self().getSystemService(
				ACTIVITY_SERVICE);
		final List<RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
		for (RunningAppProcessInfo service : runningAppProcesses) {
			if (service.pid == myPid) {
				isServiceProcess = !service.processName.equals(packageName);
				break;
			}
		}
		return isServiceProcess;
	}

	/**
	 * False while the keyguard restricts input or no process list is available; otherwise true if
	 * a process named like the package is FOREGROUND or VISIBLE.
	 */
	public static boolean isAppOnForeground() {

		// Returns a list of application processes that are running on the
		// device

		boolean locked = ((KeyguardManager) self().getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
		if (locked)
			return false;

		final String packageName = self().getPackageName();

		final ActivityManager activityManager = (ActivityManager) self().getSystemService(
				Context.ACTIVITY_SERVICE);
		final List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}

		for (final RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)) {
				if (appProcess.importance == RunningAppProcessInfo // 前台进程
						.IMPORTANCE_FOREGROUND
						|| appProcess.importance == RunningAppProcessInfo // 可视进程
								.IMPORTANCE_VISIBLE) {
					return true;
				}
			}
		}
		return false;
	}

	public static float getDisplayDensity() {
		return self().getResources().getDisplayMetrics().density;
	}

	public static float getDisplayScaleDensity() {
		return self().getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Adding 0.5 before truncation rounds positive values to nearest: at density 1.5, 3 dip gives
	 * 4.5 + 0.5 = 5 px. The other conversions round the same way, the sp ones with scaledDensity.
	 */
	public static int dip2px(float dip) {
		return (int) (dip * getDisplayDensity() + 0.5f);
	}

	public static int px2dip(float px) {
		return (int) (px / getDisplayDensity() + 0.5f);
	}

	public static int px2sp(float pxValue) {
		return (int) (pxValue / getDisplayScaleDensity() + 0.5f);
	}

	public static int sp2px(float spValue) {
		return (int) (spValue * getDisplayScaleDensity() + 0.5f);
	}

	/**
	 * Stores the current time under the key named by the saved_refresh_time_millis resource;
	 * commit writes synchronously.
	 */
	public static void refresh() {
		PreferenceHelper
				.getPreferencesEditor()
				.putLong(self().getString(R.string.saved_refresh_time_millis),
						System.currentTimeMillis()).commit();
	}

	public static int getAppVersion() {
		return appVersion;
	}

	/**
	 * Concatenation turns a null field into the string null instead of returning null;
	 * getManufacturer and getModel do the same.
	 */
	public static String getIMEI() {
		return imei + "";
	}

	public static Integer getSDKVersion() {
		return sdkVersion;
	}

	public static String getManufacturer() {
		return manufacturer + "";
	}

	public static String getModel() {
		return model + "";
	}

	public static int getDisplayWidth() {
		return displayWidth;
	}
	
	public static int getDisplayHeight() {
		return displayHeight;
	}
}
