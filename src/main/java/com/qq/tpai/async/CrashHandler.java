package com.qq.tpai.async;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.qq.tpai.util.LogUtil;

/**
 * shows an error toast on uncaught exceptions and kills the process
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = CrashHandler.class.getName();

	/**
	 * Single shared instance, created lazily without synchronization.
	 */
	private static CrashHandler instance = null;

	private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类

	// get instance of this crash handler
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	private CrashHandler() {
	}

	Context context = null;

	// initialize
	public void init(Context context) {
		this.context = context;
		// Keeps the previous handler so it still receives the exception after the toast.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * show an error toast for the exception
	 * 
	 * @param ex
	 * @return boolean
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		final StackTraceElement[] stackTrace = ex.getStackTrace();
		final String message = ex.getMessage();

		// A toast needs a Looper, so a new thread prepares and runs its own.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		return true;
	}

	/**
	 * uncaughtException
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true for any non-null exception. The sleep-and-kill branch runs
		// only when ex is null or no previous handler exists.
		if (handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// wait before killing the process
			try {
				// Waits 4 seconds so the toast can show before the process ends.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			
			LogUtil.errorReported(TAG, "Flash Back!");
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
