/*
 * Tests private messages end to end: the chat with another user, sending text and pictures, a
 * message's long-press menu, delivery by push, and the setting for who may message me. Each test
 * seeds the Store with messages, users or follows, starts the app to the tab screen, and reaches a
 * chat through the other user's page. Checks cover the chat adapter, the phone's local message and
 * session DAOs, and the Store's messages, pushes and complaints. Push tests call host.services()
 * before the server sends, then wait for badges, notifications or chat rows.
 */
package com.qq.tpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qq.tpai.AppHost;
import com.qq.tpai.R;
import com.qq.tpai.async.UserMessageDao;
import com.qq.tpai.async.UserMessageSessionDao;
import com.qq.tpai.extensions.service.PushMessageService;
import com.qq.tpai.server.Messages;
import com.qq.tpai.server.Store;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jce.BusinessUserMessages;
import jce.ComplaintsPost;
import jce.UserImages;
import jce.UserMessages;
import jce.UserMessagesPost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Private messages: a chat with another user, sending text and pictures, a message's menu,
 * receiving by push, and who may message me. Seed users 1 (圈主小林) and 2 (摄影达人阿杰) stand for
 * the others.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

	private AppHost host;
	private Store store;
	private int me;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		store = host.server.store;
		me = host.returningUser("700001", 0);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private TabActivity start() throws Exception {
		host.launch(MainActivity.class, null);
		return host.next(TabActivity.class);
	}

	/** The chat with a user, through the user's page. */
	private ChatActivity chatWith(int userId) throws Exception {
		host.link("userother/" + userId);
		UserOtherActivity page = host.next(UserOtherActivity.class);
		// The user page must finish loading before its message button is tapped.
		host.waitFor("the user", () -> page.user != null);
		host.click(R.id.user_other_message);
		return host.next(ChatActivity.class);
	}

	/** What was said earlier, as my copy on the server. */
	private void earlier(int from, int to, String content, String at) {
		UserMessages m = new UserMessages(store.nextId(), from == me ? to : from, to, content, from, 0, at, 0);
		store.messages.put(m.id, m);
	}

	private String content(ChatActivity chat, int index) {
		return chat.chatAdapter.getItemAt(index).getMessage().getContent();
	}

	/** Sends a text, a while after the last send (quicker ones are taken as repeats). */
	private void send(String text) throws InterruptedException {
		// 800 ms keeps each send in a test clear of the previous one.
		Thread.sleep(800);
		host.type(R.id.chat_editText, text);
		host.click(R.id.chat_submit_textview);
	}

	/** Long-presses a message and picks from its menu (a submenu's item after the item's). */
	private void menu(ChatActivity chat, int index, int... items) {
		ListView list = chat.pullDownView;
		// The pull-down list has header views before the first message row, so the index is offset
		// by their count.
		assertTrue(list.getChildAt(list.getHeaderViewsCount() + index).performLongClick());
		for (int item : items) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
			host.idle();
		}
	}

	@Test
	public void chatShowsHistoryAndOlderOnPullDown() throws Exception {
		for (int i = 0; i < 12; i++) {
			// Twelve messages alternate, even ones from user 1 and odd ones from me, at 10:00
			// through 10:11; the first page is the latest ten, 第2条 to 第11条.
			earlier(i % 2 == 0 ? 1 : me, i % 2 == 0 ? me : 1, "第" + i + "条", String.format("2013-10-03 10:%02d:00", i));
		}
		start();
		ChatActivity chat = chatWith(1);
		host.waitFor("the history", () -> chat.chatAdapter.getCount() == 10);
		assertEquals("圈主小林", ((TextView) chat.findViewById(R.id.chat_textview_topbartext)).getText().toString());
		assertEquals("第2条", content(chat, 0));
		assertEquals("第11条", content(chat, 9));

		// Pulling down loads the two older messages at the top, giving 12 with 第0条 first.
		chat.pullDownView.triggerOnRefresh();
		host.waitFor("older messages", () -> chat.chatAdapter.getCount() == 12);
		assertEquals("第0条", content(chat, 0));

		// the next time the chat opens, it comes from the phone's store
		host.back();
		// With the server's messages cleared, the reopened chat can only be filled from the
		// phone's store.
		store.messages.clear();
		ChatActivity again = chatWith(1);
		host.waitFor("the stored messages", () -> again.chatAdapter.getCount() == 10);
		assertEquals("第11条", content(again, 9));
	}

	@Test
	public void sendText() throws Exception {
		start();
		ChatActivity chat = chatWith(1);
		send("周末一起去爬山吗[微笑]");
		host.waitFor("the message", () -> chat.chatAdapter.getCount() == 1);
		assertEquals("周末一起去爬山吗[微笑]", content(chat, 0));
		// The input is emptied after a send.
		assertEquals("", ((TextView) chat.findViewById(R.id.chat_editText)).getText().toString());
		// kept on the phone with its session, and on the server for both sides
		assertEquals("周末一起去爬山吗[微笑]", new UserMessageSessionDao(chat).querySessionBySessionId(1).getMessage().getContent());
		assertEquals(1, new UserMessageDao(chat).queryMessages(1, "0", 10).size());
		// Two rows on the server, one copy for each side, and a push to user 1 with the text.
		assertEquals(2, store.messages.size());
		assertTrue(store.pushes.get(0).userId == 1 && store.pushes.get(0).json.contains("周末一起去爬山吗[微笑]"));
	}

	@Test
	public void onlyFollowedUsersMayWriteWhenTheyChoseSo() throws Exception {
		// User 2 accepts messages only from users they follow, and does not follow me yet.
		store.users.get(2).messagePermission = 1;
		start();
		ChatActivity chat = chatWith(2);
		send("可以看看你拍的照片吗");
		host.waitFor("the refusal", () -> "对方只接收TA关注的人的私信".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, chat.chatAdapter.getCount());
		// A refused message is neither shown nor stored.
		assertTrue(store.messages.isEmpty());

		// Once user 2 follows me, the same text goes through; send's pause keeps it from being
		// dropped as a repeat.
		Store.Follow follow = new Store.Follow();
		follow.userId = 2;
		follow.followUserId = me;
		store.follows.add(follow);
		send("可以看看你拍的照片吗");
		host.waitFor("the message", () -> chat.chatAdapter.getCount() == 1);
	}

	@Test
	public void sendPictureAndOpenItLarge() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// A real 800x600 JPEG in the cache dir, so the picker's answer points to a readable file.
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF66AA33);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		start();
		ChatActivity chat = chatWith(1);
		host.click(R.id.choose_image_btn);
		host.next(SelectPicActivity.class);
		host.click(R.id.btn_pick_photo);
		// Answers the picker with the file's uri, as a gallery app would.
		host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		host.next(PreviewImgActivity.class);
		host.click(R.id.preview_img_confirm);
		host.back();
		host.waitFor("the picture", () -> chat.chatAdapter.getCount() == 1);
		UserMessages sent = chat.chatAdapter.getItemAt(0).getMessage();
		// Content type 1 marks a picture; its content is a url whose path names a file the server
		// received.
		assertEquals(1, sent.getContent_type());
		assertTrue(store.files.containsKey(Uri.parse(sent.getContent()).getPath()));

		ListView list = chat.pullDownView;
		// Tapping the picture opens the image browser with a list whose first url is the message's
		// content.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.chat_item_image).performClick();
		ImgBrowserActivity large = host.next(ImgBrowserActivity.class);
		List<?> images = (List<?>) large.getIntent().getBundleExtra("img_url_key").getSerializable("images");
		assertEquals(sent.getContent(), ((UserImages) images.get(0)).getUrl());
	}

	@Test
	public void messageMenuCopiesDeletesAndComplains() throws Exception {
		earlier(1, me, "周末见[微笑]", "2013-10-03 10:00:00");
		earlier(me, 1, "好的", "2013-10-03 10:01:00");
		start();
		ChatActivity chat = chatWith(1);
		host.waitFor("the history", () -> chat.chatAdapter.getCount() == 2);
		// Index 0 is user 1's message, the older of the two.
		int theirs = chat.chatAdapter.getItemAt(0).getMessage().getId();

		// Item 0 copies the text to the clipboard.
		menu(chat, 0, 0);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("周末见[微笑]", clipboard.getText().toString());

		// Item 2 opens the complaint submenu, whose item 1 files a complaint against user 1's
		// message.
		menu(chat, 0, 2, 1);
		host.waitFor("the complaint", () -> ShadowToast.getTextOfLatestToast().startsWith("举报已提交"));
		ComplaintsPost complaint = store.complaints.get(0);
		assertTrue(complaint.obj_id == theirs && complaint.obj_type == 17 && complaint.complaint_type == 2);

		// Item 1 deletes my message at index 1 from the chat, the server and the phone, leaving
		// user 1's.
		menu(chat, 1, 1);
		host.waitFor("the deletion", () -> chat.chatAdapter.getCount() == 1);
		assertEquals("周末见[微笑]", content(chat, 0));
		assertEquals(1, store.messages.size());
		assertEquals(1, new UserMessageDao(chat).queryMessages(1, "0", 10).size());
	}

	@Test
	public void aMessageComesByPushToTheRunningApp() throws Exception {
		TabActivity tabs = start();
		// Starts the push services before anything is sent.
		host.services();
		// user 1 writes from another device
		Messages.send(store, 1, new UserMessagesPost("明天的活动改到图书馆三楼", me, me, 0));
		host.waitFor("the badge", () -> tabs.findViewById(R.id.tab_message_badge).getVisibility() == View.VISIBLE);
		ArrayList<BusinessUserMessages> stored = new UserMessageDao(tabs).queryMessages(1, "0", 10);
		assertEquals("明天的活动改到图书馆三楼", stored.get(0).getMessage().getContent());
		// One unread private message raises the primary badge count to 1.
		assertEquals(1, DiscoverPrefs.getPrimaryBadgeCount());

		// an open chat with the writer shows the next one at once
		ChatActivity chat = chatWith(1);
		host.waitFor("the stored message", () -> chat.chatAdapter.getCount() == 1);
		// Pushed while the chat with its sender is open, so it is appended as row 1.
		Messages.send(store, 1, new UserMessagesPost("到了给我打电话，我在门口等你😊", me, me, 0));
		host.waitFor("the next message", () -> chat.chatAdapter.getCount() == 2);
		assertEquals("到了给我打电话，我在门口等你😊", content(chat, 1));
	}

	@Test
	public void noticesBadgesAndSettingsComeByPush() throws Exception {
		TabActivity tabs = start();
		host.services();
		// A notice with a title and url is posted as notification 7, the id from the extra JSON,
		// and opens the url through the app's scheme.
		store.push(me, "{\"code\":10000,\"title\":\"圈子通知\",\"data\":\"周六的读书会改到周日\",\"url\":\"http://app.example/topic/1\"}", "{\"id\":7}");
		// to everybody: no more reply notices
		store.push(0, "{\"code\":40000,\"key\":\"tpai_reject_replay_notice\",\"type\":1,\"value\":true}", null);
		// Sent after the reject flag was set, so no notification 8 is posted; the order of these
		// pushes matters.
		store.push(me, "{\"code\":10000,\"data\":\"有人回复了你\"}", "{\"id\":8}");
		// Code 30000 sets the secondary badge count to the value 3.
		store.push(me, "{\"code\":30000,\"data\":3}", null);
		host.waitFor("the badge", () -> tabs.findViewById(R.id.tab_message_badge).getVisibility() == View.VISIBLE);
		assertEquals(3, DiscoverPrefs.getSecondaryBadgeCount());
		assertTrue(PreferenceHelper.getPreferences().getBoolean("tpai_reject_replay_notice", false));

		NotificationManager notifications = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(notifications).getNotification(7);
		assertEquals("圈子通知", shadowOf(notice).getContentTitle());
		assertEquals("周六的读书会改到周日", shadowOf(notice).getContentText());
		assertEquals("tpai://http://app.example/topic/1", shadowOf(notice.contentIntent).getSavedIntent().getDataString());
		assertNull(shadowOf(notifications).getNotification(8));

		// the heartbeat alarm starts the services again
		host.services();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) tabs.getSystemService(Context.ALARM_SERVICE));
		// Firing the next scheduled alarm starts PushMessageService again.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		host.idle();
		assertEquals(PushMessageService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
	}

	@Test
	public void whoMayMessageMe() throws Exception {
		// The signed-in user starts out accepting messages only from users they follow.
		store.users.get(me).messagePermission = 1;
		start();
		host.click(R.id.tab_layout_info);
		host.click(R.id.user_info_link_setting);
		SettingActivity settings = host.next(SettingActivity.class);
		TextView label = (TextView) settings.findViewById(R.id.setting_message_permission_label);
		host.waitFor("the setting", () -> "仅我关注的人".equals(label.getText().toString()));

		host.click(R.id.setting_message_permission);
		MessagePermissionActivity choice = host.next(MessagePermissionActivity.class);
		assertTrue(((RadioButton) choice.findViewById(R.id.type_followers)).isChecked());
		// Choosing everyone saves at once: the toast appears, the Store's permission becomes 0,
		// and the setting's label reads 所有人 after going back.
		choice.findViewById(R.id.type_all).performClick();
		host.waitFor("the change", () -> "私信设置已保存".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((RadioButton) choice.findViewById(R.id.type_all)).isChecked());
		assertEquals(0, store.users.get(me).messagePermission);
		host.back();
		assertEquals("所有人", label.getText().toString());
	}
}
