/*
 * Loads schools on a worker thread by calling querySchools with "50" on a SchoolDbHelper. It
 * stores the result in activity.schools, then posts message 1 so SchoolListHandler builds the rows
 * on the handler's thread.
 */
package com.qq.tpai.activity;

import android.os.Message;

import com.qq.tpai.async.SchoolDbHelper;

class SchoolListRunnable implements Runnable {

	final SchoolSelectActivity activity;
	
	SchoolListRunnable(SchoolSelectActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		SchoolDbHelper sh = new SchoolDbHelper(activity.context);
		// Written from this worker thread; the handler reads the list only after the message below
		// arrives.
		activity.schools = sh.querySchools("50");
		
		Message msg = activity.mHandler.obtainMessage(1);
		activity.mHandler.sendMessage(msg);
	}

}
