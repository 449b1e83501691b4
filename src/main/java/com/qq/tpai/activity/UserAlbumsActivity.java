/*
 * Results come back through onActivityResult. Request code 1 carries a picked photo path, which is
 * sent on to ImgCutActivity under code 2. Code 2 carries the cut file, which ImageUploader uploads
 * while a progress dialog tracks compression and upload, and the resulting URL is registered as a
 * UserAlbumsUploadRequest. Code 0 returns the browser's edited image list, which replaces the
 * grid's data. Image fetching pauses during flings and follows onPause, onResume and onDestroy.
 */
package com.qq.tpai.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.data.adapter.UserAlbumsAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.support.CompressProgressListener;
import com.qq.tpai.support.FailListener;
import com.qq.tpai.support.ImageUploader;
import com.qq.tpai.support.SuccessListener;
import com.qq.tpai.support.UploadProgressListener;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessUsers;
import jce.UserImages;

/**
 * Shows a user's album grid and uploads new photos. A picked photo goes through ImgCutActivity,
 * and the resulting file is uploaded. Another user's album (opened from UserOtherActivity) is
 * shown read-only.
 */
public class UserAlbumsActivity extends CustomViewActivity {

	/**
	 * Request code whose result carries the needToRefresh, avatarId and images extras that
	 * UserAlbumsBrowserActivity sets in prepareExit.
	 */
	public static final int USER_ALBUM_REQUEST_CODE = 0;
	static final String TAG = UserAlbumsActivity.class.getName();

	BusinessUsers user;
	UserAlbumsAdapter albumAdapter;
	private GridView gridView;
	/**
	 * Path of the cut image returned by ImgCutActivity, which is the file handed to the uploader.
	 */
	String newPhotoPath;
	ProgressDialog progressDialog;
	protected WeakCallbackRunner<RequestCallback> requestManager = new WeakCallbackRunner<RequestCallback>();
	UserAlbumsUploadRequest currentUploadTask;
	/**
	 * Replaced by initUploadService for each upload; cancelled and cleared in onDestroy.
	 */
	ImageUploader uploadService = null;

	private void initViews() {
		((ImageView) findViewById(R.id.user_albums_imageview_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		gridView = (GridView) findViewById(R.id.user_albums_gridview_photos);
		// 自己的相册（mode 0）可以添加照片、设头像和删除；别人的相册（mode 1）只能查看
		int mode = (user != null && user.getId() == TpaiApplication.getCurrentUserId()) ? 0 : 1;
		// A null user also yields mode 1, the same as another user's album.
		albumAdapter = new UserAlbumsAdapter(this, user, mode);
		gridView.setAdapter(albumAdapter);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView paramAbsListView,
					int paramInt) {
				// Same fling rule as the topic list: state 2 pauses image work unless loading
				// during flings is allowed.
				if (paramInt == 2) {
					if (!BitmapUtils.canLoadWhileFling()) {
						albumAdapter.imageFetcher.setPauseWork(true);
					}
				} else {
					albumAdapter.imageFetcher.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在上传图片，请稍候...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progressDialog.setProgressNumberFormat(null);
		}
		progressDialog.setProgress(5);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.alert_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						uploadService.cancel();
					}
				});
	}

	/**
	 * The listeners write to progressDialog, so showProgressDialog must have run first.
	 */
	private void initUploadService() {
		uploadService = new ImageUploader(UserAlbumsActivity.this,
				AppConfig.getUploadMaxWidth());
		uploadService.setProgressListener(new UploadProgressListener() {
			@Override
			public void onProgress(int progress) {
				LogUtil.info(TAG, "uploadservice update progress : " + progress);
				progressDialog.setProgress(progress);
			}
		});
		uploadService.setFailListener(new FailListener() {
			@Override
			public void onFail() {
				progressDialog.dismiss();
			}
		});
		uploadService.setCompressListener(new CompressProgressListener() {
			@Override
			public void onProgress(int progress) {
				// Compression only raises the bar, never moves it back; e.g. at 40, a compress
				// value of 30 is ignored and 55 is shown.
				if (progressDialog.getProgress() < progress)
					progressDialog.setProgress(progress);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// First step of adding a photo: the picked path goes to ImgCutActivity, whose result
		// returns under code 2.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String path = data.getStringExtra("photo_path");
			Intent intent = new Intent(this, ImgCutActivity.class);
			intent.putExtra("path", path);
			startActivityForResult(intent, 2);
		}

		if (resultCode == RESULT_OK && requestCode == USER_ALBUM_REQUEST_CODE){
			boolean needToRefresh  = data.getBooleanExtra("needToRefresh", false);
			// Without needToRefresh the grid keeps its current images.
			if(!needToRefresh) 
				return;
			ArrayList<UserImages> images = (ArrayList<UserImages>) data.getSerializableExtra("images");
			int avatarId = data.getIntExtra("avatarId", 0);
			// The avatar image is moved to the front of the list
			if(avatarId != 0){
				UserImages avatar = null ;
				// The image matching avatarId is removed and reinserted at index 0; e.g. ids [5,
				// 8, 9] with avatarId 9 become [9, 5, 8].
				for(int i = 0; i < images.size(); i++){
					if(images.get(i).getId()==avatarId){
						avatar = images.get(i);
						images.remove(i);
					}
				}
				images.add(0, avatar);
			}
			albumAdapter.setImages(images);
			albumAdapter.notifyDataSetChanged();
		}
		if (resultCode == RESULT_OK && requestCode == 2) {
			newPhotoPath = data.getStringExtra("new_path");
			if (!NetworkUtils.isNetworkConnected()) {
				Toast.makeText(this, "网络没有连接", Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isNullOrEmpty(newPhotoPath)) {
				// The dialog must exist before the uploader's listeners report progress, and the
				// success listener is set after initUploadService because that call creates a new
				// uploader.
				showProgressDialog();
				progressDialog.show();
				initUploadService();
				uploadService.setSuccessListener(new SuccessListener() {
					@Override
					public void onSuccess(String url) {
						// The uploaded URL is handed to a request registered on requestManager, so
						// onDestroy can stop it.
						currentUploadTask = new UserAlbumsUploadRequest(
								UserAlbumsActivity.this, UserAlbumsActivity.this, url);
						requestManager.register(currentUploadTask);
					}
				});
				uploadService.upload(newPhotoPath, AppConfig.getCommonSmallWifiSize());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_albums);
		super.bindViews();
		user = (BusinessUsers) getIntent().getSerializableExtra("user");
		initViews();
	}

	@Override
	public void onDestroy() {
		// Cleanup runs before super.onDestroy: pending requests are stopped, the image cache is
		// closed and any upload is cancelled.
		requestManager.stop();
		albumAdapter.imageFetcher.closeCache();
		if(uploadService!=null){
			uploadService.cancel();
			uploadService = null ;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		albumAdapter.imageFetcher.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		albumAdapter.imageFetcher.resume();
	}
}
