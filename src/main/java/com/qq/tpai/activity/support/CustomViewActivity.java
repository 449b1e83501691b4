/*
 * Activity base that switches among a loading overlay, a network-error overlay and a server-error
 * overlay laid over the content. bindViews must run after setContentView so findViewById can
 * resolve the shared layout ids; any overlay missing from the layout stays null and every method
 * skips it. Each show method hides the other two overlays before showing its own, so at most one
 * is visible while only these methods change them, and showContentView hides all three. The relink
 * buttons call the overridable onNetworkRelinkClicked and onServerRelinkClicked hooks.
 */
package com.qq.tpai.activity.support;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.qq.tpai.R;

public abstract class CustomViewActivity extends BaseActivity {

	private LinearLayout loadingView;
	private LinearLayout networkDisableView;
	private LinearLayout serverDisableView;
	private ToggleButton networkRelinkButton;
	private ToggleButton serverRelinkButton;
	

	/**
	 * 点击重连按钮 
	 * @param view
	 */
	protected void onNetworkRelinkClicked(View view) {
		hideNetworkDisableView();
	}

	/**
	 *  绑定视图控件
	 */
	protected void bindViews() {
		// Touch listeners that return true consume every event on the overlay, so taps do not
		// reach the content beneath it while it is shown.
		loadingView = (LinearLayout)findViewById(R.id.common_loading);
		if(loadingView != null){
			loadingView.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;		
				}
			});
		}
		
		networkDisableView = (LinearLayout)findViewById(R.id.common_network_disable);
		if(networkDisableView != null){
			networkDisableView.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;		
				}
			});
		}
		
		// A ToggleButton flips its checked state before the click listener runs, so after a click
		// the button is unchecked until a show method checks it again.
		networkRelinkButton = (ToggleButton)findViewById(R.id.network_disable_button_relink);
		if(networkRelinkButton != null){
			networkRelinkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onNetworkRelinkClicked(v);
				}
			});	
		}
	
		serverDisableView = (LinearLayout)findViewById(R.id.common_server_disable);
		if(serverDisableView != null){
			serverDisableView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		
		serverRelinkButton = (ToggleButton)findViewById(R.id.server_disable_button_relink);
		if(serverRelinkButton != null){
			serverRelinkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onServerRelinkClicked(v);
				}
			});
		}
	}

	/**
	 * Disables the server button after a click so it cannot be pressed again;
	 * showServerDisableView re-enables it because the click also left it unchecked.
	 */
	protected void onServerRelinkClicked(View view) {
		if (serverRelinkButton != null) {
			serverRelinkButton.setEnabled(false);
		}
	}

	/**
	 * 隐藏加载视图
	 */
	public void hideLoadingView() {
		if (this.loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}	
	}

	/**
	 * 隐藏网络提示视图
	 */
	public void hideNetworkDisableView() {
		if (this.networkDisableView != null) {
			networkDisableView.setVisibility(View.INVISIBLE);
		}		
	}

	/**
	 * 隐藏服务器提示视图
	 */
	public void hideServerDisableView() {
		if (this.serverDisableView != null) {
			serverDisableView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 *  显示内容视图
	 */
	public void showContentView() {
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		
		if (networkDisableView != null && networkDisableView.getVisibility() == View.VISIBLE) {
			networkDisableView.setVisibility(View.INVISIBLE);
		}
		
		if (serverDisableView != null && serverDisableView.getVisibility() == View.VISIBLE) {
			serverDisableView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示加载视图
	 * 隐藏网络和服务器错误提示
	 */
	public void showLoadingView() {
		if (networkDisableView != null && networkDisableView.getVisibility() == View.VISIBLE) {
			networkDisableView.setVisibility(View.INVISIBLE);
		}
		
		if (serverDisableView != null && serverDisableView.getVisibility() == View.VISIBLE) {
			serverDisableView.setVisibility(View.INVISIBLE);
		}
		
		// setFocusable only allows the overlay to take focus; it does not request focus.
		if (this.loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setFocusable(true);
		}
	}

	/**
	 * 显示网络不正常提示
	 * 隐藏加载视图和服务器错误提示
	 */
	public void showNetworkDisableView() {
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		
		if (serverDisableView != null && serverDisableView.getVisibility() == View.VISIBLE) {
			serverDisableView.setVisibility(View.INVISIBLE);
		}
		
		// After a click the button is unchecked (see bindViews), so this restores it to checked
		// and enabled; a button that was never clicked is left as it is.
		if (networkRelinkButton != null && !networkRelinkButton.isChecked()) {
			networkRelinkButton.setChecked(true);
			networkRelinkButton.setEnabled(true);
		}
		
		if (this.networkDisableView != null) {
			networkDisableView.setVisibility(View.VISIBLE);
			networkDisableView.setFocusable(true);
		}
	}

	/**
	 * 显示服务器错误提示
	 * 隐藏加载视图和网络错误提示
	 */
	public void showServerDisableView() {
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		
		if (networkDisableView != null && networkDisableView.getVisibility() == View.VISIBLE) {
			networkDisableView.setVisibility(View.INVISIBLE);
		}
		
		if (serverRelinkButton != null && !serverRelinkButton.isChecked()) {
			serverRelinkButton.setChecked(true);
			serverRelinkButton.setEnabled(true);
		}
		
		if (this.serverDisableView != null) {
			serverDisableView.setVisibility(View.VISIBLE);
			serverDisableView.setFocusable(true);
		}
	}

}
