/*
 * Shows a list of groups, each row with name, member and topic counts, the latest topic title, a
 * cover, up to four recent member avatars and a join button. The constructor decodes default cover
 * and avatar bitmaps and sets up two CachingImageFetcher instances with separate caches, at 15%
 * and 10% of memory. The join button's tag carries the row's joined flag. A click builds a
 * JoinGroupCallback2 for the row's position and passes it to GroupQuitDialog. That callback later
 * rewrites the item, the tag and the icon. setGroups and appendGroups change items without
 * notifying, so the caller must refresh.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.layout.FlowLayout;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.support.GroupQuitDialog;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessGroups;
import jce.BusinessUsers;
import jce.Topics;

public class GroupListAdapter2 extends ItemListAdapter<BusinessGroups> {
	public CachingImageFetcher coverLoader;
	public CachingImageFetcher avatarLoader;
	JoinGroupCallback2 joinCallback;
	FragmentActivity activity;
	WeakCallbackRunner<RequestCallback> requestCallback;
	/**
	 * Log tag, also used by the click listener.
	 */
	final static String TAG = GroupListAdapter2.class.getName();
	
	private Resources resources = null;
	private Bitmap defaultCover;
	private int coverSize;
	private LayoutInflater inflater;
	private Bitmap defaultAvatar;
	private int avatarSize;
	/**
	 * Each row gets exactly this many avatar views, created once when the row is inflated.
	 */
	private final int memberSlots = 4;
	
	public GroupListAdapter2(FragmentActivity context, int itemLayoutId, List<BusinessGroups> items,
			WeakCallbackRunner<RequestCallback> cb) {
		super(context, itemLayoutId, items);
		this.activity = context;
		this.requestCallback = cb;
		
		resources = getContext().getResources();
		// The cover fetcher is built with this size, and the cover tiles come from the xlarge
		// cover dimension.
		coverSize = resources.getDimensionPixelSize(R.dimen.group_cover_size_xlarge);
		defaultCover = BitmapFactory.decodeResource(resources, R.drawable.default_group_cover);
		defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// MyGroupAdapter uses the same cache name and the same 15% share.
		ImageCacheParams coverCacheParams = new ImageCacheParams(context, "group_cover_size_normal_thumbs");
		coverCacheParams.setMemCacheSizePercent(0.15f);

		coverLoader = new CachingImageFetcher(context, coverSize);
		coverLoader.setLoadingImage(defaultCover);
		coverLoader.addImageCache(context.getSupportFragmentManager(), coverCacheParams);
		
		// avatarSize is used only as the argument to withIndexSuffix when building avatar URLs,
		// not as the fetcher's size.
		avatarSize = AppConfig.getAvatarTinyWifiSize();
		ImageCacheParams avatarCacheParams = new ImageCacheParams(context, "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
		avatarCacheParams.setMemCacheSizePercent(0.1f);
		// The avatar fetcher is sized from the avatar_size_normal dimension.
		avatarLoader = new CachingImageFetcher(context, resources.getDimensionPixelSize(R.dimen.avatar_size_normal));
		avatarLoader.setLoadingImage(defaultAvatar);
		avatarLoader.addImageCache(context.getSupportFragmentManager(), avatarCacheParams);
	}

	/**
	 * Clears then appends, so a null or empty list leaves the adapter empty. There is no
	 * notifyDataSetChanged here.
	 */
	public void setGroups(List<BusinessGroups> items) {
		this.items.clear();
		appendGroups(items);
	}

	public void appendGroups(List<BusinessGroups> items) {
		// Null or empty input is ignored rather than throwing.
		if (null != items && items.size() > 0)
			this.items.addAll(items);
	}
	

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BusinessGroups group = this.items.get(position);
		final GroupViewHolder holder;
		
		// Only a newly inflated row gets its avatar frames and view lookups. Reused rows depend on
		// the holder already holding memberSlots avatars.
		if (convertView == null) {
			holder = new GroupViewHolder(this);
			convertView = this.inflater.inflate(this.layoutResId, null);
			FlowLayout memberLayout = (FlowLayout) convertView.findViewById(R.id.new_member_layout);
			// On screens with density of at least 2, the member strip is widened to its max
			// dimension. This happens at inflation only.
			if (TpaiApplication.getDisplayDensity() >= 2) {
				memberLayout.getLayoutParams().width = resources.getDimensionPixelSize(R.dimen.group_item_member_layout_width_max);
			}
			for (int i = 0; i < memberSlots; ++i) {
				FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.imageview_latest_member, null);
				RecyclingImageView avatar = (RecyclingImageView) layout.findViewById(R.id.latest_member);
				memberLayout.addView(layout);
				holder.memberAvatars.add(avatar);
			}
			holder.cover = (RecyclingImageView) convertView.findViewById(R.id.group_item_cover);
			holder.title = (TextView) convertView.findViewById(R.id.group_item_title);
			holder.lastPost = (EmoniconTextView) convertView.findViewById(R.id.group_item_last_post);
			holder.memberCount = (TextView) convertView.findViewById(R.id.group_item_member_count);
			holder.topicCount = (TextView) convertView.findViewById(R.id.group_item_topic_count);
			holder.joinButton = (ImageView) convertView.findViewById(R.id.group_item_join_btn);
			holder.lastPostTime = (TextView) convertView.findViewById(R.id.group_item_last_post_at); 
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.group_item_detail_linearlayout);
			holder.starIcon = (ImageView) convertView.findViewById(R.id.group_item_imageview_star);
			holder.memberLayout = memberLayout;
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		LogUtil.info(this.getClass().getName(), group.getName());
		holder.title.setText(group.getName());
		holder.memberCount.setText("" + group.getUsers_count());
		holder.topicCount.setText("" + group.getTopics_count());
		
		Topics latestTopic = group.getLatest_topic();
		// The last-post time is hidden on every bind.
		holder.lastPostTime.setVisibility(View.GONE);
		if (latestTopic != null) {
			// The topic title is parsed as HTML before being set as emoticon text. Without a
			// topic, the text is cleared so a reused row shows nothing old.
			holder.lastPost.setEmoniconText(Html.fromHtml(latestTopic.getTitle()));
		} else {
			holder.lastPost.setText("");
		}
		
		// Resetting to the default cover keeps a reused row from briefly showing the previous
		// group's image.
		holder.cover.setImageBitmap(defaultCover);
		holder.joinButton.setImageResource((group.getIs_joined() == 1) ? R.drawable.icon_followed : R.drawable.icon_follow);
		// The tag, not the captured group, is read on click, so it reflects updates that
		// JoinGroupCallback2 writes after a response.
		holder.joinButton.setTag(Integer.valueOf(group.getIs_joined()));
		// A new listener replaces the old one on every bind, capturing this bind's position, group
		// and holder.
		holder.joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final GroupQuitDialog quitDialog = new GroupQuitDialog();
				final int is_joined = ((Integer) holder.joinButton.getTag()).intValue();
				
				LogUtil.debug(TAG, "joined group: " + is_joined);
				// A flag of 0 builds a callback with joining true and calls quitGroup directly.
				// Any other value builds one with joining false and goes through showQuitConfirm
				// with the activity.
				if (is_joined == 0) {
					joinCallback = new JoinGroupCallback2(GroupListAdapter2.this, activity, position, true, holder.joinButton);
					quitDialog.quitGroup(requestCallback, joinCallback, group.getId());
				} else {
					joinCallback = new JoinGroupCallback2(GroupListAdapter2.this, activity, position, false, holder.joinButton);
					quitDialog.showQuitConfirm(activity, requestCallback, joinCallback, group.getId());
				}
			}
		});
		
		// The URL is baseUrl followed by the logo path. It is fetched only when the logo is
		// non-empty, otherwise the default cover stays.
		final String logoUrl = AppConfig.baseUrl + group.getLogo();
		holder.cover.setTag(group.getName());
		holder.cover.setImageBitmap(defaultCover);
		if (!StringUtils.isNullOrEmpty(group.getLogo())) {
			coverLoader.loadImage(logoUrl, holder.cover);
		}
		
		// No-image mode hides the whole detail layout, avatars included.
		if (AppConfig.isNoImageMode()) {
			holder.detailLayout.setVisibility(View.GONE);
		} else {
			holder.detailLayout.setVisibility(View.VISIBLE);
			
			// All slots are hidden first so a reused row keeps no extra avatars. If the previous
			// group showed 4 and this one has 2, slots 2 and 3 stay hidden.
			for (int i = 0; i < memberSlots; ++i)
				holder.memberAvatars.get(i).setVisibility(View.GONE);
			
			// The count is clamped to the slot count, so 7 recent users show as 4.
			int memberSize = group.getLatest_user().size();
			if (memberSize > memberSlots)
				memberSize = memberSlots;
			
			for (int i = 0; i < memberSize; ++i) {
				// The default avatar is shown until the fetch completes, and it is kept when the
				// user has no avatar URL.
				holder.memberAvatars.get(i).setImageBitmap(defaultAvatar);
				String cUrl = ((BusinessUsers) group.getLatest_user().get(i)).getAvatar_image();
				holder.memberAvatars.get(i).setVisibility(View.VISIBLE);
				if (!StringUtils.isNullOrEmpty(cUrl)) {
					avatarLoader.loadImage(StringUtils.withIndexSuffix(cUrl, avatarSize), holder.memberAvatars.get(i));
				} else {
					holder.memberAvatars.get(i).setImageBitmap(defaultAvatar);
				}
			}
		}
		
		// The star icon is hidden on every bind.
		holder.starIcon.setVisibility(View.GONE);
		
		return convertView;
	}
}
