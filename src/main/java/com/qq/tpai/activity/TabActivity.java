/*
 * Runs the main screen: a four-page ViewPager kept in step with a bottom tab bar through
 * TabClickListener, plus two badge views. The page is chosen from the Router "action" extra in
 * onCreate and onNewIntent through pageOfAction and showPage, and swipes reach the same tab and
 * badge updates through the page listener. refreshBadges reads DiscoverPrefs and hides the badge
 * of the current page. It runs on every page change, on resume, and whenever the new-message
 * broadcast arrives between onResume and onPause.
 */
package com.qq.tpai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseFragmentActivity;
import com.qq.tpai.support.UpdateChecker;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.LogUtil;

/**
 * 主界面：底部四个Tab（小组、发现、消息、我），上面是对应四个页面的ViewPager。
 * 由 Router 打开时读取 extra "action"（mygroups / recommend / news / userinfo 对应第0～3页）和 "type"（传给发现页和消息页）。
 */
public class TabActivity extends BaseFragmentActivity {

	static final String TAG = TabActivity.class.getName();

	/**
	 * Pager positions of the four pages, also passed to selectTab as tab indexes.
	 */
	static final int PAGE_GROUP = 0;
	static final int PAGE_RECOMMEND = 1;
	static final int PAGE_NEWS = 2;
	static final int PAGE_USER_INFO = 3;

	View homeTabIcon;
	View recommendTabIcon;
	View messageTabIcon;
	View infoTabIcon;

	View homeTabIconSelected;
	View recommendTabIconSelected;
	View messageTabIconSelected;
	View infoTabIconSelected;

	/**
	 * 发现和消息两个Tab上的红点
	 */
	private View recommendTabBadge;
	private View messageTabBadge;

	TabPagerAdapter pagerAdapter;
	ViewPager viewPager;

	/**
	 * Router 的 "type" 参数，作为参数传给发现页和消息页
	 */
	String type;

	private TabClickListener tabClickListener;

	/**
	 * 收到新消息广播时刷新红点
	 */
	private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshBadges();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);

		// Read before the adapter is set, so it is in place when the pages are first created.
		type = getIntent().getStringExtra("type");

		homeTabIcon = findViewById(R.id.tab_home_icon);
		recommendTabIcon = findViewById(R.id.tab_recommend_icon);
		messageTabIcon = findViewById(R.id.tab_message_icon);
		infoTabIcon = findViewById(R.id.tab_info_icon);
		homeTabIconSelected = findViewById(R.id.tab_home_icon_selected);
		recommendTabIconSelected = findViewById(R.id.tab_recommend_icon_selected);
		messageTabIconSelected = findViewById(R.id.tab_message_icon_selected);
		infoTabIconSelected = findViewById(R.id.tab_info_icon_selected);
		recommendTabBadge = findViewById(R.id.tab_recommend_badge);
		messageTabBadge = findViewById(R.id.tab_message_badge);

		tabClickListener = new TabClickListener(this);
		findViewById(R.id.tab_layout_home).setOnClickListener(tabClickListener);
		findViewById(R.id.tab_layout_recommend).setOnClickListener(tabClickListener);
		findViewById(R.id.tab_layout_message).setOnClickListener(tabClickListener);
		findViewById(R.id.tab_layout_info).setOnClickListener(tabClickListener);

		viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
		pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// 四个页面在第一次布局时一起建好并一直保留：切换Tab只改变页面的可见状态。
		// 消息页的子页面要在布局后才能接到可见状态（NewsVisibilityRunnable），之后才建的消息页收不到
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabClickListener.selectTab(position);
				if (position == PAGE_RECOMMEND) {
					// 打开发现页即清除新活动标记
					DiscoverPrefs.setNewDiscoverEvent(false);
				}
				// Runs after every page change, so the new page's badge is hidden and the badge of
				// the page just left may reappear.
				refreshBadges();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// A missing action gives null, which pageOfAction maps to the group page.
		showPage(pageOfAction(getIntent().getStringExtra("action")));
		// 进入主界面时检查新版本，已是最新版本时不提示
		new UpdateChecker().checkUpdate(this, false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets later getIntent calls see the new extras.
		setIntent(intent);
		// 已经创建的页面不会再读取 type，只切换到对应的页面
		if (intent.getStringExtra("type") != null) {
			type = intent.getStringExtra("type");
		}
		// An intent without an action keeps the current page.
		if (intent.getStringExtra("action") != null) {
			showPage(pageOfAction(intent.getStringExtra("action")));
		}
	}

	/**
	 * Router 的 action 对应的页面，未知的 action 显示小组页
	 */
	static int pageOfAction(String action) {
		// Calling equals on the literal tolerates a null action: pageOfAction(null) returns
		// PAGE_GROUP, which is 0.
		if ("recommend".equals(action)) {
			return PAGE_RECOMMEND;
		} else if ("news".equals(action)) {
			return PAGE_NEWS;
		} else if ("userinfo".equals(action)) {
			return PAGE_USER_INFO;
		}
		return PAGE_GROUP;
	}

	private void showPage(int page) {
		LogUtil.debug(TAG, "show page " + page);
		pagerAdapter.resetCount();
		viewPager.setCurrentItem(page, false);
		// 第0页没有页面切换事件，这里直接设置Tab状态
		tabClickListener.selectTab(page);
		if (page == PAGE_RECOMMEND) {
			DiscoverPrefs.setNewDiscoverEvent(false);
		}
		refreshBadges();
	}

	/**
	 * 发现Tab：有新活动时显示红点；消息Tab：有未读私信或回复时显示红点（当前页不显示）
	 */
	void refreshBadges() {
		int current = viewPager.getCurrentItem();
		// Example: on the news page with a new discover event, the discover badge is shown and the
		// message badge stays gone.
		recommendTabBadge.setVisibility(current != PAGE_RECOMMEND && DiscoverPrefs.hasNewDiscoverEvent() ? View.VISIBLE
				: View.GONE);
		messageTabBadge.setVisibility(current != PAGE_NEWS && DiscoverPrefs.hasAnyBadge() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.qq.tpai.broadcast.NEW_MESSAGE_BROADCAST");
		// 广播只在应用内发送
		registerReceiver(newMessageReceiver, filter);
		refreshBadges();
	}

	@Override
	protected void onPause() {
		// Paired with the registration in onResume, so the receiver is registered exactly once
		// whenever this runs.
		unregisterReceiver(newMessageReceiver);
		super.onPause();
	}

}
