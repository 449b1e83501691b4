/*
 * Binds RecommendTopicsActivity's heat topics to list rows showing title, author, comment count,
 * an optional cover and the author's avatar. The constructor creates the activity's avatar and
 * cover fetchers with loading images and caches, so it must run before any getView call uses
 * host.mAvatarFetcher or host.mCoverFetcher. The adapter owns the topics list; cache loaders and
 * page requests change its contents through getTopics and then call notifyDataSetChanged. Clicking
 * a row's avatar or author name opens that user's center, using the user id stored as the view's
 * id.
 */
package com.qq.tpai.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.AppConfig;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.bitmap.ProgressImageFetcher;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.FixSizeImageView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;

import jce.BusinessRecommendedHeatTopics;

class TopicListAdapter extends BaseAdapter {
	final RecommendTopicsActivity host;
	/**
	 * Index suffix added to every avatar URL through StringUtils.withIndexSuffix.
	 */
	private int displayMode = 0;
	/**
	 * TopicsPageRequest compares each load-more page against this size to decide whether more
	 * pages remain.
	 */
	public int pageSize = 10;
	public int startIndex = 0;
	private Bitmap defaultAvatar;
	private Bitmap defaultCover;
	
	private ArrayList<BusinessRecommendedHeatTopics> topics = new ArrayList<BusinessRecommendedHeatTopics>();

