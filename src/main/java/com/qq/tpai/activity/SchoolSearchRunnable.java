package com.qq.tpai.activity;

import android.os.Message;

import com.qq.tpai.async.SchoolDbHelper;

/**
 * Runs the keyword search off the main thread and reports back with message 2.
 */
class SchoolSearchRunnable implements Runnable {

	final SchoolSearchWatcher watcher;
	
	SchoolSearchRunnable(SchoolSearchWatcher w) {
		watcher = w;
	}
	
	@Override
	public void run() {
		SchoolDbHelper sh = new SchoolDbHelper(watcher.activity.context);
		// keyword is read when the thread runs, so it holds whatever text was typed last at that
		// moment.
		watcher.activity.schools = sh.searchSchools(watcher.activity.keyword,"10");
		
		Message msg = watcher.activity.mHandler.obtainMessage(2);
		watcher.activity.mHandler.sendMessage(msg);
	}

}
