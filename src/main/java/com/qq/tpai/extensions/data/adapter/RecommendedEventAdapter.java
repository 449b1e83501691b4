/*
 * Binds a list of recommended-topic records to list rows in two shapes, chosen by each record's
 * display type: type 0 shows one cover image and type 1 shows a grid of topic images. getView
 * inflates a row and stores a holder of its subviews as the view tag only when no recycled view is
 * given, then rebinds every field on each call. Both shapes run the same binding steps: title,
 * participant and image counts, location, the remaining-time badge built from DateUtil, and the
 * start–end date line. Two image fetchers are passed in: the first loads covers, and the second
 * feeds each grid's own adapter.
 */
package com.qq.tpai.extensions.data.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.ExpandableHeightGridView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jce.BusinessRecommendedTopics;

/**
 * 推荐活动ListView的Adapter类，按展示类型显示封面或图片网格。
 */
public class RecommendedEventAdapter extends ItemListAdapter<BusinessRecommendedTopics> {
	
	/**
	 * Loads the cover image into type-0 rows; it comes from the constructor's fourth argument.
	 */
	private CachingImageFetcher coverLoader;
	
	/**
	 * Handed to each RecommendedImageAdapter created for a type-1 row's grid; it comes from the
	 * constructor's fifth argument.
	 */
	private CachingImageFetcher imageLoader;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private Resources resources;
	
	/**
	 * Holder of the row most recently bound as type 0; getView replaces it on every call, so it
	 * only means something within that call.
	 */
	private CommentHolder commentHolder;
	
	/**
	 * Type-1 counterpart of commentHolder, also reassigned on each getView call.
	 */
	private ImageGridHolder imageGridHolder;
	
	/**
	 * Placeholder decoded once in the constructor and shown in a cover view until its real image
	 * arrives.
	 */
	Bitmap defaultBitmap;
	
	/**
	 * Parses the stored start and end timestamps, which must match yyyy-MM-dd HH:mm:ss to be
	 * shown.
	 */
	private SimpleDateFormat fullDateFormat;
	
	/**
	 * Reformats parsed timestamps to day precision for the date line in each row.
	 */
	private SimpleDateFormat shortDateFormat;
	
	int imageWidth = 800;
	
