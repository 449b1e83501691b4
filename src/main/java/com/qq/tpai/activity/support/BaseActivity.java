/*
 * Base for swipe-back activities: each lifecycle step is logged, onPause and onResume are reported
 * to StatService, and setContentView tunes the swipe-back layout once the content exists.
 * Subclasses can read restoredFromBundle after calling super.onCreate to tell a fresh start from a
 * recreation.
 */
package com.qq.tpai.activity.support;

import android.content.Intent;
import android.os.Bundle;

import com.qq.tpai.TpaiApplication;
import com.qq.tpai.swipebacklayout.lib.SwipeBackLayout;
import com.qq.tpai.swipebacklayout.lib.app.SwipeBackActivity;
import com.qq.tpai.util.LogUtil;
import com.tencent.stat.StatService;

public abstract class BaseActivity extends SwipeBackActivity {

	/**
	 * True only when onCreate received a saved-state bundle, meaning the activity is being
	 * recreated rather than started fresh.
	 */
	protected boolean restoredFromBundle=false;
	protected SwipeBackLayout swipeBackLayout;
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.debug(this.getClass().getName(), "Activity " + this.getClass().getName() + " onCreate");
		
		if (savedInstanceState == null){
			this.restoredFromBundle = false;
		}else{
			LogUtil.debug(this.getClass().getName(),"Restore activity from saved bundle.");
			restoredFromBundle = true;
        }
	}
	
	
	@Override
	protected void onPause() {
		LogUtil.debug(this.getClass().getName(), "Activity " + this.getClass().getName() + " onPause");
		super.onPause();	
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		LogUtil.debug(this.getClass().getName(), "Activity " + this.getClass().getName() + " onResume");
		super.onResume();
		StatService.onResume(this);
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Passing 0 for both animation resources asks for no transition animation.
		overridePendingTransition(0,0);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Fetched only after super.setContentView has placed the content; the edge size is 45% of
		// the display width, so a 1080-pixel-wide display gives a 486-pixel swipe edge.
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeSize((int)(TpaiApplication.getDisplayWidth() * 0.45));
		swipeBackLayout.setEdgeTrackingEnabled(1);
		swipeBackLayout.setSensitivity(this, 0.5f);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
}
