/*
 * Binds a list of AppDiscovers entries to the rows of RecommendFragment's list, showing each title
 * and cover and marking group boundaries and updated entries. The constructor sets up a cover
 * fetcher with a loading bitmap and a named image cache registered through the fragment's
 * activity. getView reuses rows through DiscoverViewHolder and compares each item's last update
 * time with the fragment's discovers list and with DiscoverPrefs. It writes the result into
 * fragment.refreshFlags and, through markUpdated, into DiscoverPrefs, and it clears
 * fragment.itemClicked once the last row is bound.
 */
package com.qq.tpai.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.qq.tpai.R;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.RedDotTextView;
import com.qq.tpai.util.DiscoverPrefs;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jce.AppDiscovers;

class DiscoverAdapter extends BaseAdapter {
	final RecommendFragment fragment;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound in the current
	 * call.
	 */
	private DiscoverViewHolder holder;

	private List<AppDiscovers> items;
	private int layoutRes;
	private Bitmap defaultBitmap;
	CachingImageFetcher coverFetcher;

	public DiscoverAdapter(RecommendFragment fragment, int itemLayoutRes,
			List objects) {
		super();
		this.fragment = fragment;
		this.items = objects;
		this.layoutRes = itemLayoutRes;

		defaultBitmap = BitmapFactory.decodeResource(fragment.context
				.getResources(), R.drawable.icon_default_image_transparent);

		// Covers are fetched at the pixel size of R.dimen.event_simple_item_cover, and
		// defaultBitmap is shown while each one loads.
		coverFetcher = new CachingImageFetcher(fragment.context,
				fragment.context
						.getResources()
						.getDimensionPixelSize(R.dimen.event_simple_item_cover));
		coverFetcher.setLoadingImage(defaultBitmap);
		ImageCacheParams cacheParams = new ImageCacheParams(
				fragment.context, "article_content");
		// The memory cache gets a tenth of the memory available to the app.
		cacheParams.setMemCacheSizePercent(0.1f);
		cacheParams.setFormat(Bitmap.CompressFormat.PNG);
		// The cast requires fragment.context to be a FragmentActivity, or construction fails with
		// a ClassCastException.
		coverFetcher.addImageCache(
				((FragmentActivity) fragment.context).getSupportFragmentManager(),
				cacheParams);
	}

	/**
	 * Stores the item's last_update_at in DiscoverPrefs under its id and raises the new-event
	 * flag, but only when the stored time differs and fragment.itemClicked is false. A second bind
	 * of the same unchanged item finds the times equal and does nothing.
	 */
	private void markUpdated(int position) {
		if (!items.get(position).getLast_update_at().equals(
				DiscoverPrefs.getDiscoverEventTime(items
						.get(position).getId()))
				&& fragment.itemClicked == false) {
			DiscoverPrefs.setDiscoverEventTime(items.get(position)
					.getId(), items.get(position).getLast_update_at());
			DiscoverPrefs.setNewDiscoverEvent(true);
		}
	}

	public AppDiscovers getDiscover(int pos) {
		return items.get(pos);
	}

	public void setItems(ArrayList<AppDiscovers> discovers) {
		this.items = discovers;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getDiscover(position);
	}

	public long getItemId(int position) {
		// Always 0, so row ids do not identify items.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Neighbour indexes are clamped to the list bounds, using fragment.adapter's count: with 5
		// rows, position 0 gives left 0 and right 1, and position 4 gives left 3 and right 4.
		final int left = (position > 0) ? position - 1 : 0;
		final int right = (position < fragment.adapter.getCount() - 1) ? position + 1
				: fragment.adapter.getCount() - 1;

		// A new row is inflated without a parent, and its views are looked up once and kept in the
		// holder stored as the row's tag.
		if (convertView == null) {
			holder = new DiscoverViewHolder(this);
			convertView = fragment.inflater.inflate(layoutRes, null);

			holder.coverView = (RecyclingImageView) convertView.findViewById(R.id.recommend_fragment_cover_imageview);
			holder.titleView = (RedDotTextView) convertView.findViewById(R.id.recommend_fragment_title_textview);

			holder.dividerView = convertView.findViewById(R.id.recommend_fragment_divider);
			holder.containerView = (LinearLayout) convertView
					.findViewById(R.id.recommend_fragment_item_linearlayout);

			holder.redDotView = convertView
					.findViewById(R.id.recommend_fragment_item_red_dot);

			holder.newIconView = convertView
					.findViewById(R.id.recommend_fragment_item_icon_new);

			convertView.setTag(holder);
		} else {
			holder = (DiscoverViewHolder) convertView.getTag();
		}

		if (items.size() > 0) {
			// Recycled rows keep earlier visibility, so the divider, new icon and red dot are
			// reset on every bind.
			holder.dividerView.setVisibility(View.GONE);
			holder.newIconView.setVisibility(View.GONE);
			holder.redDotView.setVisibility(View.GONE);

			//获得标题
			holder.titleView.setText(items.get(position).getTitle());

			//设置背景样式
			holder.containerView
					.setBackgroundResource(R.drawable.selector_color_white);

			// set cover
			String coverUrl = items.get(position).getCover();
			// A null or empty cover URL starts no load.
			if (!StringUtils.isNullOrEmpty(coverUrl)) {
				coverFetcher.loadImage(coverUrl, holder.coverView);
			}
			// Shows the divider above the first item of a new group: with groups [1, 1, 2],
			// position 2 sees group 1 on its left and shows it.
			if((position > 0) && (items.get(left).getGroup() != items.get(position).getGroup())){
				holder.dividerView.setVisibility(View.VISIBLE);
			}

			//根据后一项设置背景样式
			if (items.get(position).getGroup() != items.get(right).getGroup() || position == fragment.adapter.getCount() - 1) {
				holder.containerView.setBackgroundResource(R.drawable.selector_common_border_rect_no_top);
			}
			// Group 1 items whose new-icon value in DiscoverPrefs is 0 show the "new" icon and are
			// recorded through markUpdated.
			if (DiscoverPrefs.getDiscoverNewIcon(items.get(position)
					.getId()) == 0 && items.get(position).getGroup() == 1) {
				holder.newIconView.setVisibility(View.VISIBLE);
				markUpdated(position);

			}

			// Compares against fragment.discovers at the same position, so that list needs at
			// least position + 1 entries. A changed time shows the red dot only when the new icon
			// is hidden and records true in refreshFlags; an equal time records false.
			if (fragment.discovers != null) {
				if (!items
						.get(position)
						.getLast_update_at()
						.equals(
								fragment.discovers.get(position)
										.getLast_update_at())
						) {
					if (holder.newIconView.getVisibility() != View.VISIBLE)
						holder.redDotView.setVisibility(View.VISIBLE);

					fragment.refreshFlags.put(position, true);
					markUpdated(position);
				} else {
					holder.redDotView.setVisibility(View.GONE);
					fragment.refreshFlags.put(position, false);
				}
			}

		}

		// Once the last row is bound the click flag is cleared, so later binds can record updates
		// through markUpdated again.
		if (position == items.size() - 1)
			fragment.itemClicked = false;

		return convertView;
	}
}
