/*
 * Shared helpers for profile pages. An instance holds a Context and opens user pages: the current
 * user goes to UserMeActivity and anyone else to UserOtherActivity. The static methods open the
 * album browser, bind a profile header's views into a ProfileViewHolder, and then fill those views
 * from a BusinessUsers object whenever data arrives. fillDataToView only touches views the holder
 * actually has. The comment-type account changes both the stat labels and the count shown in the
 * fourth stat.
 */
package com.qq.tpai.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.ImgBrowserActivity;
import com.qq.tpai.activity.UserAlbumsBrowserActivity;
import com.qq.tpai.activity.UserMeActivity;
import com.qq.tpai.activity.UserOtherActivity;
import com.qq.tpai.extensions.data.adapter.UserCenterImgAdapter;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessUsers;
import jce.UserImages;
import jce.Users;

/**
 * 个人中心的公共方法：打开用户主页、打开相册浏览、绑定和填充个人资料头部的各个View。
 * 当前登录用户打开的是自己的页面（UserMeActivity），其他用户打开 UserOtherActivity。
 */
public class UserCenterHelper {

	public static final String LOG_TAG = UserCenterHelper.class.getName();

	/**
	 * 评论类型的系统账号：没有关注功能，主页上“粉丝”一栏显示的是评论数，点开是评论列表。
	 */
	private static final int COMMENT_USER_ID = 3;

	/**
	 * 打开主页、相册时用来启动Activity的Context。
	 */
	private final Context context;

	public UserCenterHelper(Context context) {
		this.context = context;
	}

	/**
	 * 打开用户的个人中心：自己的id打开 UserMeActivity，其他人打开 UserOtherActivity（extra "userId"）。
	 */
	public void openUserCenter(int userId) {
		Intent intent = new Intent();
		// Compared with the current id at call time, so a user's own id always leads to their own
		// page, without a "userId" extra.
		if (userId == TpaiApplication.getCurrentUserId()) {
			intent.setClass(context, UserMeActivity.class);
		} else {
			intent.setClass(context, UserOtherActivity.class);
			intent.putExtra("userId", userId);
		}
		// 不是从Activity启动时需要新的任务栈
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		LogUtil.debug(LOG_TAG, "open user center, userId: " + userId);
		context.startActivity(intent);
	}

	/**
	 * Both overloads only pass the id on.
	 */
	public void openUser(Users user) {
		openUserCenter(user.getId());
	}

	public void openUser(BusinessUsers user) {
		openUserCenter(user.getId());
	}

	/**
	 * 是否评论类型的系统账号
	 */
	public static boolean isCommentType(int userId) {
		return userId == COMMENT_USER_ID;
	}

