/*
 * FragmentActivity base like BaseActivity but without swipe-back: it logs lifecycle steps, reports
 * onPause and onResume to StatService, and records whether it was recreated from saved state.
 * Unlike BaseActivity, it calls super before logging in onPause and onResume.
 */
package com.qq.tpai.activity.support;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.qq.tpai.util.LogUtil;
import com.tencent.stat.StatService;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Set in onCreate; true only when a saved-state bundle was passed in.
	 */
	protected boolean restoredFromBundle=false;
	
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
		super.onPause();	
		LogUtil.debug(this.getClass().getName(), "Activity " + this.getClass().getName() + " onPause");
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debug(this.getClass().getName(), "Activity " + this.getClass().getName() + " onResume");
		StatService.onResume(this);
	}
}
