/*
 * Drives the signed-in tab screen end to end under Robolectric, against the in-process server that
 * AppHost holds. Each test seeds host.server.store with topics, comments, memberships, follows or
 * pushed messages. It then launches MainActivity, follows it to TabActivity, and checks what each
 * page's views bind and which screen a tap opens. The private helpers split into seeding (join,
 * post, comment, pushMessage) and list reading (items, row, topicAt, tapRow, shows). The list
 * helpers offset positions past the list's header views, so index 0 is the first real item.
 * Asynchronous work is awaited with host.waitFor or flushed with host.idle before asserting.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.UserMessageSessionDao;
import com.qq.tpai.extensions.widget.ImageViewFlipper;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;
import com.qq.tpai.server.Store;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.PushMessageHandler;

import java.io.File;
import java.io.FileOutputStream;

import jce.BusinessGroups;
import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUsers;
import jce.GroupsUsers;
import jce.UploadImages;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The four tabs, signed in: my groups, discover, news (replies and messages) and me.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsTest {

	/**
	 * Each test gets its own host and server store, built in setUp and stopped in tearDown.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// An @After method runs even when the test failed, so the host is always stopped.
		host.stop();
	}

	/** A returning user, as far as the tabs. */
	private TabActivity start(int... groups) throws Exception {
		// Seeds the returning user and signs them in before launch, so the first load of the tabs
		// already sees the groups joined below.
		int me = host.returningUser("700001", 0);
		for (int group : groups) {
			// The group number becomes the final digit of the join day, so this yields a distinct,
			// well-formed time only for groups 1 to 9; a two-digit group would run past the day
			// field.
			join(me, group, "2013-11-0" + group + " 09:00:00");
		}
		host.launch(MainActivity.class, null);
		// host.next hands back the TabActivity that MainActivity moved on to.
		return host.next(TabActivity.class);
	}

	private void join(int user, int group, String at) {
		GroupsUsers m = new GroupsUsers();
		// Topics, comments and memberships all draw ids from the same nextId counter, so no two
		// seeded rows share an id.
		m.id = host.server.store.nextId();
		m.user_id = user;
		m.group_id = group;
		m.created_at = at;
		host.server.store.members.add(m);
	}

	/** A topic another user posted, with a picture when picture is set. */
	private BusinessTopics post(int group, String title, int heat, String at, boolean picture) {
		Store store = host.server.store;
		BusinessTopics t = new BusinessTopics();
		t.id = store.nextId();
		t.group_id = group;
		t.title = title;
		t.content = title;
		// Every post is by user 2 with status 2, and its title doubles as its content; creation
		// and latest-update times are both set to at, so a feed sorted by either time orders it
		// the same way.
		t.status = 2;
		t.heat = heat;
		t.created_by = 2;
		t.created_at = at;
		t.latest_updated_at = at;
		if (picture) {
			t.upload_image = new UploadImages();
			// The picture url points at the test server's own image path for this topic id, so the
			// image request is answered by the fake server.
			t.upload_image.url = host.server.url() + "/img/topic/" + t.id + ".png";
		}
		// Topics are keyed by id, so a later put with the same id would replace this one.
		store.topics.put(t.id, Store.fill(t));
		return t;
	}

	private static void tap(View view) {
		// Dispatches a raw down/up pair at the same instant at (10, 10), so the view's own touch
		// handling runs as it would for a finger tap, not only its click listener.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the list row of the item at index (past the list's headers). */
	private void tapRow(PullDownView list, int index) {
		// Adds the header count so that index 0 is the first item; the row is built fresh with
		// getView, and performItemClick fires the list's item listener with that position and id
		// 0.
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// Lets the started activity or posted work land before the caller looks for it.
		host.idle();
	}

	private static int items(PullDownView list) {
		// Counts only data rows. For example, 5 entries plus one pull-down header and one footer
		// give an adapter count of 7 and a result of 5.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row of the item at index, as the list binds it. */
	private static View row(PullDownView list, int index) {
		// Binds a new row instead of reading an on-screen child, so it also works for rows
		// scrolled out of view and reflects the adapter's current data.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	private static int topicAt(PullDownView list, int index) {
		// Casts the item to BusinessTopics, so this only suits lists backed by topics.
		return ((BusinessTopics) list.getItemAtPosition(list.getHeaderViewsCount() + index)).id;
	}

	private static boolean shows(View row, int id) {
		// Throws if the row lacks the view id; INVISIBLE and GONE both count as not shown.
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A page of the tabs. */
	private static <T> T page(TabActivity tabs, Class<T> type) {
		// Returns the first fragment of the requested type among those the manager currently
		// holds; a page not yet created is not found, and the AssertionError names the missing
		// type.
		for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** A comment another user wrote (by), on a topic, replying to a comment (parent) or not (0). */
	private BusinessUserComments comment(int by, int topic, int parent, String content) {
		Store store = host.server.store;
		BusinessUserComments c = new BusinessUserComments();
		c.id = store.nextId();
		// obj_type 11 is the value that every comment on a topic uses in these tests; obj_id is
		// then the topic id.
		c.obj_type = 11;
		c.obj_id = topic;
		c.parent_id = parent;
		c.content = content;
		c.created_by = by;
		// Stamped with Store.now(), so comments made one after another get non-decreasing times;
		// the replies test depends on creation order to decide which row comes first.
		c.created_at = Store.now();
		store.comments.put(c.id, Store.fill(c));
		return c;
	}

	/** A message pushed to me, stored by the app's push handler. */
	private void pushMessage(int me, int from, int id, String content, String at) throws Exception {
		// Builds the command with the code 20000 that the handler reads, addressed to user_id and
		// sent by send_by; dispatchMessage also receives the same code as its last argument.
		JSONObject cmd = new JSONObject().put("code", 20000).put("content", content).put("id", id).put("send_at", at)
				.put("content_type", 0).put("user_id", me).put("send_by", from);
		// The handler stores the message, and idle flushes posted work so the session exists
		// before the app starts.
		PushMessageHandler.dispatchMessage(me, cmd, null, 20000);
		host.idle();
	}

	@Test
	public void tabsAndBadges() throws Exception {
		TabActivity tabs = start();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.tab_viewpager);
		int[] buttons = { R.id.tab_layout_home, R.id.tab_layout_recommend, R.id.tab_layout_message, R.id.tab_layout_info };
		// the discover page, loaded beside the first one, has new entries: its badge shows until it
		// is opened
		PullDownView discover = (PullDownView) tabs.findViewById(R.id.recommend_pulldownview);
		// Waits for the discover list to fill before switching tabs, so its new-entry badge has
		// already been set.
		host.waitFor("the discover entries", () -> items(discover) == 5);
		// Showing another tab first proves the discover badge survives a page change; only opening
		// the discover page itself clears it.
		host.click(R.id.tab_layout_message);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_recommend_badge).getVisibility());
		host.click(R.id.tab_layout_recommend);
		assertEquals(View.GONE, tabs.findViewById(R.id.tab_recommend_badge).getVisibility());
		// a reply pushed to me badges the news tab while another page shows
		JSONObject cmd = new JSONObject().put("code", 30000).put("data", 2);
		PushMessageHandler.dispatchMessage(TpaiApplication.getCurrentUserId(), cmd, null, 30000);
		host.idle();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_message_badge).getVisibility());
		host.click(R.id.tab_layout_message);
		assertEquals(View.GONE, tabs.findViewById(R.id.tab_message_badge).getVisibility());

		// Walks the buttons from the last tab to the first, so each click leaves a page other than
		// the one it selects.
		for (int page = 3; page >= 0; page--) {
			host.click(buttons[page]);
			assertShowing(tabs, page);
		}
		// After the loop above, page 0 is showing, so setting items 1 to 3 moves one page at a
		// time as a swipe would; the tab icons must follow the pager as well.
		for (int page = 1; page < 4; page++) {
			// a swipe
			pager.setCurrentItem(page);
			host.idle();
			assertShowing(tabs, page);
		}
	}

	/** The page shows, and only its tab has its selected icon. */
	private static void assertShowing(TabActivity tabs, int page) {
		// Both arrays are index-aligned with the pager's page order.
		int[] icons = { R.id.tab_home_icon, R.id.tab_recommend_icon, R.id.tab_message_icon, R.id.tab_info_icon };
		int[] selected = { R.id.tab_home_icon_selected, R.id.tab_recommend_icon_selected, R.id.tab_message_icon_selected,
				R.id.tab_info_icon_selected };
		assertEquals(page, ((ViewPager) tabs.findViewById(R.id.tab_viewpager)).getCurrentItem());
		for (int i = 0; i < 4; i++) {
			// Each tab keeps exactly one of its two icons visible: the selected one for the
			// current page, the plain one otherwise.
			assertEquals(i == page, tabs.findViewById(selected[i]).getVisibility() == View.VISIBLE);
			assertEquals(i != page, tabs.findViewById(icons[i]).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void myGroupsPage() throws Exception {
		// The hot topic sits in group 4, which the user does not join, with heat 90 and a picture,
		// so it must reach the heat section from outside the user's groups yet stay out of the
		// feed.
		BusinessTopics hot = post(4, "二手相机转让", 90, "2013-10-06 09:00:00", true);
		// latest is in the joined group 2 and has no picture, so it leads the feed but is absent
		// from the heat section.
		BusinessTopics latest = post(2, "银杏大道", 10, "2013-10-07 09:00:00", false);
		TabActivity tabs = start(2);
		PullDownView feed = (PullDownView) tabs.findViewById(R.id.group_pull_down_view);
		host.waitFor("the feed", () -> items(feed) == 2);

		View page = tabs.getWindow().getDecorView();
		// banners, in their order
		ImageViewFlipper flipper = (ImageViewFlipper) tabs.findViewById(R.id.listview_recommend_topic_flipper);
		// The flipper's root view holds one child per banner, and the links array below follows
		// that display order.
		assertEquals(2, flipper.getRootView().getChildCount());
		// my groups
		GridView grid = (GridView) tabs.findViewById(R.id.group_index_my_group_gridView);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("我的圈子（1）", text(page, R.id.group_index_my_group_count));
		// The single grid cell is group 2, the one joined through start(2).
		assertEquals("校园摄影", text(grid.getAdapter().getView(0, null, grid), R.id.my_group_item_title));
		// the three hottest topics with a picture, from any group
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.group_fragment_heattopic).getVisibility());
		assertEquals(hot.title, text(page, R.id.group_fragment_heattopic_title_top));
		assertEquals("秋天的未名湖", text(page, R.id.group_fragment_heattopic_title_middle));
		assertEquals("这学期读完的十本书", text(page, R.id.group_fragment_heattopic_title_bottom));
		// the feed: the topics of my groups, the latest first
		assertEquals(latest.id, topicAt(feed, 0));
		// Topic 2 is the seeded topic of group 2 and is older than latest, so it comes second.
		assertEquals(2, topicAt(feed, 1));

		// a tap on the banner showing opens its link
		String[] links = { "http://app.example/group/detail/1", "http://app.example/mobile/topic/2" };
		// The expected link is picked by the index of the banner displayed just before the tap.
		int showing = flipper.getRootView().getDisplayedChild();
		tap(flipper);
		// The banner opens its link as an ACTION_VIEW intent with the app's own scheme prefixed;
		// getNextStartedActivity consumes that intent.
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("tpai://" + links[showing], link.getDataString());

		// From here, each tap is checked by the activity it starts and then undone with back, so
		// the next click reaches the tab screen again.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		GroupTopicActivity group = host.next(GroupTopicActivity.class);
		// The group arrives as a serialized BusinessGroups extra, whereas topics arrive as an int
		// topic_id.
		assertEquals(2, ((BusinessGroups) group.getIntent().getSerializableExtra("group")).id);
		host.back();
		host.click(R.id.group_index_all);
		host.next(GroupAllActivity.class);
		host.back();
		host.click(R.id.group_fragment_heattopic_item_top);
		assertEquals(hot.id, host.next(TopicInfoActivity.class).getIntent().getIntExtra("topic_id", 0));
		host.back();
		host.click(R.id.group_index_heat_topics_for_more_btn);
		host.next(RecommendTopicsActivity.class);
		host.back();
		tapRow(feed, 0);
		assertEquals(latest.id, host.next(TopicInfoActivity.class).getIntent().getIntExtra("topic_id", 0));
	}

	@Test
	public void myGroupsFeedPagesRefreshesAndKeepsItsCache() throws Exception {
		// Posts 11 topics in group 2, only the first with a picture. The day digit is i % 10 and
		// the minute digit is i / 10, so i = 10 shares i = 0's day but is one minute later; i = 9
		// is the newest and i = 0 the oldest.
		for (int i = 0; i < 11; i++) {
			post(2, "第" + i + "张", 0, "2013-10-1" + (i % 10) + " 09:0" + i / 10 + ":00", i == 0);
		}
		TabActivity tabs = start(2);
		PullDownView feed = (PullDownView) tabs.findViewById(R.id.group_pull_down_view);
		// Together with the seeded topic 2, the group holds 12 topics, of which the first page
		// shows 10.
		host.waitFor("the first page", () -> items(feed) == 10);

		// a topic posted after the first page does not shift the next one
		Thread.sleep(1100);
		// The thread slept just over a second before this, so the fresh topic's Store.now() stamp
		// is taken well after the first page was served.
		BusinessTopics fresh = post(2, "刚刚发布", 0, Store.now(), false);
		// Loading more returns the remaining 2: the newer topic must not push an already shown one
		// into the second page, and topic 2, the oldest, ends the list at index 11.
		feed.triggerOnLoadMore();
		host.waitFor("the second page", () -> items(feed) == 12);
		assertEquals(2, topicAt(feed, 11));
		// pulling down starts again from the newest
		feed.triggerOnRefresh();
		// A refresh replaces the list with the newest 10, headed by the fresh topic.
		host.waitFor("the refresh", () -> topicAt(feed, 0) == fresh.id);
		assertEquals(10, items(feed));

		// the next start shows what was loaded last, and keeps it when the server can't be reached
		tabs.finish();
		host.back();
		// Finishing the tabs and going back ends the app; the REST base then points at a port
		// where nothing listens, so whatever the next start shows comes from the cache.
		AppConfig.restUrl = "http://127.0.0.1:1/rest";
		host.launch(MainActivity.class, null);
		TabActivity again = host.next(TabActivity.class);
		PullDownView cached = (PullDownView) again.findViewById(R.id.group_pull_down_view);
		// The feed, groups grid, banners and heat section all come back from the cache.
		host.waitFor("the cached feed", () -> items(cached) == 10);
		assertEquals(fresh.id, topicAt(cached, 0));
		assertEquals(1, ((GridView) again.findViewById(R.id.group_index_my_group_gridView)).getAdapter().getCount());
		assertEquals(2, ((ImageViewFlipper) again.findViewById(R.id.listview_recommend_topic_flipper)).getRootView().getChildCount());
		assertEquals(View.VISIBLE, again.findViewById(R.id.group_fragment_heattopic).getVisibility());
		// A failing refresh only toasts server_disable: the cached rows stay, and the full-page
		// error view stays INVISIBLE.
		cached.triggerOnRefresh();
		host.waitFor("the failure", () -> again.getString(R.string.server_disable).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, items(cached));
		assertEquals(View.INVISIBLE, again.findViewById(R.id.common_server_disable).getVisibility());
	}

	@Test
	public void myGroupsServerDown() throws Exception {
		// Keeps the working REST base so it can be restored once the error shows.
		String rest = AppConfig.restUrl;
		AppConfig.restUrl = "http://127.0.0.1:1/rest";
		TabActivity tabs = start(2);
		View groups = page(tabs, GroupFragment.class).getView();
		View error = groups.findViewById(R.id.common_server_disable);
		// With nothing cached and the server unreachable, the group page shows its full-page error
		// view.
		host.waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
		// tried again once the server is back
		AppConfig.restUrl = rest;
		// The relink button retries the load; the feed then holds only topic 2, group 2's one
		// topic, and the error view hides again.
		groups.findViewById(R.id.server_disable_button_relink).performClick();
		PullDownView feed = (PullDownView) groups.findViewById(R.id.group_pull_down_view);
		host.waitFor("the feed", () -> items(feed) == 1);
		assertEquals(View.INVISIBLE, error.getVisibility());
		assertEquals(1, ((GridView) groups.findViewById(R.id.group_index_my_group_gridView)).getAdapter().getCount());
	}

	@Test
	public void discoverPage() throws Exception {
		TabActivity tabs = start();
		host.click(R.id.tab_layout_recommend);
		PullDownView list = (PullDownView) tabs.findViewById(R.id.recommend_pulldownview);
		// Five entries load; the first four are checked by title, in order.
		host.waitFor("the entries", () -> items(list) == 5);
		String[] titles = { "热门话题", "校园活动", "校园达人", "好文推荐" };
		for (int i = 0; i < 4; i++) {
			View row = row(list, i);
			assertEquals(titles[i], text(row, R.id.recommend_fragment_title_textview));
			// the entries of the first group are new until opened
			assertEquals(i < 2, shows(row, R.id.recommend_fragment_item_icon_new));
			// On a first start, only rows 0 and 1 show the new icon, and no row shows a red dot.
			assertFalse(shows(row, R.id.recommend_fragment_item_red_dot));
		}
		tapRow(list, 0);
		host.next(RecommendTopicsActivity.class);
		host.back();
		// Opening row 0 clears its new icon; the row is rebound from the adapter after returning.
		assertFalse(shows(row(list, 0), R.id.recommend_fragment_item_icon_new));

		// an entry updated since: a red dot on the next start, until it is opened
		host.server.store.discovers.get(2).last_update_at = Store.now();
		// The discover entry returned by get(2) now has the current time as its update time; the
		// checks after the restart expect this on row 2.
		tabs.finish();
		host.back();
		host.launch(MainActivity.class, null);
		TabActivity again = host.next(TabActivity.class);
		host.click(R.id.tab_layout_recommend);
		PullDownView fresh = (PullDownView) again.findViewById(R.id.recommend_pulldownview);
		// Waits for both the entries and the red dot on row 2, while row 3 stays without one.
		host.waitFor("the update", () -> items(fresh) == 5 && shows(row(fresh, 2), R.id.recommend_fragment_item_red_dot));
		assertFalse(shows(row(fresh, 3), R.id.recommend_fragment_item_red_dot));
		tapRow(fresh, 2);
		// An updated entry opens its screen with isRefresh true; the default of false makes a
		// missing extra fail.
		assertTrue(host.next(DarenActivity.class).getIntent().getBooleanExtra("isRefresh", false));
		host.back();
		assertFalse(shows(row(fresh, 2), R.id.recommend_fragment_item_red_dot));
	}

	@Test
	public void replies() throws Exception {
		// Unlike start(), no groups are joined here, and all topics and comments are seeded before
		// launch.
		int me = host.returningUser("700001", 0);
		BusinessTopics mine = post(2, "我的话题", 0, "2013-10-06 09:00:00", false);
		// Making the signed-in user the author of mine is what turns comments on it into replies
		// to them.
		mine.created_by = me;
		// This comment on topic 1 is the one that the later reply answers.
		BusinessUserComments mineOnTheirs = comment(me, 1, 0, "我也喜欢");
		for (int i = 0; i < 10; i++) {
			comment(2, mine.id, 0, "写得好" + i);
		}
		// The reply's content is a four-element array: the user's id, their nickname, the reply
		// text and the quoted text. The row shows the nickname and quote as its target and the
		// reply text as its detail.
		BusinessUserComments reply = comment(1, 1, mineOnTheirs.id, "[" + me + ",\"QQ700001\",\"谢谢\",\"我也喜欢\"]");
		// not to me: my own comment, a comment on another's topic, a deleted one
		comment(me, mine.id, 0, "自己的评论");
		// A comment by user 2 on topic 1, which is not the user's topic, so it is no reply to
		// them.
		comment(2, 1, 0, "别人的话题");
		// Status 3 is what a deletion sets, as TopicsTest.deleteMyTopic shows.
		comment(2, mine.id, 0, "已删除").status = 3;
		comment(2, mine.id, 0, "最新");

		host.launch(MainActivity.class, null);
		TabActivity tabs = host.next(TabActivity.class);
		host.click(R.id.tab_layout_message);
		PullDownView list = (PullDownView) tabs.findViewById(R.id.message_reply_pull_down_view);
		// Twelve comments count as replies: the ten on mine, the reply, and the last comment
		// seeded on mine. The first page holds the newest 10.
		host.waitFor("the replies", () -> items(list) == 10);
		// Row 0 is the newest, the last comment seeded on mine, so its target names the user's
		// topic.
		View row = row(list, 0);
		assertEquals("摄影达人阿杰", text(row, R.id.message_item_user_name));
		assertEquals("QQ700001的话题：《我的话题》", text(row, R.id.message_item_target_content));
		assertEquals("最新", ((CellTextView) row.findViewById(R.id.message_item_detail)).getText().toString());
		list.triggerOnLoadMore();
		// The second page adds the two oldest comments; row 1 is the reply, the second newest.
		host.waitFor("the next replies", () -> items(list) == 12);
		row = row(list, 1);
		assertEquals("圈主小林", text(row, R.id.message_item_user_name));
		assertEquals("QQ700001：我也喜欢", text(row, R.id.message_item_target_content));
		assertEquals("谢谢", ((CellTextView) row.findViewById(R.id.message_item_detail)).getText().toString());

		// a new reply pushed: back on the page, the list starts again from it, marked as new
		BusinessUserComments later = comment(2, mine.id, 0, "又一条");
		// The new comment is announced with code 30000, but the news page reloads only after it is
		// left and shown again.
		PushMessageHandler.dispatchMessage(me, new JSONObject().put("code", 30000).put("data", 1), null, 30000);
		host.click(R.id.tab_layout_home);
		host.click(R.id.tab_layout_message);
		PullDownView shown = (PullDownView) tabs.findViewById(R.id.message_reply_pull_down_view);
		// The reload starts from the newest again: 10 rows, with the new comment first.
		host.waitFor("the new reply", () -> items(shown) == 10
				&& ((BusinessUserComments) shown.getItemAtPosition(shown.getHeaderViewsCount())).id == later.id);
		// Row 0, the reply that arrived since the last visit, has green info text while row 1 does
		// not; the secondary badge count is back to 0.
		int green = tabs.getResources().getColor(R.color.green);
		assertEquals(green, ((TextView) row(shown, 0).findViewById(R.id.message_item_info)).getCurrentTextColor());
		assertTrue(green != ((TextView) row(shown, 1).findViewById(R.id.message_item_info)).getCurrentTextColor());
		assertEquals(0, DiscoverPrefs.getSecondaryBadgeCount());

		// a tap opens the topic, the reply button the reply form
		tapRow(shown, 0);
		assertEquals(mine.id, host.next(TopicInfoActivity.class).getIntent().getIntExtra("topic_id", 0));
		host.back();
		// Row 2 is the reply to the user's comment on topic 1; its reply button fills the form
		// with that topic, the reply's id as parent, and its text as the target.
		row(shown, 2).findViewById(R.id.message_item_reply_btn).performClick();
		Bundle form = host.next(CommentNewActivity.class).getIntent().getBundleExtra("new_comment_msg");
		assertEquals(1, form.getInt("obj_id"));
		assertEquals(reply.id, form.getInt("parent_id"));
		assertEquals("谢谢", form.getString("target_content"));
	}

	@Test
	public void messages() throws Exception {
		int me = host.returningUser("700001", 0);
		// Two messages are stored before the app starts; the one from user 2 is newer.
		pushMessage(me, 1, 1, "你好", "2013-11-01 09:00:00");
		pushMessage(me, 2, 2, "周末去拍照吗", "2013-11-02 09:00:00");
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		// a link to the messages opens the news page on them
		host.link("news/message");
		// The link brings up a TabActivity showing the news pager, page 2, at its inner page 1.
		TabActivity tabs = host.next(TabActivity.class);
		assertEquals(2, ((ViewPager) tabs.findViewById(R.id.tab_viewpager)).getCurrentItem());
		assertEquals(1, page(tabs, NewsFragment.class).viewPager.getCurrentItem());
		// Sessions first show stored data; the wait also requires the sender name on row 0, the
		// newest session from user 2, which arrives from the server.
		PullDownView list = (PullDownView) tabs.findViewById(R.id.message_message_list);
		// the names come from the server
		host.waitFor("the sessions", () -> items(list) == 2 && "摄影达人阿杰".equals(text(row(list, 0), R.id.message_send_by)));
		View row = row(list, 1);
		assertEquals("圈主小林", text(row, R.id.message_send_by));
		assertEquals("你好", text(row, R.id.message_content));

		// Row 1 is the session with user 1, so tapping it opens the chat with user_id 1.
		tapRow(list, 1);
		assertEquals(1, host.next(ChatActivity.class).getIntent().getIntExtra("user_id", 0));
		host.back();
		// delete the first session from its menu
		final AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null,
				list.getHeaderViewsCount(), 0);
		// Position getHeaderViewsCount() is the first session; the anonymous RoboMenuItem hands
		// that menu info to the message fragment as a real context menu would.
		page(tabs, NewsFragment.class).messageFragment.onContextItemSelected(new RoboMenuItem(3) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return menuInfo;
			}
		});
		// Both the list and the stored sessions drop to one, so the deletion reaches the DAO as
		// well.
		assertEquals(1, items(list));
		assertEquals(1, new UserMessageSessionDao(tabs).querySessions(me, "0", 10).size());
		// The inner tab buttons switch the news pager between replies (0) and messages (1).
		host.click(R.id.news_tab_reply_wrapper);
		assertEquals(0, page(tabs, NewsFragment.class).viewPager.getCurrentItem());
		host.click(R.id.news_tab_message_wrapper);
		assertEquals(1, page(tabs, NewsFragment.class).viewPager.getCurrentItem());
		// the header (after the pull-down one) opens the contacts
		assertTrue(list.getAdapter().getView(1, null, list).performClick());
		// Adapter position 0 is the pull-down header and position 1 the contacts header;
		// performClick returned true, so a click listener ran and opened the contacts.
		host.next(ContactActivity.class);
	}

	@Test
	public void mePage() throws Exception {
		int me = host.returningUser("700001", 0);
		// The profile fields are set on the stored user before launch; the school line shows name
		// and grade together.
		Store.User user = host.server.store.users.get(me);
		user.data.sign = "爱摄影";
		user.data.school_name = "北京大学";
		user.data.grade = "2013";
		// User 1 follows the signed-in user, giving 1 follower and 0 followed.
		Store.Follow follower = new Store.Follow();
		follower.userId = 1;
		follower.followUserId = me;
		host.server.store.follows.add(follower);
		// One authored topic and one joined group make both of those counts 1.
		post(2, "我的话题", 0, "2013-10-06 09:00:00", false).created_by = me;
		join(me, 2, "2013-11-01 09:00:00");
		// A 600x600 JPEG in the cache dir is the file the gallery pick returns through
		// host.answer.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		host.launch(MainActivity.class, null);
		TabActivity tabs = host.next(TabActivity.class);
		host.click(R.id.tab_layout_info);
		View page = tabs.getWindow().getDecorView();
		// Waits on the signature, which appears once the profile has loaded; the loading view must
		// then be INVISIBLE.
		host.waitFor("my profile", () -> "爱摄影".equals(text(page, R.id.user_info_textview_sign)));
		assertEquals(View.INVISIBLE, page(tabs, UserInfoFragment.class).getView().findViewById(R.id.common_loading).getVisibility());
		assertEquals("QQ700001", text(page, R.id.user_info_textview_nickname));
		assertEquals("北京大学 2013级", text(page, R.id.user_info_textview_school));
		assertEquals("1", text(page.findViewById(R.id.user_info_stat_topics), R.id.user_textview_count_num));
		assertEquals("1", text(page.findViewById(R.id.user_info_stat_groups), R.id.user_textview_count_num));
		assertEquals("0", text(page.findViewById(R.id.user_info_stat_follow), R.id.user_textview_count_num));
		assertEquals("1", text(page.findViewById(R.id.user_info_stat_follower), R.id.user_textview_count_num));

		// add a picture from the gallery
		GridView photos = (GridView) page.findViewById(R.id.user_info_gridview_photos);
		// Before any upload, the album grid has one cell, which opens the picture picker.
		assertEquals(1, photos.getAdapter().getCount());
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.user_albums_item_photo).performClick();
		host.next(SelectPicActivity.class);
		host.click(R.id.btn_pick_photo);
		// host.answer returns RESULT_OK with the file's uri to the activity waiting for the pick,
		// as a gallery would.
		host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		host.next(PreviewImgActivity.class);
		// After confirming the preview and finishing the crop, back closes each screen so the next
		// one shows.
		host.click(R.id.preview_img_confirm);
		host.back();
		host.next(ImgCutActivity.class);
		host.click(R.id.img_cut_button_done);
		host.back();
		// The upload adds a second cell; the server stores one image and makes its url the avatar.
		host.waitFor("the upload", () -> photos.getAdapter().getCount() == 2);
		assertEquals(1, user.images.size());
		assertEquals(user.images.get(0).url, user.data.avatar_image);

		// the links to my pages
		int[] links = { R.id.user_info_link_profile, R.id.user_info_link_albums, R.id.user_info_link_favorites,
				R.id.user_info_link_comments, R.id.user_info_link_setting, R.id.user_info_stat_topics,
				R.id.user_info_stat_groups, R.id.user_info_stat_follow, R.id.user_info_stat_follower };
		// links and screens are index-aligned, and each started intent is kept for the checks
		// after the loop.
		Class<?>[] screens = { UserProfileActivity.class, UserAlbumsActivity.class, UserFavoritesActivity.class,
				CommentListActivity.class, SettingActivity.class, TopicListActivity.class, GroupListActivity.class,
				UserFollowerActivity.class, UserFollowerActivity.class };
		Intent[] opened = new Intent[links.length];
		for (int i = 0; i < links.length; i++) {
			host.click(links[i]);
			opened[i] = host.next(screens[i].asSubclass(Activity.class)).getIntent();
			host.back();
		}
		// Albums and comments receive a serialized user, while topics and groups receive an int
		// user_id.
		assertEquals(me, ((BusinessUsers) opened[1].getSerializableExtra("user")).id);
		assertEquals(me, ((BusinessUsers) opened[3].getSerializableExtra("user")).id);
		assertEquals(me, opened[5].getIntExtra("user_id", 0));
		assertEquals(me, opened[6].getIntExtra("user_id", 0));
		// Both follow counts open the same screen; each default is the opposite of the expected
		// isFollower value, so a missing extra fails.
		assertFalse(opened[7].getBooleanExtra("isFollower", true));
		assertTrue(opened[8].getBooleanExtra("isFollower", false));
	}
}
