/*
 * Fragment counterpart of CustomViewActivity: it switches among loading, network-error and
 * server-error overlays inside the fragment's own view. bindViews takes the inflated root view, so
 * it is called once that view exists, and the overlays are found under it rather than in the
 * activity. Only the show methods check overlays for null before hiding them; the hide methods,
 * onServerRelinkClicked and the final show steps use the fields directly, so those overlays and
 * buttons must be present in the layout.
 */
package com.qq.tpai.activity.support;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.qq.tpai.R;

public abstract class CustomViewFragment extends BaseFragment {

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
	 * @param view
	 */
	protected void bindViews(View view) {
		// Consuming every touch on the overlay keeps taps from reaching the fragment content
		// beneath it.
		loadingView = (LinearLayout)view.findViewById(R.id.common_loading);
		if(loadingView != null){
			loadingView.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;		
				}
			});
		}
		
		networkDisableView = (LinearLayout)view.findViewById(R.id.common_network_disable);
		if(networkDisableView != null){
			networkDisableView.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;		
				}
			});
		}
		
		// The button has already toggled to unchecked by the time onClick runs, which is the state
		// showNetworkDisableView looks for.
		networkRelinkButton = (ToggleButton)view.findViewById(R.id.network_disable_button_relink);
		if(networkRelinkButton != null){
			networkRelinkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onNetworkRelinkClicked(v);
				}
			});	
		}
	
		serverDisableView = (LinearLayout)view.findViewById(R.id.common_server_disable);
		if(serverDisableView != null){
			serverDisableView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		
		serverRelinkButton = (ToggleButton)view.findViewById(R.id.server_disable_button_relink);
		if(serverRelinkButton != null){
			serverRelinkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onServerRelinkClicked(v);
				}
			});
		}
	}

	protected void onServerRelinkClicked(View view) {
		// Disabled after a click so it cannot be pressed twice; showServerDisableView re-enables
		// it because the click also left it unchecked.
		serverRelinkButton.setEnabled(false);
	}

	/**
	 * 隐藏加载视图
	 */
	public void hideLoadingView() {
		loadingView.setVisibility(View.INVISIBLE);	
	}

	/**
	 * 隐藏网络提示视图
	 */
	protected void hideNetworkDisableView() {
		networkDisableView.setVisibility(View.INVISIBLE);	
	}

	/**
	 * 隐藏服务器提示视图
	 */
	public void hideServerDisableView() {
		serverDisableView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示加载视图
	 * 隐藏网络和服务器错误提示
	 */
	protected void showLoadingView() {
		
		if (networkDisableView != null && networkDisableView.getVisibility() == View.VISIBLE) {
			networkDisableView.setVisibility(View.INVISIBLE);
		}
		
		if (serverDisableView != null && serverDisableView.getVisibility() == View.VISIBLE) {
			serverDisableView.setVisibility(View.INVISIBLE);
		}
		
		// Requires bindViews to have found the loading overlay in the layout.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setFocusable(true);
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
		
		// A button that was never clicked stays checked and keeps its current enabled state; only
		// one toggled off by a click is restored.
		if (!networkRelinkButton.isChecked()) {
			networkRelinkButton.setChecked(true);
			networkRelinkButton.setEnabled(true);
		}
		
		networkDisableView.setVisibility(View.VISIBLE);
		networkDisableView.setFocusable(true);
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
		
		// Re-enables the button disabled by onServerRelinkClicked, since that click also unchecked
		// it.
		if (!serverRelinkButton.isChecked()) {
			serverRelinkButton.setChecked(true);
			serverRelinkButton.setEnabled(true);
		}
		
		serverDisableView.setVisibility(View.VISIBLE);
		serverDisableView.setFocusable(true);
	}

}
