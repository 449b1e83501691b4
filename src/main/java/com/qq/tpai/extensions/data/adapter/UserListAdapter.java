/*
 * Binds users to rows that show an avatar with an optional badge, a nickname, a sex icon, a
 * school, grade and major line, and a follow toggle. Row views are cached in a UserHolder on the
 * row's tag. Every bind resets the badge, the click listeners and the avatar, since the row may
 * have shown another user. Follow and unfollow taps go through a FollowHelper with the shared
 * callback runner and a FollowUserRequest that carries the button and the user. Avatars load
 * through a CachingImageFetcher set up in the constructor.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.R;
import com.qq.tpai.AppConfig;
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

public class UserListAdapter extends ItemListAdapter<BusinessUsers> {

	public CachingImageFetcher imageFetcher = null;
	
	private Bitmap defaultAvatar;
	FollowHelper followRequest = new FollowHelper();
	FragmentActivity activity;
	WeakCallbackRunner<RequestCallback> listener;
	/**
	 * The runner holds its requests weakly: the last follow request is kept here until it has run.
	 */
	FollowUserRequest followCallback;
	private int avatarSize;
	
	private Resources resources;
	
	public UserListAdapter(FragmentActivity _activity, int resource, List<BusinessUsers> objects,
			WeakCallbackRunner<RequestCallback> _queue) {
		super(_activity, resource, objects);
		
		activity = _activity;
		listener = _queue;
		
		resources = activity.getResources();

		defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
		
		// This is the size suffix appended to avatar URLs; the fetcher itself is sized by the
		// avatar_size_normal dimension.
		avatarSize = AppConfig.getAvatarTinyWifiSize();

		int size = resources.getDimensionPixelSize(R.dimen.avatar_size_normal);
		imageFetcher = new CachingImageFetcher(activity, size);
		imageFetcher.setLoadingImage(defaultAvatar);
		imageFetcher.setImageFadeIn(false);
		ImageCacheParams cacheParams = new ImageCacheParams(activity, "avatar_thumbs_size"
				+ AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher.addImageCache(activity.getSupportFragmentManager(), cacheParams);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BusinessUsers users = items.get(position);
		final UserHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
			holder = new UserHolder(this);

			holder.avatar = (AvatarImageView) convertView
					.findViewById(R.id.user_imageview_avatar);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.user_textview_nickname);
			holder.sex = (ImageView) convertView
					.findViewById(R.id.user_imageview_sex);
			holder.info = (TextView) convertView
					.findViewById(R.id.user_textview_info);
			holder.followButton = (ToggleButton) convertView
					.findViewById(R.id.user_togglebutton_follow);

			convertView.setTag(holder);
		} else {
			holder = (UserHolder) convertView.getTag();
		}

		
		// clear the avatar badge
		((AvatarImageView) holder.avatar).setIconType(-1);
		
		// Tapping anywhere on the row opens this user's center. The listener is replaced on each
		// bind so that it uses this row's user.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new UserCenterHelper(getContext()).openUserCenter(users.getId());
			}
		});
		// set nick name
		holder.nickname.setText(users.getNickname());

		// set sex
		if (users.getSex() == 0) {
			// A sex of 0 gets the male icon, and any other value gets the female icon.
			holder.sex.setImageResource(R.drawable.group_members_male);
		} else {
			holder.sex.setImageResource(R.drawable.group_members_female);
		}

		// set information
		StringBuilder builder = new StringBuilder(users.getSchool_name())
				.append(" ");
		// The line reads school, grade and major separated by single spaces, and a non-blank grade
		// gets the 级 suffix. For example, school X, grade 10 and major Y give "X 10级 Y".
		String grade = users.getGrade();
		grade = StringUtils.isBlank(grade) ? grade : grade + "级";
		builder.append(grade).append(" ");

		builder.append(users.getMajor());

		holder.info.setText(builder.toString());

		// Set Icon
		if (users.getDaren() == 1) {
			((AvatarImageView) holder.avatar).setIconType(0);
		}

		// set follow
		holder.followButton.setVisibility(View.VISIBLE);
			// check is this android phone owner ?
		if (TpaiApplication.getCurrentUserId() == users.getId() || UserCenterHelper.isCommentType(users.getId())) {
			// The toggle is made invisible but keeps its space for the signed-in user and for ids
			// that UserCenterHelper.isCommentType accepts.
			holder.followButton.setVisibility(View.INVISIBLE);
		} else {
			final ToggleButton toggleButton = holder.followButton;
			// The checked state mirrors followed == 1 on every bind, because a recycled row may
			// carry another user's state.
			holder.followButton.setChecked(users.getFollowed() == 1);
			holder.followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ToggleButton flips before onClick runs, so checked here means the user was
					// not followed. The flip is undone, the follow request is posted, and the
					// button is handed to the FollowUserRequest still in its old state.
					if (toggleButton.isChecked()) {
						toggleButton.setChecked(false);
						FollowUserRequest request = new FollowUserRequest(
								activity, true, toggleButton, users);
						followCallback = request;
						// follow
						followRequest.postFollow(listener, request,
								users.getId());
					} else {
						// The button goes back to checked first, and the unfollow goes through
						// confirmCancelFollow with the view's context instead of being posted
						// directly.
						toggleButton.setChecked(true);
						// cancel follow
						FollowUserRequest request = new FollowUserRequest(
								activity, false, toggleButton, users);
						followCallback = request;
						followRequest.confirmCancelFollow(
								v.getContext(), listener, request, users.getId());
					}
				}
			});
		}

		// The default avatar is set before loading so that a recycled row does not show the
		// previous user's avatar while the new one loads; with a blank URL the default stays.
		holder.avatar.setImageBitmap(defaultAvatar);

		String avatarUrl = users.getAvatar_image();
		// set user avatar
		if (!StringUtils.isBlank(avatarUrl)) {
			imageFetcher.loadImage(
					StringUtils.withIndexSuffix(avatarUrl, avatarSize),
					holder.avatar);
		}

		return convertView;
	}

}
