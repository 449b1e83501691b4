package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.model.WXShare;
import com.qq.tpai.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Links into the app, the in-app browser with its page bridge, and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Another app (a notification, a page) opens a link of the app's scheme. */
	private void follow(String link) {
		// RouteActivity is launched fresh with a VIEW intent, as an outside app would start it.
		host.launch(RouteActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	@Test
	public void linksOpenTheirScreens() throws Exception {
		host.returningUser("800001", 0);
		follow("tpai://http://app.example/setting");
		SettingActivity setting = host.next(SettingActivity.class);
		// Routed screens are marked isRouter and started with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue(setting.getIntent().getBooleanExtra("isRouter", false));
		assertTrue((setting.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Path segments become extras (42 as userId, true as isFollower); the query string does
		// not stop the match.
		follow("tpai://http://app.example/follower/42/true?from=push");
		UserFollowerActivity followers = host.next(UserFollowerActivity.class);
		assertEquals(42, followers.getIntent().getIntExtra("userId", 0));
		assertTrue(followers.getIntent().getBooleanExtra("isFollower", false));

		follow("tpai://http://app.example/news/1");
		TabActivity tabs = host.next(TabActivity.class);
		// A news link opens the tab screen on its news page rather than a screen of its own.
		assertEquals(TabActivity.PAGE_NEWS, tabs.viewPager.getCurrentItem());
	}

	@Test
	public void otherLinksOpenTheBrowser() throws Exception {
		host.returningUser("800002", 0);
		// An unknown path on the app's site, a topic/view link with a non-numeric id, and a
		// foreign host all go to the browser, with the url kept unchanged after the scheme prefix.
		String[] links = { "http://app.example/topic/view/abc", "http://app.example/nothing/here",
				"https://news.example/story" };
		for (String link : links) {
			follow("tpai://" + link);
			InternalBrowserActivity browser = host.next(InternalBrowserActivity.class);
			assertEquals(link, browser.url);
		}
	}

	@Test
	public void linksWaitForTheLogin() throws Exception {
		// No user is signed in, so the login screen comes before the linked one.
		follow("tpai://http://app.example/setting");
		host.next(TpaiLoginActivity.class);
	}

	/** What the site answers to the browser for the url the app asked the WebView to load. */
	private HttpURLConnection fetch(String url, String cookie) throws Exception {
		// Robolectric's WebView loads nothing, so the test fetches the same url from the local
		// server by swapping the site's base for the server's.
		HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("http://app.example", host.server.url()))
				.openConnection();
		// Redirects are not followed, so the 302, its Location and its Set-Cookie can be read.
		connection.setInstanceFollowRedirects(false);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		return connection;
	}

	@Test
	public void browserSignsInToTheSite() throws Exception {
		host.returningUser("800003", 0);
		follow("tpai://http://app.example/page/265/");
		InternalBrowserActivity browser = host.next(InternalBrowserActivity.class);
		String loaded = shadowOf(browser.webView).getLastLoadedUrl();
		// The browser first hits the login endpoint, with redirect_url pointing back to the linked
		// page.
		assertTrue(loaded, loaded.startsWith("http://app.example/app/login?redirect_url="));

		HttpURLConnection login = fetch(loaded, null);
		assertEquals(302, login.getResponseCode());
		assertEquals("http://app.example/page/265/", login.getHeaderField("Location"));
		// Keeps only the name=value pair, dropping the cookie attributes after the first ';'.
		String session = login.getHeaderField("Set-Cookie").split(";")[0];
		HttpURLConnection page = fetch(login.getHeaderField("Location"), session);
		try (InputStream in = page.getInputStream()) {
			// With the session cookie, the page shows the signed-in account's name.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("QQ800003"));
		}
		// a wrong ticket gets no session
		HttpURLConnection stranger = fetch(loaded.replaceAll("st=\\w+", "st=00"), null);
		assertEquals(302, stranger.getResponseCode());
		assertEquals(null, stranger.getHeaderField("Set-Cookie"));
	}

	/** The page writes a bridge call to its console. */
	private void console(InternalBrowserActivity browser, String message) {
		// The message goes straight to the chrome client, as if the page had logged it; idle lets
		// the app act on it.
		shadowOf(browser.webView).getWebChromeClient()
				.onConsoleMessage(new ConsoleMessage(message, "", 1, ConsoleMessage.MessageLevel.LOG));
		host.idle();
	}

	@Test
	public void pageSharesAndRedirectsThroughTheBridge() throws Exception {
		host.returningUser("800004", 0);
		follow("tpai://https://news.example/story");
		InternalBrowserActivity browser = host.next(InternalBrowserActivity.class);
		WebView webView = browser.webView;
		// The bridge call is a JSON array: the function name, its positional arguments, and the
		// name of the page callback to invoke.
		console(browser, "[{\"function\":\"shareTo\"},[{\"arg0\":\"https://news.example/story\"},{\"arg1\":\"\"},"
				+ "{\"arg2\":\"<b>一则</b>很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的消息\"},"
				+ "{\"arg3\":\"http://news.example/a.jpg\"}],{\"callback\":\"shared\"}]");
		WXEntryActivity share = host.next(WXEntryActivity.class);
		WXShare what = (WXShare) share.getIntent().getSerializableExtra("share");
		// The title is the app's fixed one, not taken from the arguments; arg1 is empty.
		assertEquals("T派校园", what.getTitle());
		assertEquals("https://news.example/story", what.getTargetUrl());
		// The HTML summary has its tags stripped and is cut to at most 43 characters.
		assertTrue(what.getSummary(), what.getSummary().startsWith("一则很长") && what.getSummary().length() <= 43);
		// After sharing, the app calls the page callback with 'true' through a javascript: url.
		assertEquals("javascript:shared('true')", shadowOf(webView).getLastLoadedUrl());
		host.back();

		// A redirect to an app link is routed natively, here to FeedbackActivity; the empty
		// callback means no reply is sent.
		console(browser, "[{\"function\":\"redirect\"},[{\"arg0\":\"http://app.example/feedback\"}],{\"callback\":\"\"}]");
		host.next(FeedbackActivity.class);
	}

	@Test
	public void shareAPageToWeChatAndQQ() throws Exception {
		host.returningUser("800005", 0);
		follow("tpai://https://news.example/story");
		InternalBrowserActivity browser = host.next(InternalBrowserActivity.class);
		// the page has loaded
		shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, "https://news.example/story");
		// Two WeChat targets and one QQ target, each run through the same menu path.
		int[] targets = { R.id.wxentry_textview_weixin_session, R.id.wxentry_textview_weixin_timeline,
				R.id.wxentry_textview_qq_session };
		for (int target : targets) {
			host.click(R.id.internal_browser_btn_more);
			assertTrue(browser.morePopup.isShowing());
			assertTrue(browser.morePopup.getContentView().findViewById(R.id.internal_browser_popmenu_share).performClick());
			host.next(WXEntryActivity.class);
			// Clears the last target's toast, so the assertion sees this share's result.
			ShadowToast.reset();
			host.click(target);
			if (target != R.id.wxentry_textview_qq_session) {
				// WeChat answers by starting the share screen again
				host.next(WXEntryActivity.class);
			}
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			// The share screen finishes itself after a successful share.
			assertTrue(host.top().isFinishing());
			host.back();
			// Backs out of whatever screens the share left until the browser is on top, so each
			// round starts from the same place.
			while (host.top() != browser) {
				host.back();
			}
		}
	}
}
