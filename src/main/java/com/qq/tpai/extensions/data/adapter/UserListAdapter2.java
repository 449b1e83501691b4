/*
 * Binds BusinessUsers to rows with an avatar, nickname, sex icon, a school-grade-major line and a
 * follow toggle. The constructor builds a CachingImageFetcher for avatars and keeps the
 * WeakCallbackRunner through which FollowHelper sends follow and unfollow requests. Clicking a row
 * opens that user. The toggle appears only for users other than the current one for which
 * UserCenterHelper.isCommentType is false.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.request.list.FollowUserRequest;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.support.FollowHelper;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessUsers;

public class UserListAdapter2 extends ItemListAdapter<BusinessUsers> {

	public CachingImageFetcher imageLoader = null;

	private Bitmap defaultAvatar = null;
	/**
	 * Passed unchanged to every FollowHelper call made from a toggle click.
	 */
	WeakCallbackRunner<RequestCallback> requestQueue;
	private int avatarSize = -1;
	
	public UserListAdapter2(Context context, WeakCallbackRunner<RequestCallback> requestQueue, int layoutId, List<BusinessUsers> objects) {
		super(context, layoutId, objects);
		int avatar_size_normal = resources.getDimensionPixelSize(R.dimen.avatar_size_normal);
		imageLoader = new CachingImageFetcher(context, avatar_size_normal);
		defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
		imageLoader.setLoadingImage(defaultAvatar);
		imageLoader.setExitTasksEarly(false);
		String cacheDir = "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI;
		ImageCacheParams cacheParams = new ImageCacheParams(context, cacheDir);
		cacheParams.setMemCacheSizePercent(0.25f);
		// Needs a FragmentActivity context; the toggle handlers cast getContext() the same way.
		imageLoader.addImageCache(((FragmentActivity)context).getSupportFragmentManager(), cacheParams);
		this.requestQueue = requestQueue;
		avatarSize = AppConfig.getAvatarTinyWifiSize();
	}

	@Override
	public long getItemId(int position) {
		if (position < 0 || position >= items.size())
			return 0;
		return items.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BusinessUsers users = items.get(position);
		UserViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
			holder = new UserViewHolder(this);
			holder.avatarImage = (AvatarImageView) convertView.findViewById(R.id.user_imageview_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.user_textview_nickname);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.user_imageview_sex);
			holder.info = (TextView) convertView.findViewById(R.id.user_textview_info);
			holder.followToggle = (ToggleButton) convertView.findViewById(R.id.user_togglebutton_follow);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		// Icon type and avatar are reset on every bind; type 0 is set further down only when
		// getDaren() is 1.
		holder.avatarImage.setIconType(-1);
		holder.avatarImage.setImageBitmap(defaultAvatar);
		String thumbUrl = users.getAvatar_image();
		if(!StringUtils.isBlank(thumbUrl)){
			thumbUrl = StringUtils.withIndexSuffix(thumbUrl, avatarSize);
			imageLoader.loadImage(thumbUrl, holder.avatarImage);
		}
		// Sex 0 picks the male drawable; any other value picks the female one.
		holder.sexIcon.setImageResource(users.getSex() == 0 ? R.drawable.group_members_male : R.drawable.group_members_female);
		holder.nickname.setText(users.getNickname());
		// For school A, grade 5 and major B, the line reads A 5级 B.
		StringBuilder info = new StringBuilder(users.getSchool_name()).append(" ");
		info.append(users.getGrade()).append("级").append(" ");
		info.append(users.getMajor());
		holder.info.setText(info.toString());
		if(users.getDaren() == 1){
			holder.avatarImage.setIconType(0);
		}
		// The listener is replaced on each bind so a click opens the user this row now shows.
		convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new UserCenterHelper(getContext()).openUser(users);
				}
			});
		// Shown only when the row's user id differs from the current user id and isCommentType is
		// false; otherwise the toggle stays in the layout but invisible.
		if(TpaiApplication.getCurrentUserId() != users.getId() && !UserCenterHelper.isCommentType(users.getId())){
			holder.followToggle.setVisibility(View.VISIBLE);
			final ToggleButton button = holder.followToggle;
			// The checked state mirrors getFollowed() == 1 on every bind.
			button.setChecked(users.getFollowed() == 1);
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					FollowHelper helper = new FollowHelper();
					// A ToggleButton flips its checked state before this listener runs, so
					// isChecked() is the state just requested. The handler restores the previous
					// state before sending the request, which receives the button.
					if(button.isChecked()){ // 改变状态即关注
						button.setChecked(false);
						FollowUserRequest request = new FollowUserRequest((FragmentActivity)getContext(), true, button, users); 
						helper.postFollow(requestQueue, request , users.getId());
					} else {
						// Unfollowing goes through confirmCancelFollow with the view's context
						// instead of posting directly.
						button.setChecked(true);
						FollowUserRequest request = new FollowUserRequest((FragmentActivity)getContext(), false, button, users); 
						helper.confirmCancelFollow(view.getContext(), requestQueue, request, users.getId());
					}
				}
				
			});
		} else {
			holder.followToggle.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
