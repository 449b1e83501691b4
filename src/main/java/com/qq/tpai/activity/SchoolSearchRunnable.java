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
		// keyword is read when the thread runs. Keystrokes meanwhile start no thread, so the
		// search runs again until it has searched the text typed last.
		String searched;
		do {
			searched = watcher.activity.keyword;
			watcher.activity.schools = sh.searchSchools(searched,"10");
		} while (watcher.activity.keyword.length()>=2&&!searched.equals(watcher.activity.keyword));
		
		Message msg = watcher.activity.mHandler.obtainMessage(2);
		watcher.activity.mHandler.sendMessage(msg);
	}

}
