/*
 * Shows the logged-in user's own profile page. onCreateView binds the header through
 * UserCenterHelper, fills it from the file cache, then starts UserInfoFragmentRequest for fresh
 * data. businessUser and sign hold the latest data and feed the click handlers, so entries that
 * need a user do nothing, or pass null, until data arrives. Adding a photo runs a chain of
 * activity results, picker then cropper, and ends in ImageUploader followed by
 * UserInfoAvatarUploadRequest. Both requests go through requestManager, which onDestroyView stops
 * along with any upload, while the image loaders are paused, resumed and stopped with the
 * lifecycle.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewFragment;
import com.qq.tpai.async.AvatarLoader;
import com.qq.tpai.async.CacheManager;
import com.qq.tpai.async.ProfileViewHolder;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.data.adapter.UserCenterImgAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.support.CompressProgressListener;
import com.qq.tpai.support.FailListener;
import com.qq.tpai.support.ImageUploader;
import com.qq.tpai.support.SuccessListener;
import com.qq.tpai.support.UploadProgressListener;
import com.qq.tpai.util.GsonHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.PreferenceHelper;
import com.qq.tpai.util.StringUtils;

import jce.BusinessUsers;

/**
 * “我”页面：当前登录用户的资料头部、照片（可添加）、统计（话题、小组、关注、粉丝）以及资料、相册、收藏、评论、设置的入口。
 * 作为主Tab时由 TabPagerAdapter 创建；在 UserMeActivity 中时参数 isMainTab 为 false，显示返回按钮。
 * 先显示缓存的用户信息，再用 UserInfoFragmentRequest 刷新。
 */
public class UserInfoFragment extends CustomViewFragment {

	/**
	 * Tag for LogUtil messages, used when the server URL of an uploaded picture comes back.
	 */
	static final String LOG_TAG = UserInfoFragment.class.getName();

	/**
	 * 照片格子“添加”按钮打开 SelectPicActivity 使用的请求码（见 UserCenterImgAdapter）
	 */
	private static final int REQUEST_SELECT_PIC = 1;
	/**
	 * 选好的照片交给 ImgCutActivity 裁剪
	 */
	private static final int REQUEST_CUT_PIC = 2;

	/**
	 * 最近一次得到的用户信息（缓存或服务器），还没有时为null
	 */
	BusinessUsers businessUser;

	/**
	 * 签名单独保存在这里，由 refreshContent 显示
	 */
	String sign;

	/**
	 * Created anew for each upload. Its progress is driven by both the compress and the upload
	 * listeners, and the fail listener dismisses it.
	 */
	ProgressDialog uploadDialog;

	/**
	 * 正在上传的照片的本地路径，上传成功后作为新照片的地址显示
	 */
	String pendingImageUrl;

	/**
	 * Rebuilt by every initHeader call. Its imageFetcher is paused, resumed and stopped together
	 * with avatarLoader.
	 */
	UserCenterImgAdapter imageAdapter;

	/**
	 * Filled by UserCenterHelper.bindUserInfoViews. loadFromCache, refreshContent and the
	 * user-info request all write into the views it holds.
	 */
	ProfileViewHolder profileViewHolder;

	/**
	 * Read from the "isMainTab" argument. It decides whether the back button shows and how
	 * onResume refreshes.
	 */
	private boolean isMainTab = true;
	/**
	 * Always the current user's id, taken again on each onCreateView. It is used for the cache
	 * key, the request and the list extras.
	 */
	private int userId;

	/**
	 * Non-null only between onCreateView and onDestroyView. refreshContent and setUserVisibleHint
	 * check it so they skip work when no view exists.
	 */
	private View view;
	/**
	 * Set at the end of onCreateView so that the first onResume after it skips a reload that
	 * onCreateView has already started.
	 */
	private boolean viewJustCreated;
	private AvatarLoader avatarLoader;
	private ImageUploader uploadService;

	/**
	 * Holds every request this fragment starts. Stopping it in onDestroyView keeps late callbacks
	 * away from a destroyed view.
	 */
	private final WeakCallbackRunner<RequestCallback> requestManager = new WeakCallbackRunner<RequestCallback>();
	/**
	 * Replaced by each loadData call made while online.
	 */
	private UserInfoFragmentRequest userInfoRequest;
	private UserInfoAvatarUploadRequest avatarUploadRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments, isMainTab keeps its default of true.
		Bundle args = getArguments();
		if (args != null) {
			isMainTab = args.getBoolean("isMainTab", true);
		}
		userId = TpaiApplication.getCurrentUserId();

