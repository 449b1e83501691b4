package com.qq.tpai.extensions.bitmap;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The AsyncTask the image fetchers run their work on, with the two executors they choose from.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

	private static final int TASK_THREADS = 3;

	private static final ThreadFactory TASK_THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger(1);

		@Override
		public Thread newThread(final Runnable r) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					r.run();
				}
			}, "ImageFetcher #" + count.getAndIncrement());
			thread.setDaemon(true);
			return thread;
		}
	};

	/**
	 * The fetchers' own small pool. Tasks held by setPauseWork during a fling wait here, so they
	 * never take threads from the app's other AsyncTasks.
	 */
	public static final Executor TASK_EXECUTOR;

	/**
	 * The platform's shared pool, for loads that should start at once (the large image viewer).
	 */
	public static final Executor DEFAULT_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;

	static {
		ExecutorService pool = Executors.newFixedThreadPool(TASK_THREADS, TASK_THREAD_FACTORY);
		TASK_EXECUTOR = pool;
	}
}