	/**
	 * layoutId and items go to the base adapter; imageLoader1 becomes the cover loader and
	 * imageLoader2 the grid loader, so swapping the arguments swaps their roles.
	 */
	public RecommendedEventAdapter(Context context, int layoutId, List<BusinessRecommendedTopics> items, CachingImageFetcher imageLoader1, CachingImageFetcher imageLoader2) {
		super(context, layoutId, items);
		shortDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.context = context;
		resources = this.context.getResources();
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_default_img_800_400);
		coverLoader = imageLoader1;
		imageLoader = imageLoader2;
	}
	
	/**
	 * Every position reports id 0, so the id cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Display types 0 and 1 map to view types 0 and 1, and any other value falls through to 0.
	 * This keeps the result inside the range set by getViewTypeCount, so unknown types render as
	 * cover rows.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		switch(items.get(position).getDisplay_type()) {
			case 0:
				type = 0;
				break;
			case 1:
				type = 1;
				break;
		}
		return type;
	}
	
	/**
	 * Must equal the number of distinct values getItemViewType can return, because the list keeps
	 * a separate pool of recycled rows for each type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed once and drives both inflation and binding; recycled rows are only
		// offered for the same view type, so the tag cast in the binding switch matches the holder
		// created here.
		int type = getItemViewType(position);
		
		// A new row is inflated and its subviews are looked up once; recycled rows skip this and
		// reuse the holder in their tag.
		if(convertView == null) {
			switch(type) {
				case 0:
					convertView = inflater.inflate(R.layout.listview_recommend_event_item_type_cover_show, null);
					commentHolder = new CommentHolder(this);
					commentHolder.content = (EmoniconTextView)convertView.findViewById(R.id.REI_cover_show_title);
					commentHolder.image = (RecyclingImageView)convertView.findViewById(R.id.REI_cover_show_cover);
					commentHolder.name = (TextView)convertView.findViewById(R.id.REI_cover_show_comment_count);
					commentHolder.count = (TextView)convertView.findViewById(R.id.REI_cover_show_img_count);
					commentHolder.time = (TextView)convertView.findViewById(R.id.REI_cover_show_time);
					commentHolder.layout = (RelativeLayout)convertView.findViewById(R.id.REI_cover_show_time_layout);
					commentHolder.indicator = (ImageView)convertView.findViewById(R.id.REI_cover_show_time_clock);
					// Despite their names, likeCount here receives the date-range view and
					// replyCount the location view, as the binding below shows.
					commentHolder.likeCount = (TextView)convertView.findViewById(R.id.REI_time);
					commentHolder.replyCount = (TextView)convertView.findViewById(R.id.REI_location);
					convertView.setTag(commentHolder);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.listview_recommend_event_item_type_img_show, null);
					imageGridHolder = new ImageGridHolder(this);
					imageGridHolder.content = (EmoniconTextView)convertView.findViewById(R.id.REI_img_show_title);
					imageGridHolder.gridView = (ExpandableHeightGridView)convertView.findViewById(R.id.REI_img_show_cover);
					imageGridHolder.author = (TextView)convertView.findViewById(R.id.REI_img_show_comment_count);
					imageGridHolder.time = (TextView)convertView.findViewById(R.id.REI_img_show_img_count);
					imageGridHolder.title = (TextView)convertView.findViewById(R.id.REI_img_show_time);
					imageGridHolder.layout = (RelativeLayout)convertView.findViewById(R.id.REI_img_show_time_layout);
					imageGridHolder.indicator = (ImageView)convertView.findViewById(R.id.REI_img_show_time_clock);
					// In the grid holder, count holds the date-range view and likeCount the
					// location view, while title holds the remaining-time view and time the
					// image-count view.
					imageGridHolder.count = (TextView)convertView.findViewById(R.id.REI_time);
					imageGridHolder.likeCount = (TextView)convertView.findViewById(R.id.REI_location);
					convertView.setTag(imageGridHolder);
					break;
			}
		}
		
		switch(type) {
			case 0:
				// 获取holder
				commentHolder = (CommentHolder)convertView.getTag();
				// 获取事件
				BusinessRecommendedTopics item = getItemAt(position);
				// 设置holder的值
				String title = StringUtils.isNullOrEmpty(item.getTitle()) ? resources.getString(R.string.default_event_title) : item.getTitle();
				// A null or empty title falls back to the default event title resource, and the
				// title is parsed as HTML before it is set on the view.
				commentHolder.content.setEmoniconText(Html.fromHtml(title));
				// Assumes every item carries a topic; its comment count is shown as the
				// participant count and its image count as the picture count.
				commentHolder.name.setText(item.getTopic().getComment_count() + "人参与");
				commentHolder.count.setText(item.getTopic().getImage_count() + "张图片");
				// A null or empty location shows a default resource string instead of the prefixed
				// location.
				commentHolder.replyCount.setText(StringUtils.isNullOrEmpty(item.getLocation()) ? resources.getString(R.string.recommend_event_location_default) : "活动地点：" + item.getLocation());
				// The placeholder is set first because the row may be recycled. Without it, the
				// row would show the previous item's cover while the new one loads, or keep it for
				// good when this item has no cover URL.
				commentHolder.image.setImageBitmap(defaultBitmap);
				String coverUrl = item.getCover_image();
				if(!StringUtils.isNullOrEmpty(coverUrl)) {
					coverLoader.loadImage(coverUrl, commentHolder.image);
				}
				// The returned map gives the badge text under "text" and a state under "status".
				// Comparing status with "end" picks the ended background and hides the clock icon;
				// otherwise the active background and a visible clock are used.
				HashMap info = DateUtil.getRemainingDays(item.getEnd_at());
				commentHolder.time.setText((CharSequence) info.get("text"));
				commentHolder.layout.setBackgroundDrawable(resources.getDrawable(info.get("status") == "end" ? R.drawable.bg_recommend_event_time_tips_end : R.drawable.bg_recommend_event_time_tips));
				commentHolder.indicator.setVisibility(info.get("status") == "end" ? View.GONE : View.VISIBLE);
				// Both timestamps are parsed with the full format and shown in the short one; if
				// either fails to parse, the whole date line is hidden rather than showing part of
				// the range.
				try {
					// 显示活动时间
					Date startDate = fullDateFormat.parse(item.getStart_at());
					Date endDate = fullDateFormat.parse(item.getEnd_at()); 
					commentHolder.likeCount.setText("活动时间：" + shortDateFormat.format(startDate) + " - " + shortDateFormat.format(endDate));
					commentHolder.likeCount.setVisibility(View.VISIBLE);
				}catch(ParseException e) {
					// 不显示活动时间
					commentHolder.likeCount.setVisibility(View.GONE);
				}
				break;
			case 1:
				// 获取holder
				imageGridHolder = (ImageGridHolder)convertView.getTag();
				// 获取事件
				item = getItemAt(position);
				// 设置holder的值
				String title1 = StringUtils.isNullOrEmpty(item.getTitle()) ? resources.getString(R.string.default_event_title) : item.getTitle();
				imageGridHolder.content.setEmoniconText(Html.fromHtml(title1));
				imageGridHolder.author.setText(item.getTopic().getComment_count() + "人参与");
				imageGridHolder.time.setText(item.getTopic().getImage_count() + "张图片");
				imageGridHolder.likeCount.setText(StringUtils.isNullOrEmpty(item.getLocation()) ? resources.getString(R.string.recommend_event_location_default) : "活动地点：" + item.getLocation());
				// Same badge logic as the cover row, with the background condition written in
				// negated form.
				info = DateUtil.getRemainingDays(item.getEnd_at());
				imageGridHolder.title.setText((CharSequence) info.get("text"));
				imageGridHolder.layout.setBackgroundDrawable(resources.getDrawable(info.get("status") != "end" ? R.drawable.bg_recommend_event_time_tips : R.drawable.bg_recommend_event_time_tips_end));
				imageGridHolder.indicator.setVisibility(info.get("status") == "end" ? View.GONE : View.VISIBLE);
				try {
					// 显示活动时间
					Date startDate = fullDateFormat.parse(item.getStart_at());
					Date endDate = fullDateFormat.parse(item.getEnd_at());
					imageGridHolder.count.setText("活动时间：" + shortDateFormat.format(startDate) + " - " + shortDateFormat.format(endDate));
					imageGridHolder.count.setVisibility(View.VISIBLE);
				} catch (ParseException e) {
					// 不显示活动时间
					imageGridHolder.count.setVisibility(View.GONE);
				}
				// A new image adapter is built on each bind, so a recycled grid never keeps the
				// previous item's images. Before the adapter is attached, the grid is expanded and
				// set non-clickable, unpressed and disabled.
				RecommendedImageAdapter adapter = new RecommendedImageAdapter(getContext(), item.getTopic_imgs(), imageLoader);
				imageGridHolder.gridView.setExpanded(true);
				imageGridHolder.gridView.setClickable(false);
				imageGridHolder.gridView.setPressed(false);
				imageGridHolder.gridView.setEnabled(false);
				imageGridHolder.gridView.setAdapter(adapter);
				break;
		}
		return convertView;
	}
}
