/*
 * Adapts an article's comments for a ListView and can split them into a best-comments section and
 * an all-comments section. When goodCount is above zero, two title rows are added, one at position
 * 0 and one at goodCount + 1. The first goodCount items sit between them, and getComment maps each
 * row back to an item index, returning null for title rows. getItemViewType picks one of four row
 * layouts from that mapping. getView inflates and binds the matching views, using the image
 * loaders, default bitmaps and click handlers held by ArticleInfoActivity. Praise taps and content
 * taps go to PraiseClickListener and CommentMenuClickListener.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

/**
 * Adapter for the comments of an article
 * 
 * @see ArticleInfoActivity
 */
public class CommentListAdapter extends ItemListAdapter {
	
    /**
     * Supplies the inflater context, image loaders, default bitmaps, layout flag and click
     * handlers used when binding rows.
     */
    final ArticleInfoActivity activity;
    
    /**
     *  best comments count
     */
    private int goodCount = 0;
    
    /**
     * constructor
     * 
     */
	public CommentListAdapter(ArticleInfoActivity activity,Context context, int textViewResourceId, List listData) {
		super(context, textViewResourceId, listData);
		this.activity = activity;
	}

	/**
	 * get the count of good comments
	 * 
	 * @return
	 */
	public int getGoodCount() {
		return goodCount;
	}
	
	/**
     * get the specific comment of the position
     *
     * @param position
     *
     * @return comment for position
     */
	public BusinessUserComments getComment(int position) {
	    
		// Title rows leave comment null, so callers that dereference the result must first rule
		// out view types 2 and 3.
		BusinessUserComments comment = null;
		//one more for all comments
		if (goodCount > 0 && (position == goodCount + 1 || position == 0)) {
			//Dummy item
		} else {
		    //dummy one more for best comments
			if (goodCount > 0 && position < (goodCount + 1)) {
				// Best-comment rows sit one below their items because of the title at 0: with
				// goodCount 2, position 1 gives item 0 and position 2 gives item 1.
				position--;
			} else if (goodCount > 0 && position > goodCount + 1) {
				// Rows after the second title skip both titles: with goodCount 2, position 4 gives
				// item 2 and position 6 gives item 4.
				position = position - 2;
			}

			// Positions that fall outside the item list return null instead of throwing.
			if (position >= 0 && position < items.size()) {
				comment = (BusinessUserComments) items.get(position);
			}
		}
		return comment;
	}

	/**
     * set the count of good comments
     * 
     * @param goodCount 
     */
	public void setGoodCount(int goodCount) {
		// Changing this moves every row and changes getCount; nothing is refreshed here, so the
		// caller has to trigger a refresh for the list to follow.
		this.goodCount = goodCount;
	}

    /**
     * get the specific comment of the position
     *
     * @param position
     *
     * @return comment for position
     */
	public JceStruct getJceItem(int position) {
		return getComment(position);
	}
	
	@Override
    public int getViewTypeCount() {
        // Covers the common comment, deleted comment, best-comments title and all-comments title,
        // i.e. values 0 to 3 from getItemViewType.
        return 4;
    }
	
	/**
     * two extra title items are counted when there are good comments
     * 
     * @return Integer
     */
	@Override
	public int getCount() {
		// With goodCount 2 and 5 items the list has 7 rows: two titles and five comments; with
		// goodCount 0 it is just the item count.
		return goodCount > 0 ? super.getCount() + 2 : super.getCount();
	}
	
	/**
     * get the specific comment of the position
     *
     * @param Integer position
     *
     * @return Object
     */
	@Override
	public Object getItem(int position) {
		return getComment(position);
	}
	
	/**
     * item ids are not used, always 0
     *
     * @param Integer position
     *
     * @return 0
     */
	@Override
	public long getItemId(int position) {
		// The condition 0 != 0 is false, so each position returns 0 and getComment is not reached.
		return 0 != 0 ? getComment(position).getId() : 0;
	}

	/**
     * get the view type of the position, 0 for common comments, 1 for deleted coments,
     * 2 for the best comments title, 3 for the all comments title
     *
     * @param position Integer position
     *
     * @return View Type
     */
	@Override
	public int getItemViewType(int position) {
	    
	    int type = 0;
	    
		if (goodCount > 0 && position == 0) {
            //Best Comments Title Item
            type = 2;
        } else if (goodCount > 0 && (position == goodCount + 1)) {
            //All Comments Title Item
            type = 3;
        } else {
            //Common Comments
            BusinessUserComments comment = getComment(position);
            // Status 3 marks a deleted comment; the position must map to a real item here, or the
            // null comment throws.
            if (comment.getStatus() == 3) {
                //deleted
                type = 1;
            } else {
                //Common Comments
                type = 0;
            }
        }

	    return type;
	}
	
	/**
     * get the comment item view for position
     *
     * @param position Integer
     * @param view     View
     * @param viewGroup
     *
     * @return View
     */
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

