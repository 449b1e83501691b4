/*
 * Hosts a one-to-one private message screen: onCreate reads the partner's user_id from the intent
 * extras, fills the title from UserInfoStore, builds the pull-down message list and posts the
 * first load on the shared Handler. Text is sent through submitChat. Images go through
 * SelectPicActivity, then an ImageUploader, then submitChat again with the uploaded URL, and
 * sendingCount blocks a second send while one is pending. Send, delete and complaint requests are
 * registered on requestQueue, which onDestroy stops. The new-message receiver is registered in
 * onResume and removed in onPause, where the session is also marked read and the badge count
 * refreshed.
 */
package com.qq.tpai.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.UserMessageDao;
import com.qq.tpai.async.UserMessageSessionDao;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.CardView;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.support.ImageUploader;
import com.qq.tpai.support.UserInfoStore;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.EmojiParser;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.StringUtils;

import java.text.SimpleDateFormat;

import jce.BusinessUserMessages;
import jce.BusinessUsers;
import jce.UserMessages;
import jce.Users;

import org.json.JSONObject;

public class ChatActivity extends CustomViewActivity implements PullDownView.IOnPullDownListener {

	static final String TAG = ChatActivity.class.getName();
	private TextView nicknameView;
	/**
	 * 输入文本框
	 */
	EditText inputEditText;

	/**
	 * 输入法管理 负责收起键盘的处理
	 */
	private InputMethodManager inputMethodManager;

	/**
	 * 下拉刷新列表视图
	 */
	PullDownView pullDownView;

	/**
	 * 列表视图的适配器 ：显示消息
	 */
	ChatAdapter chatAdapter;

	/**
	 * 当前用户数据
	 */
	BusinessUsers currentUser;

	/**
	 * 聊天对象的数据
	 */
	BusinessUsers chatUser;

	/**
	 * 当前聊天对象的id
	 */
	int userId;

	/**
	 * Same object as this, assigned first in onCreate; onPause, onContextItemSelected and
	 * ChatComplaintClickListener use it as their context.
	 */
	FragmentActivity activity;

	/**
	 * 发送请求的处理handler
	 * 
	 */
	protected WeakCallbackRunner<RequestCallback> requestQueue = new WeakCallbackRunner<RequestCallback>();

	/**
	 * 处理消息的加载
	 */
	Handler handler = new Handler();

	/**
	 * 发送消息的请求
	 */
	private SendChatMessageRequest submitTask;

	/**
	 * 加载历史消息的请求
	 */
	LoadHistoryMessagesRequest historyRequest;

	/**
	 * Replaced by a new ImageUploader on every sendImage; ChatUploadCancelListener cancels
	 * whichever instance is current.
	 */
	ImageUploader uploader = null;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 图片上传过程的进度对话框
	 */
	ProgressDialog uploadDialog;
	/**
	 * 消息发送过程的进度对话框
	 */
	ProgressDialog sendingDialog;

	/**
	 * Counts submit attempts that passed all checks; submitChat lets only the first one through,
	 * and it goes back to 0 on invalid content, upload cancel or upload failure.
	 */
	int sendingCount = 0;

	protected int refreshFlag = 0;

	public static final float IMG_IN_CONTAINER_SCALE = 0.3f;

	/**
	 * 删除消息的请求
	 */
	private DeleteMessageRequest menuTask;
	/**
	 * Loaded from resources on the first context menu and reused after that.
	 */
	private String[] complaintTypes;

	/**
	 * 根据上下文菜单信息取出对应的消息
	 * 
	 * @param oldmenuInfo
	 * @return
	 */
	private BusinessUserMessages messageFromMenuInfo(AdapterView.AdapterContextMenuInfo oldmenuInfo) {
		BusinessUserMessages businessUserMessages = null;
		// A null menu info yields null, and every caller checks for null before using the message.
		if (oldmenuInfo != null) {
			// The list position includes header rows, so they are subtracted to get the adapter
			// index; for example, position 3 with one header gives item 2.
			int ListViewMessageDirectlyPosition = oldmenuInfo.position - pullDownView.getHeaderViewsCount();

			businessUserMessages = chatAdapter.getItemAt(ListViewMessageDirectlyPosition);
		}
		return businessUserMessages;
	}

