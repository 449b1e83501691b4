/*
 * Shows another user's profile: a header with profile stats, a follow toggle, a message button and
 * a photo grid, above a list of that user's topics and comments. onCreate reads the user id from
 * the intent, inflates the header, wires the header and the list, and then calls loadData.
 * loadData registers a user-info request and a topics loader with one shared WeakCallbackRunner,
 * which onDestroy stops. Tapping a stat panel highlights it and opens a topic, group, follow or
 * comment screen, passing the user id and, once the user has loaded, a gender flag. The photo
 * fetcher, avatar fetcher and lifecycle binder are paused, resumed and stopped along with the
 * activity.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.R;
import com.qq.tpai.activity.support.CustomViewActivity;
import com.qq.tpai.async.AvatarLoader;
import com.qq.tpai.async.ProfileViewHolder;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.BitmapUtils;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.UserCenterImgAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.FollowUserRequest;
import com.qq.tpai.extensions.request.list.UserInfoRequest;
import com.qq.tpai.support.FollowHelper;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.NetworkUtils;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.BusinessUsers;

/**
 * Activity for other user centers
 */
public class UserOtherActivity extends CustomViewActivity {
	final static String TAG = UserOtherActivity.class.getName();
	
	TopicsAdapter topicsAdapter;
	UserCenterImgAdapter photoAdapter;
	
	LinearLayout topicsFooter;
	TextView topicsTitle;
	
	ListView topicsList;
	GridView photosGrid;
	
	ProfileViewHolder userInfoView;
	/**
	 * User whose page is shown; 0 means the intent carried no id, and onCreate then logs and
	 * finishes.
	 */
	int userId = 0;
	
	BusinessUsers user;
	Resources resources;
	
	ToggleButton followButton;
	private LinearLayout moreTopicsFooter;
	
	/**
	 * Shared runner for the info and topic requests from loadData and the follow requests from the
	 * toggle; onDestroy stops it.
	 */
	WeakCallbackRunner<RequestCallback> requestManager = new WeakCallbackRunner<RequestCallback>();
	/**
	 * Assigned only when loadData finds a network; the click handlers read the loaded user from
	 * it.
	 */
	UserInfoRequest userInfoRequest;
	FollowUserRequest followCallback;
	private UserTopicsLoader userTopicsLoader;
	
	private LinearLayout headerLayout;
	private CachingImageFetcher avatarLoader;
	private AvatarLoader lifecycleBinder;
	