	public TopicListAdapter(RecommendTopicsActivity recommendTopicsActivity) {
		host = recommendTopicsActivity;
		displayMode = AppConfig.getAvatarTinyWifiSize();
		defaultAvatar = BitmapFactory.decodeResource(
				recommendTopicsActivity.activity.getResources(),
				R.drawable.default_avatar_200);

		/**
		 * 用户头像设置
		 */
		host.mAvatarFetcher = new CachingImageFetcher(recommendTopicsActivity.activity,
		// 头像的大小
				recommendTopicsActivity.activity.getResources().getDimensionPixelSize(
						R.dimen.avatar_size_normal));
		host.mAvatarFetcher.setLoadingImage(defaultAvatar);
		// 初始化一个定制的图片缓存
		ImageCacheParams cacheParams = new ImageCacheParams(
				recommendTopicsActivity.activity, "avatar_thumbs_size"
						+ AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
		// 缓存的大小占整个应用程序可用内存的比例
		cacheParams.setMemCacheSizePercent(0.05f);
		host.mAvatarFetcher.addImageCache(recommendTopicsActivity.activity.getSupportFragmentManager(),
				cacheParams);

		defaultCover = BitmapFactory.decodeResource(
				recommendTopicsActivity.activity.getResources(),
				R.drawable.img_grey);
		// 封面设置
		host.mCoverFetcher = new ProgressImageFetcher(recommendTopicsActivity.activity,
				TpaiApplication.getDisplayWidth(), 1f,
				TpaiApplication.getDisplayWidth());
		host.mCoverFetcher.setLoadingImage(defaultCover);
		ImageCacheParams coverCacheParams = new ImageCacheParams(
				recommendTopicsActivity.activity, "long_cover_size_normal_thumbs");
		coverCacheParams.setMemCacheSizePercent(0.15f);
		host.mCoverFetcher.addImageCache(recommendTopicsActivity.activity.getSupportFragmentManager(),
				coverCacheParams);
	}

	public ArrayList<BusinessRecommendedHeatTopics> getTopics() {
		return topics;
	}



	@Override
	public int getCount() {
		// Logs the list size on every call.
		if (topics != null) {
			LogUtil.debug(RecommendTopicsActivity.TAG,
					"RecommendToipic: list size: " + topics.size());
			return topics.size();
		}
		return 0;
	}



	@Override
	public Object getItem(int position) {
		return getTopics().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so row ids do not identify topics.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.debug(RecommendTopicsActivity.TAG, "RecommendToipic getView: "
				+ position);
		TopicViewHolder holder = null;
		if (convertView == null) {
			holder = new TopicViewHolder(this);

			convertView = host.inflater.inflate(
					R.layout.listview_recommend_topic_item, null);

			holder.avatarView = (RecyclingImageView) convertView
					.findViewById(R.id.recommend_topic_user_avatar);

			holder.titleView = (EmoniconTextView) convertView
					.findViewById(R.id.recommend_topic_title);

			holder.authorView = (TextView) convertView
					.findViewById(R.id.recommend_topic_created_by);

			holder.coverView = (FixSizeImageView) convertView
					.findViewById(R.id.recommend_topic_cover_image);

			holder.coverContainer = (RelativeLayout) convertView
					.findViewById(R.id.recommend_topic_image_container);

			// The mask is looked up inside the cover container rather than the whole row.
			holder.maskView = (ImageView) holder.coverContainer
					.findViewById(R.id.image_mask);
			
			holder.commentCountView = (TextView) convertView
					.findViewById(R.id.recommend_topic_comment_count);

			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}

		// set title
		holder.titleView.setEmoniconText(Html.fromHtml(getTopics().get(position).getTopic().getTitle()));
		
		holder.authorView.setText(getTopics().get(position).getUser().getNickname());
		
		// Appending "" turns the count into text; TextView.setText with an int would treat it as a
		// string resource id.
		holder.commentCountView.setText(getTopics().get(position).getTopic().getComment_count()+"");

		// set cover
		holder.coverView.setVisibility(View.GONE);
		holder.maskView.setVisibility(View.GONE);

		String coverUrl = getTopics().get(position).getCover_image();
		// The literal string "null" is treated like a missing cover.
		if (!StringUtils.isNullOrEmpty(coverUrl) && !coverUrl.equals("null")) {
			LogUtil.info(RecommendTopicsActivity.TAG,
					"RecommendToipic recommend cover url: " + coverUrl);

			BusinessRecommendedHeatTopics topic = getTopics().get(position);
			int width = topic.getWidth();
			int height = topic.getHeight();
			// When the check fails (a rounded ratio of 2.5 or more, or a zero side), height becomes
			// ceil(width * maxAspectRatio); for example, width 300 with a ratio of 3 gives 750.
			if (!ImgUtils.isAspectRatioOk(width, height,
					TpaiApplication.getDisplayWidth(), 1f))
				height = (int) Math
						.ceil(width
								* ImgUtils.maxAspectRatio);

			// The topic's size, with the height possibly capped above, is stored on the view
			// before it is shown and the load starts.
			holder.coverView.mWidth = width;
			holder.coverView.mHeight = height;
			holder.coverView.setVisibility(View.VISIBLE);
			host.mCoverFetcher.loadImage(coverUrl,
					holder.coverView);
		}

		// set author
		String avatarUrl = getTopics().get(position).getUser().getAvatar_image();
		// The default avatar and the user are set before any load, so a recycled row never keeps
		// the previous author's picture; with a blank URL the default stays.
		holder.avatarView.setImageBitmap(defaultAvatar);
		holder.avatarView
				.setTag(getTopics().get(position).getUser());

		if (!StringUtils.isBlank(avatarUrl)) {
			LogUtil.debug(RecommendTopicsActivity.TAG,
					"RecommendToipic recommend avatar url: " + avatarUrl);
			holder.avatarView.setVisibility(View.VISIBLE);
			RecyclingImageView coverView = holder.avatarView;

			host.mAvatarFetcher.loadImage(
					StringUtils.withIndexSuffix(avatarUrl, displayMode),
					coverView);
		}
		int userId = getTopics().get(position).getUser().getId();
		// Replacing the view id with the user id lets the listener read it through v.getId(); the
		// holder keeps the view reference, so later binds need no lookup by the old id.
		holder.avatarView.setId(userId);
		holder.avatarView.setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						UserCenterHelper helper = new UserCenterHelper(host.activity);
						helper.openUserCenter(v.getId());
					}
		});

		holder.authorView.setId(userId);
		holder.authorView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				UserCenterHelper helper = new UserCenterHelper(host.activity);
				helper.openUserCenter(v.getId());
			}
		});

		return convertView;
	}

}
