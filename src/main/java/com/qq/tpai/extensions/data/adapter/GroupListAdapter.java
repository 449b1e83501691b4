/*
 * Binds a list of groups to rows that show a logo, a name, member and topic counts, and a join
 * toggle. Each row's views are looked up once and kept in a GroupHolder stored as the row's tag,
 * so a recycled row only rebinds its data. A tap on the toggle does not change its state by
 * itself: a tap on an unjoined group sends a request with a JoinGroupCallback, which flips the
 * button and the group's joined flag on success. Logos load through one CachingImageFetcher whose
 * cache is attached in the constructor.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qq.tpai.R;
import com.qq.tpai.AppConfig;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.support.GroupQuitDialog;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessGroups;

public class GroupListAdapter extends ItemListAdapter<BusinessGroups> {

	/**
	 * JoinGroupCallback reads this through its owner to recolour the button after a successful
	 * join.
	 */
	Resources resources = null;
	FragmentActivity activity;
	/**
	 * Passed to GroupQuitDialog.quitGroup together with each JoinGroupCallback.
	 */
	WeakCallbackRunner<RequestCallback> listener;

	public CachingImageFetcher imageFetcher;

	public GroupListAdapter(FragmentActivity _activity, int resource,
			List<BusinessGroups> objects,
			WeakCallbackRunner<RequestCallback> _queue) {
		super(_activity, resource, objects);
		activity = _activity;
		listener = _queue;

		resources = activity.getResources();

		// init bitmap
		ImageCacheParams cacheParams = new ImageCacheParams(_activity,
				"group_cover_size_normal_thumbs");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory

		// The ImageFetcher takes care of loading images into our ImageView
		// children
		// asynchronously
		int size = resources.getDimensionPixelSize(R.dimen.group_cover_size_normal);
		imageFetcher = new CachingImageFetcher(activity, size);
		
		// The placeholder is decoded once and shared by all rows while their real logos load.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.default_group_cover);
		imageFetcher.setLoadingImage(bitmap);

		imageFetcher.addImageCache(_activity.getSupportFragmentManager(), cacheParams);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BusinessGroups group = items.get(position);
		final GroupHolder holder;
		// A null convertView means a new row, so the layout is inflated and its views are looked
		// up only this once.
		if (convertView == null) {
			holder = new GroupHolder(this);
			convertView = inflater.inflate(layoutResId,null);

			holder.image = (ImageView) convertView.findViewById(R.id.simple_group_imageview_group_logo);
			holder.title = (TextView) convertView.findViewById(R.id.simple_group_textview_group_title);
			holder.usersCount = (TextView) convertView.findViewById(R.id.simple_group_textview_group_users_count);
			holder.topicsCount = (TextView) convertView.findViewById(R.id.simple_group_textview_group_topics_count);
			holder.joinButton = (ToggleButton) convertView.findViewById(R.id.simple_group_togglebutton_add_group);

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		String groupLogoUrl = AppConfig.baseUrl + group.getLogo();

		holder.title.setText(group.getName());
		// Appending "" turns the count into a String, because setText with a bare int would be
		// read as a string resource id.
		holder.usersCount.setText(group.getUsers_count()+"");
		holder.topicsCount.setText(group.getTopics_count()+"");
		holder.joinButton.setVisibility(View.VISIBLE);
		// The join state is set on every bind because a recycled row may still show the previous
		// group's state. An is_joined of 1 gives the checked grey look, and any other value gives
		// the unchecked green look.
		if (group.getIs_joined() == 1) {
			holder.joinButton.setChecked(true);
			holder.joinButton.setTextColor(resources.getColor(R.color.light_grey));
			holder.joinButton.setBackgroundResource(R.color.common_background_grey);
		} else {
			holder.joinButton.setChecked(false);
			holder.joinButton.setTextColor(resources.getColor(R.color.white));
			holder.joinButton.setBackgroundResource(R.color.green);
		}

		// A new listener is set on each bind so that the closure holds this row's group rather
		// than the group the row showed before.
		holder.joinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ToggleButton flips its checked state before onClick runs, so checked here means
				// the group was not joined. The flip is undone at once, and only
				// JoinGroupCallback.onSuccess sets the button checked.
				if (((ToggleButton) v).isChecked()) {
					((ToggleButton) v).setChecked(false);
					((ToggleButton) v).setTextColor(resources.getColor(R.color.white));
					((ToggleButton) v).setBackgroundResource(R.color.green);
					
					// join group
					int groupId = group.getId();

					// The request goes through GroupQuitDialog.quitGroup with the runner, a
					// JoinGroupCallback that holds this button and this group, and the group id.
					new GroupQuitDialog()
							.quitGroup(
									listener,
									new JoinGroupCallback(GroupListAdapter.this, activity,
											(ToggleButton) v, group),
									groupId);
				} else {
					// already joined: keep the button checked
					((ToggleButton) v).setChecked(true);
					((ToggleButton) v).setTextColor(resources.getColor(R.color.light_grey));
					((ToggleButton) v).setBackgroundResource(R.color.common_background_grey);
				}
			}
		});

		holder.image.setTag(group.getName());
		if (!StringUtils.isBlank(groupLogoUrl)) {
			imageFetcher.loadImage(groupLogoUrl, holder.image);
		}

		return convertView;
	}
}