	/**
	 * Request code 0 is the one onActivityResult checks before it reads the photo_path extra.
	 */
	private void startSelectPic(int actionId) {
		Intent intent = new Intent(this, SelectPicActivity.class);
		intent.putExtra("select_pic_type", actionId);
		startActivityForResult(intent, 0);
	}

	/**
	 * These ids are shared by onCreateContextMenu and onContextItemSelected.
	 */
	private final int ITEM_COPY = 1;
	private final int ITEM_COMPLAINT = 2;
	private final int ITEM_DELETE = 3;

	/**
	 * The submenu itself uses ITEM_COMPLAINT. Its items get ids 1..n in the order of the
	 * complaint_types array, so the id of a clicked item is the 1-based complaint type that is
	 * sent.
	 */
	private void buildComplaintMenu(ContextMenu menu, final int userId, final int messageId, final int flags) {
		SubMenu subMenu = menu.addSubMenu(1, ITEM_COMPLAINT, 0, getString(R.string.complaint_content));
		if (complaintTypes == null)
			complaintTypes = getResources().getStringArray(R.array.complaint_types);

		for (int i = 0, j = complaintTypes.length; i < j; i++) {
			// Each item gets its own listener bound to this message's user and id. Because that
			// listener returns true, Android does not also pass these ids, which can equal
			// ITEM_COPY or ITEM_DELETE, to onContextItemSelected.
			subMenu.add(1, i + 1, 0, complaintTypes[i]).setOnMenuItemClickListener(
					new ChatComplaintClickListener(this, userId, messageId, flags));
		}

		// Makes group 1 checkable with exclusive choice, so the complaint entries show as
		// single-choice options.
		subMenu.setGroupCheckable(1, true, true);
	}

	// 添加显示大图的行为监听
	private void bindImageClick(ImageView imageView, String url) {
		imageView.setOnClickListener(new ChatImageClickListener(this, url, imageView));
	}

	// 供同包的类调用私有方法
	static void bindImageClick(ChatActivity activity, ImageView imageView, String url) {
		activity.bindImageClick(imageView, url);
	}

	static void showToast(ChatActivity activity, String msg, int code) {
		activity.showToast(msg, code);
	}

	/**
	 * Shows the upload dialog and then builds a fresh uploader. The success listener is set after
	 * initUploader because that call replaces uploader; on success the URL is sent as content type
	 * 1.
	 */
	private void sendImage(String filePath) {
		uploadDialog.show();
		initUploader();
		uploader.setSuccessListener(new ChatUploadSuccessListener(this));
		uploader.upload(filePath, AppConfig.getCommonSmallWifiSize());
	}

	/**
	 * code is used as the Toast duration, and the toast is centered on screen.
	 */
	void showToast(String msg, int code) {
		Toast toastTips = Toast.makeText(getApplicationContext(), msg, code);
		toastTips.setGravity(Gravity.CENTER, 0, 0);
		toastTips.show();
	}

	/**
	 * Lets same-package helpers open the picker; the result comes back to onActivityResult with
	 * request code 0.
	 */
	static void startSelectPic(ChatActivity activity, int actionId) {
		activity.startSelectPic(actionId);
	}

	/**
	 * Initial load: clears the adapter and posts a LoadMessagesTask with cursor "0" after 100 ms.
	 * The loading view is shown only when a partner id was given.
	 */
	private void loadMessages() {
		if (userId != 0)
			showLoadingView();
		chatAdapter.getItems().clear();
		handler.postDelayed(new LoadMessagesTask(this, "0"), 100);
	}

