/*
 * Shows one group's details. onCreate reads the group id from the intent, sets up the shared
 * avatar fetcher, default bitmaps and click listeners, then calls loadGroupDetail, which registers
 * a GroupDetailRequest with requestManager. showGroupDetail receives the loaded BusinessGroups,
 * fills the scroll view and builds the admin and common member rows through updateImgContainer.
 * The logo and every avatar go through the single avatarFetcher, which the lifecycle methods
 * pause, resume and stop. The follow toggle starts a join or quit flow through GroupQuitDialog,
 * and a GroupMemberToggleRequest is registered for the same button.
 */
package com.qq.tpai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.GroupMemberToggleRequest;
import com.qq.tpai.extensions.request.list.JoinGroupRequest;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.support.GroupQuitDialog;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jce.BusinessGroups;
import jce.BusinessUsers;

public class GroupDetailActivity extends CustomViewActivity {
	private static final String TAG = GroupDetailActivity.class.getName();
	private final String cacheType = "groups";
	private ImageView backButton;
	/**
	 * One fetcher serves both the group logo and every member avatar, so its loading image and
	 * fade-in settings are whatever the last caller set.
	 */
	public CachingImageFetcher avatarFetcher = null;
	/**
	 * Size value passed to StringUtils.withIndexSuffix for each avatar URL; onCreate sets it to
	 * the tiny Wi-Fi avatar size.
	 */
	public int avatarImageSize = 0;
	/**
	 * Stays 0 when the intent has no "group_id" extra; it is sent with the detail, member-list and
	 * follow requests.
	 */
	int groupId = 0;
	final int userId = TpaiApplication.getCurrentUserId();
	JoinGroupRequest followRequest;
	Resources resources;
	CustomViewActivity hostActivity;
	ToggleButton followButton;
	protected WeakCallbackRunner<RequestCallback> requestManager;
	private ScrollView scrollView;
	private LinearLayout applyManagerView;
	/**
	 * Reads hostActivity and resources only inside the click handlers, so both must be set before
	 * a click, which onCreate does before calling this.
	 */
	protected void initViews() {
		backButton = (ImageView)findViewById(R.id.btn_to_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupDetailActivity.this.finish();
			}
		});
		LinearLayout memberLayout=(LinearLayout) findViewById(R.id.group_detail_linearlayout_members);
		memberLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(hostActivity, GroupMembersActivity.class);
				intent.putExtra("group_id", groupId);
				startActivity(intent);
			}
		});
		
		applyManagerView = (LinearLayout) findViewById(R.id.apply_for_manager);
		applyManagerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is the browser scheme string, then the API host, then the fixed apply
				// path.
				Uri uri = Uri.parse(resources.getString(R.string.scheme_browser) + 
						AppConfig.getApiHost() + "/mobile/apply_group_manager");
			    startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
	}

	@Override
	protected void onNetworkRelinkClicked(View view) {
		super.onNetworkRelinkClicked(view);
		// The base class handles the relink view first; then the detail request is retried.
		loadGroupDetail();
	}

	@Override
	protected void onServerRelinkClicked(View view) {
		super.onServerRelinkClicked(view);
		loadGroupDetail();
	}
	
	public void loadGroupDetail() {
		// With no network, only the disabled view is shown and no request is registered.
		if (!NetworkUtils.isNetworkConnected()) {
			showNetworkDisableView();
        } else {
        	super.showLoadingView();
    		GroupDetailRequest groupDetailRequest = new GroupDetailRequest(this, this);
    		requestManager.register(groupDetailRequest);
    		requestManager.release();
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.debug(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		super.bindViews();
		this.resources = this.getResources();
		this.requestManager = new WeakCallbackRunner<RequestCallback>();
		this.followButton = (ToggleButton)findViewById(R.id.group_btn_follow);
		scrollView = (ScrollView)findViewById(R.id.group_detail_scrollview);
		//default tiny cache
		avatarImageSize = AppConfig.getAvatarTinyWifiSize();
		defaultCover = BitmapFactory.decodeResource(resources, R.drawable.default_group_cover);
		defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
		
		// Images are decoded to the normal avatar dimension, while the cache name carries the tiny
		// Wi-Fi size constant, so it is kept apart from caches built for other sizes.
		avatarFetcher = new CachingImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.avatar_size_normal));
	    ImageCacheParams cacheParams = new ImageCacheParams(this, "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
	    cacheParams.setMemCacheSizePercent(0.10f); // Set memory cache to 10% of app memory
	    avatarFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		// Must be read before loadGroupDetail and initViews' click handlers use groupId.
		groupId = getIntent().getIntExtra("group_id", 0);
		hostActivity = this;
	    userClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's id is the user id, because updateImgContainer sets each
				// avatar view's id to its user's id.
				new UserCenterHelper((CustomViewActivity)hostActivity).openUserCenter(v.getId());
			}
		};
		this.initViews();
		loadGroupDetail();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending requests and image work so no callback touches views after the activity is
		// gone.
		requestManager.stop();
		avatarFetcher.stop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		avatarFetcher.pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		avatarFetcher.resume();
	}
	
	private Bitmap defaultCover;
	private Bitmap defaultAvatar;
	
	@SuppressLint("SimpleDateFormat")
	public void showGroupDetail(BusinessGroups groups) {
		scrollView.setVisibility(View.VISIBLE);
		String imageUrl = AppConfig.baseUrl + groups.getLogo();
		ImageView logoView = (ImageView) findViewById(R.id.group_detail_avatar);
		// The default cover shows at once; the fetcher replaces it when the logo loads.
		logoView.setImageBitmap(defaultCover);
		if (!StringUtils.isNullOrEmpty(imageUrl)) {
		    avatarFetcher.setLoadingImage(defaultCover);
			avatarFetcher.loadImage(imageUrl, logoView);
		}
		//parse creation time
		Date date = null;
		try {
			// A value that does not match "yyyy-MM-dd HH:mm" throws ParseException, which leaves
			// date null and the created-at text empty.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(groups.getCreated_at());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TextView nameView = (TextView) findViewById(R.id.group_name);
		nameView.setText(groups.getName());

		TextView dateCreatedAtView = (TextView) findViewById(R.id.group_created_at);
		dateCreatedAtView.setText(date != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date):"");
		
		TextView sloganView = (TextView) findViewById(R.id.group_slogon);
		sloganView.setText(groups.getSlogon());

		TextView userCountView = (TextView) findViewById(R.id.group_users_count);
		// The same member count is written to two separate views.
		userCountView.setText(String.valueOf(groups.getUsers_count()));

		TextView userCountView2 = (TextView) findViewById(R.id.group_users_count2);
		userCountView2.setText(String.valueOf(groups.getUsers_count()));
		
		TextView topicCountView = (TextView) findViewById(R.id.group_topics_count);
		topicCountView.setText(String.valueOf(groups.getTopics_count()));

		//Load admin images & set click listeners
		ViewGroup adminImgContainerView = (ViewGroup) findViewById(R.id.group_users_admin);
		// Each call gets a fresh list, which updateImgContainer fills with that row's avatar
		// views.
		updateImgContainer(adminImgContainerView, groups.getUsers_admin(), new ArrayList<ImageView>(), 0);

		ViewGroup commonImgContainerView = (ViewGroup) findViewById(R.id.group_users_common);
		updateImgContainer(commonImgContainerView, groups.getUsers_common(), new ArrayList<ImageView>(), 2);
		
		// A ToggleButton flips its checked state before onClick runs, so isChecked() is the new
		// state. The handler sets the old state back and passes the button to JoinGroupRequest. A
		// newly checked button calls quitGroup directly with true. A newly unchecked button shows
		// a confirmation first and uses false.
		followButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				GroupQuitDialog groupQuitDialog = new GroupQuitDialog();
				if (followButton.isChecked()) {
					followButton.setChecked(false);
					followRequest = new JoinGroupRequest(hostActivity, true, followButton);
					groupQuitDialog.quitGroup(requestManager, followRequest, groupId);
				} else {
					followButton.setChecked(true);
					followRequest = new JoinGroupRequest(hostActivity, false, followButton);
					groupQuitDialog.showQuitConfirm(hostActivity, requestManager, followRequest, groupId);
				}
			}
		});
		
        // Registered on the same manager that onDestroy stops.
        GroupMemberToggleRequest groupMemberToggleRequest = new GroupMemberToggleRequest(this, groupId, this.followButton);
        requestManager.register(groupMemberToggleRequest);
	}
	
	/**
	 * Clears the container, then inflates one item per user. Each avatar view gets the user's id
	 * as its view id, the shared click listener and the default avatar, and the fetcher loads the
	 * size-suffixed URL only when the avatar is non-empty. Users with daren == 1 get icon type 0,
	 * which requires the avatar view to be an AvatarImageView. An empty list clears the container
	 * and leaves the parent's visibility unchanged.
	 */
	public void updateImgContainer(ViewGroup imgContainerView, ArrayList<BusinessUsers> users, List<ImageView> imgViewsList, int viewCount) {
        imgContainerView.removeAllViews();
        int userSize = users.size();
        LinearLayout userLayout;
        for (int i = 0; i < userSize; i ++) {
        	BusinessUsers user = users.get(i);
	        userLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_group_detail_useritem, null);
	        
			// add(i, ...) works because the list starts empty, so i always equals its current
			// size.
			imgViewsList.add(i, (ImageView) userLayout.findViewById(R.id.group_user_avatar));
			imgViewsList.get(i).setId(user.getId());
	        imgViewsList.get(i).setOnClickListener(userClickListener);
	        imgViewsList.get(i).setImageBitmap(this.defaultAvatar);
		    if (!StringUtils.isNullOrEmpty(user.getAvatar_image())) {
		    	avatarFetcher.setLoadingImage(this.defaultAvatar);
		    	avatarFetcher.setImageFadeIn(false);
		    	if(user.getDaren() == 1){
		    		((AvatarImageView)imgViewsList.get(i)).setIconType(0);
		    	}
		    	avatarFetcher.loadImage(StringUtils.withIndexSuffix(user.getAvatar_image(), avatarImageSize), imgViewsList.get(i));
		    }
	        
			TextView usernameView = (TextView)  userLayout.findViewById(R.id.group_user_name);
			usernameView.setText(user.getNickname());
			imgContainerView.addView(userLayout);
        }
        // The parent section is shown only when at least one user was added.
        if(userSize>0){
        	View parentView = (View) imgContainerView.getParent();
        	parentView.setVisibility(View.VISIBLE);
        }
        
	}
	
	/**
	 * Assigned in onCreate before any row is built, so every avatar gets a non-null listener.
	 */
	private OnClickListener userClickListener;
}