	/**
	 * 取ImageView当前显示的图片，用作大图浏览打开时的缩略图；没有位图时返回null。
	 */
	public static Bitmap getBitmapFromView(ImageView imageView) {
		if (imageView == null) {
			return null;
		}
		Drawable drawable = imageView.getDrawable();
		// Only bitmap drawables give a thumbnail. Any other drawable, or none at all, returns
		// null, and the browser then gets a null "thumb" extra.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}

	/**
	 * 打开相册大图浏览，从第index张开始。自己的相册（own）打开 UserAlbumsBrowserActivity，可设为头像或删除；
	 * 别人的相册打开只读的 ImgBrowserActivity。请求码为0，与 UserAlbumsActivity.onActivityResult 一致。
	 */
	public static void openAlbumBrowser(ImageView anchor, ArrayList<UserImages> images, boolean own, int index) {
		Context context = anchor.getContext();
		Intent intent;
		if (own) {
			intent = new Intent(context, UserAlbumsBrowserActivity.class);
		} else {
			intent = new Intent(context, ImgBrowserActivity.class);
		}
		// The start index and the image list go into a bundle under "img_url_key", and the
		// anchor's bitmap goes in as "thumb".
		Bundle bundle = new Bundle();
		bundle.putInt("page_index", index);
		bundle.putSerializable("images", images);
		intent.putExtra("img_url_key", bundle);
		intent.putExtra("thumb", getBitmapFromView(anchor));
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.startActivityForResult(intent, 0);
			// The transition is set right after starting, so it applies to this launch.
			activity.overridePendingTransition(R.anim.img_activity_open_enter, R.anim.img_activity_open_exit);
		} else {
			// A non-activity context gets a new task, with no result and no custom transition.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 在个人资料头部（viewRoot）中找到各个View放进holder，并设置四个统计栏的标题。
	 * 统计栏：话题（tabLayout）、小组（musicLayout）、关注（photoLayout）、粉丝（videoLayout，评论类型账号为评论）。
	 * 
	 * @param isSelf 是否当前登录用户自己的页面
	 */
	public static void bindUserInfoViews(View viewRoot, Resources resources, ProfileViewHolder holder, boolean isSelf,
			int userId) {
		holder.setRootView(viewRoot);
		holder.setHeaderLayout((LinearLayout) viewRoot.findViewById(R.id.user_info_header_layout));
		holder.setAvatarImage((ImageView) viewRoot.findViewById(R.id.user_info_imageview_avatar));
		holder.setNameText((TextView) viewRoot.findViewById(R.id.user_info_textview_nickname));
		holder.setGenderIcon((ImageView) viewRoot.findViewById(R.id.user_info_imageview_sex));
		holder.setBadgeImage((ImageView) viewRoot.findViewById(R.id.user_info_imageview_level));
		holder.setSchoolText((TextView) viewRoot.findViewById(R.id.user_info_textview_school));
		holder.setDescText((TextView) viewRoot.findViewById(R.id.user_info_textview_sign));
		holder.setFollowToggle((ToggleButton) viewRoot.findViewById(R.id.follower_togglebutton_follow));
		holder.setPhotoGrid((GridView) viewRoot.findViewById(R.id.user_info_gridview_photos));
		holder.setToolbar((LinearLayout) viewRoot.findViewById(R.id.user_info_linearlayout_btn));

		holder.setTabLayout((LinearLayout) viewRoot.findViewById(R.id.user_info_stat_topics));
		holder.setMusicLayout((LinearLayout) viewRoot.findViewById(R.id.user_info_stat_groups));
		holder.setPhotoLayout((LinearLayout) viewRoot.findViewById(R.id.user_info_stat_follow));
		holder.setVideoLayout((LinearLayout) viewRoot.findViewById(R.id.user_info_stat_follower));
		// 粉丝数，关注或取消关注后由 FollowResultListener 加减
		holder.setFansText((TextView) holder.getVideoLayout().findViewById(R.id.user_textview_count_num));

		setStatDescription(holder.getTabLayout(), resources.getString(R.string.user_info_topic));
		setStatDescription(holder.getMusicLayout(), resources.getString(R.string.user_info_group));
		// The comment-type check comes first, so that account gets the "follow" and "comment"
		// labels even on its own page. For example, userId 3 with isSelf true still shows the
		// comment label.
		if (isCommentType(userId)) {
			setStatDescription(holder.getPhotoLayout(), resources.getString(R.string.user_info_follow));
			setStatDescription(holder.getVideoLayout(), resources.getString(R.string.user_info_comment));
		} else if (isSelf) {
			setStatDescription(holder.getPhotoLayout(), resources.getString(R.string.user_follow_my));
			setStatDescription(holder.getVideoLayout(), resources.getString(R.string.user_follower_my));
		} else {
			setStatDescription(holder.getPhotoLayout(), resources.getString(R.string.user_info_follow));
			setStatDescription(holder.getVideoLayout(), resources.getString(R.string.user_info_follower));
		}
	}

	/**
	 * 用用户资料填充bindUserInfoViews绑定过的View；没有绑定的View跳过。
	 * 照片格子的适配器（UserCenterImgAdapter）也换成这个用户的照片。
	 */
	public static void fillDataToView(BusinessUsers user, ProfileViewHolder holder, Resources resources) {
		// If either argument is null, the method does nothing.
		if (user == null || holder == null) {
			return;
		}
		// sex 0 为男
		boolean isMale = user.getSex() == 0;

		if (holder.getNameText() != null) {
			holder.getNameText().setText(user.getNickname());
		}
		// bindUserInfoViews does not set a follow text, so this branch runs only when some caller
		// has set one. It shows he or she plus a suffix.
		if (holder.getFollowText() != null) {
			holder.getFollowText().setText(
					resources.getString(isMale ? R.string.gender_he : R.string.gender_she)
							+ resources.getString(R.string.user_info_center_suffix));
		}
		if (holder.getGenderIcon() != null) {
			holder.getGenderIcon().setImageResource(isMale ? R.drawable.group_members_male : R.drawable.group_members_female);
		}
		if (holder.getBadgeImage() != null) {
			// Levels outside 2 to 9 fall back to the level-one icon.
			holder.getBadgeImage().setImageResource(getLevelIcon(user.getLevel()));
		}
		if (holder.getSchoolText() != null) {
			// 学校 年级级 专业，缺的部分不显示
			StringBuilder info = new StringBuilder();
			// For example, school "A", grade "G" and major "M" give "A G级 M". With no grade the
			// result is "A M", and with all parts blank the text is empty.
			appendInfo(info, user.getSchool_name(), "");
			appendInfo(info, user.getGrade(), "级");
			appendInfo(info, user.getMajor(), "");
			holder.getSchoolText().setText(info.toString());
		}
		if (holder.getDescText() != null) {
			String sign = user.getSign();
			// A blank sign hides the line. UserInfoFragment.refreshContent shows it again with a
			// placeholder.
			if (StringUtils.isBlank(sign)) {
				holder.getDescText().setVisibility(View.GONE);
			} else {
				holder.getDescText().setVisibility(View.VISIBLE);
				holder.getDescText().setText(sign);
			}
		}

		ImageView avatar = holder.getAvatarImage();
		if (avatar != null) {
			// A daren value of 1 turns on the personal icon, and any other value clears it.
			if (avatar instanceof AvatarImageView) {
				((AvatarImageView) avatar).setIconType(user.getDaren() == 1 ? AvatarImageView.ICON_TYPE_PERSONAL
						: AvatarImageView.ICON_TYPE_NONE);
			}
			String avatarUrl = user.getAvatar_image();
			// No loader or a blank URL leaves the current image in place.
			if (holder.getAvatarLoader() != null && !StringUtils.isBlank(avatarUrl)) {
				holder.getAvatarLoader().loadImage(
						StringUtils.withIndexSuffix(avatarUrl, AppConfig.getAvatarSmallWifiSize()), avatar);
			}
		}

		setStatCount(holder.getTabLayout(), user.getTopic_count());
		setStatCount(holder.getMusicLayout(), user.getGroup_count());
		setStatCount(holder.getPhotoLayout(), user.getFollow_count());
		// The fourth stat shows comments for the comment-type account and followers for everyone
		// else.
		setStatCount(holder.getVideoLayout(),
				isCommentType(user.getId()) ? user.getComment_count() : user.getFollower_count());

		if (holder.getFollowToggle() != null) {
			// Only a followed value of exactly 1 checks the toggle.
			holder.getFollowToggle().setChecked(user.getFollowed() == 1);
		}

		GridView photoGrid = holder.getPhotoGrid();
		if (photoGrid != null) {
			ListAdapter adapter = photoGrid.getAdapter();
			// A grid with another adapter, or with none, is left alone.
			if (adapter instanceof UserCenterImgAdapter) {
				((UserCenterImgAdapter) adapter).setUsers(user);
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
	}

	private static void appendInfo(StringBuilder info, String part, String suffix) {
		if (!StringUtils.isBlank(part)) {
			// The space goes only between parts, so the text never starts with a space.
			if (info.length() > 0) {
				info.append(" ");
			}
			info.append(part).append(suffix);
		}
	}

	private static void setStatDescription(View statLayout, String description) {
		// A null layout is skipped. A non-null layout must contain the description child view.
		if (statLayout != null) {
			((TextView) statLayout.findViewById(R.id.user_textview_item_des)).setText(description);
		}
	}

	private static void setStatCount(View statLayout, int count) {
		// Counts are formatted by StringUtils.formatCount. A null layout is skipped.
		if (statLayout != null) {
			((TextView) statLayout.findViewById(R.id.user_textview_count_num)).setText(StringUtils.formatCount(count));
		}
	}

	/**
	 * 等级图标，1到9级，其他值显示1级
	 */
	static int getLevelIcon(int level) {
		// Level 1 has no case of its own and comes from default, as do 0, negative values and
		// anything above 9.
		switch (level) {
		case 2:
			return R.drawable.icon_level_2;
		case 3:
			return R.drawable.icon_level_3;
		case 4:
			return R.drawable.icon_level_4;
		case 5:
			return R.drawable.icon_level_5;
		case 6:
			return R.drawable.icon_level_6;
		case 7:
			return R.drawable.icon_level_7;
		case 8:
			return R.drawable.icon_level_8;
		case 9:
			return R.drawable.icon_level_9;
		default:
			return R.drawable.icon_level_1;
		}
	}
}