	/**
	 * 接收新消息的广播
	 */
	private BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);

	/**
	 * 将jsonobject 变成businessusermessages
	 * 
	 * @param msg
	 * @param currentUserId
	 * @return
	 */
	public static BusinessUserMessages changeJSONObject2Message(JSONObject msg, int currentUserId) {
		BusinessUserMessages businessUserMessage = new BusinessUserMessages();
		UserMessages messages = new UserMessages();
		Users users = new Users();
		Users sendby = new Users();
		// Missing keys fall back to null for strings and 0 for ints, so a message without an id
		// gets id 0.
		messages.setContent(msg.optString("content", null));
		messages.setId(msg.optInt("id", 0));
		// The session id is always the caller's currentUserId and never a value from the JSON.
		messages.setSession_id(currentUserId);
		messages.setSend_at(msg.optString("send_at", null));
		messages.setContent_type(msg.optInt("content_type", 0));
		users.setId(msg.optInt("user_id", 0));
		sendby.setId(msg.optInt("send_by", 0));
		businessUserMessage.setUser(users);
		businessUserMessage.setSend_by(sendby);
		businessUserMessage.setMessage(messages);
		return businessUserMessage;
	}

	/**
	 * Wraps the given UserMessages without making a copy: the argument itself has its session id
	 * overwritten and becomes the wrapper's message, while user and send_by become new Users
	 * holding only the ids.
	 */
	public static BusinessUserMessages changeJce2Message(UserMessages userMessages, int currentUserId) {
		BusinessUserMessages businessUserMessage = new BusinessUserMessages();
		Users users = new Users();
		Users sendby = new Users();
		users.setId(userMessages.getUser_id());
		sendby.setId(userMessages.getSend_by());
		userMessages.setSession_id(currentUserId);
		businessUserMessage.setUser(users);
		businessUserMessage.setSend_by(sendby);
		businessUserMessage.setMessage(userMessages);
		return businessUserMessage;
	}

	/**
	 * 从最早一条消息的发送时间起加载更早的消息
	 */
	private void loadOlderMessages() {
		// Item 0 is treated as the earliest message, and its send_at string is the cursor for the
		// next page. With an empty list the request starts from "0", like the first load.
		if (chatAdapter.getCount() > 0) {
			BusinessUserMessages last = chatAdapter.getItemAt(0);
			handler.postDelayed(new LoadMessagesTask(this, last.getMessage().getSend_at()), 100);
		} else {
			handler.postDelayed(new LoadMessagesTask(this, "0"), 100);
		}
	}

	/**
	 * Must run after userId and nicknameView are set in onCreate, because loadUserInfo reads both.
	 * The dialogs are built here, before any send can show them.
	 */
	private void initViews() {
		loadUserInfo();
		initProgressDialogs();
		// 返回按钮
		findViewById(R.id.chat_button_back).setOnClickListener(new ChatBackClickListener(this));

		inputEditText = (EditText) findViewById(R.id.chat_editText);
		inputEditText.setOnTouchListener(new ChatInputTouchListener(this));
		findViewById(R.id.chat_submit_textview).setOnClickListener(new ChatSubmitClickListener(this));
		findViewById(R.id.choose_image_btn).setOnClickListener(new ChatChooseImageClickListener(this));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initProgressDialogs() {
		uploadDialog = new ProgressDialog(this);
		uploadDialog.setMessage("正在发送私信，请稍候...");
		uploadDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
		uploadDialog.setIndeterminate(false);
		uploadDialog.setCancelable(false);
		// setProgressNumberFormat exists only from Honeycomb on; passing null hides the "5/100"
		// counter text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			uploadDialog.setProgressNumberFormat(null);
		}
		uploadDialog.setMax(100);
		uploadDialog.setProgress(5);
		uploadDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel),
				new ChatUploadCancelListener(this));

		// The spinner dialog is only for text sends: submitChat shows it for content type 0.
		sendingDialog = new ProgressDialog(this);
		sendingDialog.setMessage("正在发送私信，请稍候...");
		sendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		sendingDialog.setIndeterminate(true);
		sendingDialog.setCancelable(false);
	}

	/**
	 * 使用 imageUploader 去上传照片
	 */
	private void initUploader() {
		uploader = new ImageUploader(this, AppConfig.getUploadMaxWidth(), "privatemsg");
		// The progress, failure and compression callbacks are wired here; sendImage sets the
		// success callback itself.
		uploader.setProgressListener(new ChatUploadProgressListener(this));
		uploader.setFailListener(new ChatUploadFailListener(this));
		uploader.setCompressListener(new ChatCompressProgressListener(this));
		uploader.setProgress(5);
	}

	/**
	 * currentUser comes from the signed-in id and chatUser from userId. When the partner is not
	 * stored, the title keeps its layout text.
	 */
	private void loadUserInfo() {
		currentUser = UserInfoStore.load(TpaiApplication.getCurrentUserId());
		chatUser = UserInfoStore.load(userId);
		if (chatUser != null) {
			nicknameView.setText(chatUser.getNickname());
		}
	}

	/**
	 * Makes this activity both load and refresh listener, so a pull-down calls onRefresh.
	 * Registering the list for context menus enables copy, delete and complaint on long press.
	 */
	private void initPullDownView() {
		pullDownView = (PullDownView) findViewById(R.id.chat_pull_down_view);
		chatAdapter = new ChatAdapter(this, this);
		pullDownView.setAdapter(chatAdapter);
		pullDownView.setDivider(null);
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.addOnScrollListener(new ChatScrollListener(this));

		registerForContextMenu(pullDownView);
	}

	/**
	 * Accepts non-blank strings of up to 500 characters, so a 501-character or whitespace-only
	 * message is rejected. Uploaded image URLs pass through this check too.
	 */
	public boolean checkInput(String content) {
		return !StringUtils.isBlank(content) && content.length() <= 500;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only picker results (request code 0) with RESULT_OK are handled, and an empty or missing
		// photo_path sends nothing.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			String imagePath = data.getStringExtra("photo_path");
			if (!StringUtils.isNullOrEmpty(imagePath)) {
				sendImage(imagePath);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == ITEM_COPY) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			ClipboardManager clipMan = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			BusinessUserMessages businessUserMessages = messageFromMenuInfo(menuInfo);
			if (businessUserMessages != null) {
				// Content type 2 is copied through CardView.getWhisperReplyText; any other type is
				// copied with its emoji markup turned into plain text.
				if (businessUserMessages.getMessage().getContent_type() == 2)
					clipMan.setText(CardView.getWhisperReplyText(businessUserMessages.getMessage().getContent()));
				else
					clipMan.setText(EmojiParser.getInstance().toPlainText(businessUserMessages.getMessage().getContent()));
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(activity, getString(R.string.toast_text_success_copy), 0).show();
			}
		} else if (item.getItemId() == ITEM_DELETE) {
			// 删除消息
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

			BusinessUserMessages businessUserMessages = messageFromMenuInfo(menuInfo);
			if (businessUserMessages != null) {
				// The delete request gets the message id, the partner id, the adapter index (list
				// position minus headers) and the current item count.
				menuTask = new DeleteMessageRequest(this, this, businessUserMessages.getMessage().getId(), userId,
						menuInfo.position - pullDownView.getHeaderViewsCount(), chatAdapter.getCount());
				requestQueue.register(menuTask);
			}
		}
		// Every item is reported as handled, including ids this method does not recognise.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		super.bindViews();
		// 初始化变量
		activity = this;
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		nicknameView = ((TextView) findViewById(R.id.chat_textview_topbartext));
		if (data != null) {
			// A missing user_id leaves userId at 0.
			userId = Integer.valueOf(data.getInt("user_id", 0));
			// The notification with id 20000 is cancelled only when the stored preference value
			// equals this partner's id; opening a different chat leaves it in place.
			if (PreferenceHelper.getPreferences().getInt("tpai_notification_prefix_20000", 0) == data.getInt(
					"user_id", 0)) {
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(20000);
			}
		} else {
			// finish() does not end onCreate, so the setup below still runs with userId 0.
			LogUtil.errorReported(TAG, "userId is invalid.");
			finish();
		}
		// Order matters here: initViews needs userId, initPullDownView creates chatAdapter, and
		// loadMessages clears that adapter.
		initViews();
		initPullDownView();
		loadMessages();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Copy and delete are always offered. The complaint submenu appears only when the
		// long-pressed row maps to a message, and it uses that message's user id and message id.
		menu.add(0, ITEM_COPY, 0, getString(R.string.context_menu_copy));
		menu.add(0, ITEM_DELETE, 0, getString(R.string.delete));

		BusinessUserMessages businessUserMessages = messageFromMenuInfo((AdapterView.AdapterContextMenuInfo) menuInfo);
		if (businessUserMessages != null) {
			buildComplaintMenu(menu, businessUserMessages.getUser().getId(), businessUserMessages.getMessage().getId(),
					17);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending requests are stopped before teardown, and then both of the adapter's image
		// caches are closed.
		requestQueue.stop();
		super.onDestroy();
		// 回收bitmap
		chatAdapter.avatarLoader.closeCache();
		chatAdapter.imageLoader.closeCache();
	}

	/**
	 * Required by IOnPullDownListener; it does nothing here, and neither does onMore.
	 */
	@Override
	public void onLoad() {
	}

	@Override
	public void onMore() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		chatAdapter.avatarLoader.pause();
		chatAdapter.imageLoader.pause();
		// Pairs with the registration in onResume, so broadcasts sent while the screen is paused
		// do not reach this receiver.
		unregisterReceiver(messageReceiver);
		// Marks the session and its messages read for the signed-in user and this partner, then
		// sets the badge to the number of unread sessions left.
		UserMessageSessionDao usd = new UserMessageSessionDao(activity);
		usd.markSessionAsRead(TpaiApplication.getCurrentUserId(), userId);
		UserMessageDao umd = new UserMessageDao(activity);
		umd.markAsRead(TpaiApplication.getCurrentUserId(), userId);
		DiscoverPrefs.setPrimaryBadgeCount(usd.countUnread(TpaiApplication.getCurrentUserId()));
		// 在onPause时隐藏键盘
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public void onRefresh() {
		// A pull-down loads messages older than the first one shown, and refreshFlag records that
		// a refresh took place.
		if (chatAdapter != null)
			loadOlderMessages();
		refreshFlag = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Image loading resumes and the receiver is registered again each time the screen comes
		// back; onPause undoes both.
		chatAdapter.avatarLoader.resume();
		chatAdapter.imageLoader.resume();
		// notification消息到达的时候也需要广播，这里接受广播
		IntentFilter intentFilter = new IntentFilter("com.qq.tpai.broadcast.NEW_MESSAGE_BROADCAST");
		registerReceiver(messageReceiver, intentFilter);
	}

	/**
	 * Sends the typed text as content type 0.
	 */
	public void submitChat() {
		submitChat(inputEditText.getText().toString(), 0);
	}

	/**
	 * Checks run in this order: rapid repeat, content, network, then sendingCount. Only the first
	 * call while a send is pending gets past the counter; for example, a second tap raises it to 2
	 * and returns.
	 */
	public void submitChat(final String content, final int contentType) {
		// 1.判断连续点击
		if (RapidClickGuard2.isRapidRepeat())
			return;
		// 2.判断内容
		if (!checkInput(content)) {
			sendingCount = 0;
			return;
		}
		// 3.检查网络状况
		if (!NetworkUtils.isNetworkConnected()) {
			showToast("网络没有连接", Toast.LENGTH_SHORT);
			return;
		}
		sendingCount++;
		if (sendingCount > 1)
			return;

		// Image sends (type 1) already show the upload dialog, so the spinner is used only for
		// text.
		if (contentType == 0) {
			sendingDialog.show();
		}
		// Registered on requestQueue so that onDestroy can stop it.
		submitTask = new SendChatMessageRequest(this, this, content, userId, contentType);
		requestQueue.register(submitTask);
	}
}
