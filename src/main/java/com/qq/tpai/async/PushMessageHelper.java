/*
 * Keeps a background thread that pulls push messages from the message server over HTTP and hands
 * each framed JSON message to PushMessageHandler. startLongPull and stopLongPull bump the shared
 * static generation; the worker loop, and the byte loop in requestStream, compare it with the
 * value captured at thread start and exit once it changes. Each round builds a URL from the user
 * id, APN and last stored message id, attaches a cookie built from the login ticket, and reads the
 * response byte by byte. Depending on network type and how many messages arrived, the worker
 * either long-polls /message/sub again at once or falls back to throttlePoll, which polls
 * /message/get and then sleeps.
 */
package com.qq.tpai.async;

import com.qq.tpai.AppConfig;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.exception.TicketExchangeException;
import com.qq.tpai.exception.TicketUnauthorizedException;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.util.EventReporter;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.PushMessageHandler;
import com.qq.tpai.util.TicketUtil;
import com.tencent.stat.StatConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.LinkedHashMap;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息辅助类
 * 
 * 
 */
public class PushMessageHelper {
	final static String TAG = PushMessageHelper.class.getName();
	final static String LONG_PULL_TAG = TAG + "$LongPullMessage";
	/**
	 * Created lazily by getInstance and shared afterwards.
	 */
	private static PushMessageHelper instance = null;
	/**
	 * The single long-pull worker, static so every caller sees the same one; startThread sets it,
	 * stopThread clears it, and isRunning reads it under lock.
	 */
	private static Thread thread = null;

	/**
	 * 更新推送消息线程版本
	 */
	static volatile int generation = 1;
	// 线程锁
	private Object lock = new Object();

