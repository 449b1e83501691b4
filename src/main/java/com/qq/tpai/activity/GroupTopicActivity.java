/*
 * Shows one group's topic feed as a pull-to-refresh list under a header card with the group's
 * name, member and topic counts, logo and shortcut links, plus a popup menu for switching between
 * newest and hottest topics and for joining or leaving. onCreate reads the group from the "group"
 * intent extra and then builds the title bar, join dialog, list, header and tags request, and
 * loads the first page, in that order. The list callbacks onLoad, onRefresh and onMore each build
 * a GroupTopicsRequest2 from page parameters keyed by the current category and register it on one
 * shared WeakCallbackRunner, which onDestroy stops. Cached pages are looked up with keys built
 * from the same parameters. The joined flag is first read from the file cache and drives both the
 * popup's third row and the floating control button.
 */
package com.qq.tpai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.cache.CacheEntry;
import com.qq.tpai.extensions.data.adapter.TopicAdapter;
import com.qq.tpai.extensions.request.list.GroupTopicsRequest2;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.PullDownView;
import com.qq.tpai.extensions.widget.PullDownView.IOnPullDownListener;
import com.qq.tpai.support.GroupQuitDialog;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jce.BusinessGroups;
import jce.BusinessTopics;
import jce.Tags;

/**
 * 圈子的帖子Activity
 * 圈子内帖子流，用于显示圈子内帖子列表<br>
 */
public class GroupTopicActivity extends CustomViewActivity  implements IOnPullDownListener {

	final String className = getClass().getName();

	/**
	 * Single runner for every request this screen starts; onRefresh and onMore call stop() on it
	 * before registering a new topics request, and onDestroy stops it.
	 */
	WeakCallbackRunner<RequestCallback> requestRunner = new WeakCallbackRunner<RequestCallback>();

	private GroupTopicsRequest2 topicsRequest;
	/**
	 * Used both as the request name and as the cache key prefix, so readTopicsCache finds what the
	 * topics requests store under the same name.
	 */
	private final String topicsApiName = "group-topics";
	private final String usersApiName = "groups-users";
	// 每页10条数据
	private final int pageSize = 10;

	private CachingImageFetcher coverFetcher;
	private Bitmap defaultCover;

	TopicAdapter adapter;

	TextView topicsCountView;
	TextView usersCountView;
	private TextView titleView;
	

	// 圈子info
	BusinessGroups group;
	// 当前用户的加入情况
	boolean joined = false;
	
	/**
	 * Pixel height of the category popup, read in onCreate before initTitleBar builds the popup
	 * with it.
	 */
	private int menuHeight;

	// 圈子帖子类别
	static enum TopicCategory {
		/**
		 * The name is the value sent as the "category" page parameter, and it is also appended to
		 * the group id to form the list's timed refresh key.
		 */
		NEW("new"), HOT("hot");
		private String name;

		TopicCategory(String name) {
			this.name = name;
		};

		public String getName() {
			return this.name;
		}
	}

	// 默认是最新
	String category = TopicCategory.NEW.getName();

	// 列表
	PullDownView pullDownView;
	// 列表头部（圈子卡片）
	private View headerView;

	private LinearLayout controlButton;

	// 圈子图片
	private ImageView logoView;

	private LinearLayout detailLayout;

	private LinearLayout commentLayout;

	private LinearLayout avatarLayout;

	/**
	 * Request code for TopicNewActivity; onActivityResult only reacts to this code.
	 */
	private final int newTopicRequestCode = 1;

	// 菜单
	PopupWindow categoryPopup;
	ListView categoryListView;
	/**
	 * Vertical offset and width of the popup below the top bar, both read from dimensions in
	 * onCreate.
	 */
	int menuTop;
	int menuWidth;

	int screenWidth;

	FragmentActivity hostActivity;
	JoinGroupRequest joinRequest;
	GroupQuitDialog quitDialog;
	AlertDialog.Builder joinDialogBuilder;
	private Handler handler = new Handler();

	/**
	 * Timestamp of the first page's cache entry; onMore sends it as the "time" parameter. It is 0
	 * when no entry has been read.
	 */
	private long cacheTimestamp = 0;

