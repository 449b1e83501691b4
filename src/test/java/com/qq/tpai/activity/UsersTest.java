/*
 * Exercises user screens against a local server whose Store holds seeded users. setUp signs in a
 * returning user, keeps its id in me and gives it a real name. Helpers open the tab screen, follow
 * an app link to another user's page, or open the "me" tab. comment, picture and follow insert
 * rows straight into the store as if others had acted earlier. The tests then walk the UI with
 * host's click, wait and back calls and check both the screens and the store.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.UserImages;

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
 * Users: another user's page, my page and profile, albums, follows, favourites, comments and
 * contacts. Seed users 1 (圈主小林, topic 1) and 2 (摄影达人阿杰, topic 2) stand for the others.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsersTest {

	private AppHost host;
	private Store store;
	/**
	 * Id returned by returningUser, used to check follows, edits and favourites in the store.
	 */
	private int me;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		store = host.server.store;
		me = host.returningUser("700001", 0);
		// A known real name lets myProfileEditors wait for the profile to load and lets the
		// refusal test prove the name is unchanged.
		store.users.get(me).data.realname = "张小明";
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private TabActivity start() throws Exception {
		host.launch(MainActivity.class, null);
		return host.next(TabActivity.class);
	}

	/** The app from its start, then a user's page through the app's link to it. */
	private UserOtherActivity openUser(int userId) throws Exception {
		start();
		// The page is reached through the app's "userother/<id>" link route, not by starting the
		// activity directly.
		host.link("userother/" + userId);
		UserOtherActivity page = host.next(UserOtherActivity.class);
		// The page loads its user in the background; tests touch its views only after the field is
		// set.
		host.waitFor("the user", () -> page.user != null);
		return page;
	}

	/** The app from its start, then the "me" tab once it shows my profile. */
	private UserInfoFragment openMe() throws Exception {
		TabActivity tabs = start();
		host.click(R.id.tab_layout_info);
		// The fragment is found by type among the tab activity's fragments; get() throws if the
		// tab added none.
		UserInfoFragment mine = (UserInfoFragment) tabs.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof UserInfoFragment).findFirst().get();
		host.waitFor("my profile", () -> mine.businessUser != null);
		return mine;
	}

	private String followers(UserOtherActivity page) {
		// Reads the count as displayed, so tests see what the UI shows after a follow or unfollow.
		return page.userInfoView.getFansText().getText().toString();
	}

	/** The row of a list that shows the given text. */
	/** Submits an editor screen and returns to the one that opened it. */
	private void submit(int button) throws Exception {
		host.click(button);
		// The editor closes itself once the change is accepted, so finishing signals success; a
		// refused change would time this wait out, which is why the refusal test clicks directly.
		host.waitFor("the change", () -> host.top().isFinishing());
		host.back();
	}

	/** What another user did earlier: a comment on a topic. */
	private BusinessUserComments comment(int userId, int topicId, String content) {
		BusinessUserComments c = new BusinessUserComments();
		c.id = store.nextId();
		// obj_id carries the topic id; obj_type 11 is the same value myFavourites uses for its
		// topic marks.
		c.obj_type = 11;
		c.obj_id = topicId;
		c.content = content;
		c.status = 1;
		c.created_by = userId;
		// The time of day is derived from the id, so later ids get later times; for example id 75
		// gives hour 75 / 60 % 24 = 1 and minute 75 % 60 = 15, that is 01:15, and the order wraps
		// after 1440 ids.
		c.created_at = String.format("2013-10-03 %02d:%02d:00", c.id / 60 % 24, c.id % 60);
		store.comments.put(c.id, c);
		return c;
	}

	/** What another user did earlier: a picture in the album. */
	private void picture(int userId, int n) {
		UserImages image = new UserImages();
		image.id = store.nextId();
		image.url = host.server.url() + "/img/album/" + userId + "_" + n + ".png";
		// The first picture gets order_index 1 and every later one 2.
		image.order_index = n == 1 ? 1 : 2;
		store.users.get(userId).images.add(image);
	}

	private void follow(int userId, int followUserId) {
		Store.Follow f = new Store.Follow();
		f.userId = userId;
		f.followUserId = followUserId;
		f.at = Store.now();
		store.follows.add(f);
	}

	@Test
	public void anotherUsersPage() throws Exception {
		comment(1, 2, "光线真好");
		picture(1, 1);
		UserOtherActivity page = openUser(1);
		host.waitFor("the topics", () -> page.topicsAdapter.getCount() > 0);
		assertEquals("圈主小林", host.text(page, R.id.user_info_textview_nickname));
		// The list mixes topics and comments: item 0 is user 1's topic title and item 2 the
		// comment added above.
		assertEquals("这学期读完的十本书", ((BusinessTopics) page.topicsAdapter.getItem(0)).getTitle());
		assertEquals("光线真好", ((BusinessUserComments) page.topicsAdapter.getItem(2)).getContent());
		assertEquals(1, page.photoAdapter.getCount());

		// follow, then unfollow after the confirmation
		ToggleButton follow = (ToggleButton) page.findViewById(R.id.follower_togglebutton_follow);
		// Count goes 0 to 1 on follow and back to 0 only after the unfollow confirmation, with the
		// store matching each step.
		assertEquals("0", followers(page));
		host.click(R.id.follower_togglebutton_follow);
		host.waitFor("the follow", () -> follow.isChecked());
		assertEquals("1", followers(page));
		assertTrue(store.follows(me, 1));
		host.click(R.id.follower_togglebutton_follow);
		host.confirm();
		host.waitFor("the unfollow", () -> !follow.isChecked());
		assertEquals("0", followers(page));
		assertFalse(store.follows(me, 1));

		host.click(R.id.user_other_message);
		// The message button opens a chat whose user_id extra is the page's user.
		assertEquals(1, host.next(ChatActivity.class).getIntent().getIntExtra("user_id", 0));
	}

	@Test
	public void refusedFollowKeepsTheCount() throws Exception {
		// a link to my own id opens the other-user page; the server refuses to follow oneself
		UserOtherActivity page = openUser(me);
		host.click(R.id.follower_togglebutton_follow);
		// After the server's refusal the toggle must be unchecked again and the count left at 0.
		host.waitFor("the refusal", () -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((ToggleButton) page.findViewById(R.id.follower_togglebutton_follow)).isChecked());
		assertEquals("0", followers(page));
	}

	@Test
	public void aUsersTopicList() throws Exception {
		openUser(1);
		host.click(R.id.user_info_stat_topics);
		TopicListActivity list = host.next(TopicListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.topic_list_pulldownview);
		// More items than header views plus one means at least one topic row has arrived.
		host.waitFor("the topics", () -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1);
		host.tapRow(rows, "这学期读完的十本书");
		assertEquals(1, host.next(TopicInfoActivity.class).getIntent().getIntExtra("topic_id", 0));
	}

	@Test
	public void myProfileEditors() throws Exception {
		openMe();
		host.click(R.id.user_info_link_profile);
		UserProfileActivity profile = host.next(UserProfileActivity.class);
		// Waits for the name set in setUp, which shows the profile has loaded before editing
		// starts.
		host.waitFor("the profile", () -> host.text(profile, R.id.user_profile_textview_realname).equals("张小明"));

		host.click(R.id.user_profile_linearlayout_realname);
		host.next(UserProfileRealnameActicity.class);
		host.type(R.id.activity_user_profile_realname_input, "李小明");
		submit(R.id.activity_user_profile_realname_submit);
		host.click(R.id.user_profile_linearlayout_sign);
		host.next(UserProfileSignActicity.class);
		host.type(R.id.activity_user_profile_sign_input, "天天向上");
		submit(R.id.activity_user_profile_sign_submit);
		host.click(R.id.user_profile_linearlayout_major);
		host.next(UserProfileMajorActicity.class);
		host.type(R.id.activity_user_profile_major_input, "物理");
		submit(R.id.activity_user_profile_major_submit);
		host.click(R.id.user_profile_linearlayout_grade);
		UserProfileGradeActicity grades = host.next(UserProfileGradeActicity.class);
		// the first row is a blank spacer
		String year = grades.adapter.getYear(1);
		// Position header count + 1 is adapter row 1, the first real year after the spacer;
		// getYear(1) is what the profile later shows with its suffix and what the store keeps
		// bare.
		grades.gradeListView.performItemClick(null, grades.gradeListView.getHeaderViewsCount() + 1, 0);
		host.waitFor("the grade", () -> grades.isFinishing());
		host.back();
		host.click(R.id.user_profile_linearlayout_school);
		SchoolSelectActivity schools = host.next(SchoolSelectActivity.class);
		// Schools are added as TextView children of a LinearLayout; the first one's text is
		// remembered and expected on the profile and in the store.
		android.widget.LinearLayout list = (android.widget.LinearLayout) schools.findViewById(R.id.school_select_content);
		host.waitFor("the schools", () -> list.getChildCount() > 0);
		String school = ((TextView) list.getChildAt(0)).getText().toString();
		list.getChildAt(0).performClick();
		host.waitFor("the school", () -> schools.isFinishing());
		host.back();

		assertEquals("李小明", host.text(profile, R.id.user_profile_textview_realname));
		assertEquals("天天向上", host.text(profile, R.id.user_profile_textview_sign));
		assertEquals("物理", host.text(profile, R.id.user_profile_textview_major));
		assertEquals(year + "年", host.text(profile, R.id.user_profile_textview_grade));
		assertEquals(school, host.text(profile, R.id.user_profile_textview_school));
		jce.BusinessUsers stored = store.users.get(me).data;
		// All five stored fields are joined with spaces so one assertion covers the whole record.
		assertEquals("李小明 天天向上 物理 " + year + " " + school,
				stored.realname + " " + stored.sign + " " + stored.major + " " + stored.grade + " " + stored.school_name);
	}

	@Test
	public void profileRefusesABadNameAndClearsTheSign() throws Exception {
		store.users.get(me).data.sign = "旧签名";
		// a user who never set a grade
		store.users.get(me).data.grade = "";
		// sex 1 must show as the female label, asserted below.
		store.users.get(me).data.sex = 1;
		openMe();
		host.click(R.id.user_info_link_profile);
		UserProfileActivity profile = host.next(UserProfileActivity.class);
		host.waitFor("the profile", () -> host.text(profile, R.id.user_profile_textview_sign).equals("旧签名"));
		assertEquals("", host.text(profile, R.id.user_profile_textview_grade));
		assertEquals(profile.getString(R.string.female), host.text(profile, R.id.user_profile_textview_sex));
		host.click(R.id.user_profile_linearlayout_realname);
		Activity editor = host.next(UserProfileRealnameActicity.class);
		host.type(R.id.activity_user_profile_realname_input, "Tom");
		host.click(R.id.activity_user_profile_realname_submit);
		// The name is refused with the realname error toast; the editor stays open and the store
		// keeps the old name, so back() leaves it by hand.
		host.waitFor("the refusal", () -> editor.getString(R.string.error_msg_realname).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(editor.isFinishing());
		assertEquals("张小明", store.users.get(me).data.realname);
		host.back();

		// an empty signature clears it
		host.click(R.id.user_profile_linearlayout_sign);
		host.next(UserProfileSignActicity.class);
		// An empty signature is accepted and clears both the shown text and the stored value.
		host.type(R.id.activity_user_profile_sign_input, "");
		submit(R.id.activity_user_profile_sign_submit);
		assertEquals("", host.text(profile, R.id.user_profile_textview_sign));
		assertEquals("", store.users.get(me).data.sign);
	}

	/** Adds a picture to the album shown: picked from the gallery, previewed, cut, uploaded. */
	private void addPicture(UserAlbumsActivity albums, int color) throws Exception {
		// An 800x600 JPEG filled with the colour goes in the cache dir; the colour in the file
		// name keeps each picture's file separate.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		GridView grid = (GridView) albums.findViewById(R.id.user_albums_gridview_photos);
		int before = grid.getAdapter().getCount();
		// The last cell is the add cell of my own album; clicking it starts the picker.
		grid.getChildAt(before - 1).findViewById(R.id.user_albums_item_photo).performClick();
		host.next(SelectPicActivity.class);
		host.click(R.id.btn_pick_photo);
		// The gallery pick is answered with RESULT_OK and the file's URI.
		host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		host.next(PreviewImgActivity.class);
		host.click(R.id.preview_img_confirm);
		host.back();
		host.next(ImgCutActivity.class);
		host.click(R.id.img_cut_button_done);
		host.back();
		// Done once the grid shows exactly one more cell than before.
		host.waitFor("the new picture", () -> grid.getAdapter().getCount() == before + 1);
	}

	@Test
	public void myAlbum() throws Exception {
		openMe();
		host.click(R.id.user_info_link_albums);
		UserAlbumsActivity albums = host.next(UserAlbumsActivity.class);
		addPicture(albums, 0xFF3366CC);
		addPicture(albums, 0xFFCC6633);
		Store.User mine = store.users.get(me);
		assertEquals(2, mine.images.size());
		// The first picture added becomes the avatar without any further step.
		assertEquals(mine.images.get(0).url, mine.data.avatar_image);

		// the second picture becomes the avatar, the first is deleted
		GridView grid = (GridView) albums.findViewById(R.id.user_albums_gridview_photos);
		grid.getChildAt(1).findViewById(R.id.user_albums_item_photo).performClick();
		UserAlbumsBrowserActivity browser = host.next(UserAlbumsBrowserActivity.class);
		int second = mine.images.get(1).id;
		host.click(R.id.user_album_set_avatar_tip);
		// Setting the avatar moves the second picture to the front of the stored list and makes
		// its URL the avatar.
		host.waitFor("the avatar", () -> browser.avatarId == second);
		assertEquals(second, mine.images.get(0).id);
		assertEquals(mine.images.get(0).url, mine.data.avatar_image);
		// The browser's item 0 is still the first picture, even though the store now lists the
		// avatar first; the final check that only the second remains confirms this.
		browser.viewPager.setCurrentItem(0, false);
		host.click(R.id.user_album_del_image_tip);
		host.confirm();
		host.waitFor("the deletion", () -> mine.images.size() == 1);
		host.back();
		// my own album has a cell for adding after the pictures
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(grid.getChildAt(1).findViewById(R.id.user_albums_item_photo).getRight() <= grid.getColumnWidth());
		assertEquals(second, ((UserImages) grid.getAdapter().getItem(0)).getId());
	}

	@Test
	public void anotherUsersAlbumIsReadOnly() throws Exception {
		picture(1, 1);
		picture(1, 2);
		openUser(1);
		host.click(R.id.user_info_photos_layout);
		UserAlbumsActivity albums = host.next(UserAlbumsActivity.class);
		GridView grid = (GridView) albums.findViewById(R.id.user_albums_gridview_photos);
		// Another user's album has no add cell: two pictures, two cells.
		assertEquals(2, grid.getAdapter().getCount());
		grid.getChildAt(1).findViewById(R.id.user_albums_item_photo).performClick();
		ImgBrowserActivity browser = host.next(ImgBrowserActivity.class);
		// The browser opens at the tapped picture's index.
		assertEquals(1, browser.viewPager.getCurrentItem());
	}

	@Test
	public void followersAndFollowing() throws Exception {
		follow(2, 1);
		follow(1, 2);
		openUser(1);
		host.click(R.id.follower_togglebutton_follow);
		host.waitFor("the follow", () -> store.follows(me, 1));
		host.click(R.id.user_info_stat_follower);
		UserFollowerActivity followers = host.next(UserFollowerActivity.class);
		host.waitFor("the followers", () -> followers.followersAdapter.getCount() == 2);
		assertEquals(me, followers.followersAdapter.getItemAt(0).getId());
		// follow one of them from the list
		ListView rows = (ListView) followers.findViewById(R.id.user_follower_pulldownview_followers);
		ToggleButton toggle = (ToggleButton) host.row(rows, "摄影达人阿杰").findViewById(R.id.user_togglebutton_follow);
		// Following from a list row must check its toggle and record the follow in the store.
		toggle.performClick();
		host.waitFor("the follow", () -> toggle.isChecked());
		assertTrue(store.follows(me, 2));
		// my own row opens my page
		host.row(rows, "QQ700001").performClick();
		host.next(UserMeActivity.class);
		host.back();
		host.back();

		host.click(R.id.user_info_stat_follow);
		UserFollowerActivity following = host.next(UserFollowerActivity.class);
		host.waitFor("the following", () -> following.followersAdapter.getCount() == 1);
		assertEquals(2, following.followersAdapter.getItemAt(0).getId());
		assertEquals(1, following.followersAdapter.getItemAt(0).getFollowed());
	}

	@Test
	public void myFavourites() throws Exception {
		for (int topic = 1; topic <= 2; topic++) {
			Store.Mark m = new Store.Mark();
			m.userId = me;
			m.objType = 11;
			m.objId = topic;
			// The at string for topic 2 sorts after topic 1's, so topic 2 is listed first.
			m.at = "2013-10-0" + (4 + topic) + " 09:00:00";
			store.favorites.add(m);
		}
		openMe();
		host.click(R.id.user_info_link_favorites);
		UserFavoritesActivity favourites = host.next(UserFavoritesActivity.class);
		host.waitFor("the favourites", () -> favourites.topicsAdapter.getCount() == 2);
		assertEquals(2, favourites.topicsAdapter.getItemAt(0).getId());
		host.tapRow(favourites.pullDownView, "秋天的未名湖");
		assertEquals(2, host.next(TopicInfoActivity.class).getIntent().getIntExtra("topic_id", 0));
		host.back();

		// a long press offers to remove it
		host.row(favourites.pullDownView, "秋天的未名湖").performLongClick();
		host.idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the long-press menu is the removal, which still needs confirming before the
		// store drops the mark.
		menu.getListView().performItemClick(null, 0, 0);
		host.idle();
		host.confirm();
		host.waitFor("the removal", () -> favourites.topicsAdapter.getCount() == 1);
		assertEquals(1, favourites.topicsAdapter.getItemAt(0).getId());
		assertEquals(1, store.favorites.size());
	}

	@Test
	public void aUsersComments() throws Exception {
		for (int i = 0; i < 10; i++) {
			comment(1, 2, "评论" + i);
		}
		// A comment with empty content and an image URL is the picture comment, shown with the
		// "[图片]" label below.
		comment(1, 2, "").img_url = host.server.url() + "/img/comment/1.png";
		// the newest is a reply, stored with whom and what it answers
		comment(1, 2, "[\"2\",\"摄影达人阿杰\",\"评论11\",\"评论10\"]").parent_id = 1;
		UserOtherActivity page = openUser(1);
		host.waitFor("the comments", () -> page.topicsAdapter.getCount() > 0);
		ListView list = page.topicsList;
		// The last adapter item offset by the header views; its type must be the more-comments
		// row.
		int more = list.getHeaderViewsCount() + page.topicsAdapter.getCount() - 1;
		assertEquals(UserOtherActivity.ITEM_TYPE_MORE_COMMENT, page.topicsAdapter.getItemViewType(more - list.getHeaderViewsCount()));
		// Selecting the row scrolls it on screen so it has a child view, found at its position
		// minus the first visible one.
		list.setSelection(more);
		host.idle();
		list.performItemClick(list.getChildAt(more - list.getFirstVisiblePosition()), more, 0);
		CommentListActivity comments = host.next(CommentListActivity.class);
		// The first page holds ten comments, newest first.
		host.waitFor("the comments", () -> comments.adapter.getCount() == 10);
		assertEquals("评论11", comments.adapter.getItemAt(0).getContent());
		// a text comment's name line follows its text; a picture's thumbnail shows beside its label
		View text = host.row(comments.pullDownView, "评论11");
		// The name line must start within 4 pixels below the text.
		assertTrue(text.findViewById(R.id.topic_user_nickname).getTop() - text.findViewById(R.id.topic_title).getBottom() <= 4);
		View thumb = host.row(comments.pullDownView, "[图片]").findViewById(R.id.comment_image);
		assertTrue(thumb.isShown() && thumb.getWidth() > 0 && thumb.getHeight() > 0);
		comments.pullDownView.triggerOnLoadMore();
		// Loading more brings the remaining two, for twelve.
		host.waitFor("the next page", () -> comments.adapter.getCount() == 12);
		host.tapRow(comments.pullDownView, "评论11");
		assertEquals(2, host.next(TopicInfoActivity.class).getIntent().getIntExtra("topic_id", 0));
	}

	@Test
	public void contacts() throws Exception {
		follow(2, me);
		openUser(1);
		host.click(R.id.follower_togglebutton_follow);
		host.waitFor("the follow", () -> store.follows(me, 1));
		// back() returns the tab activity it lands on.
		TabActivity tabs = (TabActivity) host.back();
		host.click(R.id.tab_layout_message);
		host.click(R.id.news_tab_message_wrapper);
		ArrayList<View> found = new ArrayList<View>();
		tabs.findViewById(R.id.message_message_list).findViewsWithText(found, "联系人", View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		ContactActivity contacts = host.next(ContactActivity.class);
		host.waitFor("the contacts", () -> contacts.adapter.getCount() == 2);
		assertEquals(1, contacts.adapter.getItemAt(0).getUser_id());
		host.tapRow(contacts.pullDownView, "王杰");
		// Tapping user 2's row opens a chat with that user.
		assertEquals(2, host.next(ChatActivity.class).getIntent().getIntExtra("user_id", 0));
	}
}
