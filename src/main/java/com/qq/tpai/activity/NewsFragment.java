/*
 * Hosts a two-page pager of reply and private-message child fragments, with tab headers that
 * follow the selected page. onCreateView builds the views, reuses any child fragments the child
 * FragmentManager restored, picks the start page from the "type" argument and posts
 * NewsVisibilityRunnable to the shared handler. setUserVisibleHint forwards this fragment's
 * visibility to whichever child the pager currently shows. onDestroyView drops pending posts and
 * the page listener.
 */
package com.qq.tpai.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.util.LogUtil;

/**
 * 消息页：回复（第 0 页）和私信（第 1 页）两个子页面。<br/>
 * 参数 "type" 为 "message" 或 "1" 时先显示私信页。
 * 子页面只在可见时加载，本页面的可见状态会转给当前子页面。
 */
public class NewsFragment extends CustomViewFragment {

	static final String TAG = NewsFragment.class.getName();

	ReplyFragment replyFragment;

	MessageFragment messageFragment;

	View replyTab;

	View messageTab;

	int tabPadding;

	ViewPager viewPager;

	private View rootView;

	private NewsTabClickListener tabClickListener;

	/**
	 * Posts from onCreateView are removed in onDestroyView, so a queued runnable never runs
	 * against a destroyed view.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.debug(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news, container, false);
		tabPadding = getResources().getDimensionPixelSize(R.dimen.news_tab_padding);
		replyTab = rootView.findViewById(R.id.news_tab_reply);
		messageTab = rootView.findViewById(R.id.news_tab_message);
		viewPager = (ViewPager) rootView.findViewById(R.id.news_viewpager);

		// 恢复时子页面已在子 FragmentManager 中，沿用它们
		replyFragment = (ReplyFragment) findChildPage(0);
		if (replyFragment == null) {
			replyFragment = new ReplyFragment();
		}
		messageFragment = (MessageFragment) findChildPage(1);
		if (messageFragment == null) {
			messageFragment = new MessageFragment();
		}

		tabClickListener = new NewsTabClickListener(this);
		rootView.findViewById(R.id.news_tab_reply_wrapper).setOnClickListener(tabClickListener);
		rootView.findViewById(R.id.news_tab_message_wrapper).setOnClickListener(tabClickListener);

		viewPager.setAdapter(new NewsPagerAdapter(this, getChildFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes keep the tab headers in step with the page; tab clicks go through the
				// same selectTab.
				tabClickListener.selectTab(position);
			}
		});

		int page = 0;
		Bundle args = getArguments();
		if (args != null) {
			String type = args.getString("type");
			if ("message".equals(type) || "1".equals(type)) {
				page = 1;
			}
		}
		// Page 0 is already current on a fresh pager, so it fires no onPageSelected; selectTab is
		// called directly so the tabs match in every case.
		viewPager.setCurrentItem(page, false);
		tabClickListener.selectTab(page);

		// 子页面的视图建好后再把可见状态交给当前子页面
		handler.post(new NewsVisibilityRunnable(this));
		return rootView;
	}

	/**
	 * FragmentPagerAdapter 用 "android:switcher:" + 容器id + ":" + 位置 作为子页面的 tag。
	 */
	private Fragment findChildPage(int position) {
		// viewPager must already be assigned; with a pager id of 42, position 1 looks up the tag
		// "android:switcher:42:1".
		return getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + viewPager.getId() + ":" + position);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// viewPager 在 onCreateView 之前为 null
		if (viewPager != null) {
			// Any item other than 1 is treated as the reply page.
			Fragment current = viewPager.getCurrentItem() == 1 ? messageFragment : replyFragment;
			if (current != null && current.isAdded()) {
				current.setUserVisibleHint(isVisibleToUser);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels the posted visibility runnable if it has not run yet.
		handler.removeCallbacksAndMessages(null);
		viewPager.setOnPageChangeListener(null);
		super.onDestroyView();
	}
}