	/**
	 * Cache key for this user's membership in this group, built in initHeaderViews from the users
	 * API name, group id and current user id.
	 */
	String membersCacheKey;
	/**
	 * Tags passed to TopicNewActivity through attachTags; null or empty marks the intent with
	 * hasTags false.
	 */
	List<Tags> selectedTags = null;
	private GroupInfoRequest groupInfoRequest;
	private GroupJoinStatusRequest joinStatusRequest;
	
	/**
	 * Text view of the popup's third row, captured when the adapter draws that row; it stays null
	 * until the popup has been shown.
	 */
	TextView joinButton;
	List<Tags> allTags = null;

	/**
	 * Each resume re-requests join status and group info, gives the list a chance at a timed
	 * refresh, reapplies the no-image setting to avatars, and resumes the fetchers that onPause
	 * paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestJoinStatus();
		requestGroupInfo();
		if (pullDownView != null) {
			pullDownView.timedRefresh();
		}
		adapter.showAvatar = !AppConfig.isNoImageMode();
		adapter.avatarFetcher.resume();
		coverFetcher.resume();
	}

	/**
	 * Insertion order is fixed as page, limit, category, so equal arguments give maps that iterate
	 * the same way; for example (2, 10, "hot") gives {page=2, limit=10, category=hot}.
	 */
	private LinkedHashMap<String, String> buildPageParams(int page, int limit, String category) {
		LinkedHashMap<String, String> pageParams = new LinkedHashMap<String, String>(3);
		pageParams.put("page", String.valueOf(page));
		pageParams.put("limit", String.valueOf(limit));
		pageParams.put("category", category);
		return pageParams;
	}

	/**
	 * Appends "time" after the three base parameters; only onMore uses this form.
	 */
	private LinkedHashMap<String, String> buildPageParamsWithTime(int page, int limit, String category, long time) {
		LinkedHashMap<String, String> pageParams = buildPageParams(page, limit, category);
		pageParams.put("time", String.valueOf(time));
		return pageParams;
	}

