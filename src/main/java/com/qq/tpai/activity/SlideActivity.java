/*
 * Runs the intro slides: one inflated page per AppConfig.SLIDES image in a ViewPager, with an
 * enter button only on the last page. With no slides, it records the app version, updates
 * DiscoverPrefs and goes straight to TabActivity. When started with fromAbout, the button just
 * closes the screen; otherwise it records the version and opens TabActivity. slideFinished decides
 * in onPause whether the default transition animation is suppressed.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.PreferenceHelper;

import java.util.ArrayList;

/**
 * Intro slides, one page per AppConfig.SLIDES entry. Finishing them records the current app
 * version under "tpal_last_slide_version".
 */
public class SlideActivity extends CustomViewActivity {

	/**
	 * Read from the "fromAbout" extra, false if absent; true means the slides are being replayed
	 * and nothing is recorded.
	 */
	boolean fromAbout;
	private ViewListPagerAdapter adapter;
	private ArrayList<View> views;
	private ViewPager pager;
	private Button goInButton;
	/**
	 * Set only by the enter button, so leaving by any other route, such as back, suppresses the
	 * transition animation in onPause.
	 */
	boolean slideFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-slides path returns before setContentView, so the pager and button fields stay
		// null and no layout is shown.
		if (!hasSlides()) {
			PreferenceHelper.getPreferencesEditor()
            .putInt("tpal_last_slide_version", TpaiApplication.getAppVersion())
            .commit();
			DiscoverPrefs.setLatestVersion(TpaiApplication.getAppVersion());
			Intent intent = new Intent();
			intent.setClass(this, TabActivity.class);
			startActivity(intent);
			this.finish();
			return;
		}
		setContentView(R.layout.activity_slide);
		setSwipeBackEnable(false);
		fromAbout = getIntent().getBooleanExtra("fromAbout", false);
		// initPager must run before populateSlides, which fills the same views list the adapter
		// was built with.
		initPager();
		populateSlides();
	}

	private void initPager() {
		views = new ArrayList<View>();
		pager = (ViewPager) findViewById(R.id.slide_viewpager);
		adapter = new ViewListPagerAdapter(this, views);
	}

	private void populateSlides() {
		final LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < AppConfig.SLIDES.length; i++) {
            View view = inflater.inflate(R.layout.view_slide_item, null);
            ((ImageView)view.findViewById(R.id.slide_item_image)).setImageResource(AppConfig.SLIDES[i]);
            views.add(view);
            // hold slides go in button on last one
            if (i == AppConfig.SLIDES.length - 1) {
                goInButton = (Button) view.findViewById(R.id.slide_goin_btn);
                goInButton.setVisibility(View.VISIBLE);
                goInButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						if (fromAbout) {
							finish();
						} else {
							PreferenceHelper.getPreferencesEditor().putInt(
                                "tpal_last_slide_version",
                                TpaiApplication.getAppVersion()).commit();

							Intent intent = new Intent();
							intent.setClass(view.getContext(), TabActivity.class);
							startActivity(intent);
							finish();
						}
						// The custom slide animation runs on both branches, replacing the
						// no-animation default applied in onPause.
						overridePendingTransition(
								R.anim.slide_activity_open_enter,
								R.anim.slide_activity_open_exit);
						slideFinished = true;
					}
				});
            }
        }
		// The adapter is attached only after every page is in the list, so the pager sees the full
		// count from the start.
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
			}
		});
	}

	private boolean hasSlides() {
		return AppConfig.SLIDES.length > 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!slideFinished) {
			// Passing 0 for both animations turns off the transition when the user leaves without
			// pressing the enter button.
			overridePendingTransition(0, 0);
		}
	}
}