		view = inflater.inflate(R.layout.fragment_user_info, container, false);
		super.bindViews(view);

		initTitle();
		// initHeader must run before loadFromCache, because the cache load writes into
		// profileViewHolder and imageAdapter, which initHeader creates.
		initHeader();
		initLinks();

		// The cache is read first, so loadData passes any cached user to the request, and the
		// offline branch can keep the cached page instead of the no-network view.
		loadFromCache();
		loadData();
		viewJustCreated = true;
		return view;
	}

	private void initTitle() {
		View back = view.findViewById(R.id.user_info_imageview_back);
		// 主Tab没有返回按钮
		if (isMainTab) {
			back.setVisibility(View.GONE);
		} else {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}

	private void initHeader() {
		profileViewHolder = new ProfileViewHolder();
		// The same fragment instance can get a new view, so the loader of the previous view is
		// stopped before a new one replaces it.
		if (avatarLoader != null) {
			avatarLoader.stop();
		}
		avatarLoader = AvatarLoader.create(getActivity());
		profileViewHolder.setAvatarLoader(avatarLoader);
		// true marks this as the user's own page, which picks the "my follow" and "my follower"
		// labels unless userId is the comment-type account.
		UserCenterHelper.bindUserInfoViews(view, getResources(), profileViewHolder, true, userId);

		// 带“添加”按钮的照片格子，点开照片进入自己的相册浏览
		if (imageAdapter != null) {
			imageAdapter.imageFetcher.stop();
		}
		// The fragment is passed in so that the add button in the grid can lead back to this
		// onActivityResult with REQUEST_SELECT_PIC.
		imageAdapter = new UserCenterImgAdapter(getActivity(), this, 0);
		GridView photoGrid = profileViewHolder.getPhotoGrid();
		photoGrid.setAdapter(imageAdapter);

		profileViewHolder.getAvatarImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing opens until the user data has at least one image. With images, the
				// own-album browser opens at index 0.
				if (businessUser != null && businessUser.getUser_images() != null
						&& businessUser.getUser_images().size() > 0) {
					UserCenterHelper.openAlbumBrowser(profileViewHolder.getAvatarImage(),
							businessUser.getUser_images(), true, 0);
				}
			}
		});

		// 话题
		profileViewHolder.getTabLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TopicListActivity.class);
				intent.putExtra("user_id", userId);
				// isMale falls back to male while businessUser is null.
				intent.putExtra("isMale", isMale());
				startActivity(intent);
			}
		});
		// 小组
		profileViewHolder.getMusicLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GroupListActivity.class);
				intent.putExtra("user_id", userId);
				// Passes the CharSequence currently shown in the name view, not a field of
				// businessUser.
				intent.putExtra("user_name", profileViewHolder.getNameText().getText());
				intent.putExtra("isMale", isMale());
				startActivity(intent);
			}
		});
		// 关注
		profileViewHolder.getPhotoLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// false opens the users this user follows, and true (below) opens the followers.
				// Both go through openFollowList.
				openFollowList(false);
			}
		});
		// 粉丝
		profileViewHolder.getVideoLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFollowList(true);
			}
		});
		// 签名：点击编辑
		profileViewHolder.getDescText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UserProfileSignActicity.class);
				// A null sign is sent as an empty string, so the editor always receives text.
				intent.putExtra("content", sign == null ? "" : sign);
				startActivity(intent);
			}
		});
	}

	private void initLinks() {
		view.findViewById(R.id.user_info_link_profile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UserProfileActivity.class));
			}
		});
		view.findViewById(R.id.user_info_link_albums).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UserAlbumsActivity.class);
				intent.putExtra("user", businessUser);
				startActivity(intent);
			}
		});
		view.findViewById(R.id.user_info_link_favorites).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UserFavoritesActivity.class));
			}
		});
		view.findViewById(R.id.user_info_link_comments).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 评论列表需要用户信息
				if (businessUser != null) {
					Intent intent = new Intent(getActivity(), CommentListActivity.class);
					intent.putExtra("user", businessUser);
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.user_info_link_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SettingActivity.class));
			}
		});
	}

	private boolean isMale() {
		// sex 0 为男；还没有用户信息时按男
		return businessUser == null || businessUser.getSex() == 0;
	}

	private void openFollowList(boolean follower) {
		// This screen takes the key "userId", while the topic and group lists above get "user_id".
		Intent intent = new Intent(getActivity(), UserFollowerActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("isFollower", follower);
		intent.putExtra("isMale", isMale());
		startActivity(intent);
	}

	/**
	 * 读取 UserInfoFragmentRequest 写入的文件缓存，有缓存时先显示
	 */
	private void loadFromCache() {
		String cacheKey = CacheManager.buildCacheKey("users", userId, null);
		String json = CacheManager.getFileCache().getString(cacheKey);
		// A blank or missing entry skips parsing. A parse that yields null leaves businessUser as
		// it was, so the loading view is then shown.
		if (!StringUtils.isBlank(json)) {
			BusinessUsers cached = GsonHelper.getInstance().fromJson(json, BusinessUsers.class);
			if (cached != null) {
				businessUser = cached;
				sign = cached.getSign();
				// fillDataToView hides a blank sign, and refreshContent then makes it visible
				// again with the empty-sign text, so these two calls must stay in this order.
				UserCenterHelper.fillDataToView(cached, profileViewHolder, getResources());
				refreshContent();
			}
		}
		// The loading view shows only when no data is present. For example, an empty cache on
		// first start leaves businessUser null and shows it.
		if (businessUser == null) {
			showLoadingView();
		} else {
			hideLoadingView();
		}
	}

	/**
	 * 从服务器取当前用户信息
	 */
	private void loadData() {
		if (!NetworkUtils.isNetworkConnected()) {
			// 有缓存时保留缓存的内容
			if (businessUser == null) {
				// Shown only when there is nothing at all to display.
				showNetworkDisableView();
			}
		} else {
			// The request gets the current businessUser (null on a first start with no cache),
			// plus the holder and resources so it can fill the header itself.
			userInfoRequest = new UserInfoFragmentRequest(this, getActivity(), userId, businessUser,
					profileViewHolder, getResources());
			// Registering hands the request to requestManager so that onDestroyView can stop it.
			requestManager.register(userInfoRequest);
		}
	}

	/**
	 * 用 businessUser 和 sign 刷新签名和照片格子；有了用户信息就不再显示加载中
	 */
	void refreshContent() {
		// Callbacks can arrive after onDestroyView has set view to null. In that case there is
		// nothing to update.
		if (view == null) {
			return;
		}
		TextView signView = profileViewHolder.getDescText();
		// Unlike fillDataToView, this keeps the sign line visible. A blank sign shows a
		// placeholder, and tapping the line opens the sign editor.
		signView.setVisibility(View.VISIBLE);
		if (StringUtils.isBlank(sign)) {
			signView.setText(R.string.user_info_sign_empty);
		} else {
			signView.setText(sign);
		}
		// With only a sign and no user yet, the grid and the loading view stay as they are.
		if (businessUser != null) {
			imageAdapter.setUsers(businessUser);
			imageAdapter.notifyDataSetChanged();
			hideLoadingView();
		}
	}

	@Override
	protected void onNetworkRelinkClicked(View v) {
		super.onNetworkRelinkClicked(v);
		// Both relink handlers show the loading view and retry. loadData falls back to the
		// no-network view if the device is still offline and nothing is cached.
		showLoadingView();
		loadData();
	}

	@Override
	protected void onServerRelinkClicked(View v) {
		super.onServerRelinkClicked(v);
		showLoadingView();
		loadData();
	}

	/**
	 * 作为主Tab时，每次切换到“我”页面就刷新
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can be set before onCreateView or after onDestroyView, when view is null. Then
		// nothing loads.
		if (isVisibleToUser && view != null) {
			loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or cropper returns here without OK or data and is ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_SELECT_PIC) {
			String path = data.getStringExtra("photo_path");
			// "del" 表示删除，这里没有可删除的照片
			if (!StringUtils.isNullOrEmpty(path) && !"del".equals(path)) {
				Intent intent = new Intent(getActivity(), ImgCutActivity.class);
				intent.putExtra("path", path);
				// Second step of adding a photo: the cropper's result comes back with
				// REQUEST_CUT_PIC below.
				startActivityForResult(intent, REQUEST_CUT_PIC);
			}
		} else if (requestCode == REQUEST_CUT_PIC) {
			String newPath = data.getStringExtra("new_path");
			// When offline, the cropped file is dropped with a toast and nothing is uploaded.
			if (!NetworkUtils.isNetworkConnected()) {
				Toast.makeText(getActivity(), R.string.network_disable, Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isNullOrEmpty(newPath)) {
				uploadPicture(newPath);
			}
		}
	}

	/**
	 * 先上传图片文件，成功后用 UserInfoAvatarUploadRequest 把图片加入相册
	 */
	private void uploadPicture(String path) {
		pendingImageUrl = path;

		uploadDialog = new ProgressDialog(getActivity());
		uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		uploadDialog.setMessage(getString(R.string.user_info_uploading));
		uploadDialog.setIndeterminate(false);
		uploadDialog.setCancelable(false);
		// A null number format hides the numeric count beside the bar, leaving only the
		// percentage.
		uploadDialog.setProgressNumberFormat(null);
		// Starts at 5 of the default maximum of 100, so the bar is not empty before the first
		// callback.
		uploadDialog.setProgress(5);
		uploadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel button closes the dialog and cancels the upload started
						// below.
						dialog.cancel();
						uploadService.cancel();
					}
				});
		uploadDialog.show();

		// A new uploader is made for each picture, limited to the configured upload width.
		uploadService = new ImageUploader(getActivity(), AppConfig.getUploadMaxWidth());
		uploadService.setProgressListener(new UploadProgressListener() {
			@Override
			public void onProgress(int progress) {
				uploadDialog.setProgress(progress);
			}
		});
		uploadService.setCompressListener(new CompressProgressListener() {
			@Override
			public void onProgress(int progress) {
				// Compression progress only moves the bar forward. At 40, a compress report of 30
				// is ignored and a report of 60 sets the bar to 60.
				if (uploadDialog.getProgress() < progress) {
					uploadDialog.setProgress(progress);
				}
			}
		});
		uploadService.setFailListener(new FailListener() {
			@Override
			public void onFail() {
				// On failure only the dialog is dismissed, and no request is registered.
				uploadDialog.dismiss();
			}
		});
		uploadService.setSuccessListener(new SuccessListener() {
			@Override
			public void onSuccess(String url) {
				LogUtil.info(LOG_TAG, "picture uploaded: " + url);
				// The server URL, not the local path, goes to the request that adds the photo to
				// the album.
				avatarUploadRequest = new UserInfoAvatarUploadRequest(UserInfoFragment.this, getActivity(), url);
				requestManager.register(avatarUploadRequest);
			}
		});
		// The second argument is the configured small Wi-Fi image size.
		uploadService.upload(path, AppConfig.getCommonSmallWifiSize());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the loaders that onPause paused.
		avatarLoader.resume();
		imageAdapter.imageFetcher.resume();
		// 从其他页面（资料、相册、签名）返回时刷新：单独的页面总是刷新，主Tab只在当前显示“我”时刷新
		// （TabClickListener 选中“我”时写入 my_userinfo_refresh）
		// 刚创建视图时 onCreateView 已经加载过
		if (viewJustCreated) {
			// Cleared here so that only the first resume after onCreateView is skipped. Later
			// returns reload, always in UserMeActivity, and on the main tab only while visible
			// with "my_userinfo_refresh" set.
			viewJustCreated = false;
		} else if (!isMainTab || (getUserVisibleHint()
				&& PreferenceHelper.getPreferences().getBoolean("my_userinfo_refresh", false))) {
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		avatarLoader.pause();
		imageAdapter.imageFetcher.pause();
	}

	@Override
	public void onDestroyView() {
		// Requests are stopped first, so their callbacks no longer touch the views that are about
		// to go away.
		requestManager.stop();
		if (uploadService != null) {
			// Cancels a running upload. uploadService is set to null, and the next upload builds a
			// new one.
			uploadService.cancel();
			uploadService = null;
		}
		// refreshContent and setUserVisibleHint test this to know that the view is gone.
		view = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onDestroyView does not stop the loaders, so they live until the fragment itself is
		// destroyed, or until initHeader replaces them for a new view.
		avatarLoader.stop();
		imageAdapter.imageFetcher.stop();
	}
}