	/**
	 * Needs group to be set already, because it reads the group name for the title; it finishes by
	 * building the category popup.
	 */
	private void initTitleBar() {
		// 返回
		ImageView imageViewBack = (ImageView) findViewById(R.id.group_topic_imagebutton_back);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 标题
		TextView title = (TextView) findViewById(R.id.group_topic_textview_group_name);
		title.setText(group.getName());

		// 菜单
		ImageView imageViewMore = (ImageView) findViewById(R.id.group_topic_imageview_more);
		imageViewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Right-aligns the popup under the top bar: with screenWidth 720 and menuWidth 300
				// it is shown at x offset 420.
				int xPos = screenWidth - menuWidth;
				categoryPopup.setFocusable(true); // 设置PopupWindow可获得焦点
				categoryPopup.setOutsideTouchable(true);
				categoryPopup.showAsDropDown(findViewById(R.id.group_topic_framelayout_topbar), xPos, menuTop);
			}
		});
		
		//类目菜单
		initCategoryPopup();
	}

	/**
	 * The cache entry's name field holds the JSON list of topics. The list is replaced only when
	 * that list is non-empty, so an empty cached page leaves the current rows in place, although
	 * the timestamp is still taken.
	 */
	void loadFromCache(String json) {
		// 取缓存数据
		CacheEntry entry = GsonHelper.getInstance().fromJson(json, CacheEntry.class);
		cacheTimestamp = entry.getTimestamp();
		List<BusinessTopics> data = GsonHelper.getInstance().fromJsonList(entry.getName(),new TypeToken<List<BusinessTopics>>() {}.getType());
		if (data != null && data.size() > 0) {
			adapter.getItems().clear();
			adapter.getItems().addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Row positions come from the menu_topic_category array: 0 is newest, 1 is hottest and 2 is
	 * join or leave, and both the row colouring and the click handler depend on that order.
	 */
	private void initCategoryPopup() {
		View menuView = LayoutInflater.from(this).inflate(R.layout.popupwindow_group_topic_topic_category, null);

		// 自定义ListAdapter
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.listview_group_topic_topic_category, R.id.group_topic_textview_topic_category, 
				getResources().getStringArray(R.array.menu_topic_category)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Exactly one category row is green: row 0 when category is "new", row 1
				// otherwise. Every other row, including the join row, is white.
				int checkedPos = category.equals(TopicCategory.NEW.getName()) ? 0 : 1;
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view.findViewById(R.id.group_topic_textview_topic_category);
				if (checkedPos == position) {
					textView.setTextColor(getResources().getColor(R.color.green));
				} else {
					textView.setTextColor(getResources().getColor(R.color.white));
				}
				// "加入/退出圈子"按钮
				if (position == 2) {
					// The join row's label is redrawn from the current joined flag every time the
					// list binds it.
					int joinOrExitId = joined ? R.string.group_out : R.string.group_in;
					textView.setText(getResources().getString(joinOrExitId));
					joinButton = textView;
				}
				return view;
			}
		};
		categoryListView = (ListView) menuView.findViewById(R.id.group_topic_listview_topic_category);
		categoryListView.setDivider(getResources().getDrawable(R.drawable.divider_common_menu));
		categoryListView.setDividerHeight(2);
		categoryListView.setAdapter(arrayAdapter);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A fresh JoinGroupRequest is built on each click with the current joined flag and
				// false as its last argument, whereas the join dialog passes true. Leaving asks
				// for confirmation first, while joining goes straight through quitGroup.
				if (position == 2) {
					joinRequest = new JoinGroupRequest(GroupTopicActivity.this, hostActivity, joined, false);
					if (joined) {
						// 显示一个对话框告知确定退出,然后退出
						quitDialog.showQuitConfirm(view.getContext(), requestRunner, joinRequest, group.getId());
					} else {
						// 不需要确定直接申请加入
						quitDialog.quitGroup(requestRunner, joinRequest, group.getId());
					}
				} else {
					// Choosing the category already shown only dismisses the popup. A new one
					// recolours the rows and reloads from page 1.
					String newCategory = (position == 0) ? TopicCategory.NEW.getName() : TopicCategory.HOT.getName();
					if (!newCategory.equals(category)) {
						category = newCategory;
						((ArrayAdapter) categoryListView.getAdapter()).notifyDataSetChanged();
						reloadTopics();
					}
				}
				categoryPopup.dismiss();
			}
		});
		// An empty background drawable is set because on older Android versions a PopupWindow only
		// closes on an outside touch or the back key when it has a background.
		categoryPopup = new PopupWindow(menuView, menuWidth, menuHeight);
		categoryPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Built in onCreate and rebuilt by the control button if the builder is null; the positive
	 * button joins through the same GroupQuitDialog path as the popup.
	 */
	final void initJoinDialog() {
		joinDialogBuilder = new AlertDialog.Builder(this);
		joinDialogBuilder.setMessage(R.string.title_dialog_join_group_first);
		joinDialogBuilder.setCancelable(false);
		joinDialogBuilder.setNegativeButton(R.string.alert_no, null);
		joinDialogBuilder.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				joinRequest = new JoinGroupRequest(GroupTopicActivity.this, hostActivity, joined, true);
				quitDialog.quitGroup(requestRunner, joinRequest, group.getId());
			}
		});
	}

	/**
	 * The timed refresh key joins the group id and category, so group 42 showing "new" uses
	 * "42new" and each category keeps its own refresh timer.
	 */
	private void initTopicList() {
		// 下拉刷新列表
		pullDownView = (PullDownView) findViewById(R.id.group_topic_pulldownview_topics);
		pullDownView.setTimedRefreshKey(String.valueOf(group.getId()) + category);
		// 先添加一个头部(需要在setAdapter之前)
		headerView = LayoutInflater.from(this).inflate(R.layout.listview_header_group_topic, null);
		pullDownView.addHeaderView(headerView, null, false);
		// listview
		adapter = new TopicAdapter(this, R.layout.listview_group_topic_topics, new ArrayList<BusinessTopics>());
		pullDownView.setAdapter(adapter);
		pullDownView.setOnLoadListener(this);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setOnLoadMoreListener(this);
		pullDownView.setDivider(null);
		// 得到点击事件
		pullDownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions count the header row, so the header count is subtracted to index
				// the adapter; a null item is ignored.
				int top = pullDownView.getHeaderViewsCount();
				// 从adapter获取到对应的item
				BusinessTopics item = (BusinessTopics) adapter.getItemAt(position - top);
				if (item != null) {
					Intent intent = new Intent();
					intent.setClass(view.getContext(), TopicInfoActivity.class);
					intent.putExtra("topic_id", item.getId());
					startActivity(intent);
				}
			}
		});
		// 快速滑动时暂停头像加载
		pullDownView.addOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Avatar loading pauses only during a fling unless BitmapUtils allows it. Any other
				// scroll state resumes it.
				if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
					// Pausing during a fling depends on BitmapUtils.canLoadWhileFling; every other
					// scroll state resumes loading.
					if(!BitmapUtils.canLoadWhileFling()){
						adapter.avatarFetcher.setPauseWork(true);
					}
				}else{
					adapter.avatarFetcher.setPauseWork(false);
				}
			}
		});
	}

	/**
	 * Depends on headerView from initTopicList and on coverFetcher from onCreate. The counts and
	 * title show the intent's group values until later requests update them.
	 */
	private void initHeaderViews() {
		LinearLayout wrap = (LinearLayout) headerView.findViewById(R.id.group_card_linearlayout_wrap);
		int avatarSize = getResources().getDimensionPixelSize(R.dimen.common_edge_margin);
		wrap.setPadding(avatarSize, avatarSize, avatarSize, avatarSize);

		logoView = (ImageView) headerView.findViewById(R.id.group_topic_imageview_group_logo);
		detailLayout = (LinearLayout) headerView.findViewById(R.id.group_topic_imageview_icon_detail_layout);
		detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openGroupDetail();
			}
		});

		commentLayout = (LinearLayout) headerView.findViewById(R.id.group_topic_imageview_icon_comment_layout);
		commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, GoodTopicListActivity.class);
				intent.putExtra("groupId", group.getId());
				startActivity(intent);
			}
		});

		avatarLayout = (LinearLayout) headerView.findViewById(R.id.group_topic_imageview_icon_avatar_layout);
		avatarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, GroupMembersActivity.class);
				intent.putExtra("group_id", group.getId());
				startActivity(intent);
			}
		});

		// 圈子统计信息
		usersCountView = (TextView) headerView.findViewById(R.id.group_topic_textview_group_users_count);
		topicsCountView = (TextView) headerView.findViewById(R.id.group_topic_textview_group_topics_count);
		titleView = (TextView) headerView.findViewById(R.id.group_topic_textview_group_title);
		
		titleView.setText(group.getName());
		usersCountView.setText(String.valueOf(group.getUsers_count()));
		topicsCountView.setText(String.valueOf(group.getTopics_count()));

		// 图片
		String logoUrl = AppConfig.baseUrl + group.getLogo();
		coverFetcher.loadImage(logoUrl, logoView);

		// 加载加入情况
		Map<String, String> cacheParam = new HashMap<String, String>(5);
		cacheParam.put("uid", String.valueOf(TpaiApplication.getCurrentUserId()));
		membersCacheKey = CacheManager.buildCacheKey(usersApiName, group.getId(), cacheParam);
		
		//加入或发帖控制按钮
		controlButton = (LinearLayout) findViewById(R.id.group_topic_imageview_control_btn);
		String joinStatus = CacheManager.getFileCache().getString(membersCacheKey);// 从本地缓存中读取用户在当前群组的joined状态;
		// Anything other than "true", ignoring case, counts as not joined.
		joined = joinStatus.equalsIgnoreCase("true");
		controlButton.setVisibility(View.VISIBLE);
		controlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A user who has not joined gets the join dialog; a member opens TopicNewActivity
				// for a result carrying the group and any selected tags.
				if (!joined) {// 如果没有加入的话，则提示加入
					if (joinDialogBuilder == null) {
						initJoinDialog();
					}
					joinDialogBuilder.create().show();
				} else {
					// 已经加入，则可以直接新建话题
					Intent intent = new Intent(view.getContext(), TopicNewActivity.class);
					intent.putExtra("group", group);
					startActivityForResult(attachTags(intent, selectedTags), newTopicRequestCode);
				}
			}
		});
	}
	
	/**
	 * Updates the popup's join row after joined changes; it does nothing until that row has been
	 * drawn.
	 */
	final void refreshJoinButton(){
		if(null != joinButton){
			joinButton.setText(joined ? R.string.group_out : R.string.group_in);
		}
	}
	
	/**
	 * 获取全部的tags
	 */
	private void loadTags() {
		//在此处显示loading 界面
		this.showLoadingView();
		// The tags request is registered only when online; otherwise the network-disabled view
		// replaces the loading view.
		if (NetworkUtils.isNetworkConnected()) {
			GroupTagsRequest tagsRequest = new GroupTagsRequest(this, this, group.getId());
			requestRunner.register(tagsRequest);
		} else {
			showNetworkDisableView();
		}
	}
	
	/**
	 * A cached page for the current category is shown after a 100 ms post through
	 * GroupTopicRunnable; with no cache, triggerOnLoad leads to onLoad fetching page 1.
	 */
	private void loadInitialTopics(){
		//在此处读取缓存
		String json = readTopicsCache();
		if(!StringUtils.isNullOrEmpty(json)){
			//快速显示缓存
			handler.postDelayed(new GroupTopicRunnable(this, json), 100);
		}else{
			pullDownView.triggerOnLoad();
		}
	}
	
	/**
	 * Resets the refresh key and the page to 1 before reading the cache, so the lookup hits page 1
	 * of the new category. A cache hit is shown at once and followed by a timed refresh; a miss
	 * forces onRefresh.
	 */
	final void reloadTopics() {
		pullDownView.setTimedRefreshKey(String.valueOf(group.getId()) + category);
		pullDownView.page = 1;// page=1第一页
		pullDownView.scrollToTop();
		//在此处读取缓存
		String json = readTopicsCache();
		showContentView();
		if (!StringUtils.isNullOrEmpty(json)) {
			pullDownView.showLoadingBar();
			loadFromCache(json);
			pullDownView.hideLoadingBar();
			pullDownView.timedRefresh();
		} else {
			pullDownView.triggerOnRefresh();
		}
	}

	final void openGroupDetail() {
		Intent intent = new Intent(getApplicationContext(), GroupDetailActivity.class);
		intent.putExtra("group_id", group.getId());
		startActivity(intent);
	}

	/**
	 * Ids and names go into two parallel lists in the tags' order; tags (3,"a") and (5,"b") give
	 * tagIds [3,5] and tagNames ["a","b"].
	 */
	final Intent attachTags(Intent intent, List<Tags> tags) {
		if (tags == null || tags.size() == 0) {
			intent.putExtra("hasTags", false);
		} else {
			intent.putExtra("hasTags", true);
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ArrayList<String> names = new ArrayList<String>();
			for (Tags tag : tags) {
				ids.add(tag.getId());
				names.add(tag.getName());
			}
			intent.putIntegerArrayListExtra("tagIds", ids);
			intent.putStringArrayListExtra("tagNames", names);
		}
		return intent;
	}

	private void requestJoinStatus() {
        joinStatusRequest = new GroupJoinStatusRequest(this, this, group.getId());
        requestRunner.register(joinStatusRequest);
	}

    private void requestGroupInfo() {
        // 请求Group info
        groupInfoRequest = new GroupInfoRequest(this, this, group.getId());
        requestRunner.register(groupInfoRequest);
    }

	/**
	 * The key uses the list's current page, pageSize and category without "time", the same base
	 * parameters onLoad and onRefresh send for page 1.
	 */
	private String readTopicsCache() {
		LinkedHashMap<String, String> pageParams = buildPageParams(pullDownView.page, pageSize, category);
		return CacheManager.getFileCache().getString(CacheManager.buildCacheKey(topicsApiName, group.getId(), pageParams));
	}

	/**
	 * Both retry buttons restart from a first-page load through onLoad.
	 */
	@Override
	protected void onNetworkRelinkClicked(View view) {
		super.onNetworkRelinkClicked(view);
		pullDownView.triggerOnLoad();
	}

	@Override
	protected void onServerRelinkClicked(View view) {
		super.onServerRelinkClicked(view);
		pullDownView.triggerOnLoad();
	}

	/**
	 * A topic posted successfully adds one to the header count shown, for example "12" becomes
	 * "13", then the list returns to the top and refreshes from the server.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case newTopicRequestCode:
			if (RESULT_OK == resultCode) {
				pullDownView.scrollToTop();
				int topicCount = Integer.parseInt(topicsCountView.getText().toString()) + 1;
				topicsCountView.setText(String.valueOf(topicCount));
				pullDownView.triggerOnRefresh();
			}
			break;
		}
	}

	/**
	 * Dimensions are read before initTitleBar because the popup is sized from them, and group is
	 * read from the intent before any init step, since each step uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.activity_group_topic);
		
		super.bindViews();

		menuTop = getResources().getDimensionPixelSize(R.dimen.topic_info_menu_top);
		menuWidth = getResources().getDimensionPixelSize(R.dimen.topic_info_menu_width);
		menuHeight = getResources().getDimensionPixelSize(R.dimen.group_topic_category_menu_height);
		screenWidth = TpaiApplication.getDisplayWidth();

		Intent intent = getIntent();
		group = (BusinessGroups) intent.getSerializableExtra("group");// 用户传进来的圈子信息

		hostActivity = this;
		quitDialog = new GroupQuitDialog();

		// Covers are decoded at the normal cover size, with the default cover shown while loading
		// and a memory cache of 10 percent.
		defaultCover = BitmapFactory.decodeResource(getResources(), R.drawable.default_group_cover);
		coverFetcher = new CachingImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.group_cover_size_normal));
		coverFetcher.setLoadingImage(defaultCover);
		ImageCacheParams localImageCacheParams = new ImageCacheParams(this, "group_cover_size_normal_thumbs");
		localImageCacheParams.setMemCacheSizePercent(0.1f);
		coverFetcher.addImageCache(this.getSupportFragmentManager(), localImageCacheParams);

		initTitleBar();
        initJoinDialog();
		initTopicList();
		initHeaderViews();
        loadTags();
		loadInitialTopics();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止加载
		requestRunner.stop();
		adapter.avatarFetcher.stop();
		coverFetcher.stop();
	}

	/**
	 * Request type 0 is the initial load of page 1. Offline, the load is completed at once so the
	 * list stops waiting, and the network-disabled view is shown.
	 */
	@Override
	public void onLoad() {
		if (!NetworkUtils.isNetworkConnected()) {
			pullDownView.onLoadComplete();
			showNetworkDisableView();
		} else {
			int requestType = 0;
			topicsRequest = new GroupTopicsRequest2(this, requestType, pullDownView, adapter, 
					topicsApiName, group.getId(), buildPageParams(1, pageSize, category));
			requestRunner.register(topicsRequest);
		}
	}

	@Override
	public void onMore() {
		if (!NetworkUtils.isNetworkConnected()) {
			//已经处于加载可用数据状态
			Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
			pullDownView.onLoadMoreComplete();
		} else {
			if (pullDownView.page == 1) {
				// 取得缓存时间
				String json = readTopicsCache();
				CacheEntry entry = GsonHelper.getInstance().fromJson(json, CacheEntry.class);
				// 设置第一次请求的时间戳
				cacheTimestamp = entry == null ? 0 : entry.getTimestamp();
			}
			requestRunner.stop();
			int requestType = 2;
			topicsRequest = new GroupTopicsRequest2(this, requestType, pullDownView, adapter,
					topicsApiName, group.getId(), buildPageParamsWithTime(pullDownView.page + 1, pageSize, category, cacheTimestamp));
			requestRunner.register(topicsRequest);
		}
	}
	
	/**
	 * Pauses both image fetchers; onResume resumes them.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		adapter.avatarFetcher.pause();
		coverFetcher.pause();
	}

	/**
	 * Offline, the full network-disabled view appears only when nothing is cached; otherwise a
	 * toast keeps the cached list visible. Online, running requests are stopped, group info is
	 * requested again, and page 1 is fetched with request type 1.
	 */
	@Override
	public void onRefresh() {
		if (!NetworkUtils.isNetworkConnected()) {
            if (StringUtils.isNullOrEmpty(readTopicsCache())) {
                showNetworkDisableView();
            }else{
                //已经处于加载可用数据状态
                Toast.makeText(this, getResources().getString(R.string.network_disable), Toast.LENGTH_SHORT).show();
            }
			pullDownView.onRefreshComplete();
		} else {
			requestRunner.stop();
			//重新加载group info
            requestGroupInfo();
			int requestType = 1;
			topicsRequest = new GroupTopicsRequest2(this, requestType, pullDownView, adapter,
					topicsApiName, group.getId(), buildPageParams(1, pageSize, category));
			// 判定缓存是否存在
			topicsRequest.serverErrorToast = !StringUtils.isNullOrEmpty(readTopicsCache());
			requestRunner.register(topicsRequest);
		}
	}
}
