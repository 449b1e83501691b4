// Plain stand-in for Tencent's stats SDK (com.tencent.stat, outside code that can't be had):
// nothing is recorded or sent.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void trackCustomKVEvent(Context context, String event, Properties properties) {
	}
}
