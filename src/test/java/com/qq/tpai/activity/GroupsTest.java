/*
 * Drives the group screens under Robolectric against an in-process server whose Store each test
 * seeds or inspects. Each test gets a fresh host with a returning user signed in. It reaches a
 * screen by starting the app and following an app link, and waits on adapters or views because
 * loads finish asynchronously. It then checks both the screen and the Store. The member and topic
 * helpers write straight into the Store before a screen opens, so the screen's fetch includes
 * those rows. Screens of the topic area are checked only through the intent the app asked to
 * start.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.server.Store;

import java.util.ArrayList;
import java.util.Arrays;

import jce.BusinessGroups;
import jce.BusinessTopics;
import jce.GroupsUsers;
import jce.Tags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Groups: all groups by category, a group's topics, details, members, tags and good topics, and a
 * user's groups. Seed groups: 1 读书会 (admin user 1, member user 2, topic 1 tagged 书单) and
 * 2 校园摄影 in category 兴趣, 3 考研互助 in 学习, 4 二手交易 in 生活.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsTest {

	private AppHost host;
	private Store store;
	/**
	 * Id of the signed-in user, as returned by returningUser; membership and follow checks in the
	 * Store use it.
	 */
	private int me;

	@Before
	public void setUp() throws Exception {
		// A new host per test keeps Store rows and the activity stack from carrying over between
		// tests.
		host = new AppHost();
		store = host.server.store;
		me = host.returningUser("700001", 0);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The app from its start, then one of its links. */
	private <T extends Activity> T open(String path, Class<T> type) throws Exception {
		// The link is followed only once the tab screen is up, as it would be after a normal
		// start.
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		host.link(path);
		return host.next(type);
	}

	private GroupAllActivity openAllGroups() throws Exception {
		GroupAllActivity all = open("mobile/groups", GroupAllActivity.class);
		// The adapter fills asynchronously; without this wait, a caller's getItemAt(0) could run
		// on an empty list.
		host.waitFor("the groups", () -> all.groupAdapter.getCount() > 0);
		return all;
	}

	/** A group of the first category, through the all-groups list. */
	private GroupTopicActivity openGroup(String name) throws Exception {
		// Only groups of the category shown by default, 读书会 and 校园摄影, can be reached this way.
		host.tapRow(openAllGroups().pullDownView, name);
		GroupTopicActivity page = host.next(GroupTopicActivity.class);
		host.waitFor("the topics", () -> page.adapter.getCount() > 0);
		return page;
	}

	/** The row of a list that shows the given text. */
	/** The screen the app asked to start, checked but not shown (the topic screens are another area's). */
	private Intent started(Class<?> type) throws Exception {
		// Waits for a pending activity start and takes its intent off the shadow application's
		// queue, so the target screen is inspected but never created.
		host.waitFor(type.getSimpleName(), host::hasNext);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Picks a row of a group page's menu: 0 new, 1 hot, 2 join or leave. */
	private void menu(GroupTopicActivity page, int position) {
		host.click(R.id.group_topic_imageview_more);
		ListView items = page.categoryListView;
		// Clicks the row view at the given position; getChildAt returns null for a row that is not
		// laid out, so the popup must already show it.
		items.performItemClick(items.getChildAt(position), position, 0);
		host.idle();
	}

	private void member(int userId, int groupId, String at) {
		GroupsUsers m = new GroupsUsers();
		// nextId keeps the new row's id apart from the seeded ids.
		m.id = store.nextId();
		m.user_id = userId;
		m.group_id = groupId;
		m.created_at = at;
		store.members.add(Store.fill(m));
	}

	/** What another user posted earlier in a group. */
	private BusinessTopics topic(int groupId, String title, int heat, String at, Tags... tags) {
		BusinessTopics t = Store.fill(new BusinessTopics());
		t.id = store.nextId();
		t.group_id = groupId;
		t.title = title;
		t.status = 2;
		t.heat = heat;
		// Written by seed user 2, so the topic is not the signed-in user's own.
		t.created_by = 2;
		t.created_at = at;
		t.latest_updated_at = at;
		// The varargs are copied into a mutable list; with no tags given, the list is empty rather
		// than null.
		t.tags = new ArrayList<Tags>(Arrays.asList(tags));
		// Keyed by id, so added topics never replace seeded topic 1.
		store.topics.put(t.id, t);
		return t;
	}

	private static String title(GroupTopicActivity page, int position) {
		// Reads the adapter item, not the row view, so it also works for rows that are off screen.
		return page.adapter.getItemAt(position).getTitle();
	}

	@Test
	public void allGroupsJoinAndLeave() throws Exception {
		GroupAllActivity all = openAllGroups();
		// Three categories, but only the first one's groups load at start: 读书会 and 校园摄影.
		assertEquals(3, all.categoryAdapter.getCount());
		assertEquals(2, all.groupAdapter.getCount());
		assertEquals("读书会", all.groupAdapter.getItemAt(0).getName());

		// A click at position 1 with a null view selects the second category, 学习, whose only
		// seeded group is 考研互助 (id 3).
		all.categoryListView.performItemClick(null, 1, 0);
		host.waitFor("the groups of 学习", () -> "考研互助".equals(all.groupAdapter.getItemAt(0).getName()));
		ImageView join = (ImageView) host.row(all.pullDownView, "考研互助").findViewById(R.id.group_item_join_btn);
		join.performClick();
		// The join button's tag tracks membership, 1 after joining and 0 after leaving; the wait
		// polls the tag because the request is asynchronous.
		host.waitFor("the join", () -> Integer.valueOf(1).equals(join.getTag()));
		assertTrue(store.isMember(me, 3));
		join.performClick();
		// Leaving asks for a confirmation first; joining does not.
		host.confirm();
		host.waitFor("leaving", () -> Integer.valueOf(0).equals(join.getTag()));
		assertFalse(store.isMember(me, 3));

		host.tapRow(all.pullDownView, "考研互助");
		assertEquals(3, host.next(GroupTopicActivity.class).group.getId());
	}

	@Test
	public void aGroupsTopics() throws Exception {
		// Joining group 1 gives it three members (users 1 and 2 plus me), which is the 3 the
		// counter must show; with 老书新读 added to seed topic 1, the topic count is 2.
		member(me, 1, Store.now());
		BusinessTopics hot = topic(1, "老书新读", 95, "2013-09-20 09:00:00");
		GroupTopicActivity page = openGroup("读书会");
		host.waitFor("the join state and counts", () -> page.joined && page.usersCountView.getText().toString().equals("3"));
		assertEquals("2", page.topicsCountView.getText().toString());
		// With the default menu row 0 (new), seed topic 1 leads even though 老书新读 has heat 95; row
		// 1 (hot) must put 老书新读 first.
		assertEquals("这学期读完的十本书", title(page, 0));

		menu(page, 1);
		host.waitFor("the hot topics", () -> title(page, 0).equals("老书新读"));

		// As a member, the post button starts TopicNewActivity at once, carrying the group and its
		// tags as parallel id and name lists: 1 小说, 2 历史, 3 书单.
		host.click(R.id.group_topic_imageview_control_btn);
		Intent post = started(TopicNewActivity.class);
		assertEquals(1, ((BusinessGroups) post.getSerializableExtra("group")).getId());
		assertEquals(Arrays.asList(1, 2, 3), post.getIntegerArrayListExtra("tagIds"));
		assertEquals(Arrays.asList("小说", "历史", "书单"), post.getStringArrayListExtra("tagNames"));

		host.tapRow(page.pullDownView, "老书新读");
		assertEquals(hot.id, started(TopicInfoActivity.class).getIntExtra("topic_id", 0));
	}

	@Test
	public void theNextPageLeavesOutWhatCameAfterTheFirst() throws Exception {
		// Ten topics dated 2013-10-10 through 2013-10-19 plus seed topic 1 make eleven, one more
		// than the first page holds.
		for (int n = 10; n < 20; n++) {
			topic(1, "第" + n + "期读书笔记", 1, "2013-10-" + n + " 09:00:00");
		}
		GroupTopicActivity page = openGroup("读书会");
		host.waitFor("the first page", () -> page.adapter.getCount() == 10);
		// Posted after the first page loaded; the next page must not include it or repeat a shown
		// row.
		topic(1, "新书到了", 1, Store.now());
		page.pullDownView.triggerOnLoadMore();
		host.waitFor("the next page", () -> page.adapter.getCount() > 10);
		// Exactly 11 rows, with seed topic 1 as row 10, shows the next page brought only the one
		// topic left from before.
		assertEquals(11, page.adapter.getCount());
		assertEquals("这学期读完的十本书", title(page, 10));
	}

	@Test
	public void postingAsksToJoinFirstAndTheMenuLeaves() throws Exception {
		// a first open, with nothing cached
		GroupTopicActivity page = openGroup("校园摄影");
		// Not yet a member of group 2, so the post button first asks to join; confirming joins and
		// then starts TopicNewActivity for group 2.
		host.click(R.id.group_topic_imageview_control_btn);
		host.confirm();
		host.waitFor("the join", () -> page.joined);
		assertTrue(store.isMember(me, 2));
		assertEquals(2, ((BusinessGroups) started(TopicNewActivity.class).getSerializableExtra("group")).getId());

		// Menu row 2 is join or leave; as a member, it leaves after the confirmation.
		menu(page, 2);
		host.confirm();
		host.waitFor("leaving", () -> !page.joined);
		assertFalse(store.isMember(me, 2));
	}

	@Test
	public void groupDetails() throws Exception {
		GroupDetailActivity detail = open("group/detail/1", GroupDetailActivity.class);
		ToggleButton join = (ToggleButton) detail.findViewById(R.id.group_btn_follow);
		// The follow button becomes visible only once the group has loaded, so its visibility
		// serves as the load signal.
		host.waitFor("the group", () -> join.getVisibility() == View.VISIBLE);
		// The four fields are joined into one assertion: name, slogan, 2 members, 1 topic.
		assertEquals("读书会 一起读好书 2 1", host.text(detail, R.id.group_name) + " " + host.text(detail, R.id.group_slogon) + " "
				+ host.text(detail, R.id.group_users_count) + " " + host.text(detail, R.id.group_topics_count));
		ViewGroup admins = (ViewGroup) detail.findViewById(R.id.group_users_admin);
		// One admin avatar (user 1) and one common-member avatar (user 2).
		assertEquals(1, admins.getChildCount());
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.group_users_common)).getChildCount());
		// Unchecked because the signed-in user is not a member of group 1 in the seed.
		assertFalse(join.isChecked());

		host.click(R.id.group_btn_follow);
		host.waitFor("the join", () -> join.isChecked());
		assertTrue(store.isMember(me, 1));
		host.click(R.id.group_btn_follow);
		host.confirm();
		host.waitFor("leaving", () -> !join.isChecked());
		assertFalse(store.isMember(me, 1));

		// an avatar carries its user's id as its view id
		admins.findViewById(1).performClick();
		// findViewById(1) therefore finds user 1's avatar, and tapping it opens that user's page.
		assertEquals(1, host.next(UserOtherActivity.class).getIntent().getIntExtra("userId", 0));
	}

	@Test
	public void groupMembers() throws Exception {
		GroupMembersActivity members = open("group/member/1", GroupMembersActivity.class);
		// Group 1's two members, users 1 and 2.
		host.waitFor("the members", () -> members.adapter.getCount() == 2);
		// the latest joined first
		assertEquals(2, members.adapter.getItemAt(0).getId());
		ListView rows = (ListView) members.findViewById(R.id.group_members_pulldownview);
		// The row is found by the user's display name, and its own toggle follows that user.
		ToggleButton follow = (ToggleButton) host.row(rows, "圈主小林").findViewById(R.id.user_togglebutton_follow);
		follow.performClick();
		host.waitFor("the follow", () -> follow.isChecked());
		assertTrue(store.follows(me, 1));
		host.row(rows, "摄影达人阿杰").performClick();
		// Tapping a row opens that member's page with the member's id as userId.
		assertEquals(2, host.next(UserOtherActivity.class).getIntent().getIntExtra("userId", 0));
	}

	@Test
	public void topicsOfATag() throws Exception {
		Tags novel = new Tags();
		// Id 1 matches the group's first tag, the one the tag screen opens on.
		novel.id = 1;
		novel.name = "小说";
		topic(1, "推荐一本科幻小说", 10, "2013-10-03 09:00:00", novel);
		openGroup("读书会");
		// host.top() is the group page; its tag row stays hidden until the tags load.
		View tagRow = host.top().findViewById(R.id.group_topic_linearlayout_tag);
		host.waitFor("the tags", () -> tagRow.getVisibility() == View.VISIBLE);
		host.click(R.id.group_topic_linearlayout_tag);
		GroupTagActivity tagged = host.next(GroupTagActivity.class);
		// GroupTagActivity opens on the first tag, 小说, and lists only the topic tagged with it.
		host.waitFor("the topics of 小说", () -> tagged.adapter.getCount() == 1);
		assertEquals("推荐一本科幻小说", tagged.adapter.getItemAt(0).getTitle());
		// One button per group tag; index 2 is 书单, which seed topic 1 carries.
		assertEquals(3, tagged.tagButtons.size());

		tagged.tagButtons.get(2).performClick();
		host.waitFor("the topics of 书单", () -> tagged.adapter.getItemAt(0).getId() == 1);
		assertEquals(1, tagged.adapter.getCount());
		host.tapRow(tagged.pullDownView, "这学期读完的十本书");
		assertEquals(1, started(TopicInfoActivity.class).getIntExtra("topic_id", 0));
	}

	@Test
	public void goodTopics() throws Exception {
		// Marks seed topic 1 as good, so group 1's good list has one row.
		store.topics.get(1).good = 1;
		GoodTopicListActivity good = open("good/1", GoodTopicListActivity.class);
		host.waitFor("the good topics", () -> good.adapter.getCount() == 1);
		// The empty header is hidden once the list has rows.
		assertEquals(View.GONE, good.findViewById(R.id.header_empty_good_topic).getVisibility());
		host.tapRow(good.pullDownView, "这学期读完的十本书");
		assertEquals(1, started(TopicInfoActivity.class).getIntExtra("topic_id", 0));
	}

	@Test
	public void aGroupWithoutGoodTopicsShowsTheEmptyHeader() throws Exception {
		GoodTopicListActivity good = open("good/2", GoodTopicListActivity.class);
		View empty = good.findViewById(R.id.header_empty_good_topic);
		// The wait polls the header rather than the count, since an empty adapter also holds
		// before the load finishes.
		host.waitFor("the empty header", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, good.adapter.getCount());
	}

	@Test
	public void aUsersGroups() throws Exception {
		// The signed-in user joins group 4, so its row on user 2's list must show the joined
		// state.
		member(me, 4, "2013-09-06 09:00:00");
		UserOtherActivity user = open("userother/2", UserOtherActivity.class);
		// The page's user must be loaded before its group stat is tapped.
		host.waitFor("the user", () -> user.user != null);
		host.click(R.id.user_info_stat_groups);
		GroupListActivity groups = host.next(GroupListActivity.class);
		host.waitFor("the groups", () -> groups.adapter.getCount() == 3);
		// the latest joined first
		assertEquals(Arrays.asList(1, 4, 2), Arrays.asList(groups.adapter.getItemAt(0).getId(),
				groups.adapter.getItemAt(1).getId(), groups.adapter.getItemAt(2).getId()));
		assertEquals("已加入", ((ToggleButton) host.row(groups.pullDownView, "二手交易")
				.findViewById(R.id.simple_group_togglebutton_add_group)).getText().toString());
		host.tapRow(groups.pullDownView, "二手交易");
		assertEquals(4, host.next(GroupTopicActivity.class).group.getId());
	}

	@Test
	public void aFailedRefreshOverShownListsOnlyToasts() throws Exception {
		// One good topic, so the good list has a row before the failing refresh.
		store.topics.get(1).good = 1;
		GroupTopicActivity page = openGroup("读书会");
		// The comment icon on the group page opens the group's good topics.
		host.click(R.id.group_topic_imageview_icon_comment_layout);
		GoodTopicListActivity good = host.next(GoodTopicListActivity.class);
		host.waitFor("the good topics", () -> good.adapter.getCount() == 1);

		// From here on, the server handler throws on every good-topics request, so the refresh
		// fails.
		host.server.on("GET", "group-good-topics", call -> {
			throw new IllegalStateException("down");
		});
		good.pullDownView.triggerOnRefresh();
		String down = good.getString(R.string.server_disable);
		host.waitFor("the toast", () -> down.equals(ShadowToast.getTextOfLatestToast()));
		// With rows already shown, a failed refresh shows only the toast: the full-screen server
		// error view stays hidden and the old row remains.
		assertFalse(good.findViewById(R.id.common_server_disable).isShown());
		assertEquals(1, good.adapter.getCount());
		host.back();

		// Clears the earlier toast, so the next wait cannot pass on it.
		ShadowToast.reset();
		// The same failure for the group page's topic list after going back to it.
		host.server.on("GET", "group-topics", call -> {
			throw new IllegalStateException("down");
		});
		page.pullDownView.triggerOnRefresh();
		host.waitFor("the toast", () -> down.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.findViewById(R.id.common_server_disable).isShown());
		assertEquals("这学期读完的十本书", title(page, 0));
	}
}