        // The type is worked out first because it decides both the layout a new row inflates and
        // whether binding is skipped for title rows.
        final int viewType = getItemViewType(position);
        
        // specify the holder
        ViewHolder holder = null;
        // A recycled view carries its ViewHolder as its tag; ListView only recycles views of the
        // same type, which is why four types are reported.
        if (view == null) {
            
        	holder = new ViewHolder(this);
            if (viewType == 1) {
                // Deleted rows only need the floor text and the header layout, so only those two
                // views are looked up.
                view = LayoutInflater.from(activity.activity).inflate(R.layout.listview_topicinfo_item_del, null);
                holder.countText = (TextView) view.findViewById(R.id.comment_content_deleted);
                holder.layout = (RelativeLayout) view.findViewById(R.id.article_info_relativelayout_allcomment);
                view.setFocusable(true);
            } else if(viewType == 0){
                // The no-image layout replaces the normal one but is read with the same ids, so it
                // is expected to contain them too.
                if(activity.useSmallImages){
                    view = LayoutInflater.from(activity.activity).inflate(R.layout.listview_articleinfo_item_noimage, null);
                } else {
                    view = LayoutInflater.from(activity.activity).inflate(this.layoutResId, null);
                }
                holder.avatar = (AvatarImageView) view.findViewById(R.id.comment_avatar);
                holder.name = (TextView) view.findViewById(R.id.comment_nickname);
                holder.content = (CellTextView) view.findViewById(R.id.comment_content);
                holder.time = (TextView) view.findViewById(R.id.comment_floor);
                holder.subtitle = (TextView) view.findViewById(R.id.comment_date);
                holder.text = (EmoniconTextView) view.findViewById(R.id.comment_reply_content);
                holder.image = (RecyclingImageView) view.findViewById(R.id.comment_reply_image);
                // divider and flag below both look up praise_icon_imageview, so the same icon gets
                // the praise click listener and the praised image.
                holder.divider = view.findViewById(R.id.praise_icon_imageview);
                holder.thumbnail = (RecyclingImageView)view.findViewById(R.id.comment_image);
                holder.icon = (ImageView) view.findViewById(R.id.image_mask);
                holder.progress = (ProgressBar) view.findViewById(R.id.image_loading);
                holder.container = (LinearLayout) view.findViewById(R.id.comment_target_layout);
                holder.badge = (TextView) view.findViewById(R.id.praise_count_textview);
                holder.flag = (ImageView) view.findViewById(R.id.praise_icon_imageview);
                holder.actionIcon = (ImageView) view.findViewById(R.id.comment_imageview_level);
                holder.layout = (RelativeLayout) view.findViewById(R.id.article_info_relativelayout_allcomment);
            } else if (viewType == 2) {
                //Best Comments Title Item
                view = LayoutInflater.from(activity.activity).inflate(R.layout.listview_articleinfo_item_good_comment, null);
            } else if (viewType == 3) {
                //All Comments Title Item
                view = LayoutInflater.from(activity.activity).inflate(R.layout.listview_articleinfo_item_all_comment, null);
            }
            
            // Title rows also get a tag, holding a ViewHolder whose view fields are all null.
            view.setTag(holder);
        } else {
            
        	holder = (ViewHolder) view.getTag();
             
        }
        
        // Title rows are returned before any holder field is read, since their holders hold no
        // views.
        if (viewType == 2 || viewType == 3) {
            //title items have nothing to bind
            return view;
        }
        // The all-comments header is hidden on each bind and shown only on row 0 when there are no
        // best comments, so a recycled row does not keep it.
        holder.layout.setVisibility(View.GONE);
        //Show AllComment if the best number == 0
        if(0 == goodCount && 0 == position && viewType == 0) {
            holder.layout.setVisibility(View.VISIBLE);
        }
        
        BusinessUserComments comment = getComment(position);
        
