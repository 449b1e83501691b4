/*
 * Shows the followed-users feed screen: a back button that finishes the activity, and a
 * FollowFeedsFragment placed into paiyou_dynamic_content on first creation only.
 */
package com.qq.tpai.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.BaseActivity;

/**
 * 派友动态：我关注的人的动态（Router "/events"），页面内容由 FollowFeedsFragment 提供。
 */
public class PaiYouDynamicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paiyou_dynamic);

		findViewById(R.id.paiyou_dynamic_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 重建时 FragmentManager 已恢复了原来的 fragment
		if (savedInstanceState == null) {
			FollowFeedsFragment feeds = new FollowFeedsFragment();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// replace removes anything already in the container; the commit is applied
			// asynchronously on the main thread.
			transaction.replace(R.id.paiyou_dynamic_content, feeds).commit();
		}
	}
}
