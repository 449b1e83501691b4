/*
 * Pages through album images held by ImgActivity and lets the user set the current image as avatar
 * or delete it. Each action shows a blocking spinner and registers a request on requestManager. On
 * exit, prepareExit returns needToRefresh, avatarId and the image list, which UserAlbumsActivity
 * reads under USER_ALBUM_REQUEST_CODE.
 */
package com.qq.tpai.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.ImgActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestCallback;

import jce.UserImages;

public class UserAlbumsBrowserActivity extends ImgActivity {
	private TextView setAvatarTip;
	private TextView deleteImageTip;
	BaseRequest currentRequest ;
	ProgressDialog progressDialog;
	/**
	 * Returned in prepareExit; 0 makes UserAlbumsActivity skip moving an avatar to the front.
	 */
	int avatarId = 0;
	WeakCallbackRunner<RequestCallback> requestManager = new WeakCallbackRunner<RequestCallback>();
	/**
	 * Returned in prepareExit; while false, UserAlbumsActivity ignores the returned images.
	 */
	boolean needToRefresh = false;

	/**
	 * An image with order_index 1 shows the main-avatar tip instead of the operator icons, and
	 * INVISIBLE keeps their space so the layout does not shift. A null image changes nothing.
	 */
	void updateOperatorVisibility(UserImages bImage) {
		if (bImage != null) {
			if (bImage.getOrder_index() == 1) {
				findViewById(R.id.user_album_operator_icons).setVisibility(View.INVISIBLE);
				findViewById(R.id.main_avatar_tips).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.user_album_operator_icons).setVisibility(View.VISIBLE);
				findViewById(R.id.main_avatar_tips).setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initProgressDialog() {
		setAvatarTip = (TextView) findViewById(R.id.user_album_set_avatar_tip);
		setAvatarTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the current page index lies inside images.
				if(images != null && images.size() > viewPager.getCurrentItem()){
					progressDialog.show();
					currentRequest = new UserImageSetAvatarRequest(
							UserAlbumsBrowserActivity.this,
							UserAlbumsBrowserActivity.this,
							images.get(viewPager.getCurrentItem()));
					requestManager.register(currentRequest);
				}
			}
		});
		deleteImageTip = (TextView) findViewById(R.id.user_album_del_image_tip);
		// With exactly one image the delete tip is hidden and gets no listener.
		if(images != null && images.size() == 1){
	        deleteImageTip.setVisibility(View.INVISIBLE);
		}else{
			deleteImageTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bindSaveButton();
				}
			});
		}
		// Created here, before any click can call show(); the user cannot dismiss it while a
		// request runs.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(R.string.setting_waiting));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				updateOperatorVisibility(images.get(arg0));
				refreshIndicator();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The page listener fires only on later page changes, so the controls for the first shown
		// page are set here.
		updateOperatorVisibility(images.get(viewPager.getCurrentItem()));
	}

	/**
	 * Despite its name, asks to confirm deletion; only the positive button shows the spinner and
	 * registers a UserImageDeleteRequest for the current page.
	 */
	final void bindSaveButton() {
		AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
		saveDialog.setMessage("删除头像")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						progressDialog.show();
						currentRequest = new UserImageDeleteRequest(
								UserAlbumsBrowserActivity.this,
								UserAlbumsBrowserActivity.this,
								images.get(viewPager.getCurrentItem()));
						requestManager.register(currentRequest);
					}
				})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
		saveDialog.create().show();
	}
	@Override
	protected void prepareExit() {
		super.prepareExit();
		// The result is always RESULT_OK with all three extras, whether or not anything changed.
		Intent intent = new Intent();
		intent.putExtra("needToRefresh", needToRefresh);
		intent.putExtra("avatarId", avatarId);
		intent.putExtra("images", images);
		setResult(RESULT_OK,intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// layoutId is assigned before super.onCreate so it is in place while ImgActivity's
		// onCreate runs; initProgressDialog follows because it reads viewPager and images.
		layoutId = R.layout.activity_user_albums_browser;
		super.onCreate(savedInstanceState);
		initProgressDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		requestManager.stop();
	}

}
