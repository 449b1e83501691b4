/*
 * Holds references to a profile screen's views and its two image loaders, which are set once and
 * read back through getters. It has no logic: every setter stores its argument as given, without a
 * null check, and every getter returns the stored reference, or null if the matching setter has
 * not run yet. Whoever fills the holder must set each view before any code reads it.
 */
package com.qq.tpai.async;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.extensions.bitmap.CachingImageFetcher;

public class ProfileViewHolder {
	
	/**
	 * Unlike the other fields, headerLayout is package-private, so classes in com.qq.tpai.async
	 * can read or assign it directly without the accessors.
	 */
	LinearLayout headerLayout;
	
	private View rootView;
	
	private ImageView avatarImage;
	
	private ImageView coverImage;
	
	private ImageView badgeImage;
	
	private ImageView genderIcon;
	
	private TextView nameText;
	
	private TextView followText;
	
	private TextView fansText;
	
	private TextView weiboText;
	
	private TextView tweetText;
	
	private TextView birthdayText;
	
	private TextView locationText;
	
	private TextView jobText;
	
	private TextView schoolText;
	
	private TextView titleText;
	
	private TextView descText;
	
	private TextView statusText;
	
	private LinearLayout toolbar;
	
	private ToggleButton followToggle;
	
	/**
	 * AvatarLoader is a CachingImageFetcher whose workers crop each image to a circle;
	 * bitmapLoader accepts any CachingImageFetcher, AvatarLoader included.
	 */
	private AvatarLoader avatarLoader;
	
	private CachingImageFetcher bitmapLoader;
	
	private LinearLayout tabLayout;
	
	private LinearLayout sectionLayout;
	
	private LinearLayout photoLayout;
	
	private LinearLayout videoLayout;
	
	private LinearLayout musicLayout;
	
	private GridView photoGrid;
	
	private LinearLayout footerLayout;

	/**
	 * The accessors below are interleaved in no particular order; each one only returns or
	 * replaces a single field.
	 */
	public LinearLayout getFooterLayout() {
		return footerLayout;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public GridView getPhotoGrid() {
		return photoGrid;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public void setPhotoGrid(GridView photoGrid) {
		this.photoGrid = photoGrid;
	}
	
	/**
	 * Stores the view only; nothing here connects it to avatarLoader, so loading an image into it
	 * is left to the caller.
	 */
	public void setAvatarImage(ImageView avatarImage) {
		this.avatarImage = avatarImage;
	}

	public void setToolbar(LinearLayout toolbar) {
		this.toolbar = toolbar;
	}
	
	public void setNameText(TextView nameText) {
		this.nameText = nameText;
	}

	/**
	 * Only the reference is kept; the toggle's checked state and listeners remain on the
	 * ToggleButton itself.
	 */
	public void setFollowToggle(ToggleButton followToggle) {
		this.followToggle = followToggle;
	}

	/**
	 * Replaces any loader held before; the holder does not stop or pause the old one.
	 */
	public void setAvatarLoader(AvatarLoader avatarLoader) {
		this.avatarLoader = avatarLoader;
	}

	/**
	 * As with the avatar loader, a replaced fetcher is simply dropped from this holder and not
	 * stopped here.
	 */
	public void setBitmapLoader(CachingImageFetcher bitmapLoader) {
		this.bitmapLoader = bitmapLoader;
	}

	public ImageView getAvatarImage() {
		return avatarImage;
	}

	public void setCoverImage(ImageView coverImage) {
		this.coverImage = coverImage;
	}

	public void setTabLayout(LinearLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	public void setFansText(TextView fansText) {
		this.fansText = fansText;
	}

	public ImageView getCoverImage() {
		return coverImage;
	}

	public void setBadgeImage(ImageView badgeImage) {
		this.badgeImage = badgeImage;
	}

	public void setSectionLayout(LinearLayout sectionLayout) {
		this.sectionLayout = sectionLayout;
	}

	public void setWeiboText(TextView weiboText) {
		this.weiboText = weiboText;
	}

	public ImageView getBadgeImage() {
		return badgeImage;
	}

	public void setGenderIcon(ImageView genderIcon) {
		this.genderIcon = genderIcon;
	}

	public void setPhotoLayout(LinearLayout photoLayout) {
		this.photoLayout = photoLayout;
	}

	public void setBirthdayText(TextView birthdayText) {
		this.birthdayText = birthdayText;
	}

	public ImageView getGenderIcon() {
		return genderIcon;
	}

	public void setVideoLayout(LinearLayout videoLayout) {
		this.videoLayout = videoLayout;
	}

	public void setLocationText(TextView locationText) {
		this.locationText = locationText;
	}

	public TextView getNameText() {
		return nameText;
	}

	public void setMusicLayout(LinearLayout musicLayout) {
		this.musicLayout = musicLayout;
	}

	public void setJobText(TextView jobText) {
		this.jobText = jobText;
	}

	public TextView getFansText() {
		return fansText;
	}

	public void setHeaderLayout(LinearLayout headerLayout) {
		this.headerLayout = headerLayout;
	}

	public void setSchoolText(TextView schoolText) {
		this.schoolText = schoolText;
	}

	public TextView getWeiboText() {
		return weiboText;
	}

	public void setFooterLayout(LinearLayout footerLayout) {
		this.footerLayout = footerLayout;
	}

	public void setDescText(TextView descText) {
		this.descText = descText;
	}

	public TextView getBirthdayText() {
		return birthdayText;
	}

	public void setTweetText(TextView tweetText) {
		this.tweetText = tweetText;
	}

	public LinearLayout getToolbar() {
		return toolbar;
	}

	public void setFollowText(TextView followText) {
		this.followText = followText;
	}

	public LinearLayout getTabLayout() {
		return tabLayout;
	}

	public void setStatusText(TextView statusText) {
		this.statusText = statusText;
	}

	public LinearLayout getSectionLayout() {
		return sectionLayout;
	}

	public void setTitleText(TextView titleText) {
		this.titleText = titleText;
	}

	public LinearLayout getPhotoLayout() {
		return photoLayout;
	}

	public LinearLayout getVideoLayout() {
		return videoLayout;
	}

	public LinearLayout getMusicLayout() {
		return musicLayout;
	}

	public TextView getLocationText() {
		return locationText;
	}

	public TextView getJobText() {
		return jobText;
	}

	public TextView getSchoolText() {
		return schoolText;
	}

	public TextView getDescText() {
		return descText;
	}

	public ToggleButton getFollowToggle() {
		return followToggle;
	}

	public TextView getTweetText() {
		return tweetText;
	}

	public TextView getFollowText() {
		return followText;
	}

	public TextView getStatusText() {
		return statusText;
	}

	public AvatarLoader getAvatarLoader() {
		return avatarLoader;
	}

	public LinearLayout getHeaderLayout() {
		return headerLayout;
	}

	public CachingImageFetcher getBitmapLoader() {
		return bitmapLoader;
	}
}