	/**
	 * With follower true the follower list opens, with false the following list; the user id is
	 * passed under "userId".
	 */
	private void openFollowList(boolean follower){
		Intent intent = new Intent();
		intent.setClass(UserOtherActivity.this, UserFollowerActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("isFollower", follower);
		// The gender extra is added only after the user info has arrived; sex 0 gives isMale true.
		if(userInfoRequest.getUser()!=null)
		intent.putExtra("isMale", userInfoRequest.getUser().getSex()==0);
		startActivity(intent);
	}

	/**
	 * loads data
	 */
	private void loadData(){
		// Offline, the network-disabled view is shown instead; both relink callbacks call loadData
		// again to retry.
		if (!NetworkUtils.isNetworkConnected()) {
			LogUtil.info(TAG, TAG+" show netword disable ");
			showNetworkDisableView();
		} else {
			// The loader gets userInfoView to fill, so initHeader must already have created it,
			// which onCreate's order ensures.
			userInfoRequest = new UserDataLoader(this,this, userId,null,userInfoView,getResources());
			requestManager.register(userInfoRequest);
			userTopicsLoader = new UserTopicsLoader(this,this,userId);
			requestManager.register(userTopicsLoader);			
		}
	}
	

	/**
	 * initialize header view
	 * @param viewRoot the inflated header layout
	 */
	private void initHeader(View viewRoot){
		findViewById(R.id.user_other_imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.user_other_message).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (user != null) {
					Intent intent = new Intent();
					intent.setClass(UserOtherActivity.this, ChatActivity.class);
					intent.putExtra("user_id", user.getId());
					startActivity(intent);
				}
			}
		});
		
		// Hides the header's button row, which this screen does not use.
		viewRoot.findViewById(R.id.user_info_linearlayout_btn).setVisibility(View.GONE);
		
		// The follow toggle is shown and wired only when UserCenterHelper.isCommentType is false
		// for this id.
		if(!UserCenterHelper.isCommentType(userId)){
			followButton = (ToggleButton) viewRoot.findViewById(R.id.follower_togglebutton_follow);
			followButton.setVisibility(View.VISIBLE);
			
			followButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					FollowHelper helper = new FollowHelper();
					// ToggleButton flips its checked state before this listener runs, so checked
					// means the user asked to follow. The state is put back, and a
					// FollowResultListener holding the button is sent with the request. Following
					// posts at once; unfollowing first goes through a confirmation.
					if(followButton.isChecked()){
						followButton.setChecked(false);
						followCallback = new FollowResultListener(UserOtherActivity.this, UserOtherActivity.this, true,followButton);
						helper.postFollow(requestManager, followCallback, userId);
					}else{
						followButton.setChecked(true);
						followCallback = new FollowResultListener(UserOtherActivity.this,  UserOtherActivity.this, false,followButton);
						helper.confirmCancelFollow(v.getContext(), requestManager, followCallback, userId);
					}
				}
			});
		}
		userInfoView = new ProfileViewHolder();

		// Holder wiring: the lifecycle binder, the avatar fetcher and the follow-text view are
		// set, then bindUserInfoViews fills the stat panels used below.
		lifecycleBinder=AvatarLoader.create(this);
		userInfoView.setAvatarLoader(lifecycleBinder);
		// Avatar thumbnails are cached as PNG at quality 0.1.
		ImageCacheParams imageParams=new ImageCacheParams(viewRoot.getContext(),"avatar_thumbs_size");
		imageParams.setQuality(0.1f);
		imageParams.setFormat(Bitmap.CompressFormat.PNG);
		
		Resources resources = viewRoot.getContext().getResources();
		avatarLoader=new CachingImageFetcher(viewRoot.getContext(),resources.getDimensionPixelSize(R.dimen.daren_icon_size));
		avatarLoader.setLoadingImage((Bitmap) null);
		// The cast holds because onCreate inflates viewRoot with this activity as its context.
		avatarLoader.addImageCache(((FragmentActivity)viewRoot.getContext()).getSupportFragmentManager(),imageParams);
		userInfoView.setBitmapLoader(avatarLoader);
		userInfoView.setFollowText((TextView)((Activity)viewRoot.getContext()).findViewById(R.id.user_other_textview_user_info_center));
		UserCenterHelper.bindUserInfoViews(viewRoot, this.resources, userInfoView, false,userId);
		
		userInfoView.getAvatarImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the album browser from the first photo cell only when images exist and the
				// grid has a child to animate from.
				if(user!=null&&user.getUser_images()!=null&&photosGrid.getChildCount()>0)
					UserCenterHelper.openAlbumBrowser((ImageView)photosGrid.getChildAt(0).findViewById(R.id.user_albums_item_photo), user.user_images, false, 0);
			}
		});
		
		// Both calls depend on earlier state: bindStatListeners needs userInfoView's panels bound,
		// and initPhotos reads the headerLayout field set in onCreate.
		bindStatListeners();
		
		initPhotos();
	}
	
	/**
	 * binds stat listeners
	 */
	private void bindStatListeners(){
		/**
		 * topic stat listeners
		 */
		userInfoView.getTabLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				highlightStat(v);
				UserOtherActivity.this.openTopicList();
			}
		});
		
		/**
		 * group stat listeners
		 */
		userInfoView.getMusicLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				highlightStat(v);
				Intent intent = new Intent(v.getContext(),GroupListActivity.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userInfoView.getNameText().getText());
				if(userInfoRequest.getUser()!=null)
				intent.putExtra("isMale", userInfoRequest.getUser().getSex()==0);
				v.getContext().startActivity(intent);
			}
		});
		
		/**
		 * following stat listeners
		 */
		userInfoView.getPhotoLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				highlightStat(v);
				openFollowList(false);
			}
		});
		
		/**
		 * follower stat listeners
		 */
		userInfoView.getVideoLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				highlightStat(v);
				// For user id 3 this panel opens CommentListActivity with the loaded user instead
				// of the follower list.
				if(3==userId){
					Intent intent = new Intent();
					intent.setClass(v.getContext(), CommentListActivity.class);
					if(userInfoRequest!=null)
					intent.putExtra("user", userInfoRequest.getUser());
					startActivity(intent);
				}else{
					openFollowList(true);
				}
			}
		});
	}
	
	/**
	 * sets the highlighted stat
	 * @param v the stat panel
	 */
	final void highlightStat(View v){
		// Greys all four panels first, so only the tapped one ends up green.
		resetStatColors();
		TextView des=(TextView) v.findViewById(R.id.user_textview_item_des);
		TextView num=(TextView) v.findViewById(R.id.user_textview_count_num);
		des.setTextColor(getResources().getColor(R.color.green));
		num.setTextColor(getResources().getColor(R.color.green));
	}
	
	
	/**
	 * initialize the photo grid in the header
	 */
	private void initPhotos(){
		photosGrid = (GridView) headerLayout.findViewById(R.id.user_info_gridview_photos);
		
		photoAdapter = new UserCenterImgAdapter(this,null,1);
		photosGrid.setAdapter(photoAdapter);
		photosGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A fling pauses image loading unless BitmapUtils allows loading while
					// flinging; any other scroll state resumes it.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						if(!BitmapUtils.canLoadWhileFling())
							photoAdapter.imageFetcher.setPauseWork(true);
					} else {
						photoAdapter.imageFetcher.setPauseWork(false);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		((LinearLayout) headerLayout.findViewById(R.id.user_info_photos_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(v.getContext(),UserAlbumsActivity.class);
				 intent.putExtra("user", userInfoRequest.getUser());
				 startActivity(intent);
			}
		});
	}
	
	/**
	 * These values must match what TopicsAdapter returns from getItemViewType.
	 */
	static final int ITEM_TYPE_TOPIC = 0;
	static final int ITEM_TYPE_COMMENT = 1;
	static final int ITEM_TYPE_MORE_INFORMATION = 2;
	static final int ITEM_TYPE_MORE_COMMENT = 3;
	
	/**
	 * initialize topics for the user
	 */
	private void initTopics(){
		topicsFooter = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.listview_footer_user_other_topics, null);
		moreTopicsFooter = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.listview_footer_more_user_other_topics, null);
		topicsTitle = (TextView) headerLayout.findViewById(R.id.user_other_textview_topics);
		
		topicsAdapter = new TopicsAdapter(this, this);

		topicsList = (ListView) this.findViewById(R.id.user_other_listview_topics);
		// The header goes in before setAdapter and is not selectable, so list positions are offset
		// by the header count.
		topicsList.addHeaderView(headerLayout,null,false);
		topicsList.setDivider(null);
		
		// A grey spacer as tall as common_edge_margin is added as a footer below the last row.
		View spacer = new View(this);
		int edgeMargin = getResources().getDimensionPixelSize(R.dimen.common_edge_margin);
		spacer.setBackgroundResource(R.color.common_background_grey); 
		spacer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, edgeMargin));
		topicsList.addFooterView(spacer);
		
		topicsList.setAdapter(topicsAdapter);
		
		topicsList.setFooterDividersEnabled(false);
		topicsList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Subtracting the header count turns a list position into an adapter index; with
				// one header, row position 3 is adapter item 2.
				int type = topicsAdapter.getItemViewType(position-topicsList.getHeaderViewsCount());
				Intent intent = new Intent();
				intent.setClass(view.getContext(), TopicInfoActivity.class);
				// Comment rows open the topic by getObj_id and topic rows by getId; the two "more"
				// rows open the full topic or comment list.
				if(type == ITEM_TYPE_COMMENT) {
					intent.putExtra("topic_id", ((BusinessUserComments)topicsAdapter.getItem(position-topicsList.getHeaderViewsCount())).getObj_id());
					startActivity(intent);
				}
				if(type == ITEM_TYPE_TOPIC) {
					intent.putExtra("topic_id", ((BusinessTopics)topicsAdapter.getItem(position-topicsList.getHeaderViewsCount())).getId());
					startActivity(intent);
				}
				if(type == ITEM_TYPE_MORE_INFORMATION)
					openTopicList();
				if(type == ITEM_TYPE_MORE_COMMENT){
					intent.setClass(view.getContext(), CommentListActivity.class);
					intent.putExtra("user", userInfoRequest.getUser());
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * open topic list
	 */
	final void openTopicList(){
		Intent intent = new Intent();
		intent.setClass(this, TopicListActivity.class);
		intent.putExtra("user_id", userId);
		if(userInfoRequest.getUser()!=null)
		intent.putExtra("isMale", userInfoRequest.getUser().getSex()==0);
		startActivity(intent);
	}

	/**
	 * resets stat colors to grey
	 */
	private void resetStatColors(){
		// The same four panels that bindStatListeners wires, in the same order.
		View[] stats=new View[]{userInfoView.getTabLayout(),userInfoView.getMusicLayout(),userInfoView.getPhotoLayout(),userInfoView.getVideoLayout()};
		for(int i=0 ;i<stats.length;i++){
			TextView des=(TextView) stats[i].findViewById(R.id.user_textview_item_des);
			TextView num=(TextView) stats[i].findViewById(R.id.user_textview_count_num);
			des.setTextColor(getResources().getColor(R.color.grey));
			num.setTextColor(getResources().getColor(R.color.grey));
		}
	}
	
	@Override
	protected void onNetworkRelinkClicked(View v) {
		super.onNetworkRelinkClicked(v);
		loadData();
	}
	
	@Override
	protected void onServerRelinkClicked(View v) {
		super.onServerRelinkClicked(v);
		loadData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		// A missing extra yields the default 0, which the next check rejects.
		userId = getIntent().getIntExtra("userId", 0);
		if(userId==0){
			LogUtil.errorReported(TAG, "userId is zero.");
			this.finish();
		}
		// Order matters: bindViews needs the content view, initHeader fills the header before
		// initTopics adds it to the list, and loadData runs last.
		this.setContentView(R.layout.activity_user_other);
		super.bindViews();
		super.showLoadingView();
		headerLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.listview_header_user_other_topics, null);
		initHeader(headerLayout);
		initTopics();
		
		loadData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending requests so that no callback reaches the destroyed screen, then stops each
		// image loader.
		requestManager.stop();
		photoAdapter.imageFetcher.stop();
		lifecycleBinder.stop();
		avatarLoader.stop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		photoAdapter.imageFetcher.pause();
		lifecycleBinder.pause();
		avatarLoader.pause();
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		// Clears the stat highlight left by the tap that opened another screen.
		resetStatColors();
		photoAdapter.imageFetcher.resume();
		lifecycleBinder.resume();
		avatarLoader.resume();
	}

}