	/**
	 * 单例模式
	 *
	 * @return
	 */
	public static PushMessageHelper getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			LogUtil.debug(TAG, "PushMessageHelper is null, create a new instance.");
			instance = new PushMessageHelper();
		}

		return instance;
	}

	/**
	 * 轮询
	 *
	 * @param url
	 * @param cookie
	 * @param lastPushIdKey
	 * @param startGeneration
	 * @return
	 */
	private PullResult doPoll(String url, String cookie, String lastPushIdKey, int startGeneration) {
		// Same request as poll; throttlePoll goes through this path, while the worker thread calls
		// poll.
		return this.requestStream(url, cookie, lastPushIdKey, startGeneration);
	}

	/**
	 * 根据Key生成SharedPreferences的key
	 * 
	 * @param key
	 * @return
	 */
	private String localKey(String key) {
		// Scopes a preference key to the current user: key tpai_last_push_id with user id 42 gives
		// tpai_last_push_id_2_42, so each account keeps its own last message id.
		String r = key + "_2_" + TpaiApplication.getCurrentUserId();
		LogUtil.debug(TAG, "Local key: " + r);
		return r;
	}

	/**
	 * 节流处理请求
	 *
	 * @param cookie cookie
	 * @param startGeneration generation
	 * 
	 */
	private void throttlePoll(String cookie, int startGeneration) {
		// The start time is taken before the request so that the sleep below covers only what
		// remains of the interval.
		long startTime = System.currentTimeMillis();
		PullResult res = this.doPoll(this.buildUrl("/message/get", "tpai_last_push_id"), cookie, "tpai_last_push_id", startGeneration);

		// Fewer than two messages means a quiet round, so it waits out the rest of the sleep time:
		// with a 70000 ms sleep and a request that took 60000 ms it waits 10000 ms, and a request
		// longer than the sleep time waits nothing.
		if (res.messageCount < 2) {
			int sleepTimelength = this.getSleepTime();
			LogUtil.debug(LONG_PULL_TAG, "Get sleep time: " + sleepTimelength);
			long interval = System.currentTimeMillis() - startTime;
			if (interval < sleepTimelength) {
				LogUtil.debug(LONG_PULL_TAG, "Wait " + (sleepTimelength - (interval)));
				this.sleep(sleepTimelength - (interval));
			}
		} else {
			// Two or more messages are followed by only a fixed two-second pause.
			sleep(2 * 1000);
		}

	}

	/**
	 * 轮询
	 *
	 * @param url
	 * @param cookie
	 * @param lastPushIdKey
	 * @param startGeneration
	 * @return
	 */
	final PullResult poll(String url, String cookie, String lastPushIdKey, int startGeneration) {
		return this.requestStream(url, cookie, lastPushIdKey, startGeneration);
	}

	/**
	 * 构建消息请求地址
	 */
	final String buildUrl(String api, String lastPushIdKey) {
		RequestHolder requestHolder = new RequestHolder();
		requestHolder.setBaseUrl(AppConfig.messageUrl + api);

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("_user_id", String.valueOf(TpaiApplication.getCurrentUserId()));
		params.put("_apn", "" + NetworkUtils.getApn());
		// _message_id is the last stored push id for this user, or 0 if none is stored yet, read
		// from the same per-user key that handleMessage passes on to PushMessageHandler.
		params.put("_message_id", "" + PreferenceHelper.getPreferences().getInt(this.localKey(lastPushIdKey), 0));
		requestHolder.setParams(params);

		return requestHolder.toUrl();
	}

	/**
	 * 请求消息流
	 *
	 * @param url
	 * @param cookie
	 * @param lastPushIdKey
	 * @param startGeneration
	 * @return
	 */
	private PullResult requestStream(final String url, final String cookie, final String lastPushIdKey, final int startGeneration) {
		// The counters are returned even when the request fails, in which case failed is set.
		PullResult pullResult = new PullResult(this);
		LogUtil.debug(TAG, "Message URL: " + url);

		HttpURLConnection urlConnection = null;
		try {
			URL targetUrl = new URL(url);
			urlConnection = (HttpURLConnection) targetUrl.openConnection();
			// Connect and read share the network-dependent timeout, 60000 ms unless a custom
			// property overrides it.
			urlConnection.setConnectTimeout(this.getTimeout());
			urlConnection.setReadTimeout(this.getTimeout());

			urlConnection.setRequestProperty("Cookie", cookie);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			StringBuilder cur = new StringBuilder();

			boolean valid = false;
			InputStream in = null;

			in = urlConnection.getInputStream();

			// Framing: byte 0 is a heartbeat, 2 opens a message, 3 closes it, and bytes outside an
			// open frame are dropped. For the stream 0, 2, '{', '}', 3 this gives bytesRead 5,
			// zeroCount 1, and one call to handleMessage with {}.
			int b = -1;
			while ((b = in.read()) != -1) {
				// Checked before each byte, so a stop or restart ends an open stream at the next
				// byte that arrives, without waiting for the server to close it.
				if (generation != startGeneration) {
					LogUtil.debug(TAG, "Call Runnable stop method, exit.");
					break;
				}

				pullResult.bytesRead++;
				if (b == 0) { // 心跳包
					pullResult.zeroCount++;
					LogUtil.debug(TAG, "receiver a byte[\\0] from server.");
					continue;
				} else if (b == 2) { // 消息开始
					int length = cur.length();
					if (length > 0) {
						cur.delete(0, length);
					}
					valid = true;
					continue;
				} else if (b == 3) { // 消息结束
					if (this.handleMessage(cur.toString(), lastPushIdKey)) {
						pullResult.messageCount++;
					}
					cur.delete(0, cur.length());
					valid = false;
				}

				if (valid == true) {
					cur.append((char) b);
				}
			}
			in.close();
		} catch (Exception e) {
			// Any exception, including a connect or read timeout, is logged and becomes failed =
			// true instead of reaching the worker loop.
			pullResult.failed = true;
			LogUtil.warnTagged(TAG, "Get message error, url: " + url + ", timeout: " + getTimeout(), e, "push_message_log");
		} finally {
			// The connection is released whether the read ended normally, on a generation change,
			// or with an exception.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return pullResult;
	}

	/**
	 * 获取Cookie
	 * @return
	 */
	final synchronized String getCookie() {
		// Returns null when there is no logged-in account, no ticket, or a nonzero stored login
		// code; the worker treats null as a reason to stop.
		String cookie = null;

		long uin = TicketUtil.getUin();
		int userId = TpaiApplication.getCurrentUserId();
		if (uin > 0 && userId > 0) {
			Ticket tk = null;
			try {
				// Ticket lookup failures are swallowed and leave tk null, which leads into the
				// warning branch.
				tk = TicketUtil.getTicket();
			} catch (TicketUnauthorizedException e) {
			} catch (TicketExchangeException e) {
			}
			// A login code other than 0 blocks the cookie even when a valid ticket exists.
			int code = PreferenceHelper.getPreferences().getInt("tpai_login_code", 0);
			if (tk != null && uin > 0 && userId > 0 && code == 0) {
				// The cookie carries the uin and the ticket signature; only a masked form is
				// logged.
				cookie = "REST_UIN=" + uin + "; REST_ST=" + util.buf_to_string(tk._sig);
				LogUtil.debug(TAG, "IPC cookie: REST_UIN=" + uin + "; REST_ST=***");
			} else {
				LogUtil.warnReported(TAG, "Get user info error, user id: " + userId + ", ticket: " + (tk == null ? "null" : "***"),
						"push_message_log");
			}
		}

		return cookie;
	}

	/**
	 * 根据网络类型动态获取超时时间
	 * 
	 * @return
	 */
	private int getTimeout() {
		// Custom properties can override the timeout per network class; the value must parse as an
		// integer, or Integer.valueOf throws.
		if (NetworkUtils.isChinaMobileNetwork()) {
			return Integer.valueOf(StatConfig.getCustomProperty("request_2g_timeout", String.valueOf(60000))).intValue();
		} else {
			return Integer.valueOf(StatConfig.getCustomProperty("request_wifi_3g_timeout", String.valueOf(60000))).intValue();
		}
	}

	/**
	 * 根据网络类型动态获取休眠时间
	 * 
	 * @return
	 */
	private int getSleepTime() {
		// The throttle sleep time is chosen the same way as the timeout, 70000 ms by default.
		if (NetworkUtils.isChinaMobileNetwork()) {
			return Integer.valueOf(StatConfig.getCustomProperty("request_2g_sleep_time", String.valueOf(70000))).intValue();
		} else {
			return Integer.valueOf(StatConfig.getCustomProperty("request_wifi_3g_sleep_time", String.valueOf(70000))).intValue();
		}
	}

	protected final void sleep(final long ms) {
		try {
			LogUtil.debug(TAG, "Sleep: " + ms);
			// An interrupt only ends the wait early and is not rethrown, so the worker leaves
			// through its generation check.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 处理服务器推送过来的消息
	 * 
	 * @param message 服务器推送消息
	 * @param lastPushIdKey 记录本地SharedPreferences键值
	 * @return
	 */
	public synchronized boolean handleMessage(String message, String lastPushIdKey) {
		// Returns true only for a non-empty message that parses as a JSON object and was passed
		// on; empty or malformed text returns false and is not counted.
		if (message != null && message.length() > 0) {
			LogUtil.debug(TAG, "Get message from server: " + message);
			JSONObject json = null;
			try {
				json = new JSONObject(message);
			} catch (JSONException e) {
				LogUtil.warnWithThrowable(TAG, "Parse message error, message: [" + message + "]", e);
			}
			if (json != null) {
				// The handler gets the per-user preference key, the same one buildUrl reads as
				// _message_id.
				PushMessageHandler.handlePushMessage(json, this.localKey(lastPushIdKey));
				return true;
			}
		} else {
			LogUtil.debug(TAG, "Get message from server is empty.");
		}

		return false;
	}

	public void startLongPull() {
		LogUtil.debug(LONG_PULL_TAG, "Start LongPullMessage thread.");

		// A worker starts only when none is alive; bumping generation first gives the new thread a
		// fresh value that no older loop matches.
		if (!isRunning()) {
			synchronized (lock) {
				generation++;
				startThread();
				EventReporter.reportErrorTrace("push_message_log", TAG, "startLongPullMessageThread.");
			}
		}
	}

	/**
	 * Bumps generation so the loop exits at its next check, then interrupts and forgets the thread.
	 */
	public void stopLongPull() {
		LogUtil.debug(LONG_PULL_TAG, "Stop LongPullMessage thread.");
		synchronized (lock) {
			generation++;
			// Interrupting ends a throttle sleep early.
			stopThread();
			EventReporter.reportErrorTrace("push_message_log", TAG, "stopLongPullMessage.");
		}

	}

	/**
	 * Alive means the recorded thread exists and has not finished; a worker that exited on its own
	 * counts as not running, so startLongPull can start a new one.
	 */
	public boolean isRunning() {
		synchronized (lock) {
			if (thread != null && thread.isAlive()) {
				LogUtil.info(LONG_PULL_TAG, "LongPullMessage Thread is running.");
				return true;
			} else {
				LogUtil.info(LONG_PULL_TAG, "LongPullMessage Thread is not running.");
				return false;
			}
		}
	}

	protected final void startThread() {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The generation read at thread start identifies this worker; once startLongPull
				// or stopLongPull changes it, both this loop and the byte loop in requestStream
				// stop.
				int startGeneration = generation;
				while (true) {
					// Lack of network is only logged; the round still runs, and its request fails
					// into a PullResult.
					if (!NetworkUtils.isNetworkConnected()) {
						LogUtil.errorTagged(TAG, "Network status error.", "push_message_log");
					}
					if (generation != startGeneration) {
						LogUtil.warnReported(TAG, "Call Runnable stop method, exit.", "push_message_log");
						break;
					}
					String cookie = getCookie();
					// Without a cookie the worker ends and nothing here restarts it; startLongPull
					// must be called again.
					if (cookie == null) {
						LogUtil.warnReported(LONG_PULL_TAG, "Get user info error. user id: " + TpaiApplication.getCurrentUserId(), "push_message_log");
						break;
					}

					Date date = new Date();
					LogUtil.debug(LONG_PULL_TAG, "Get push messages." + date.toLocaleString());

					long startTime = System.currentTimeMillis();

					// 更新网络信息缓存
					NetworkUtils.refreshApn();

					// On this network type every round uses the throttled /message/get poll.
					if (NetworkUtils.isChinaMobileNetwork()) {
						PushMessageHelper.this.throttlePoll(cookie, startGeneration);
						continue;
					} else {
						// On other networks a /message/sub long poll comes first: with no messages
						// it falls back to a throttled poll, and with at least one the runtime is
						// reported and the loop repeats at once.
						PullResult pullRes = PushMessageHelper.this.poll(PushMessageHelper.this.buildUrl("/message/sub", "tpai_last_push_id"),
								cookie, "tpai_last_push_id", startGeneration);
						if (pullRes.messageCount < 1) {
							PushMessageHelper.this.throttlePoll(cookie, startGeneration);
							continue;
						}
					}

					long endTime = System.currentTimeMillis();
					EventReporter.reportErrorTrace("push_message_log", TAG, "Done. Runtime: " + (endTime - startTime));

				}
				LogUtil.debug(LONG_PULL_TAG, "Get LongPullMessage process exit.");
				Thread.currentThread().interrupt();
			}
		});
		thread.start();
	}

	protected final void stopThread() {
		if (thread != null && thread.isAlive()) {
			LogUtil.debug(TAG, "Thread is running, try to stop thread.");
			thread.interrupt();
			// Dropping the reference lets isRunning report false at once, so a new worker can
			// start while the old one is still finishing its current read.
			thread = null;
		} else {
			LogUtil.debug(TAG, "Thread is not running.");
		}
	}
}
