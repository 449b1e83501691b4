package com.qq.tpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qq.tpai.server.TpaiServer;
import com.qq.tpai.util.Md5Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's part for the tests and AppStart: runs the server stand-in, points the app at
 * it, starts activities the way the system would and idles the main looper while background work
 * runs.
 */
public class AppHost {

	public final TpaiServer server;

	public AppHost() throws Exception {
		freshProcess();
		server = new TpaiServer();
		AppConfig.restUrl = server.url() + "/rest";
		AppConfig.messageUrl = server.url();
		AppConfig.baseUrl = server.url();
	}

	public void stop() {
		server.stop();
	}

	/**
	 * The host creates a new application for every test in the same JVM, where a device would
	 * start a new process: forget what the app's process-wide singletons kept of the last one.
	 */
	private static void freshProcess() throws Exception {
		String[][] singletons = { { "com.qq.tpai.util.TicketUtil", "wtloginHelper" },
				{ "com.qq.tpai.async.CacheManager", "fileCache" }, { "com.qq.tpai.async.CacheManager", "imageCache" },
				{ "com.qq.tpai.async.PushMessageHelper", "instance" },
				{ "com.qq.tpai.extensions.bitmap.BaseImageFetcher", "diskCache" } };
		for (String[] singleton : singletons) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	public <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	/** Starts the activity that from started last, as the system would. */
	@SuppressWarnings("unchecked")
	public Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return launch(type, next);
	}

	/** Runs what is due on the main looper, advancing the clock by a tenth of a second. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Idles until done holds, for at most 20 s of real time. */
	public void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			idle();
			Thread.sleep(10);
		}
	}

	/**
	 * The code the sign-in stand-in draws for an account's n-th picture check.
	 */
	public static String pictureCode(String account, int n) {
		return Md5Utils.md5OfString(account + ":" + n).substring(0, 4).toUpperCase();
	}

	/**
	 * Signs the account in with the sign-in stand-in directly, passing its first picture check,
	 * for tests that don't go through the login screens.
	 */
	public static void signIn(String account) throws InterruptedException {
		final AtomicInteger ret = new AtomicInteger(-1);
		final CountDownLatch[] latch = { new CountDownLatch(1) };
		WtloginHelper helper = new WtloginHelper(TpaiApplication.self());
		helper.SetListener(new WtloginListener() {
			@Override
			public void OnGetStWithPasswd(String account, long appid, int subAppid, long sigMap, String name,
					WUserSigInfo sig, int code, ErrMsg msg) {
				ret.set(code);
				latch[0].countDown();
			}

			@Override
			public void OnCheckPictureAndGetSt(String account, byte[] picture, WUserSigInfo sig, int code, ErrMsg msg) {
				ret.set(code);
				latch[0].countDown();
			}
		});
		helper.GetStWithPasswd(account, 519018403L, 1L, 4288, "secret", new WUserSigInfo());
		assertTrue(latch[0].await(5, TimeUnit.SECONDS));
		if (ret.get() == 2) {
			latch[0] = new CountDownLatch(1);
			helper.CheckPictureAndGetSt(account, pictureCode(account, 0).getBytes(), new WUserSigInfo());
			assertTrue(latch[0].await(5, TimeUnit.SECONDS));
		}
		assertEquals(0, ret.get());
		helper.SetListener(null);
	}
}
