// Plain stand-in for Tencent's stats SDK (com.tencent.stat, outside code that can't be had):
// nothing is sent; page resumes/pauses and custom events are only counted.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class StatService {
	private static final AtomicInteger resumes = new AtomicInteger();
	private static final AtomicInteger pauses = new AtomicInteger();
	private static final AtomicInteger events = new AtomicInteger();

	public static void onResume(Context context) {
		resumes.incrementAndGet();
	}

	public static void onPause(Context context) {
		pauses.incrementAndGet();
	}

	public static void trackCustomKVEvent(Context context, String event, Properties properties) {
		events.incrementAndGet();
	}

	public static int getResumeCount() {
		return resumes.get();
	}

	public static int getPauseCount() {
		return pauses.get();
	}

	public static int getEventCount() {
		return events.get();
	}
}
