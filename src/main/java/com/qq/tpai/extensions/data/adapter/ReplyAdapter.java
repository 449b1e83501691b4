/*
 * List adapter for reply notifications. Each row shows the replier's avatar and name and a
 * relative time. The time is green for the first newReplyCount rows. The row also shows the reply
 * text, what it replied to (a topic or an earlier comment), an optional attached image and the
 * quoted image. Three fetchers with separate caches load avatars, reply images and quoted images.
 * getView stores a map of reply details on the reply button. onClick turns that map into the
 * bundle for CommentNewActivity. The context must be a FragmentActivity.
 */
package com.qq.tpai.extensions.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.CommentNewActivity;
import com.qq.tpai.activity.ImgBrowserActivity;
import com.qq.tpai.async.UserCenterHelper;
import com.qq.tpai.async.WeakCallbackRunner;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.bitmap.ProgressImageFetcher;
import com.qq.tpai.extensions.request.RequestCallback;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jce.BusinessTopics;
import jce.BusinessUserComments;
import jce.UserImages;
import jce.Users;

import org.json.JSONArray;
import org.json.JSONException;

public class ReplyAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Rows at positions below this count get the green time color; setNewReplyCount sets it.
	 */
	int newReplyCount = 0;
	Context context;
	private Resources resources;
	private LayoutInflater inflater;
	private ArrayList<BusinessUserComments> items;
	Bitmap defaultCommentImage;// 消息图片加载中图片
	Bitmap defaultAvatar;
	Bitmap defaultTargetImage;// 回复目标图片加载中图片
	/**
	 * Prefix shown when the replied-to topic or comment belongs to the current user; others get an
	 * anonymous prefix.
	 */
	public String curUserRealName = "";
	int avatarSize;
	int windowWidth;
	private int screenWidth;// 屏幕的像素宽度
	private int commentImageWidth;// 图片的像素宽度
	private int avatarTinySize;

	public CachingImageFetcher mAvatarImageFetcher;
	public ProgressImageFetcher mCommentImageFetcher;
	public ProgressImageFetcher mTargetImageFetcher;

	public ReplyAdapter(Context context, WeakCallbackRunner<RequestCallback> oCaller) {
		super();
		this.context = context;
		resources = context.getResources();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<BusinessUserComments>();

		defaultCommentImage = BitmapFactory.decodeResource(resources, R.drawable.icon_default_img_800_400);
		defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
		defaultTargetImage = BitmapFactory.decodeResource(resources, R.drawable.icon_default_img_300_300);

		avatarSize = resources.getDimensionPixelSize(R.dimen.avatar_size_normal);
		// The display width becomes the requested image size for reply images.
		windowWidth = ((FragmentActivity) this.context).getWindowManager().getDefaultDisplay().getWidth();
		screenWidth = TpaiApplication.getDisplayWidth();
		// For example, a 1080 px screen at density 3 gives 1080 minus 108, or 972 px.
		commentImageWidth = screenWidth - TpaiApplication.dip2px(36.0F);

		avatarTinySize = AppConfig.getAvatarTinyWifiSize();
		// The avatar cache is named after the tiny wifi avatar size and gets 15 percent of the
		// memory cache budget.
		ImageCacheParams icp = new ImageCacheParams(this.context, "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
		icp.setMemCacheSizePercent(0.15f);
		// avatar
		mAvatarImageFetcher = new CachingImageFetcher(this.context, avatarSize);
		mAvatarImageFetcher.setLoadingImage(defaultAvatar);
		mAvatarImageFetcher.addImageCache(((FragmentActivity) this.context).getSupportFragmentManager(), icp);

		ImageCacheParams commentIcp = new ImageCacheParams(this.context, "reply_image_thumbs");
		commentIcp.setMemCacheSizePercent(0.15f);
		// Comment image
		mCommentImageFetcher = new ProgressImageFetcher(this.context, commentImageWidth, ImgUtils.defaultScale, windowWidth);
		mCommentImageFetcher.setLoadingImage(defaultCommentImage);
		mCommentImageFetcher.addImageCache(((FragmentActivity) this.context).getSupportFragmentManager(), commentIcp);

		ImageCacheParams targetIcp = new ImageCacheParams(this.context, "reply_target_image_thumbs");
		targetIcp.setMemCacheSizePercent(0.10f);
		// Target image
		mTargetImageFetcher = new ProgressImageFetcher(this.context, commentImageWidth, ImgUtils.defaultScale, avatarSize);
		mTargetImageFetcher.setLoadingImage(defaultTargetImage);
		mTargetImageFetcher.addImageCache(((FragmentActivity) this.context).getSupportFragmentManager(), targetIcp);
	}

	/**
	 * The browser receives a one-item image list holding just this URL.
	 */
	private void setImageClickListener(ImageView iv, final String url) {
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 启动大图浏览页面
				Intent intent = new Intent(view.getContext(), ImgBrowserActivity.class);
				Bundle bundle = new Bundle();
				ArrayList<UserImages> images = new ArrayList<UserImages>();
				UserImages ui = new UserImages();
				ui.setUrl(url);
				images.add(ui);
				bundle.putSerializable("images", images);
				intent.putExtra("img_url_key", bundle);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.img_activity_open_enter, R.anim.img_activity_open_exit);
			}
		});
	}
	
	/**
	 * 绑定评论内容
	 */
	private void bindRichText(String content, CellTextView cell)
	{
		// A blank string hides the cell rather than showing empty text.
		if (StringUtils.isBlank(content)) {
			cell.setVisibility(View.GONE);
		} else
		{
			cell.setVisibility(View.VISIBLE);
			cell.setRichText(content);
		}
	}


	public void addItems(List<BusinessUserComments> docs) {
		// A null or empty list still triggers a refresh.
		if ((null != docs) && (docs.size() > 0)) {
			items.addAll(docs);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Builds the extras that onClick hands to CommentNewActivity. Object type 11 carries the topic
	 * id. Draft type 12 is keyed by the parent comment id, and the quoted text and its author come
	 * along.
	 */
	public Bundle getBundleForNewComment(int topicId, String topicTitle, int parentId, String quoted, String replyedNickname, int replyedId) {
		Bundle data = new Bundle();
		data.putInt("obj_type", 11);
		data.putInt("obj_id", topicId);
		data.putString("topic_title", topicTitle);
		data.putInt("parent_id", parentId);
		data.putInt("draft_obj_type", 12);
		data.putInt("draft_obj_id", parentId);
		data.putString("target_content", quoted);
		data.putString("target_nickname", replyedNickname);
		data.putInt("comment_created_by", replyedId);
		return data;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public BusinessUserComments getItem(int position) {
		// Positions out of range give null.
		if ((position < 0) || (position >= items.size())) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the topic id, or 0 when the comment has no topic.
		BusinessTopics topic = getItem(position).getTopic();
		return topic != null ? topic.getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyHolder holder = new ReplyHolder(this);

		// Views are looked up only when a row is inflated; recycled rows reuse the holder stored
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_news_reply_item, null);
			holder = new ReplyHolder(this);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.message_item_target_layout);
			holder.avatar = (RecyclingImageView) convertView.findViewById(R.id.message_item_user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.message_item_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.message_item_info);
			holder.quote = (CellTextView) convertView.findViewById(R.id.message_item_detail);
			holder.content = (EmoniconTextView) convertView.findViewById(R.id.message_item_target_content);
			holder.icon = (ImageView) convertView.findViewById(R.id.message_item_reply_btn);
			holder.image2 = (RecyclingImageView) convertView.findViewById(R.id.message_item_image);
			holder.image = (RecyclingImageView) convertView.findViewById(R.id.message_item_target_img);
			holder.icon2 = (ImageView) convertView.findViewById(R.id.image_mask);

			convertView.setTag(holder);
		}

		Map<String, String> replyInfo = new HashMap<String, String>();
		final ReplyHolder fHolder = (ReplyHolder) convertView.getTag();
		final BusinessUserComments selectedItem = getItem(position);
		if (null != selectedItem.getUser()) {
			// onClick reads this same spelling of the key, so the two must stay in step.
			replyInfo.put("replyAutohr", selectedItem.getUser().getNickname());
		}

		// 显示回复时间
		fHolder.time.setText(DateUtil.getRelativeTime(selectedItem.getCreated_at()));
		// Example: with newReplyCount 3, rows 0 to 2 are green and row 3 onward are grey.
		if (position < newReplyCount) {
			fHolder.time.setTextColor(resources.getColor(R.color.green));
		} else {
			fHolder.time.setTextColor(resources.getColor(R.color.light_grey));
		}

		// 显示回复内容
		if (0 == selectedItem.getParent_id()) {// 直接回复
			// 设置被回复的内容
			BusinessTopics topic = selectedItem.getTopic();
			if (topic != null) {
				// Topics by other users are labelled anonymous; the current user's topics are
				// prefixed with curUserRealName.
				int userId = topic.getCreated_by();
				if (userId != TpaiApplication.getCurrentUserId()) {
					fHolder.content.setEmoniconText(Html.fromHtml("匿名话题：《" + topic.getTitle() + "》"));
				} else {
					fHolder.content.setEmoniconText(Html.fromHtml(curUserRealName + "的话题：《" + topic.getTitle() + "》"));
				}
			}

			// 设置回复作者的评论
			String comment = selectedItem.getContent();
			bindRichText(comment, fHolder.quote);
			replyInfo.put("replyContent", selectedItem.getContent());
		} else {// 回复一个回复
			try {
				// A reply to a reply stores a JSON array in its content. Element 0 is the target
				// author's id, element 2 is the reply text and element 3 is the quoted text. For
				// [42, x, "thanks", "nice"], the target line ends with "nice" and the quote cell
				// shows "thanks".
				JSONArray array = new JSONArray(selectedItem.getContent());
				int userId = array.getInt(0);
				if (userId != TpaiApplication.getCurrentUserId()) {
					fHolder.content.setEmoniconText(Html.fromHtml("匿名：" + array.getString(3)));
				} else {
					fHolder.content.setEmoniconText(Html.fromHtml(curUserRealName + "：" + array.getString(3)));
				}
				bindRichText(array.getString(2), fHolder.quote);
				replyInfo.put("replyContent", array.getString(2));
			} catch (JSONException e) {
				// Unparsable content leaves just the name prefix, hides the quote, and sets
				// replyContent to empty, which still passes onClick's null check.
				fHolder.content.setEmoniconText(curUserRealName + "：");
				bindRichText("", fHolder.quote);
				replyInfo.put("replyContent", "");
			}
		}

		BusinessTopics topic = selectedItem.getTopic();
		if (topic != null) {
			// Without a topic, no topicId is stored, and the reply button then does nothing.
			replyInfo.put("topicId", topic.getId() + "");
			replyInfo.put("topicTitle", topic.getTitle() + "");
		}

		replyInfo.put("commentId", selectedItem.getId() + "");// 子评论的ID
		replyInfo.put("commentCreatedBy", selectedItem.getCreated_by() + "");// 子评论作者的ID

		// This map is read back by onClick for the reply button.
		fHolder.icon.setTag(replyInfo);

		// 显示整个布局
		fHolder.layout.setBackgroundColor(resources.getColor(R.color.comment_reply_background));
		// 显示头像
		Users replyedUser = selectedItem.getUser();
		if (null != replyedUser) {
			fHolder.name.setText(replyedUser.getNickname());
			fHolder.name.setTag(replyedUser);
			// A recycled row is reset to the default avatar and icon type -1 before loading, so
			// the previous user's avatar and badge do not linger.
			fHolder.avatar.setImageBitmap(defaultAvatar);
			((AvatarImageView) fHolder.avatar).setIconType(-1);
			fHolder.avatar.setTag(replyedUser);

			String avatarUrl = replyedUser.getAvatar_image();
			if (!StringUtils.isBlank(avatarUrl)) {
				// User_profile is read only when an avatar URL exists; daren 1 switches the badge
				// to icon type 0.
				if (selectedItem.getUser_profile().getDaren() == 1) {
					((AvatarImageView) fHolder.avatar).setIconType(0);
				}
				mAvatarImageFetcher.setImageFadeIn(false);
				// The avatar is requested through the tiny-size suffix of its URL.
				mAvatarImageFetcher.loadImage(StringUtils.withIndexSuffix(avatarUrl, avatarTinySize), fHolder.avatar);
			}
		}

		// 显示评论的图片
		String commentUrl = selectedItem.getImg_url();
		// The image and its mask start hidden on every bind. A loaded image's setMaskVisibility
		// decides whether the mask shows again.
		fHolder.image2.setVisibility(View.GONE);
		fHolder.icon2.setVisibility(View.GONE);

		if (!StringUtils.isBlank(commentUrl)) {
			fHolder.image2.setVisibility(View.VISIBLE);
			// Only the reply's own image opens the browser; the quoted image below gets no click
			// listener.
			mCommentImageFetcher.loadImage(commentUrl, fHolder.image2);
			setImageClickListener(fHolder.image2, commentUrl);
		} else {
			fHolder.image2.setVisibility(View.GONE);
		}

		// 显示被引用的图片
		String targetUrl = selectedItem.getReplay_img().getUrl();
		// 显示图片的逻辑
		if (!StringUtils.isBlank(targetUrl)) {
			fHolder.image.setVisibility(View.VISIBLE);
			// The quoted image uses its own fetcher and cache, separate from reply images.
			mTargetImageFetcher.loadImage(targetUrl, fHolder.image);
		} else {
			fHolder.image.setVisibility(View.GONE);
		}

		// 监听事件
		fHolder.avatar.setOnClickListener(this);
		// Avatar, name and reply button all route to this adapter's onClick, which tells them
		// apart by view id.
		fHolder.name.setOnClickListener(this);
		fHolder.icon.setOnClickListener(this);

		return convertView;
	}

	/**
	 * Replaces the list; addItems triggers the single refresh.
	 */
	public void initData(List<BusinessUserComments> docs) {
		items.clear();
		addItems(docs);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_item_user_avatar:
		case R.id.message_item_user_name:
			// The avatar and name tags both hold the Users object set in getView.
			Users replyUser = (Users) v.getTag();
			UserCenterHelper ucHelper = new UserCenterHelper(context);
			ucHelper.openUser(replyUser);

			break;
		case R.id.message_item_reply_btn:
			@SuppressWarnings("unchecked")
			Map<String, String> replyInfo = (HashMap<String, String>) v.getTag();
			// All four keys must be present. commentCreatedBy is set for every row, so parsing it
			// cannot meet a missing value.
			if (replyInfo.get("topicId") != null && replyInfo.get("commentId") != null && replyInfo.get("replyContent") != null
					&& replyInfo.get("replyAutohr") != null) {
				Bundle data = getBundleForNewComment(Integer.parseInt(replyInfo.get("topicId")), replyInfo.get("topicTitle"),
						Integer.parseInt(replyInfo.get("commentId")), replyInfo.get("replyContent"), replyInfo.get("replyAutohr"), Integer.parseInt(replyInfo.get("commentCreatedBy")));
				Intent intent = new Intent(context, CommentNewActivity.class);
				intent.putExtra("new_comment_msg", data);
				context.startActivity(intent);
			}
			break;
		default:

			break;
		}
	}

	public void setNewReplyCount(int count) {
		// Takes effect on the next redraw; this does not itself notify the list.
		newReplyCount = count;
	}

}