        if (viewType == 1) {
            //deleted
            holder.countText.setText(comment.getFloor() + activity.getApplication().getString(R.string.reply_content_deleted));
        } else {
            
            // Every field is reset on each bind because the holder may come from a row that showed
            // another comment.
            holder.time.setText(comment.getFloor() + activity.getApplication().getString(R.string.topic_comment_floor_label));
            holder.name.setText(comment.getUser().getNickname());
            holder.content.setRichText(comment.getContent());
            // The rich-text view is hidden when the comment has no text, for example an image-only
            // comment.
            holder.content.setVisibility(StringUtils.isNullOrEmpty(comment.getContent())?View.GONE:View.VISIBLE);
            // Always true here, since deleted rows take the other branch.
            if (viewType != 1) {
                // Tapping the row opens the context menu of its content view.
                view.setOnClickListener(new CommentMenuClickListener(this, holder));
            }

            //subtitle
            holder.subtitle.setText(DateUtil.getRelativeTime(comment.getCreated_at()));

            //the replyed comment content
            holder.container.setVisibility(View.GONE);
            // A non-zero parent_id marks a reply; the quoted parent text is cut to 140 characters
            // plus "...", so a 200-character parent shows 143.
            if (comment.parent_id != 0) {
                String parentText = comment.getParent().getContent();
                
                if (parentText.length() > 140) {
                    parentText = parentText.substring(0, 140) + "...";
                }
                
                // The quote is the parent author's nickname, a full-width colon, then the parent
                // text.
                String temp = comment.getParent_user().getNickname() + "\uff1a" + parentText;
                
                StringUtils.setHtmlText(holder.text,temp,false);

                //has image
                holder.image.setVisibility(View.GONE);
                // The reply image is loaded at the common small Wi-Fi size, with the large default
                // bitmap as placeholder.
                if (!StringUtils.isNullOrEmpty(comment.getReplay_img().getUrl())) {
                    activity.commentImageLoader.setLoadingImage(activity.defaultLargeImageBitmap);
                    holder.image.setVisibility(View.VISIBLE);
                    activity.commentImageLoader.loadImage(StringUtils.withIndexSuffix(comment.getReplay_img().getUrl(), AppConfig.getCommonSmallWifiSize()), holder.image);
                }
                holder.container.setVisibility(View.VISIBLE);
            }

            // With small images the nickname takes the user click and the avatar is not bound at
            // all.
            if (activity.useSmallImages) {
                holder.name.setTag(comment.getUser());
                holder.name.setOnClickListener(activity.tagClickListener);
            } else {
                // avatar
                String url = comment.getUser().getAvatar_image();

                // The default avatar and icon type -1 are set first so a recycled row never shows
                // the previous user's avatar or badge; icon type 0 is set only when getDaren is 1.
                holder.avatar.setImageBitmap(activity.defaultAvatarBitmap);
                holder.avatar.setIconType(-1);
                holder.avatar.setTag(comment.getUser());
                holder.avatar.setOnClickListener(activity.tagClickListener);
                if (!StringUtils.isNullOrEmpty(url)) {
                    if (comment.getUser_profile().getDaren() == 1) {
                        holder.avatar.setIconType(0);
                    }
                    // Avatars load without fade-in, at the activity's imageSize.
                    activity.avatarLoader.setImageFadeIn(false);
                    activity.avatarLoader.loadImage(StringUtils.withIndexSuffix(url, activity.imageSize), holder.avatar);
                }
            }

            String url = comment.getImg_url();
            // The ready tag is reset to false on each bind, before any new image starts loading.
            holder.thumbnail.setTag(R.id.tag_img_ready, Boolean.valueOf(false));
            View layout = (View) holder.thumbnail.getParent();

            // The image area and its parts start hidden and are shown only for a comment that has
            // an image URL.
            layout.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            // Always true for viewType 0, since status 3 gives viewType 1.
            if (comment.getStatus() != 3) {
                if (!StringUtils.isNullOrEmpty(url)) {
                    
                    layout.setVisibility(View.VISIBLE);
                    holder.thumbnail.setVisibility(View.VISIBLE);
                    
                    activity.commentImageLoader.setLoadingImage(activity.defaultImageBitmap);
                  
                    // In no-image mode the progress bar is handed to the loader, keyed by the same
                    // sized URL that is loaded below.
                    if(AppConfig.isNoImageMode()){
                        activity.commentImageLoader.putProgressBar(StringUtils.withIndexSuffix(url, AppConfig.getCommonSmallWifiSize()), holder.progress);
                    }
                    activity.commentImageLoader.loadImage(StringUtils.withIndexSuffix(url, AppConfig.getCommonSmallWifiSize()), holder.thumbnail);
                    
                    // Passes the original and sized URLs plus the same 12, comment id and position
                    // that the praise listener uses, and the praised state and count.
                    activity.bindImageClick(holder.thumbnail, activity.commentImageLoader, url, StringUtils.withIndexSuffix(url, AppConfig.getCommonSmallWifiSize()), 12, comment.getId(), position,
                            1 == comment.getPraised(),comment.getPraise_count());
                }
            }

            //praise
            holder.divider.setTag(comment);
            // A new listener is made on each bind, capturing this comment and position.
            holder.divider.setOnClickListener(new PraiseClickListener(this, comment, position));

            // The count text is set even when zero, but the badge is shown only for a positive
            // count.
            holder.badge.setText(StringUtils.formatCount(comment.getPraise_count()));

            if (comment.getPraise_count() > 0) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }

            // getPraised equal to 1 means the current user has praised this comment.
            if (1 == comment.getPraised()) {
                holder.flag.setImageResource(R.drawable.icon_praised);
            } else {
                holder.flag.setImageResource(R.drawable.icon_praised_grey);
            }

            // A fresh user carrying only channel type and level, which is all setLevelIcon is
            // given here.
            BusinessUsers user = new BusinessUsers();
            user.setChannel_type(comment.getUser().getChannel_type());
            user.setLevel(comment.getUser_profile().getLevel());
            activity.setLevelIcon(user, holder.actionIcon);  
        }
        
        return view;
    }
	
	
}
