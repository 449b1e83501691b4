/*
 * Feeds the comment list of a topic page. When goodCommentCount is positive, the list gains two
 * header rows: one before the good comments and one before the rest. Every position therefore goes
 * through getComment, which maps list rows to indexes into items. getItemViewType sorts rows into
 * four kinds, and getView inflates and binds each kind, reading image workers, bitmaps, listeners
 * and the tablet flag from the owning TopicInfoActivity. Praise and image clicks go back to that
 * activity with object type 12 and the row position.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.extensions.widget.EmoniconTextView;
import com.qq.tpai.extensions.widget.RecyclingImageView;
import com.qq.tpai.extensions.widget.celltextview.CellTextView;
import com.qq.tpai.util.DateUtil;
import com.qq.tpai.util.StringUtils;

import java.util.List;

import jce.BusinessUserComments;
import jce.BusinessUsers;

public class CommentListAdapter2 extends ItemListAdapter{

	/**
	 * Number of good comments at the head of items; 0 means there are no header rows. It must
	 * match items before the list redraws, because getCount and every position mapping depend on
	 * it.
	 */
	private int goodCommentCount = 0;
	
	final TopicInfoActivity activity;
	
	public CommentListAdapter2(
			TopicInfoActivity activity, Context context, int layoutId, List data_) {
		super(context, layoutId, data_);
		this.activity = activity;
	}

	public int getGoodCommentCount() {
		return goodCommentCount;
	}

	/**
	 * Returns null for header rows and for positions outside items. Example with goodCommentCount
	 * 2: position 0 is the good header, 1 and 2 become items 0 and 1, 3 is the all header, and 4
	 * becomes item 2. With goodCommentCount 0, positions map one to one.
	 */
	public BusinessUserComments getComment(int position){
		BusinessUserComments data = null;
		// with good comments, positions 0 and goodCommentCount + 1 are section headers
		if(!(goodCommentCount>0&&(position==(goodCommentCount+1)||position==0))){
			if(goodCommentCount>0&&position<(goodCommentCount+1)){
				position--;
			}else if(goodCommentCount>0&&position>(goodCommentCount+1)){
				position-=2;
			}
			// A position past the data yields null rather than an index exception.
			if(position>=0&&position<items.size()){
				data = (BusinessUserComments)items.get(position);
			}
		}
		return data;
	}
	
	public void setGoodCommentCount(int goodCommentCount) {
		this.goodCommentCount = goodCommentCount;
	}

	public JceStruct getItemData(int position) {
		return getComment(position);
	}

	@Override
	public int getCount() {
		// The two header rows are added only when there are good comments; 5 items with 2 good
		// ones gives 7 rows.
		return goodCommentCount > 0 ? super.getCount() + 2 : super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		// The condition is constant, so every row reports id 0 and getComment is not called here.
		return false ? getComment(position).getId() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 2 is the good-comments header, 3 the all-comments header, 1 a comment with status
		// 3, and 0 any other comment.
		int item_type = 0;
		if (goodCommentCount > 0 && position == 0) {
			item_type = 2;
		} else if (goodCommentCount > 0 && position == goodCommentCount + 1) {
			item_type = 3;
		} else {
			BusinessUserComments data = getComment(position);
			// status 3: deleted comment
			if (data.getStatus()==3) item_type = 1;
		}

		return item_type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 to 3), because the
		// list recycles views per type.
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		final CommentViewHolder holder;
		// New views are inflated per type and get their holder as the tag. A recycled view reuses
		// its holder, which matches because the list only hands back a view of the same type.
		if (convertView == null) {
			holder = new CommentViewHolder(this);
			if (type == 1) {
				convertView = LayoutInflater.from(activity.self).inflate(
						R.layout.listview_topicinfo_item_del, null);
				holder.deletedContentView = (TextView) convertView
						.findViewById(R.id.comment_content_deleted);
				
				convertView.setFocusable(true);
			} else if(type == 0){
				// Tablets use the listview_topicinfo_item_noimage layout for normal comments;
				// phones use the layout id given to the constructor.
				if(activity.isTablet)
					convertView = LayoutInflater.from(activity.self).inflate(
							R.layout.listview_topicinfo_item_noimage, null);
				else 
					convertView = LayoutInflater.from(activity.self).inflate(
							layoutResId, null);
				holder.avatarView = (AvatarImageView) convertView.findViewById(R.id.comment_avatar);
				
				holder.nicknameView = (TextView) convertView.findViewById(R.id.comment_nickname);
				holder.contentView = (CellTextView) convertView.findViewById(R.id.comment_content);
				holder.floorView = (TextView) convertView.findViewById(R.id.comment_floor);
				holder.dateView = (TextView) convertView.findViewById(R.id.comment_date);
				holder.replyContentView = (EmoniconTextView) convertView.findViewById(R.id.comment_reply_content);
				holder.replyImageView = (RecyclingImageView) convertView.findViewById(R.id.comment_reply_image);
				holder.praiseButton = convertView.findViewById(R.id.comment_praise_btn);

				holder.commentImageView = (RecyclingImageView) convertView.findViewById(R.id.comment_image);
				holder.imageMaskView = (ImageView) convertView.findViewById(R.id.image_mask);
				holder.imageLoadingView = (ProgressBar) convertView.findViewById(R.id.image_loading);

				holder.ownerLabelView = (TextView) convertView.findViewById(R.id.comment_louzhu);
				holder.targetLayout = (LinearLayout) convertView
						.findViewById(R.id.comment_target_layout);
				holder.praiseCountView = (TextView) convertView
						.findViewById(R.id.praise_count_textview);
				
				holder.praiseIconView = (ImageView) convertView
						.findViewById(R.id.praise_icon_imageview);
				
				holder.levelView = (ImageView) convertView.findViewById(R.id.comment_imageview_level);
			} else if (type == 2) {
				// Header layouts leave every holder field null, but the empty holder is still set
				// as the tag.
				convertView = LayoutInflater.from(activity.self).inflate(
						R.layout.listview_topicinfo_item_good_comment, null);
			} else if (type == 3) {
				convertView = LayoutInflater.from(activity.self).inflate(
						R.layout.listview_topicinfo_item_all_comment, null);
			}
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// Header rows have no comment data to bind.
		if (type == 2 || type == 3) {

		} else {
			final BusinessUserComments comments = getComment(position);

			if (type == 1) {
				// Deleted rows show only the floor number followed by the deleted-content string.
				holder.deletedContentView.setText(comments.getFloor()
						+ activity.getApplication().getString(R.string.reply_content_deleted));
			} else {
				holder.floorView.setText(comments.getFloor()
						+ activity.getApplication().getString(R.string.topic_comment_floor_label));
				
				
				holder.nicknameView.setText(comments.getUser().getNickname());
				holder.contentView.setRichText(comments.getContent());
				// Visibility is set both ways because a recycled row may carry the other state.
				if (StringUtils.isNullOrEmpty(comments.getContent())) {
					holder.contentView.setVisibility(View.GONE);
				} else {
					holder.contentView.setVisibility(View.VISIBLE);
				}
				
				if(type!=1){
					final CommentViewHolder originHolder = holder;
					// Tapping anywhere on the row opens the content view's context menu.
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							originHolder.contentView.showContextMenu();
						}
					});
				}

				holder.dateView.setText(DateUtil.getRelativeTime(comments
						.getCreated_at()));

				// Hidden first and shown only when the comment replies to another, so a recycled
				// row never keeps an earlier reply quote.
				holder.targetLayout.setVisibility(View.GONE);
				if (comments.parent_id != 0) {
					String replyContent = comments.getParent()
							.getContent();

					// A 200-character parent comment becomes its first 140 characters plus "...".
					if (replyContent.length() > 140) {
						replyContent = replyContent.substring(0, 140) + "...";
					}
					
					String username = comments.getParent_user().getNickname();

					// The quote is prefixed with the parent author's nickname and a full-width
					// colon.
					replyContent = username + "："
							+ replyContent;

					
					StringUtils.setHtmlText(holder.replyContentView, replyContent, false);
					holder.replyImageView.setVisibility(View.GONE);
					// The reply image appears only when the reply has an image URL. It loads at
					// the common small size, with the large default image as placeholder.
					if (!StringUtils.isNullOrEmpty(comments.getReplay_img().getUrl())) {
						activity.commentImageWorker
								.setLoadingImage(activity.defaultImageLarge);
						holder.replyImageView.setVisibility(View.VISIBLE);
						activity.commentImageWorker.loadImage(
								StringUtils.withIndexSuffix(comments
												.getReplay_img().getUrl(),
										AppConfig
												.getCommonSmallWifiSize()),
								holder.replyImageView);
					}

					holder.targetLayout.setVisibility(View.VISIBLE);
				}
					// On tablets the nickname is the clickable user link; on phones the avatar is.
					// Either view carries the user as its tag for userClickListener.
					if(activity.isTablet){
						holder.nicknameView.setTag(comments.getUser());
						holder.nicknameView.setOnClickListener(activity.userClickListener);
					}else {
						// put the avatar
						String url = comments.getUser()
								.getAvatar_image();


						// The default bitmap and icon type -1 are reset before loading, so a
						// recycled row never shows the previous user's picture or badge. Icon type
						// 0 is set only when the profile's daren value is 1.
						holder.avatarView.setImageBitmap(activity.defaultAvatar);
						holder.avatarView
								.setIconType(-1);
						holder.avatarView.setTag(comments.getUser());
						holder.avatarView.setOnClickListener(activity.userClickListener);
						if (!StringUtils.isNullOrEmpty(url)) {
							if (comments.getUser_profile().getDaren() == 1) {
								holder.avatarView
										.setIconType(0);
							}
							activity.avatarWorker.setImageFadeIn(false);
							activity.avatarWorker.loadImage(
									StringUtils.withIndexSuffix(url,
											activity.displayMode),
									holder.avatarView);
						}
					}
					
					// The owner label shows when the comment's author is also the topic's creator.
					holder.ownerLabelView.setVisibility((comments.getCreated_by() == comments.getTopic().getCreated_by() ? View.VISIBLE : View.GONE));

					final String imgUrl = comments.getImg_url();
					// Every image piece is reset to hidden and the ready tag to false. They are
					// shown again only for a comment whose status is not 3 and that has an image
					// URL.
					holder.commentImageView.setTag(R.id.tag_img_ready, false);
					final View container = (View) holder.commentImageView.getParent();
					container.setVisibility(View.GONE);
					holder.commentImageView.setVisibility(View.GONE);
					holder.imageMaskView.setVisibility(View.GONE);
					holder.imageLoadingView.setVisibility(View.GONE);

					if (comments.getStatus()!=3&&!StringUtils.isNullOrEmpty(imgUrl)) {
						container.setVisibility(View.VISIBLE);
						holder.commentImageView.setVisibility(View.VISIBLE);
						activity.commentImageWorker.setLoadingImage(activity.defaultImage);
						// In no-image mode the progress bar is registered under the same suffixed
						// URL that loadImage uses, so the two strings must stay identical.
						if (AppConfig.isNoImageMode()) {
							activity.commentImageWorker.putProgressBar(StringUtils.withIndexSuffix(imgUrl,
									AppConfig.getCommonSmallWifiSize()),

									holder.imageLoadingView);
						}
						activity.commentImageWorker.loadImage(StringUtils.withIndexSuffix(imgUrl,
								AppConfig.getCommonSmallWifiSize()), holder.commentImageView);

						// Passes the raw and display URLs, object type 12 for comments (topics use
						// 11), the comment id, the row position, and the praise state and count.
						activity.bindImageClick(
								// image view
								holder.commentImageView,
								// worker
								activity.commentImageWorker,
								// url
								imgUrl,
								// display url
								StringUtils.withIndexSuffix(imgUrl,
										AppConfig.getCommonSmallWifiSize()),
								// object type
								12,
								// identity
								comments.getId(), position,
								// praised state
								1 == comments.getPraised(),
								// praise count
								comments.getPraise_count());

					}
					
					holder.praiseButton.setTag(comments);
					// Each bind sets a new listener that captures this row's comment and position,
					// so a recycled button always acts on the current row.
					holder.praiseButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							activity.onPraiseClick(view, comments,
									1 == comments.getPraised(),
									12,
									comments.getId(), position);
						}
					});
					
					holder.praiseCountView.setText(StringUtils.formatCount(comments.getPraise_count()));
					// The count is shown only when it is positive.
					if(comments.getPraise_count()>0){
						holder.praiseCountView.setVisibility(View.VISIBLE);
					}else{
						holder.praiseCountView.setVisibility(View.GONE);
					}
					
					if(1 == comments.getPraised())
						holder.praiseIconView.setImageResource(R.drawable.icon_praised);
					else
						holder.praiseIconView.setImageResource(R.drawable.icon_praised_grey);
					
					// Builds a throwaway user from the comment user's channel type and the
					// profile's level, because setLevelIcon takes a user.
					BusinessUsers user = new BusinessUsers();
					user.setChannel_type(comments.getUser().getChannel_type());
					user.setLevel(comments.getUser_profile().getLevel());
					activity.setLevelIcon(user, holder.levelView);
					

			}
		}

		return convertView;
	}
	
}
