/*
 * Tests settings, the pages reached through site links, the intro slides, the network watch and
 * the edge swipe that closes a screen, each against AppHost's fake server under Robolectric.
 * network() replaces the active network info, broadcasts a connectivity change and then idles the
 * host before the caller asserts. Tests use it to drive the saving mode's picture switch.
 * openSettings and openLink sign in a returning user and open the tabs. They then reach their
 * screen by clicks, or by a view intent in the app's scheme that RouteActivity receives. drag()
 * sends a touch gesture to the decor view and draws follow-up frames so that animations advance.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings and the screens the site links to (about, feedback), the intro slides, the network
 * watch that follows the saving mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The device moves to a network of the given type, and the system says so. */
	private void network(int type) {
		Context app = RuntimeEnvironment.getApplication();
		// A connected, available network of the given type, with subtype 0.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling after the broadcast lets the app's connectivity receivers act before the caller
		// checks AppConfig.
		host.idle();
	}

	/** A signed-in user opens settings from the "me" tab. */
	private SettingActivity openSettings() throws Exception {
		host.returningUser("700001", 0);
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		host.click(R.id.tab_layout_info);
		host.click(R.id.user_info_link_setting);
		return host.next(SettingActivity.class);
	}

	/** A signed-in user follows a link of the site into the app. */
	private void openLink(String path) throws Exception {
		host.returningUser("700004", 0);
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		// The site address prefixed with the app's own scheme, started from whichever activity is
		// on top.
		host.top().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tpai://http://app.example/" + path)));
		host.next(RouteActivity.class);
	}

	@Test
	public void settingsSwitchesCacheAndPermission() throws Exception {
		// The network is mobile before settings opens, so turning the saving mode on at once
		// switches pictures off.
		network(ConnectivityManager.TYPE_MOBILE);
		SettingActivity setting = openSettings();
		// saving mode on a mobile network turns the pictures off
		setting.findViewById(R.id.setting_checkbox_mode_auto_save).performClick();
		assertTrue(AppConfig.isSaveAuto());
		assertTrue(AppConfig.isNoImageMode());
		host.click(R.id.setting_checkbox_notification_comment);
		// The comment notification box stores its state under "tpai_reject_replay_notice".
		assertTrue(PreferenceHelper.getPreferences().getBoolean("tpai_reject_replay_notice", false));

		String size = host.text(setting, R.id.setting_textview_cache_size);
		// Accepts sizes such as "12KB" or "340B": a nonzero leading digit, an optional K and then
		// B. The size text is the message if the check fails.
		assertTrue(size, size.matches("[1-9]\\d*K?B"));
		CacheManager.getFileCache().putString("some_list", "[1,2]");
		assertEquals("[1,2]", CacheManager.getFileCache().getString("some_list"));
		host.click(R.id.setting_linearlayout_flush_cache);
		// After the flush, the removed key reads back as "" rather than the stored list.
		assertEquals("", CacheManager.getFileCache().getString("some_list"));
		assertEquals(setting.getString(R.string.toast_text_success_flush_cache), ShadowToast.getTextOfLatestToast());
		// "0B" fails the pattern above, which shows that the label was recomputed after the flush.
		assertEquals("0B", host.text(setting, R.id.setting_textview_cache_size));

		host.click(R.id.setting_message_permission);
		host.next(MessagePermissionActivity.class);
		host.back();
		// leaving settings with the picture mode changed tells the lists to refresh
		host.back();
		// The refresh time is stored under the key named by saved_refresh_time_millis and must be
		// nonzero only after both screens are left.
		assertTrue(PreferenceHelper.getPreferences().getLong(setting.getString(R.string.saved_refresh_time_millis), 0) > 0);
	}

	@Test
	public void aboutShowsVersionPagesAndSlides() throws Exception {
		openLink("about");
		AboutActivity about = host.next(AboutActivity.class);
		assertEquals("V1.0 测试版", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		host.click(R.id.about_contribution);
		InternalBrowserActivity browser = host.next(InternalBrowserActivity.class);
		// The contribution link opens the internal browser with its own scheme prefixed to a site
		// page address.
		assertEquals("tpaibrowser://http://app.example/page/266/", browser.getIntent().getDataString());
		host.back();

		host.click(R.id.about_welcome);
		SlideActivity slides = host.next(SlideActivity.class);
		ViewPager pager = (ViewPager) slides.findViewById(R.id.slide_viewpager);
		// The pager holds one page per entry of AppConfig.SLIDES; the go-in button is pressed from
		// the last one.
		assertEquals(AppConfig.SLIDES.length, pager.getAdapter().getCount());
		pager.setCurrentItem(AppConfig.SLIDES.length - 1);
		host.idle();
		host.click(R.id.slide_goin_btn);
		// from about the slides just close
		assertTrue(slides.isFinishing());
		// No further activity was started after the slides closed.
		assertFalse(host.hasNext());
	}

	@Test
	public void firstRunOfAVersionShowsTheSlides() throws Exception {
		host.returningUser("700002", 0);
		// the app was updated since the slides were last seen
		PreferenceHelper.getPreferencesEditor().putInt("tpal_last_slide_version", 0).commit();
		host.launch(MainActivity.class, null);
		SlideActivity slides = host.next(SlideActivity.class);
		((ViewPager) slides.findViewById(R.id.slide_viewpager)).setCurrentItem(AppConfig.SLIDES.length - 1);
		host.idle();
		host.click(R.id.slide_goin_btn);
		host.next(TabActivity.class);
		// Going in from the slides records the current app version under the same key.
		assertEquals(TpaiApplication.getAppVersion(),
				PreferenceHelper.getPreferences().getInt("tpal_last_slide_version", 0));
	}

	@Test
	public void feedbackNeedsFiveCharacters() throws Exception {
		openLink("feedback");
		FeedbackActivity feedback = host.next(FeedbackActivity.class);
		// The text is two characters followed by three spaces; it is refused, and the store's
		// feedback list stays empty.
		host.type(R.id.feedback_edittext_content, "很好   ");
		host.click(R.id.feedback_imageview_submit);
		assertEquals("请输入5个字符以上的反馈意见", ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.store.feedback.isEmpty());

		// Eight characters are accepted, and the screen finishes once the server has the text.
		host.type(R.id.feedback_edittext_content, "希望能加夜间模式");
		host.click(R.id.feedback_imageview_submit);
		host.waitFor("the feedback", feedback::isFinishing);
		assertEquals(feedback.getString(R.string.toast_text_success_feedback), ShadowToast.getTextOfLatestToast());
		assertEquals("希望能加夜间模式", host.server.store.feedback.get(0).text);
	}

	@Test
	public void networkChangeFollowsTheSavingMode() throws Exception {
		host.returningUser("700003", 0);
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		network(ConnectivityManager.TYPE_MOBILE);
		// without the saving mode pictures stay on
		assertFalse(AppConfig.isNoImageMode());
		// Turns the saving mode on by writing its preference directly, without the settings
		// screen.
		PreferenceHelper.getPreferencesEditor().putBoolean("tpai_mode_save_auto", true).commit();
		// With the saving mode on, each network change sets the picture mode again: on Wi-Fi it is
		// off, and on mobile it is on.
		network(ConnectivityManager.TYPE_WIFI);
		assertFalse(AppConfig.isNoImageMode());
		network(ConnectivityManager.TYPE_MOBILE);
		assertTrue(AppConfig.isNoImageMode());
		network(ConnectivityManager.TYPE_WIFI);
		assertFalse(AppConfig.isNoImageMode());
	}

	/**
	 * Drags a finger across the screen from x0 to x1 at mid height, holds it there and lifts it,
	 * then shows the frames that follow as the display would.
	 */
	private void drag(Activity screen, int x0, int x1) {
		View decor = screen.getWindow().getDecorView();
		// Every event uses the same height, the middle of the decor view, so only x changes.
		float y = decor.getHeight() / 2f;
		long start = SystemClock.uptimeMillis();
		long t = start;
		decor.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		// Thirty moves 30 ms apart. x reaches x1 at the 20th move and stays there for the last
		// ten, which holds the finger. For example, with x0 = 2 and x1 = 202, move 10 is at x =
		// 102.
		for (int i = 1; i <= 30; i++) {
			t += 30;
			float x = x0 + (x1 - x0) * Math.min(i, 20) / 20f;
			decor.dispatchTouchEvent(MotionEvent.obtain(start, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The finger lifts 30 ms after the last move, at x1.
		decor.dispatchTouchEvent(MotionEvent.obtain(start, t + 30, MotionEvent.ACTION_UP, x1, y, 0));
		// Frames are drawn into an off-screen bitmap the size of the decor view.
		Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// At most ten frames, stopping early once the screen is finishing.
		for (int i = 0; i < 10 && !screen.isFinishing(); i++) {
			host.idle();
			decor.draw(frame);
		}
	}

	@Test
	public void swipeFromTheLeftEdgeClosesTheScreen() throws Exception {
		SettingActivity setting = openSettings();
		int width = setting.getWindow().getDecorView().getWidth();
		// A laid-out window is needed, since the drag distances are fractions of this width.
		assertTrue(width > 0);
		// a short drag slides back
		drag(setting, 2, width / 4);
		// The view the swipe moves, the first child of the decor's first child, is back at left 0
		// after the short drag.
		assertEquals(0, ((ViewGroup) ((ViewGroup) setting.getWindow().getDecorView()).getChildAt(0)).getChildAt(0).getLeft());
		assertFalse(setting.isFinishing());
		// from the middle nothing moves
		drag(setting, width / 2, width);
		assertFalse(setting.isFinishing());
		drag(setting, 2, width * 2 / 3);
		// Dragging to two thirds of the width, unlike a quarter, finishes the screen.
		assertTrue(setting.isFinishing());
	}
}
