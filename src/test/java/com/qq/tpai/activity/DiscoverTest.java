package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.qq.tpai.AppConfig;
import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.model.WXShare;
import com.qq.tpai.extensions.widget.staggered.StaggeredGridView;
import com.qq.tpai.server.Store;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.wxapi.WXEntryActivity;


import jce.BusinessSubscribeArticles;
import jce.BusinessTopics;
import jce.BusinessUserComments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Discover content: today's topics, events, darens, articles, follow feeds and search, opened
 * through the links the discover page's entries carry. Seed users 1 (圈主小林, 阅读达人, topic 1) and
 * 2 (摄影达人阿杰, 摄影达人, topic 2) stand for the others.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTest {

	private AppHost host;
	private Store store;
	/**
	 * Server id of the signed-in user; login code 0 means the login steps are done, so screens
	 * open without the login flow.
	 */
	private int me;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		store = host.server.store;
		me = host.returningUser("700001", 0);
	}

	@After
	public void tearDown() {
		// Destroys the started services, ends the push thread and stops the server, so nothing
		// from this test runs into the next.
		host.stop();
	}

	/** The app from its start, then the screen a discover entry's link opens. */
	private <T extends Activity> T open(String path, Class<T> type) throws Exception {
		// The tab screen must be up first, because MainActivity routes to it and the link's screen
		// is then started on top of it.
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		// The link goes to RouteActivity, which starts the target screen; next(type) waits for
		// that start, shows the screen and checks its class.
		host.link(path);
		return host.next(type);
	}

	/** What a user did earlier: a topic in a group. */
	private BusinessTopics topic(int userId, int groupId, String title, String at) {
		BusinessTopics t = new BusinessTopics();
		t.id = store.nextId();
		t.group_id = groupId;
		t.title = title;
		t.content = title + "，大家来看看";
		t.status = 2;
		t.created_by = userId;
		t.created_at = at;
		t.latest_updated_at = at;
		store.topics.put(t.id, t);
		return t;
	}

	/** What a user did earlier: a comment on a topic. */
	private BusinessUserComments comment(int userId, int topicId, String content, String at) {
		BusinessUserComments c = new BusinessUserComments();
		c.id = store.nextId();
		// Type 11 is the one this helper uses for a comment on a topic; articleComment switches it
		// to 18, the type that article praises and complaints also carry in the tests below.
		c.obj_type = 11;
		c.obj_id = topicId;
		c.content = content;
		c.status = 1;
		c.created_by = userId;
		c.created_at = at;
		store.comments.put(c.id, c);
		return c;
	}

	/** What a user wrote on an article earlier, on the next floor. */
	private BusinessUserComments articleComment(int userId, String content, int floor) {
		// The floor is also the hour of the timestamp, so floor 3 gives "2013-10-02 03:00:00".
		// Later floors therefore come later in time, and floors must stay within 0 to 23 for the
		// hour to be valid; the tests use 1 to 12.
		BusinessUserComments c = comment(userId, 1, content, String.format("2013-10-02 %02d:00:00", floor));
		c.obj_type = 18;
		c.floor = floor;
		return c;
	}

	/** An article the operators published earlier in group 1. */
	private void article(String title, String at) {
		BusinessSubscribeArticles a = new BusinessSubscribeArticles();
		a.id = store.nextId();
		a.group_id = 1;
		a.title = title;
		a.content = "<p>" + title + "</p>";
		a.publish_at = at;
		a.created_at = at;
		store.articles.put(a.id, a);
	}

	private void follow(int userId, int followUserId) {
		Store.Follow f = new Store.Follow();
		f.userId = userId;
		f.followUserId = followUserId;
		f.at = Store.now();
		store.follows.add(f);
	}

	private void praise(int userId, int objType, int objId) {
		Store.Mark m = new Store.Mark();
		m.userId = userId;
		m.objType = objType;
		m.objId = objId;
		m.at = Store.now();
		store.praises.add(m);
	}

	/** The row of a list that shows the given text. */
	/** Taps the list's row of an adapter item. */
	private void tapItem(ListView list, int index) {
		// ListView positions count header views first, so with one header, adapter item 1 sits at
		// position 2.
		int position = list.getHeaderViewsCount() + index;
		// Scrolling the row into view and idling ensures it has a child view. The child index is
		// its position minus the first visible position; for example, position 2 with first
		// visible 0 gives child 2.
		list.setSelection(position);
		host.idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		host.idle();
	}

	/** Taps the item of a staggered grid that shows the text, as a finger would. */
	private void tapItem(StaggeredGridView grid, String text) {
		View item = host.row(grid, text);
		// The centre of the item in the grid's own coordinates. A down event and an up event at
		// the same point 10 ms apart make a tap rather than a scroll or a long press.
		float x = (item.getLeft() + item.getRight()) / 2f;
		float y = (item.getTop() + item.getBottom()) / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		host.idle();
	}

	/** Chooses an item of the context menu of a list's row (list position). */
	private void choose(ListView list, int position, String item) {
		// The row must be laid out before it can be long-pressed; the long press opens the context
		// menu as an AlertDialog.
		list.setSelection(position);
		host.idle();
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		host.idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		// The menu item is matched by its label, so a label that isn't there clicks nothing and
		// the test fails later.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(item)) {
				items.performItemClick(null, i, 0);
			}
		}
		host.idle();
	}

	/** Types a keyword and searches it, as the keyboard's search key does. */
	private void searchFor(SearchActivity search, String keyword) {
		host.type(R.id.search_edittext, keyword);
		// Sends the action the keyboard's search key sends, so the screen's editor-action listener
		// runs the search.
		search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.idle();
	}

	/** The fragment of a type that a screen shows. */
	private <T> T fragment(FragmentActivity screen, Class<T> type) {
		// Takes the first attached fragment of the type; if the screen shows none, get() throws
		// and the test fails.
		return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
	}

	/** Whether an overlay of a screen (loading, no network, server down) shows. */
	private boolean shows(Activity screen, int overlay) {
		return screen.findViewById(overlay).getVisibility() == View.VISIBLE;
	}

	private int topicIdOfNext() throws Exception {
		// The extra is 0 when the topic screen was started without a topic id.
		return host.next(TopicInfoActivity.class).getIntent().getIntExtra("topic_id", 0);
	}

	/**
	 * Opens the link directly, without launching MainActivity, so no tab has loaded or kept hot
	 * topics beforehand.
	 */
	@Test
	public void hotTopics() throws Exception {
		// a link from outside, before the my-groups tab has kept any hot topics
		host.link("hot");
		RecommendTopicsActivity hot = host.next(RecommendTopicsActivity.class);
		host.waitFor("the topics", () -> hot.adapter.getCount() == 2);
		assertFalse(shows(hot, R.id.common_loading));
		assertEquals("秋天的未名湖", hot.adapter.getTopics().get(0).getTitle());
		// a square cover shows square
		View cover = hot.listView.findViewById(R.id.recommend_topic_cover_image);
		// The seeded cover is square, so its view must be laid out square, not stretched to the
		// row's width.
		assertEquals(cover.getWidth(), cover.getHeight());
		tapItem(hot.listView, "这学期读完的十本书");
		// The tapped title belongs to seed topic 1.
		assertEquals(1, topicIdOfNext());
	}

	@Test
	public void todaysTopicsWithoutPictures() throws Exception {
		// The preference is set before the screen opens, so the screen picks the no-picture
		// fragment this test looks up.
		PreferenceHelper.getPreferencesEditor().putBoolean("tpai_mode_no_image", true).commit();
		RecommendTopicsActivity hot = open("hot", RecommendTopicsActivity.class);
		RecommendTopicsFragmentNoImage topics = fragment(hot, RecommendTopicsFragmentNoImage.class);
		// only the newest day's recommendations
		host.waitFor("today's topics", () -> topics.headerAdapter.getCount() == 2);
		assertEquals("这学期读完的十本书", topics.headerAdapter.getItemAt(0).getTitle());
		ListView header = (ListView) topics.getView().findViewById(R.id.today_topics_header);
		// the last row lies whole inside the list, its second line shown whole
		View row = host.row(header, "秋天的未名湖");
		// The row's bottom must not pass the list's height; otherwise the last row would be cut
		// off.
		assertTrue(row.getBottom() <= header.getHeight());
		View count = row.findViewById(R.id.topic_comment_count);
		Rect shown = new Rect();
		assertTrue(count.getLocalVisibleRect(shown));
		count.measure(0, 0);
		// measure(0, 0) asks for the view's natural height in both directions. Equal heights mean
		// the visible part of the count is not clipped.
		assertEquals(count.getMeasuredHeight(), shown.height());
		host.tapRow(header, "秋天的未名湖");
		assertEquals(2, topicIdOfNext());
	}

	@Test
	public void events() throws Exception {
		comment(1, 2, "我也拍了一张", "2013-10-03 10:00:00").img_url = host.server.url() + "/img/comment/1.png";
		RecommendEventActivity events = open("event", RecommendEventActivity.class);
		host.waitFor("the events", () -> events.eventAdapter.getCount() == 2);
		assertEquals("校园摄影大赛", events.eventAdapter.getItemAt(0).getTitle());
		assertEquals(2, events.eventAdapter.getItemAt(0).getTopic_imgs().size());
		// the other one shows its pictures in a grid
		GridView pictures = (GridView) host.row(events.pullDownView, "读书分享会").findViewById(R.id.REI_img_show_cover);
		assertEquals(1, pictures.getAdapter().getCount());
		host.tapRow(events.pullDownView, "读书分享会");
		assertEquals(1, topicIdOfNext());
	}

	@Test
	public void darens() throws Exception {
		DarenActivity darens = open("daren", DarenActivity.class);
		host.waitFor("the darens", () -> darens.adapter.getCount() == 2);
		assertEquals("摄影达人", darens.adapter.getItemAt(1).getDarens().get(0).getName());
		host.tapRow(darens.pullDownView, "摄影达人阿杰");
		assertEquals(2, host.next(UserOtherActivity.class).getIntent().getIntExtra("userId", 0));
		host.back();

		// the header opens the page about darens in the in-app browser
		host.row(darens.pullDownView, darens.getString(R.string.daren_head_text)).performClick();
		// The header starts the in-app browser through its own URL scheme, so the intent is read
		// from the application's started activities rather than shown with host.next.
		Intent intro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tpaibrowser://http://app.example/page/309", intro.getDataString());
	}

	@Test
	public void articles() throws Exception {
		ArticleListActivity articles = open("read/index/1", ArticleListActivity.class);
		host.waitFor("the articles", () -> articles.adapter.getCount() == 2);
		assertEquals("校园好文", articles.headerTitleText.getText().toString());
		assertEquals("如何安排考研复习", articles.adapter.getArticle(0).getTitle());
		host.tapRow(articles.pullDownView, "大学四年该读的书");
		assertEquals(1, host.next(ArticleInfoActivity.class).getIntent().getIntExtra("groupId", 0));
	}

	@Test
	public void readAnArticle() throws Exception {
		ArticleInfoActivity article = open("read/view/1", ArticleInfoActivity.class);
		host.waitFor("the article", () -> article.subscribeArticle != null);
		WebView content = (WebView) article.findViewById(R.id.article_info_webView);
		// The article reaches the WebView as data loaded with a base URL, so the page text is
		// checked through the shadow's last load.
		String page = shadowOf(content).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.startsWith("<html>") && page.contains("平凡的世界"));
		assertEquals("31", host.text(article, R.id.article_info_read_count));

		// praise it: my avatar joins those who praised it
		host.click(R.id.article_info_praise_button);
		// The praise is recorded under type 18 for article 1 by the signed-in user.
		host.waitFor("the praise", () -> store.mark(store.praises, me, 18, 1) != null);
		assertEquals("赞(1)", host.text(article, R.id.article_info_praise_button_textview));
		host.waitFor("my avatar", () -> article.myPraisedImageView.getVisibility() == View.VISIBLE);

		// comment on it
		host.click(R.id.article_info_comment_button);
		host.next(CommentNewActivity.class);
		host.type(R.id.comment_new_edittext_comment_content, "写得真好");
		host.click(R.id.comment_new_imageview_submit);
		// The comment screen finishes once the server has accepted the comment. back() then closes
		// it without pressing back and returns to the article.
		host.waitFor("the comment", () -> host.top().isFinishing());
		host.back();
		host.waitFor("the comments", () -> article.commentAdapter.getCount() == 1);
		assertEquals("写得真好", article.commentAdapter.getComment(0).getContent());

		// complain about it
		article.morePopupWindow.getContentView().findViewById(R.id.article_info_popmenu_complaints).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
		// String.valueOf turns a missing toast's null text into "null", so startsWith keeps
		// polling instead of throwing.
		host.waitFor("the complaint", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("举报已提交"));
		assertEquals(18, store.complaints.get(0).obj_type);

		// share it
		host.click(R.id.article_info_share_button);
		Intent share = host.next(WXEntryActivity.class).getIntent();
		assertEquals(host.server.url() + "/mobile/read/preview/1", ((WXShare) share.getSerializableExtra("share")).getTargetUrl());
	}

	@Test
	public void followFeeds() throws Exception {
		// Only users that someone follows feed into that person's stream. The comment by user 1
		// must stay out, because the signed-in user follows only user 2.
		follow(me, 2);
		BusinessTopics t = topic(2, 2, "冬天的第一场雪", "2013-10-04 09:00:00");
		comment(2, 1, "好书单", "2013-10-05 09:00:00");
		comment(1, 2, "别人的评论不在里面", "2013-10-06 09:00:00");
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		host.click(R.id.tab_layout_recommend);
		ListView entries = (ListView) host.top().findViewById(R.id.recommend_pulldownview);
		host.waitFor("the entries", () -> entries.getAdapter().getCount() > 5);
		host.tapRow(entries, "派友动态");
		PaiYouDynamicActivity dynamic = host.next(PaiYouDynamicActivity.class);
		FollowFeedsFragment feeds = fragment(dynamic, FollowFeedsFragment.class);
		host.waitFor("the feeds", () -> feeds.adapter.getCount() == 3);
		// Newest first: user 2's comment on topic 1 (dated 10-05) leads, and the topic from 10-04
		// is item 1, which is why tapItem(…, 1) opens t.
		assertEquals("这学期读完的十本书", feeds.adapter.getItemAt(0).getTopic_title());
		tapItem(feeds.pullDownView, 1);
		assertEquals(t.id, topicIdOfNext());
		host.back();
		// the avatar opens the user
		feeds.pullDownView.getChildAt(feeds.pullDownView.getHeaderViewsCount()).findViewById(R.id.follow_feeds_imageview_avatar)
				.performClick();
		assertEquals(2, host.next(UserOtherActivity.class).getIntent().getIntExtra("userId", 0));
	}

	@Test
	public void search() throws Exception {
		BusinessTopics t = topic(1, 1, "读书笔记分享", "2013-10-04 09:00:00");
		// the discover page's search entry
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		host.click(R.id.tab_layout_recommend);
		host.click(R.id.recommend_search);
		SearchActivity search = host.next(SearchActivity.class);
		host.type(R.id.search_edittext, "读书");
		// Tapping the tip row runs the search for the typed keyword.
		host.click(R.id.search_tip_layout);
		host.waitFor("the topics", () -> search.topicsAdapter.getCount() == 1);
		host.tapRow(search.topicsListView, "读书笔记分享");
		assertEquals(t.id, topicIdOfNext());
	}

	@Test
	public void articleCommentsRepliesAndDeletion() throws Exception {
		// Two praises on the first comment make it the good comment. The adapter then holds five
		// items: the good title, that comment, the all-comments title and both comments, so item 1
		// is the liked one.
		BusinessUserComments liked = articleComment(1, "第一本就选得好", 1);
		praise(1, 12, liked.id);
		praise(2, 12, liked.id);
		articleComment(2, "还有《活着》", 2);
		ArticleInfoActivity article = open("read/view/1", ArticleInfoActivity.class);
		ListView list = article.pullDownView;
		// the good comment leads, under its title, then all comments under theirs
		host.waitFor("the comments", () -> article.commentAdapter.getCount() == 5);
		assertEquals(1, article.commentAdapter.getGoodCount());
		assertEquals(liked.id, article.commentAdapter.getComment(1).getId());
		assertEquals(2, article.commentAdapter.getComment(1).getPraise_count());

		// a reply quotes the comment it answers
		int headers = list.getHeaderViewsCount();
		// Adapter item 4 is the second comment, by user 2, so the reply's parent is that comment
		// and its author.
		choose(list, headers + 4, "回复");
		host.next(CommentNewActivity.class);
		host.type(R.id.comment_new_edittext_comment_content, "同意");
		host.click(R.id.comment_new_imageview_submit);
		host.waitFor("the reply", () -> host.top().isFinishing());
		host.back();
		// The reply is appended as item 5. Deleting it keeps it at that index with floor 3, the
		// floor after the two seeded ones.
		host.waitFor("the reply", () -> article.commentAdapter.getCount() == 6);
		BusinessUserComments reply = article.commentAdapter.getComment(5);
		assertEquals("同意", reply.getContent());
		assertEquals("还有《活着》", reply.getParent().getContent());
		assertEquals("摄影达人阿杰", reply.getParent_user().getNickname());

		// deleting my reply leaves its floor, shown as deleted
		choose(list, headers + 5, article.getString(R.string.context_menu_delete_comment));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor("the deletion", () -> article.commentAdapter.getComment(5).getStatus() == 3);
		assertEquals(1, article.commentAdapter.getItemViewType(5));
		assertEquals(3, article.commentAdapter.getComment(5).getFloor());
	}

	@Test
	public void praiseAndTakeBack() throws Exception {
		BusinessUserComments c = articleComment(2, "还有《活着》", 1);
		c.img_url = host.server.url() + "/img/comment/1.png";
		ArticleInfoActivity article = open("read/view/1", ArticleInfoActivity.class);
		ListView list = article.pullDownView;
		host.waitFor("the comment", () -> article.commentAdapter.getCount() == 1);
		// The row of adapter item 0 comes right after the headers among the visible children.
		View icon = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())
				.findViewById(R.id.praise_icon_imageview);
		icon.performClick();
		// Praises on comments are stored under type 12 with the comment's id.
		host.waitFor("the praise", () -> store.countMarks(store.praises, 12, c.id) == 1);
		assertEquals(1, article.commentAdapter.getComment(0).getPraise_count());
		icon.performClick();
		host.waitFor("the praise taken back", () -> store.countMarks(store.praises, 12, c.id) == 0);
		assertEquals(0, article.commentAdapter.getComment(0).getPraise_count());
		// and from its picture
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.comment_image)
				.performClick();
		host.next(ImgViewActivity.class);
		host.click(R.id.img_view_praise_block);
		host.waitFor("the praise", () -> store.countMarks(store.praises, 12, c.id) == 1);
		host.back();
		// Praising from the picture screen must also reach the comment in the article's list once
		// the app returns there.
		assertEquals(1, article.commentAdapter.getComment(0).getPraised());
		assertEquals(1, article.commentAdapter.getComment(0).getPraise_count());

		host.click(R.id.article_info_praise_button);
		host.waitFor("the praise", () -> store.countMarks(store.praises, 18, 1) == 1);
		host.click(R.id.article_info_praise_button);
		host.waitFor("the praise taken back", () -> store.countMarks(store.praises, 18, 1) == 0);
		assertEquals("赞一下", host.text(article, R.id.article_info_praise_button_textview));
		host.waitFor("my avatar gone", () -> article.myPraisedImageView.getVisibility() == View.GONE);
	}

	@Test
	public void searchKeepsKeywordsAndFollowsUsers() throws Exception {
		SearchActivity search = open("search", SearchActivity.class);
		// An empty keyword only shows a tip toast; it runs no search and adds nothing to the
		// history.
		searchFor(search, "");
		assertEquals(search.getString(R.string.search_keyword_empty_tip), ShadowToast.getTextOfLatestToast());

		// Ten keywords plus the one that follows make eleven searches, so the oldest, keyword 0,
		// is dropped from the ten kept.
		for (int i = 0; i < 10; i++) {
			searchFor(search, "关键词" + i);
		}
		searchFor(search, "达人");
		host.click(R.id.search_user_textview);
		host.waitFor("the users", () -> search.usersAdapter.getCount() == 1);
		ToggleButton follow = (ToggleButton) host.row(search.usersListView, "摄影达人阿杰").findViewById(R.id.user_togglebutton_follow);
		follow.performClick();
		host.waitFor("the follow", () -> store.follows(me, 2));

		// the newest ten keywords are kept
		host.type(R.id.search_edittext, "");
		assertEquals(10, search.historyList.size());
		assertFalse(search.historyList.contains("关键词0"));
		// a kept keyword is offered while typing; choosing it searches again
		host.type(R.id.search_edittext, "达");
		assertEquals("[达人]", search.historyList.toString());
		search.historyListView.performItemClick(null, 0, 0);
		host.waitFor("the users", () -> search.usersAdapter.getCount() == 1);
		assertEquals(1, search.usersAdapter.getItemAt(0).getFollowed());
	}

	@Test
	public void noFeedsWithoutFollowing() throws Exception {
		// Here user 2 follows the signed-in user, not the other way round, so nothing of user 2's
		// belongs in the feed.
		follow(2, me);
		comment(2, 1, "关注我的人做的事不在里面", "2013-10-05 09:00:00");
		PaiYouDynamicActivity dynamic = open("events", PaiYouDynamicActivity.class);
		host.waitFor("the empty feed", () -> shows(dynamic, R.id.follow_feeds_empty));
		assertEquals(0, fragment(dynamic, FollowFeedsFragment.class).adapter.getCount());
	}

	@Test
	public void pagesKeepTheirPlace() throws Exception {
		// Ten extra articles dated 10-10 to 10-19 join the two seeded ones, ten topics by user 2
		// join that user's earlier content, and twelve comments go on article 1.
		for (int i = 10; i < 20; i++) {
			article("文章" + i, "2013-10-" + i + " 08:00:00");
			topic(2, 2, "话题" + i, "2013-10-" + i + " 09:00:00");
		}
		for (int floor = 1; floor <= 12; floor++) {
			articleComment(2, "评论" + floor, floor);
		}
		follow(me, 2);
		ArticleListActivity articles = open("read/index/1", ArticleListActivity.class);
		// The first page holds 8 of the 12 articles. An article published after that page is newer
		// still, and the next page must bring exactly the remaining 4, not repeat one or take in
		// the new one. The last article is then the oldest seeded one.
		host.waitFor("the articles", () -> articles.adapter.getCount() == 8);
		// what comes after the first page does not push the next one down
		article("新文章", "2013-11-01 08:00:00");
		articles.pullDownView.triggerOnLoadMore();
		host.waitFor("the next page", () -> articles.adapter.getCount() == 12);
		assertEquals("大学四年该读的书", articles.adapter.getArticle(11).getTitle());
		host.back();

		FollowFeedsFragment feeds = fragment(open("events", PaiYouDynamicActivity.class), FollowFeedsFragment.class);
		host.waitFor("the feeds", () -> feeds.adapter.getCount() == 10);
		// Dated a minute ahead, so it is newer than anything on the first page and must not come
		// in with the second.
		topic(2, 2, "新话题", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 60000));
		feeds.pullDownView.triggerOnLoadMore();
		host.waitFor("the next page", () -> feeds.adapter.getCount() == 11);
		assertEquals("秋天的未名湖", feeds.adapter.getItemAt(10).getTopic_title());
		host.back();

		ArticleInfoActivity article = open("read/view/1", ArticleInfoActivity.class);
		host.waitFor("the comments", () -> article.commentAdapter.getCount() == 10);
		// Ten comments on the first page, then the remaining two of the twelve floors.
		article.pullDownView.triggerOnLoadMore();
		host.waitFor("the next page", () -> article.commentAdapter.getCount() == 12);
	}

	@Test
	public void listsFromTheCacheWhenTheServerIsDown() throws Exception {
		follow(me, 2);
		RecommendEventActivity events = open("event", RecommendEventActivity.class);
		host.waitFor("the events", () -> events.eventAdapter.getCount() == 2);
		host.back();
		DarenActivity darens = open("daren", DarenActivity.class);
		host.waitFor("the darens", () -> darens.adapter.getCount() == 2);
		host.back();
		ArticleListActivity articles = open("read/index/1", ArticleListActivity.class);
		host.waitFor("the articles", () -> articles.adapter.getCount() == 2);
		host.back();
		FollowFeedsFragment feeds = fragment(open("events", PaiYouDynamicActivity.class), FollowFeedsFragment.class);
		host.waitFor("the feeds", () -> feeds.adapter.getCount() == 1);
		host.back();

		// Nothing listens on port 1 of the loopback address, so every request fails, and the
		// second visits can only show what the first visits cached.
		AppConfig.restUrl = "http://127.0.0.1:1/rest";
		RecommendEventActivity cachedEvents = open("event", RecommendEventActivity.class);
		host.waitFor("the cached events", () -> cachedEvents.eventAdapter.getCount() == 2);
		host.back();
		DarenActivity cachedDarens = open("daren", DarenActivity.class);
		host.waitFor("the cached darens", () -> cachedDarens.adapter.getCount() == 2);
		host.back();
		ArticleListActivity cachedArticles = open("read/index/1", ArticleListActivity.class);
		host.waitFor("the cached articles", () -> cachedArticles.adapter.getCount() == 2);
		assertEquals("校园好文", cachedArticles.headerTitleText.getText().toString());
		host.back();
		FollowFeedsFragment cachedFeeds = fragment(open("events", PaiYouDynamicActivity.class), FollowFeedsFragment.class);
		host.waitFor("the cached feeds", () -> cachedFeeds.adapter.getCount() == 1);
	}

	@Test
	public void articlesWhenTheServerFails() throws Exception {
		// an article the server does not have
		ArticleInfoActivity missing = open("read/view/99", ArticleInfoActivity.class);
		host.waitFor("the failure", () -> shows(missing, R.id.common_server_disable));
		assertEquals(View.GONE, missing.footerLayout.getVisibility());
		// a comment can still be started
		host.click(R.id.article_info_comment_button);
		host.next(CommentNewActivity.class);
		host.back();
		// The first back closes the comment screen, the second the article.
		host.back();

		// the list while the server is down, then again once it is back
		String restUrl = AppConfig.restUrl;
		AppConfig.restUrl = "http://127.0.0.1:1/rest";
		host.link("read/index/1");
		ArticleListActivity articles = host.next(ArticleListActivity.class);
		host.waitFor("the failure", () -> shows(articles, R.id.common_server_disable));
		AppConfig.restUrl = restUrl;
		// back on the list after another screen, it loads again
		host.link("daren");
		host.next(DarenActivity.class);
		host.back();
		host.waitFor("the articles", () -> articles.adapter.getCount() == 2);
		assertFalse(shows(articles, R.id.common_server_disable));
	}
}
