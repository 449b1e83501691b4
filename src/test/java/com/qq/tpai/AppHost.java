package com.qq.tpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.tpai.activity.RouteActivity;
import com.qq.tpai.server.Store;
import com.qq.tpai.server.TpaiServer;
import com.qq.tpai.util.Encrypt;
import com.qq.tpai.util.Md5Utils;
import com.qq.tpai.util.PreferenceHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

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
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
		endPushThread();
		server.stop();
		// what this app's threads still do after the test is no longer its crash handler's concern
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Ends the push thread, which the app itself never stops: it exits at its next check. */
	private static void endPushThread() {
		try {
			Class<?> helper = Class.forName("com.qq.tpai.async.PushMessageHelper");
			Field generation = helper.getDeclaredField("generation");
			generation.setAccessible(true);
			generation.setInt(null, generation.getInt(null) + 1);
			Field thread = helper.getDeclaredField("thread");
			thread.setAccessible(true);
			if (thread.get(null) != null) {
				((Thread) thread.get(null)).interrupt();
				thread.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The host creates a new application for every test in the same JVM, where a device would
	 * start a new process: forget what the app's process-wide singletons kept of the last one.
	 */
	private static void freshProcess() throws Exception {
		String[][] singletons = { { "com.qq.tpai.util.TicketUtil", "wtloginHelper" },
				{ "com.qq.tpai.async.CacheManager", "fileCache" }, { "com.qq.tpai.async.CacheManager", "imageCache" },
				{ "com.qq.tpai.async.PushMessageHelper", "instance" },
				{ "com.qq.tpai.extensions.bitmap.BaseImageFetcher", "diskCache" },
				{ "com.qq.tpai.activity.RapidClickGuard2", "lastCallTime" } };
		for (String[] singleton : singletons) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, field.getType() == long.class ? (Object) 0L : null);
		}
	}

	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
	private int startId;

	/**
	 * Plays the system for services: creates each service the app asked to start (once, kept
	 * until stop()) and hands it the start command, until none is asked for.
	 */
	@SuppressWarnings("unchecked")
	public void services() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			ServiceController<? extends Service> service = services.get(type);
			if (service == null) {
				service = Robolectric.buildService(type, intent).create();
				services.put(type, service);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		idle();
	}

	/** A screen on the back stack, and the request code it was started for (-1: none). */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode = -1;
	}

	private final Deque<Screen> stack = new ArrayDeque<Screen>();

	/** Starts a screen as the launcher or another app would. */
	public <T extends Activity> T launch(Class<T> type, Intent intent) {
		Screen screen = new Screen();
		screen.intent = intent;
		screen.controller = Robolectric.buildActivity(type, intent);
		show(screen);
		return type.cast(screen.controller.get());
	}

	/** The screen on top. */
	public Activity top() {
		return stack.peek().controller.get();
	}

	/** Builds the screen on top anew, as turning the phone does, and gives the new one. */
	public Activity recreate() {
		return stack.peek().controller.recreate().get();
	}

	/**
	 * The user does something on the screen on top and leaves the app before the sign-in service
	 * answers it, then comes back after the 2 s that the service keeps an answer for a listener.
	 */
	public void leaveBeforeSignInAnswers(Runnable action) throws Exception {
		Field lock = WtloginHelper.class.getDeclaredField("listenerLock");
		lock.setAccessible(true);
		synchronized (lock.get(TpaiApplication.getLoginHelper())) {
			action.run();
			stack.peek().controller.pause().stop();
		}
		Thread.sleep(2500);
		stack.peek().controller.restart().resume();
	}

	/** Whether the app has asked to start a screen that is not shown yet. */
	public boolean hasNext() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	/** Shows the screen the app started last, as the system would. */
	@SuppressWarnings("unchecked")
	public Activity next() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		Screen screen = new Screen();
		screen.intent = intent;
		if (!stack.isEmpty()) {
			IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
				// the result goes to the screen the top one was started for
				screen.requestCode = stack.peek().requestCode;
			} else if (forResult != null && forResult.intent.filterEquals(intent)) {
				screen.requestCode = forResult.requestCode;
			}
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
				// the screen answers in place of the one that started it
				screen.requestCode = stack.peek().requestCode;
			}
		}
		// a link (VIEW of a scheme) goes to the screen whose filter takes it
		ComponentName component = intent.getComponent() != null ? intent.getComponent()
				: intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		assertNotNull("no screen takes " + intent, component);
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
		screen.intent = intent = parceled(intent);
		screen.controller = Robolectric.buildActivity(type, intent);
		show(screen);
		return top();
	}

	/** Opens the next screen and checks which one it is. */
	public <T extends Activity> T next(Class<T> type) throws Exception {
		waitFor(type.getSimpleName(), this::hasNext);
		Activity screen = next();
		assertEquals(type, screen.getClass());
		return type.cast(screen);
	}

	private void show(Screen screen) {
		Screen below = stack.peek();
		if (below != null) {
			below.controller.pause();
		}
		screen.controller.setup();
		stack.push(screen);
		if (below != null) {
			below.controller.stop();
			if (below.controller.get().isFinishing()) {
				below.controller.destroy();
				stack.remove(below);
			}
		}
		idle();
	}

	/** An intent as it reaches another screen: through a parcel, so the extras are copies. */
	private static Intent parceled(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * Closes the top screen once it has finished (or presses back when it has not), and returns to
	 * the one below, handing on its result.
	 */
	public Activity back() {
		Screen screen = stack.pop();
		Activity activity = screen.controller.get();
		if (!activity.isFinishing()) {
			activity.onBackPressed();
		}
		screen.controller.pause();
		Screen below = stack.peek();
		if (below != null) {
			below.controller.restart();
			if (screen.requestCode >= 0) {
				ShadowActivity shadow = shadowOf(activity);
				shadowOf(below.controller.get()).callOnActivityResult(screen.requestCode, shadow.getResultCode(),
						parceled(shadow.getResultIntent()));
			}
			below.controller.resume();
		}
		screen.controller.stop().destroy();
		idle();
		return below == null ? null : below.controller.get();
	}

	/**
	 * Answers, as another app would, the screen the top one started for a result (the QQ app, the
	 * gallery, the camera).
	 */
	public void answer(int resultCode, Intent data) {
		IntentForResult request = shadowOf(top()).getNextStartedActivityForResult();
		assertNotNull("nothing was asked of another app", request);
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(top()).callOnActivityResult(request.requestCode, resultCode, data);
		idle();
	}

	/**
	 * Leaves the state of a user who signed in on this device before and stopped at the given
	 * login code (0: done): the account signed in with the sign-in service, the user on the server,
	 * and what the app's login screens store (and that this version's intro slides were seen).
	 */
	public int returningUser(String account, int code) throws InterruptedException {
		signIn(account);
		Store.User user = server.store.addUser(Long.parseLong(account), "QQ" + account);
		user.code = code;
		if (code != 302) {
			// past the profile's step
			user.data.realname = "张同学";
			user.data.grade = "2012";
			user.data.school_id = 1;
			user.data.school_name = "北京大学";
		}
		TpaiApplication.getLoginHelper().setLoginId(user.data.id);
		PreferenceHelper.getPreferencesEditor().putInt("tpai_login_code", code)
				.putString(Md5Utils.md5OfString("tpai_confuse_salt_qq"), Encrypt.encryptToken(account))
				.putInt("tpal_last_slide_version", TpaiApplication.getAppVersion()).commit();
		return user.data.id;
	}

	/** The row (or item) of a list or grid that shows the text. */
	public View row(ViewGroup list, String text) {
		ArrayList<View> found = new ArrayList<View>();
		list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View row = found.get(0);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Taps the row of a list that shows the text. */
	public void tapRow(ListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	public String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Answers yes to the dialog showing. */
	public void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Follows a link of the site into the app, as the browser or a notification would. */
	public void link(String path) {
		launch(RouteActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tpai://http://app.example/" + path)));
	}

	/** Clicks a view of the top screen. */
	public void click(int id) {
		View view = top().findViewById(id);
		assertNotNull("no view " + id, view);
		assertTrue(view.performClick());
		idle();
	}

	public void type(int id, String text) {
		((TextView) top().findViewById(id)).setText(text);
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
		settle();
	}

	/**
	 * Lets the app take in the answers on their way: idles until the server has answered
	 * everything and the main looper has had a quiet moment.
	 */
	public void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		int quiet = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			quiet = server.inFlight() == 0 ? quiet + 1 : 0;
			idle();
			Thread.sleep(20);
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
