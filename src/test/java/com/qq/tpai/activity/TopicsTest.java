/*
 * Covers topics and comments end to end against the fake server in AppHost. Each test signs in a
 * user in setUp and seeds store. It then reaches a screen through a deep link (openTopic,
 * host.link) or through the all-groups list (openGroup). It acts through clicks, typed text and
 * context menus, and checks both the views and the records the server wrote. The helpers topic,
 * comment and praise write records straight into store, bypassing the app, to set up earlier
 * activity by other users. Forms are sent through submit, and asynchronous results are awaited
 * with host.waitFor.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.AppConfig;
import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.server.Store;
import com.qq.tpai.util.EmojiParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.GroupsUsers;
import jce.Tags;
import jce.UserMessages;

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
 * Topics and comments: publishing, reading, commenting and replying, praise, favourites,
 * deleting and complaints. Seed: group 1 读书会 (admin user 1, member user 2) with topic 1
 * 这学期读完的十本书 by user 1, tagged 书单; group 2 校园摄影 with topic 2 by user 2; group 3
 * 考研互助 allows anonymous topics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicsTest {

	/**
	 * The host is built fresh in setUp and stopped in tearDown; store and me are derived from it
	 * before any test body runs.
	 */
	private AppHost host;
	private Store store;
	private int me;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		store = host.server.store;
		// Signs the user in before each test, so every screen opens as that user.
		me = host.returningUser("700001", 0);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The app from its start, then a link to a topic. */
	private TopicInfoActivity openTopic(int id) throws Exception {
		// Starts the app through MainActivity to the tabs, then follows a topic link; it returns
		// once topic.topic has loaded, without waiting for comments.
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		host.link("mobile/topic/" + id);
		TopicInfoActivity topic = host.next(TopicInfoActivity.class);
		host.waitFor("the topic", () -> topic.topic != null);
		return topic;
	}

	/** What a user posted earlier in a group. */
	private BusinessTopics topic(int groupId, int userId, String title, String at) {
		BusinessTopics t = new BusinessTopics();
		t.id = store.nextId();
		t.group_id = groupId;
		t.title = title;
		t.status = 2;
		t.created_by = userId;
		// Both times are set to at, and the record goes into store.topics as given, with no tags
		// or picture unless the caller adds them.
		t.created_at = t.latest_updated_at = at;
		store.topics.put(t.id, t);
		return t;
	}

	/** What a user wrote earlier on topic 1, on the next floor (a reply when parent is given). */
	private BusinessUserComments comment(int userId, String content, BusinessUserComments parent) {
		BusinessUserComments c = new BusinessUserComments();
		c.id = store.nextId();
		c.obj_type = 11;
		c.obj_id = 1;
		c.content = content;
		c.status = 1;
		c.created_by = userId;
		c.created_at = Store.now();
		// The floor is one above the highest floor among all stored comments; for example, with a
		// highest floor of 4, the new comment takes 5.
		for (BusinessUserComments other : store.comments.values()) {
			c.floor = Math.max(c.floor, other.floor);
		}
		c.floor++;
		if (parent != null) {
			c.parent_id = parent.id;
			// A reply's content becomes a four-field array: the parent author's id as a string,
			// that author's nickname, the reply text, and the parent's content. Because
			// parent.content is read as stored, replying to a reply quotes its whole array.
			c.content = "[\"" + parent.created_by + "\",\"" + store.users(parent.created_by).nickname + "\",\"" + content
					+ "\",\"" + parent.content + "\"]";
		}
		store.comments.put(c.id, c);
		return c;
	}

	/**
	 * objType picks what is praised; the tests pass 11 with a topic id and 12 with a comment id,
	 * the same values the app's praise buttons write.
	 */
	private void praise(int userId, int objType, int objId) {
		Store.Mark m = new Store.Mark();
		m.userId = userId;
		m.objType = objType;
		m.objId = objId;
		m.at = Store.now();
		store.praises.add(m);
	}

	/** A group's page through the all-groups list (category: its position), joined. */
	private GroupTopicActivity openGroup(int category, String name) throws Exception {
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		host.link("mobile/groups");
		GroupAllActivity all = host.next(GroupAllActivity.class);
		all.categoryListView.performItemClick(null, category, 0);
		// category is the row clicked in the category list. The wait checks that the first group
		// listed is the named one, so only a group that leads its category can be opened this way.
		host.waitFor("the groups", () -> all.groupAdapter.getCount() > 0 && name.equals(all.groupAdapter.getItemAt(0).getName()));
		host.tapRow(all.pullDownView, name);
		GroupTopicActivity page = host.next(GroupTopicActivity.class);
		// Waits for page.joined to become true, so the caller must add the membership with
		// member() first; every caller here does.
		host.waitFor("the join state", () -> page.joined);
		return page;
	}

	private void member(int groupId) {
		// Adds the signed-in user's membership straight to the store, stamped now; the app sees it
		// on its next load.
		store.members.add(new GroupsUsers(store.nextId(), me, groupId, 0, 0, "", Store.now(), me));
	}

	/** A picture picked from the gallery for the screen on top, shown for a look first. */
	private void pickPicture(int color) throws Exception {
		// The file name carries the color, so pictures of different colors get different files.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Opens the picker from the form on top, returns the file as the gallery result, and
		// confirms the preview; back then returns to the form.
		host.click(R.id.choose_image_btn);
		host.next(SelectPicActivity.class);
		host.click(R.id.btn_pick_photo);
		host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		host.next(PreviewImgActivity.class);
		host.click(R.id.preview_img_confirm);
		host.back();
	}

	/** Inserts the first emoticon into the field. */
	private void emoticon(int field) {
		// The field is clicked first so the emoticon goes into it; the panel's grid is looked up
		// on whichever activity is on top.
		host.click(field);
		host.click(R.id.choose_emoticon_btn);
		((GridView) host.top().findViewById(R.id.slide_item_emoticon)).performItemClick(null, 0, 0);
		host.idle();
	}

	/** The row of a list that shows the given text. */
	/** Chooses an item of the context menu of a list's row (list position), or of its submenu. */
	private void choose(ListView list, int position, String... path) {
		// Scrolls the position into view so its row exists as a child; getChildAt needs the offset
		// from the first visible position, so position 3 with first visible 1 is child 2.
		list.setSelection(position);
		host.idle();
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		host.idle();
		// Each label names an item of the latest dialog: the first label in the row's menu, later
		// ones in the submenu the previous choice opened. A label that matches nothing clicks
		// nothing, and the next step reads the same dialog.
		for (String item : path) {
			ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				if (items.getAdapter().getItem(i).toString().equals(item)) {
					items.performItemClick(null, i, 0);
					break;
				}
			}
			host.idle();
		}
	}

	/** Taps a form's submit button, later than the screen's guard against double taps allows. */
	private void submit(int id) throws InterruptedException {
		Thread.sleep(800);
		host.click(id);
	}

	private BusinessTopics latestTopic() {
		// Returns the last topic store.topics yields, or null when empty; this is the topic just
		// published only if the store iterates in insertion order.
		BusinessTopics latest = null;
		for (BusinessTopics t : store.topics.values()) {
			latest = t;
		}
		return latest;
	}

	@Test
	public void readATopic() throws Exception {
		// The seed adds a comment by user 2, user 1's reply to it, a praise of that comment, and
		// user 2's praise of topic 1, which is why the topic's praise count shows 1.
		BusinessUserComments first = comment(2, "第一本就选得好[微笑]", null);
		comment(1, "谢谢", first);
		praise(1, 12, first.id);
		praise(2, 11, 1);
		TopicInfoActivity topic = openTopic(1);
		assertEquals("这学期读完的十本书", host.text(topic, R.id.topic_title));
		assertEquals("圈主小林", host.text(topic, R.id.topic_created_by));
		assertEquals("读书会", host.text(topic, R.id.topic_from_group));
		assertEquals("分享一下这学期的书单[微笑]", topic.contentView.getText());
		assertEquals("1", host.text(topic, R.id.praise_count_textview));
		// Opening the topic counts a visit on the server record.
		assertEquals(13, store.topics.get(1).visit_count);
		host.waitFor("the comments", () -> topic.commentAdapter.getItems().size() == 2);
		// Index 1 is the reply, whose quoted parent and parent author are parsed from its array
		// content.
		BusinessUserComments reply = topic.commentAdapter.getComment(1);
		assertEquals("谢谢", reply.getContent());
		assertEquals("第一本就选得好[微笑]", reply.getParent().getContent());
		assertEquals("摄影达人阿杰", reply.getParent_user().getNickname());
		// the first-use guide: two pictures, one tap each
		host.click(R.id.guide_view_id);
		host.click(R.id.guide_view_id);
		assertNull(topic.findViewById(R.id.guide_view_id));
	}

	@Test
	public void publishATopic() throws Exception {
		member(3);
		// Group 3 leads category 1 and accepts anonymous topics.
		GroupTopicActivity page = openGroup(1, "考研互助");
		host.click(R.id.group_topic_imageview_control_btn);
		TopicNewActivity form = host.next(TopicNewActivity.class);
		host.type(R.id.topic_new_edittext_title, "数学复习资料分享");
		host.type(R.id.topic_new_edittext_content, "整理了三年的真题");
		emoticon(R.id.topic_new_edittext_content);
		host.click(R.id.topic_new_imageview_tag);
		// Tag toggle 1 selects the tag that the stored topic must carry first.
		form.tagToggleButtons.get(1).performClick();
		// Anonymous posting makes the group list show the anonymous nickname instead of the
		// user's.
		form.anonymousToggle.performClick();
		pickPicture(0xFF3366CC);
		submit(R.id.topic_new_imageview_submit);
		// The form finishes only after the server has accepted the topic and its picture.
		host.waitFor("the topic", () -> form.isFinishing());
		assertEquals("发表话题成功", ShadowToast.getTextOfLatestToast());

		BusinessTopics t = latestTopic();
		// The emoticon is stored by its name, ahead of the typed text.
		assertEquals(EmojiParser.getInstance().getName(0) + "整理了三年的真题", t.content);
		assertEquals("资料", t.tags.get(0).name);
		// The uploaded file is stored under the path of the topic's image url.
		assertTrue(store.files.containsKey(Uri.parse(t.upload_image.url).getPath()));
		host.back();
		// Back on the group page, the new topic leads the list.
		host.waitFor("the new topic", () -> page.adapter.getItemAt(0).getId() == t.id);
		assertEquals("匿名用户", page.adapter.getItemAt(0).getUser().getNickname());
	}

	@Test
	public void publishingChecksKeepsTheDraftAsksToJoinAndRefusesRepeats() throws Exception {
		member(1);
		openGroup(0, "读书会");
		host.click(R.id.group_topic_imageview_control_btn);
		host.next(TopicNewActivity.class);
		// An empty title is refused with a toast, and the form stays open.
		submit(R.id.topic_new_imageview_submit);
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		host.type(R.id.topic_new_edittext_title, "寒假书单征集");
		host.type(R.id.topic_new_edittext_content, "大家推荐几本吧");
		// Back keeps the typed title and content as a draft for the next form opened from this
		// group.
		host.back();

		// the draft comes back; meanwhile I left the group: asked to join, then published
		host.click(R.id.group_topic_imageview_control_btn);
		TopicNewActivity form = host.next(TopicNewActivity.class);
		assertEquals("寒假书单征集", host.text(form, R.id.topic_new_edittext_title));
		// Removing the membership after the form opened makes the submit hit the not-a-member
		// case.
		store.members.removeIf(m -> m.user_id == me && m.group_id == 1);
		submit(R.id.topic_new_imageview_submit);
		// ProgressDialog is a subclass of AlertDialog, so it is excluded in order to wait for the
		// question itself rather than the busy indicator.
		host.waitFor("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		// Confirming joins the group and then publishes.
		host.confirm();
		host.waitFor("the topic", () -> form.isFinishing());
		assertTrue(store.isMember(me, 1));
		host.back();

		// the draft is gone; the same title again is refused with the server's message
		host.click(R.id.group_topic_imageview_control_btn);
		TopicNewActivity again = host.next(TopicNewActivity.class);
		// A published draft is cleared, so the next form starts empty.
		assertEquals("", host.text(again, R.id.topic_new_edittext_title));
		host.type(R.id.topic_new_edittext_title, "寒假书单征集");
		host.type(R.id.topic_new_edittext_content, "再问一次大家的推荐");
		submit(R.id.topic_new_imageview_submit);
		// The server refuses a repeated title in the same group; its message is toasted, and the
		// form stays open.
		host.waitFor("the refusal", () -> "你在这个圈子已经发过同样标题的话题了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void commentAndReply() throws Exception {
		BusinessUserComments theirs = comment(2, "第一本就选得好", null);
		TopicInfoActivity topic = openTopic(1);
		host.waitFor("the comments", () -> topic.commentAdapter.getItems().size() == 1);
		// the draft is kept; not a member yet, I am asked to join first
		host.click(R.id.topic_info_relativelayout_comment);
		host.next(CommentNewActivity.class);
		host.type(R.id.comment_new_edittext_comment_content, "我也在读");
		// Back saves the comment text as a draft, which the next form for the same topic restores.
		host.back();
		host.click(R.id.topic_info_relativelayout_comment);
		CommentNewActivity form = host.next(CommentNewActivity.class);
		assertEquals("我也在读", host.text(form, R.id.comment_new_edittext_comment_content));
		pickPicture(0xFFCC6633);
		submit(R.id.comment_new_imageview_submit);
		// Not yet a member of group 1, the user is asked to join on submit; confirming joins and
		// sends.
		host.waitFor("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		host.confirm();
		host.waitFor("the comment", () -> form.isFinishing());
		assertTrue(store.isMember(me, 1));
		host.back();
		host.waitFor("my comment", () -> topic.commentAdapter.getItems().size() == 2);
		// The user's comment is at index 1, after user 2's, and carries the uploaded image url.
		assertEquals("我也在读", topic.commentAdapter.getComment(1).getContent());
		assertTrue(topic.commentAdapter.getComment(1).getImg_url().length() > 0);

		// a reply from the comment's menu quotes it, and its author's replies badge counts it
		choose(topic.pullDownView, topic.pullDownView.getHeaderViewsCount(), "回复");
		// Position getHeaderViewsCount() is the first comment row, user 2's.
		CommentNewActivity reply = host.next(CommentNewActivity.class);
		host.type(R.id.comment_new_edittext_comment_content, "哪一本最好看");
		submit(R.id.comment_new_imageview_submit);
		host.waitFor("the reply", () -> reply.isFinishing());
		host.back();
		host.waitFor("my reply", () -> topic.commentAdapter.getItems().size() == 3);
		BusinessUserComments mine = topic.commentAdapter.getComment(2);
		assertEquals("哪一本最好看", mine.getContent());
		// The reply quotes the parent's content as stored.
		assertEquals(theirs.content, mine.getParent().getContent());
		// Two pushes are recorded: first to user 1, the topic's author, then to user 2, whose
		// comment was answered. The second carries command 30000 with data 1, the shape TabsTest
		// dispatches to badge the news tab.
		assertEquals(2, store.pushes.size());
		assertEquals(1, store.pushes.get(0).userId);
		assertEquals(2, store.pushes.get(1).userId);
		assertTrue(store.pushes.get(1).json.endsWith("\"cmd\":{\"code\":30000,\"data\":1}}"));
	}

	@Test
	public void whisperToACommentsAuthor() throws Exception {
		comment(2, "第一本就选得好", null);
		// the comment's author only takes messages from the users they follow
		store.users.get(2).messagePermission = 1;
		TopicInfoActivity topic = openTopic(1);
		host.waitFor("the comments", () -> topic.commentAdapter.getItems().size() == 1);
		choose(topic.pullDownView, topic.pullDownView.getHeaderViewsCount(), "回复");
		CommentNewActivity form = host.next(CommentNewActivity.class);
		// The whisper toggle sends the reply as a private message instead.
		form.findViewById(R.id.comment_new_togglebutton_whisper).performClick();
		host.type(R.id.comment_new_edittext_comment_content, "私下问一句");
		submit(R.id.comment_new_imageview_submit);
		host.waitFor("the refusal", () -> "对方只接收TA关注的人的私信".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		// On refusal, nothing reaches store.messages.
		assertTrue(store.messages.isEmpty());

		// a refusal ends that form's sending; once they follow me, a new form sends the whisper
		Store.Follow follow = new Store.Follow();
		// User 2 now follows the signed-in user, so the server accepts; back closes the refused
		// form first.
		follow.userId = 2;
		follow.followUserId = me;
		store.follows.add(follow);
		host.back();
		choose(topic.pullDownView, topic.pullDownView.getHeaderViewsCount(), "回复");
		CommentNewActivity again = host.next(CommentNewActivity.class);
		again.findViewById(R.id.comment_new_togglebutton_whisper).performClick();
		host.type(R.id.comment_new_edittext_comment_content, "私下问一句");
		submit(R.id.comment_new_imageview_submit);
		host.waitFor("the whisper", again::isFinishing);
		assertEquals("发送悄悄话成功", ShadowToast.getTextOfLatestToast());
		// The single stored message has content_type 2, is addressed to user 2, and contains the
		// typed text.
		UserMessages sent = store.messages.values().iterator().next();
		assertEquals(2, sent.content_type);
		assertEquals(2, sent.user_id);
		assertTrue(sent.content.contains("私下问一句"));
	}

	@Test
	public void praiseTheTopicAndAComment() throws Exception {
		BusinessUserComments c = comment(2, "第一本就选得好", null);
		TopicInfoActivity topic = openTopic(1);
		host.click(R.id.topic_praise_btn);
		// The topic praise is stored with type 11 for topic 1; a second click removes it, and the
		// count view becomes GONE.
		host.waitFor("the praise", () -> store.mark(store.praises, me, 11, 1) != null);
		assertEquals("1", host.text(topic, R.id.praise_count_textview));
		host.click(R.id.topic_praise_btn);
		host.waitFor("the praise taken back", () -> store.praises.isEmpty());
		assertEquals(View.GONE, topic.findViewById(R.id.praise_count_textview).getVisibility());

		host.waitFor("the comments", () -> topic.commentAdapter.getItems().size() == 1);
		ListView list = topic.pullDownView;
		// Finds the praise button of the first comment row among the visible children, using the
		// same offset as choose().
		View button = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())
				.findViewById(R.id.comment_praise_btn);
		button.performClick();
		host.waitFor("the praise", () -> store.mark(store.praises, me, 12, c.id) != null);
		// The adapter's comment is updated in place: its count is 1 after the praise, and praised
		// is 0 after taking it back.
		assertEquals(1, topic.commentAdapter.getComment(0).getPraise_count());
		button.performClick();
		host.waitFor("the praise taken back", () -> store.praises.isEmpty());
		assertEquals(0, topic.commentAdapter.getComment(0).getPraised());
	}

	@Test
	public void praiseFromTheLargePicture() throws Exception {
		TopicInfoActivity topic = openTopic(1);
		host.click(R.id.topic_image);
		host.next(ImgViewActivity.class);
		host.click(R.id.img_view_praise_block);
		host.waitFor("the praise", () -> store.mark(store.praises, me, 11, 1) != null);
		host.back();
		// A praise from the picture viewer shows on the topic once back: praised is 1 and the
		// count is 1.
		assertEquals(1, topic.topic.getPraised());
		assertEquals("1", host.text(topic, R.id.praise_count_textview));
	}

	@Test
	public void favouriteTheTopic() throws Exception {
		TopicInfoActivity topic = openTopic(1);
		// The favourite toggle lives in the content view of the more-menu popup.
		ToggleButton favorite = (ToggleButton) topic.moreMenuPopup.getContentView().findViewById(R.id.topic_menu_favorite_button);
		favorite.performClick();
		host.waitFor("the favourite", () -> store.mark(store.favorites, me, 11, 1) != null);
		assertTrue(favorite.isChecked());
		assertEquals(View.VISIBLE, topic.favoritedIcon.getVisibility());
		favorite.performClick();
		// Removing a favourite asks for confirmation, whereas adding one does not.
		host.confirm();
		host.waitFor("the favourite taken back", () -> store.favorites.isEmpty());
		assertFalse(favorite.isChecked());
		assertEquals(View.GONE, topic.favoritedIcon.getVisibility());
	}

	@Test
	public void deleteMyTopic() throws Exception {
		member(1);
		BusinessTopics mine = topic(1, me, "发错圈子了", Store.now());
		GroupTopicActivity page = openGroup(0, "读书会");
		// Topic 1 and the user's own topic make two.
		host.waitFor("the topics", () -> page.adapter.getCount() == 2);
		host.tapRow(page.pullDownView, "发错圈子了");
		TopicInfoActivity topic = host.next(TopicInfoActivity.class);
		host.waitFor("the topic", () -> topic.topic != null);
		// Deleting asks for confirmation; the server then sets status 3, and the topic screen
		// finishes.
		topic.moreMenuPopup.getContentView().findViewById(R.id.topic_menu_delete_topic).performClick();
		host.confirm();
		host.waitFor("the deletion", () -> topic.isFinishing());
		assertEquals(topic.getString(R.string.toast_text_success_delete_topic), ShadowToast.getTextOfLatestToast());
		assertEquals(3, mine.status);
		host.back();
		// Back on the group page, the deleted topic is gone from the list.
		host.waitFor("the list without it", () -> page.adapter.getCount() == 1);
	}

	@Test
	public void aCommentsMenu() throws Exception {
		BusinessUserComments mine = comment(me, "写错了", null);
		BusinessUserComments theirs = comment(2, "买书加我微信", null);
		TopicInfoActivity topic = openTopic(1);
		host.waitFor("the comments", () -> topic.commentAdapter.getItems().size() == 2);
		ListView list = topic.pullDownView;
		int headers = list.getHeaderViewsCount();
		// The first row is the user's own comment, and the copy item puts its text on the
		// clipboard.
		choose(list, headers, "复制");
		ClipboardManager clipboard = (ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("写错了", clipboard.getText().toString());

		// The complaint goes through a submenu; it is stored with obj_type 12 and the comment's
		// id, and complaint_type 1 follows from the chosen item.
		choose(list, headers + 1, "举报", "垃圾广告");
		host.waitFor("the complaint", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("举报已提交"));
		assertEquals(theirs.id, store.complaints.get(0).obj_id);
		assertEquals(12, store.complaints.get(0).obj_type);
		assertEquals(1, store.complaints.get(0).complaint_type);

		choose(list, headers, "删除评论");
		host.confirm();
		// The deleted comment stays in the list with status 3, matching the server record.
		host.waitFor("the deletion", () -> topic.commentAdapter.getComment(0).getStatus() == 3);
		assertEquals(3, mine.status);
		// the kept first page shows it deleted too, with the server away
		host.back();
		// With the REST base unreachable, the reopened topic's comments come from the kept first
		// page, which already includes the deletion.
		AppConfig.restUrl = "http://127.0.0.1:1/rest";
		host.link("mobile/topic/1");
		TopicInfoActivity again = host.next(TopicInfoActivity.class);
		host.waitFor("the kept comments", () -> again.commentAdapter.getItems().size() == 2);
		assertEquals(3, again.commentAdapter.getComment(0).getStatus());
	}

	@Test
	public void commentsByFloorNewestFirstAndTheAuthorsOnly() throws Exception {
		ArrayList<BusinessUserComments> floors = new ArrayList<BusinessUserComments>();
		for (int i = 1; i <= 12; i++) {
			// Odd floors belong to user 1, the topic's author, and even floors to user 2.
			floors.add(comment(i % 2 == 0 ? 2 : 1, "第" + i + "楼", null));
		}
		// Two praises make floor 3 the one good comment.
		praise(1, 12, floors.get(2).id);
		praise(2, 12, floors.get(2).id);
		TopicInfoActivity topic = openTopic(1);
		CommentListAdapter2 comments = topic.commentAdapter;
		// the good comment leads the first page, under its heading
		host.waitFor("the first page", () -> comments.getItems().size() == 11);
		// The good comment heads the first page; getComment(2) is null for the entry between it
		// and floor 1.
		assertEquals(1, comments.getGoodCommentCount());
		assertEquals("第3楼", comments.getComment(1).getContent());
		assertNull(comments.getComment(2));
		assertEquals("第1楼", comments.getComment(3).getContent());
		// Loading more brings the rest, and floor 12 ends the list.
		topic.pullDownView.triggerOnLoadMore();
		host.waitFor("the next page", () -> comments.getItems().size() == 13);
		assertEquals("第12楼", comments.getComment(14).getContent());

		View menu = topic.moreMenuPopup.getContentView();
		// The order toggle reverses the list, so floor 12 takes the place floor 1 had.
		menu.findViewById(R.id.topic_menu_order_button).performClick();
		host.waitFor("the newest first", () -> "第12楼".equals(comments.getComment(3).getContent()));
		// Showing only the author's comments keeps user 1's six odd floors; with newest first,
		// floor 11 leads at index 3.
		menu.findViewById(R.id.topic_menu_author_button).performClick();
		host.waitFor("the author's", () -> comments.getItems().size() == 7);
		assertEquals("第11楼", comments.getComment(3).getContent());
	}

	@Test
	public void topicsOfATag() throws Exception {
		BusinessTopics t = null;
		// Adds eleven topics by user 2 in group 1, each copying topic 1's tags; a later i gives a
		// later day, so the i = 20 topic is the newest.
		for (int i = 10; i < 21; i++) {
			t = topic(1, 2, "书单第" + i + "期", "2013-10-" + i + " 09:00:00");
			t.tags = new ArrayList<Tags>(store.topics.get(1).tags);
		}
		TopicInfoActivity topic = openTopic(1);
		ViewGroup tags = (ViewGroup) topic.findViewById(R.id.header_topicinfo_linearlayout_tags);
		// Child 1 of the tag row is the first tag.
		assertEquals("书单", ((TextView) tags.getChildAt(1)).getText().toString());
		tags.getChildAt(1).performClick();
		TopicTagActivity tagged = host.next(TopicTagActivity.class);
		host.waitFor("the topics", () -> tagged.adapter.getCount() == 10);
		assertEquals("书单第20期", tagged.adapter.getItemAt(0).getTitle());
		tagged.pullDownView.triggerOnLoadMore();
		// The second page adds the last new topic and topic 1, the oldest, at index 11.
		host.waitFor("the next page", () -> tagged.adapter.getCount() == 12);
		assertEquals("这学期读完的十本书", tagged.adapter.getItemAt(11).getTitle());
		host.tapRow(tagged.pullDownView, "书单第20期");
		assertEquals(t.id, host.next(TopicInfoActivity.class).getIntent().getIntExtra("topic_id", 0));
		// Two backs return to topic 1, whose tag row is clicked again below.
		host.back();
		host.back();

		// with the server away, the kept first page shows, and a refresh only says so
		AppConfig.restUrl = "http://127.0.0.1:1/rest";
		tags.getChildAt(1).performClick();
		TopicTagActivity kept = host.next(TopicTagActivity.class);
		host.waitFor("the kept topics", () -> kept.adapter.getCount() == 10);
		kept.pullDownView.triggerOnRefresh();
		host.waitFor("the toast", () -> kept.getString(R.string.server_disable).equals(ShadowToast.getTextOfLatestToast()));
		// A failed refresh toasts, keeps the kept page, and leaves the full-page error view
		// hidden.
		assertFalse(kept.findViewById(R.id.common_server_disable).isShown());
		assertEquals(10, kept.adapter.getCount());
	}

	@Test
	public void aUsersTopicsPageByPage() throws Exception {
		for (int i = 10; i < 21; i++) {
			// Together with the seeded topic 2, user 2 has 12 topics: a first page of 10 and a
			// second page of 2.
			topic(2, 2, "校园一景第" + i + "期", "2013-10-" + i + " 09:00:00");
		}
		host.launch(MainActivity.class, null);
		host.next(TabActivity.class);
		host.link("userother/2");
		host.next(UserOtherActivity.class);
		// The topics count becomes clickable only once the user's data has loaded.
		host.waitFor("the user", () -> host.top().findViewById(R.id.user_info_stat_topics).hasOnClickListeners());
		host.click(R.id.user_info_stat_topics);
		TopicListActivity list = host.next(TopicListActivity.class);
		host.waitFor("the topics", () -> list.adapter.getCount() == 10);
		list.pullDownView.triggerOnLoadMore();
		host.waitFor("the next page", () -> list.adapter.getCount() == 12);
		// The last entry is topic 2, the oldest.
		assertEquals("秋天的未名湖", list.adapter.getItemAt(11).getTitle());
	}
}
